/*
 * Downloads an APK with the system DownloadManager and reports to an InstallCallback.
 * startDownload chooses the target file in the app's external downloads folder, registers a
 * receiver for the completion broadcast, enqueues the request and reports pending.
 * onDownloadComplete unregisters that receiver, reads the status and reason for the id, and calls
 * the listener. Set the listener before startDownload to see its callbacks.
 */
package ad.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.core.util.DeviceInfo;

/**
 * 广告应用的下载任务：交给系统 DownloadManager 下载，完成后回调安装
 */
public class DownloadTask {
    public Context context;
    public InstallCallback listener;
    public boolean started;
    public int status;
    public String filePath;
    /**
     * Stays -1 until enqueue returns the id that the completion receiver compares against.
     */
    public long downloadId = -1;
    public BroadcastReceiver completeReceiver;

    public DownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(InstallCallback listener) {
        this.listener = listener;
    }

    public void startDownload(String url, String packageName) {
        // An empty or null URL fails at once with STATUS_FAILED, and nothing is registered or
        // enqueued.
        if (TextUtils.isEmpty(url)) {
            status = DownloadManager.STATUS_FAILED;
            if (listener != null) {
                listener.onInstallState(this, status);
            }
            return;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        filePath = new File(dir, packageName + ".apk").getPath();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The broadcast covers every download in the system, so only the one whose id
                // matches ours ends the task.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    onDownloadComplete();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(completeReceiver, filter);
        }
        // Enqueued after registering, so the completion broadcast cannot arrive before a receiver
        // exists.
        downloadId = getManager().enqueue(request);
        started = true;
        status = DownloadManager.STATUS_PENDING;
        if (listener != null) {
            listener.onInstallPaused(this);
        }
    }

    public final DownloadManager getManager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public final void onDownloadComplete() {
        started = false;
        try {
            // Unregistering a receiver that is already removed throws IllegalArgumentException, so
            // a second completion call does not crash.
            context.unregisterReceiver(completeReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        // If the query finds no row, reason stays 0 and status keeps its earlier value, such as
        // STATUS_PENDING, so the listener gets onInstallState with 0.
        int reason = 0;
        Cursor cursor = getManager().query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
            }
            cursor.close();
        }
        if (listener == null) {
            return;
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            listener.onInstallMessage(this, filePath);
        } else {
            listener.onInstallState(this, reason);
        }
    }

    public void openDownloadedFile() {
        DeviceInfo.installApk(context, filePath);
    }
}
