/*
 * Asks a view to be measured and laid out again on the next layout pass.
 */
package app.widget.loader;

import android.view.View;

public class ViewHelper {
    // 加入布局后重新布局
    public static void observeLayout(View view) {
        view.requestLayout();
    }
}
