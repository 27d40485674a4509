package app.util2;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息：当前页面所在屏幕的宽高（像素）
 */
public class AppEnvironmentProvider {
    public static AppEnvironment getScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppEnvironment(metrics.widthPixels, metrics.heightPixels);
    }
}
