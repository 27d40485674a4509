/*
 * Snapshots the display metrics of the context's resources into a new AppEnvironment on every
 * call; later size changes are not tracked.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：屏幕的宽高（像素）
 */
public class AppEnvironmentProvider {
    public static AppEnvironment getEnvironment(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AppEnvironment(metrics.widthPixels, metrics.heightPixels);
    }
}
