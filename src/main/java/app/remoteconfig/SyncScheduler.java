/*
 * Calls EventUploader.upload on the main thread every upload interval from AnalyticsConfig. Each
 * tick re-posts itself until stop.
 */
package app.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import app.db.EventUploader;
import app.device.net.AnalyticsConfig;

/**
 * 定时上传：按统计配置的间隔(秒)上传待发送的事件
 */
public class SyncScheduler {
    public static SyncScheduler instance;
    /**
     * Bound to the main looper, so ticks run on the main thread while upload hands the network
     * work to a worker.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running = false;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventUploader.getInstance().upload();
            // The interval is read again each tick, so a changed setting applies from the next
            // wait. An interval of 60 gives 60000 ms.
            handler.postDelayed(this, AnalyticsConfig.getInstance().getUploadInterval() * 1000L);
        }
    };

    public static SyncScheduler getInstance() {
        if (instance == null) {
            instance = new SyncScheduler();
        }
        return instance;
    }

    public void start() {
        if (!running) {
            running = true;
            // The first upload comes after one full interval, not at once. running keeps repeated
            // starts from posting a second tick chain.
            handler.postDelayed(tick, AnalyticsConfig.getInstance().getUploadInterval() * 1000L);
        }
    }

    public void stop() {
        // Removes the pending tick, so no further uploads are scheduled until start.
        running = false;
        handler.removeCallbacks(tick);
    }
}
