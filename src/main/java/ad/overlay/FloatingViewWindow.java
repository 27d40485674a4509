/*
 * Shows a content view in its own window through the WindowManager of the view's Activity,
 * anchored bottom-center, and can remove it again after displayDuration milliseconds. create()
 * stores the view and duration. show() looks up the Activity from the view, adds the view once
 * with the shared layoutParams, and schedules hide() on the main looper. The added flag keeps
 * addView and removeView paired. Every failure is logged and swallowed, so callers get no error
 * signal.
 */
package ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.core.util.DeviceInfo;
import app.util.ActivityFinder;
import app.util.AppContext;
import app.util.Logger;

public class FloatingViewWindow {

    /**
     * This is built once when the object is constructed and reused by every show(), which
     * overwrites its size and y before each add.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    public WindowManager windowManager;
    public View contentView;
    public boolean added;
    public long displayDuration = 0;

    /**
     * The bottom margin, 30dp converted to pixels when the object is constructed; with BOTTOM
     * gravity it lifts the window up from the bottom edge.
     */
    public int yOffset = DeviceInfo.dp2px(AppContext.getApplication(), 30.0F); // 距离底部像素

    public static FloatingViewWindow create(View contentView, long displayDuration) {
        FloatingViewWindow instance = new FloatingViewWindow();
        instance.contentView = contentView;
        instance.displayDuration = displayDuration;
        return instance;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key focus stays with the Activity and touches
        // outside the view go to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 初始尺寸：包裹内容
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public final WindowManager getWindowManager(Activity activity) {
        // The manager from the first Activity seen is cached and reused, even when a later call
        // resolves a different Activity.
        if (windowManager == null) {
            windowManager = (WindowManager) (activity.getSystemService(StringDecoder2.decode(new byte[]{}, 135)));
        }
        return windowManager;
    }

    public void hide() {
        if (contentView == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 1));
            return;
        }
        // 查找View上下文的Activity
        Activity activity = ActivityFinder.findActivity(contentView);
        if (activity == null || ActivityFinder.isInvalid(activity)) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 92));
            return;
        }
        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 59));
            return;
        }
        // If removeView throws, added stays true, so a later hide() tries again.
        if (added) {
            try {
                manager.removeView(contentView);
                added = false;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 250), e);
            }
        }
    }

    public void show() {
        if (contentView == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 116));
            return;
        }
        // 查找View上下文的Activity
        Activity activity = ActivityFinder.findActivity(contentView);
        if (activity == null || ActivityFinder.isInvalid(activity)) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 130));
            return;
        }
        WindowManager manager = getWindowManager(activity);
        if (manager == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 134));
            return;
        }
        // The added guard prevents adding the same view twice, which WindowManager rejects.
        if (!added) {
            try {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                // The view's own width and height replace WRAP_CONTENT when it has layout params.
                // Example: a view with MATCH_PARENT width gets a window as wide as its parent.
                if (lp != null) {
                    layoutParams.width = lp.width;
                    layoutParams.height = lp.height;
                }
                layoutParams.y = yOffset;
                manager.addView(contentView, layoutParams);
                added = true;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 134), e);
            }
        }
        // A hide is scheduled on every call with a positive duration, even when the view was
        // already added, so repeated show() calls queue several hides.
        if (displayDuration > 0) {
            Handler timer = new Handler(Looper.getMainLooper());
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, displayDuration);
        }
    }
}
