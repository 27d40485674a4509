/*
 * Sets a click listener only on a non-null view, so a missing view is skipped without error.
 */
package app.click;

import android.view.View;

/**
 * 点击绑定：视图存在时才设置点击监听
 */
public class ClickHelper {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
