/*
 * Posts runnables to the main thread's looper through one shared handler, either at once or after
 * a delay in milliseconds.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 工具
 */
public class HandlerUtils {
    /**
     * Built when the class loads; getMainLooper works from any thread, so first use may happen off
     * the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post2(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
