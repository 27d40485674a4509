/*
 * Dialog whose window size is given in dp and converted to pixels. Negative arguments are passed
 * through unchanged as ViewGroup.LayoutParams constants.
 */
package sdk.storage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 固定宽高（dp，负数为 ViewGroup.LayoutParams 常量）的对话框
 */
public class FixedWidthDialog extends Dialog {
    public FixedWidthDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        // The content view is set before the window attributes are changed.
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            float density = context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, 300 dp at density 2.0 gives 600 px, while -1 (MATCH_PARENT) and -2
            // (WRAP_CONTENT) pass through unconverted.
            params.width = widthDp < 0 ? (int) widthDp : (int) (widthDp * density);
            params.height = heightDp < 0 ? (int) heightDp : (int) (heightDp * density);
            window.setAttributes(params);
        }
    }
}
