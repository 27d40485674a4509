// Stand-in for the outside ad SDK's main-thread poster (sdk.ad.core.impl.util.ThreadPoster).
package sdk.ad.core.impl.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadPoster {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
