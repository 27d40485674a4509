/*
 * Static state updated from activity callbacks. Create and resume set the current activity, pause
 * clears the resumed flag, and activity results keep the last request and result codes.
 */
package ad.sdk.core.app.tracking;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 记录广告页面代理看到的页面状态：当前页面、是否在前台、新到的 Intent 与最近一次页面结果
 */
public class ActivityTracker {
    /**
     * Weak, so a tracked activity can still be collected; pause does not clear it.
     */
    public static WeakReference<Activity> current = new WeakReference<Activity>(null);
    public static boolean resumed;
    /**
     * Stays -1 until the first result arrives.
     */
    public static int lastRequestCode = -1;
    public static int lastResultCode;

    public static void trackCreate(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public static void trackResume(Activity activity) {
        current = new WeakReference<Activity>(activity);
        resumed = true;
    }

    public static void trackPause(Activity activity) {
        resumed = false;
    }

    // 新的 Intent 成为页面的 Intent，恢复时按它读取 deeplink 参数
    public static void trackNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void trackActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }
}
