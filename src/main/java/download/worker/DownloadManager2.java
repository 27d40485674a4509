package download.worker;

import android.content.Context;

/**
 * 下载管理：把下载请求交给后台下载任务
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    private final Context context;

    private DownloadManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public void enqueue(DownloadRequest request) {
    }

    public static class DownloadRequest {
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
