package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 读取屏幕尺寸
 */
public class AppEnvironmentProvider {
    public static AppEnvironment getEnvironment(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point real = new Point(metrics.widthPixels, metrics.heightPixels);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(real);
        }
        return new AppEnvironment(metrics.widthPixels, metrics.heightPixels, real.x, real.y);
    }
}
