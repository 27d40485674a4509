/*
 * Runs the Runnable inline when the calling thread is the main looper's thread; any other thread,
 * including one without a looper, passes it to HandlerUtils.post2.
 */
package app.util2;

import android.os.Looper;

public class MainThreadRunner {
    public static void runOnMainThread(final Runnable runnable) {
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        if(onMainThread) {
            runnable.run();
        } else {
            HandlerUtils.post2(runnable);
        }
    }
}
