/*
 * Singleton that turns a DownloadRequest into a one-time WorkManager job for DownloadWorker. It
 * returns a millisecond time as the task id. The target path is built in the app's external files
 * dir, or the internal one if that is unavailable. The parameter keys come from the two string
 * decoders and must match what the worker reads.
 */
package download.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.tz.ssgz.mig.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

/**
 * 下载管理：把下载请求交给后台下载任务
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    private final Context context;

    private DownloadManager2(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /** 把请求交给 DownloadWorker，参数名与它读取的相同 */
    public long enqueue(DownloadRequest request) {
        // The same time value is returned and also passed to the worker, so callers can match the
        // id to the job.
        long taskId = System.currentTimeMillis();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // fileName must be set first: new File(dir, null) throws NullPointerException. The URL is
        // stored under two keys, and the same drawable under two others.
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 52), request.url)
                .putString(StringDecoder.decode(new byte[]{}, 120), new File(dir, request.fileName).getPath())
                .putBoolean(StringDecoder2.decode(new byte[]{}, 178), true)
                .putInt(StringDecoder2.decode(new byte[]{}, 59), R.drawable.fot)
                .putInt(StringDecoder.decode(new byte[]{}, 53), R.drawable.fot)
                .putLong(StringDecoder2.decode(new byte[]{}, 51), taskId)
                .putBoolean(StringDecoder.decode(new byte[]{}, 47), true)
                .putString(StringDecoder.decode(new byte[]{}, 246), request.url)
                .putString(StringDecoder2.decode(new byte[]{}, 217), request.description)
                .build();
        // enqueue only schedules the job; the download runs later on WorkManager's thread.
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(data).build());
        return taskId;
    }

    public static class DownloadRequest {
        /**
         * Only the URL is fixed at construction; the setters fill in description and fileName
         * afterwards.
         */
        public final String url;
        public String description;
        public String fileName;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
