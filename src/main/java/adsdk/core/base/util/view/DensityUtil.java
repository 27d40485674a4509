package adsdk.core.base.util.view;

import android.app.Activity;

/**
 * 尺寸工具
 */
public class DensityUtil {
    /**
     * 广告视图宽度：界面宽度，不超过给定的最大宽度（大于 0 时）
     */
    public static int getAdWidth(Activity activity, int maxWidth) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return maxWidth > 0 ? Math.min(width, maxWidth) : width;
    }
}
