/*
 * Converts dp to pixels and gives an ad width capped by an optional maximum.
 */
package app.display;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 广告视图宽度：界面宽度，不超过给定的最大宽度（大于 0 时） */
    public static int getAdWidth(Activity activity, int maxWidth) {
        // The width comes from display metrics, not from the activity's content view.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return maxWidth > 0 ? Math.min(width, maxWidth) : width;
    }
}
