/*
 * Holds the update that was found and downloads and installs its package. downloadOrInstall works
 * from state outside itself: the LaunchParams passed in carry the downloading and downloaded
 * flags, and the button's tag carries the saved file path, so the same instances must be passed on
 * every tap. The download runs on BackgroundExecutor, and views and flags change only in runnables
 * handed to HandlerUtils.post2. A finished file's path is also saved in PrefsStore.
 */
package app.config2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsarix.AppFileProvider;

import app.executor.BackgroundExecutor;
import app.strings.StringDecoder;
import app.util2.HandlerUtils;
import app.util2.PrefsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app-update manager: the update that was found, the download of its package and the
 * install, for the dialog that offers it (UpdateDialogController).
 */
public class DbHelper {
    public final UpdateInfo info;

    public DbHelper(UpdateInfo info) {
        this.info = info;
    }

    public static UpdateInfo downloadManager(DbHelper owner) {
        return owner.info;
    }

    public static void showIconDialog(DbHelper owner, Activity activity, int iconId, LaunchParams launchParams, int type) {
        // The dialog can be cancelled for every type but 1.
        new AlertDialog.Builder(activity).setIcon(iconId).setMessage(owner.info.getMessage())
                .setCancelable(type != 1).show();
    }

    /** installs the package when it is there, else downloads it once, showing the progress */
    public void downloadOrInstall(final Activity activity, final LaunchParams launchParams, final TextView button, final ProgressBar bar) {
        // Installs only when a download finished and left its path on the button. The file reaches
        // the installer through a content URI whose authority is the package name, with read
        // permission granted.
        if (launchParams.downloaded && button.getTag() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(AppFileProvider.getUriForFile(activity, activity.getPackageName(), new File(String.valueOf(button.getTag()))), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return;
        }
        // Set here, on the caller's thread, before the worker starts, so a second tap during the
        // download returns at once.
        if (launchParams.downloading) {
            return;
        }
        launchParams.downloading = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The local file name is the last part of the launch file path, placed in the
                // app's private files directory.
                final File file = new File(activity.getFilesDir(), new File(launchParams.getFilePath()).getName());
                boolean done = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
                    int length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    int total = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        // Percent uses long math so large totals do not overflow int: 500 of 2000
                        // bytes gives 25. With no known length it stays 0 until completion sets
                        // 100.
                        final int progress = length > 0 ? (int) (total * 100L / length) : 0;
                        HandlerUtils.post2(new Runnable() {
                            @Override
                            public void run() {
                                bar.setProgress(progress);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    done = true;
                } catch (Exception e) {
                    // Any failure leaves done false. The flags then allow a retry, and the button
                    // tag stays as it was.
                    e.printStackTrace();
                }
                final boolean downloaded = done;
                HandlerUtils.post2(new Runnable() {
                    @Override
                    public void run() {
                        launchParams.downloading = false;
                        launchParams.setDownloaded(downloaded);
                        if (downloaded) {
                            // The path is stored with the launch file path as its key, in the
                            // group that StringDecoder.decode returns.
                            PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 187), launchParams.getFilePath(), file.getAbsolutePath());
                            button.setTag(file.getAbsolutePath());
                            bar.setProgress(100);
                        }
                    }
                });
            }
        });
    }

    public static class UpdateInfo {
        public final String type;
        public final String message;
        public final String url;

        public UpdateInfo(String type, String message, String url) {
            this.type = type;
            this.message = message;
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }
    }
}
