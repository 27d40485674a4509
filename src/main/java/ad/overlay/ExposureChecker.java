/*
 * Watches a view on a Handler and reports one ad-show event once the view has stayed at least half
 * visible, vertically, for requiredDurationMs without a break. The caller posts this Runnable
 * first. Each run() pass calls isViewVisible, records when visibility began, and then either fires
 * notifyAdShow and stops or reposts itself after a tenth of TimeUtils.MILLIS_PER_SECOND. Losing
 * visibility restarts the timer, and once exposed is set every later run returns at once.
 */
package ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.Logger;
import app.util.TimeUtils;

public class ExposureChecker implements Runnable {

    /**
     * The view must stay visible this long in a row, half of TimeUtils.MILLIS_PER_SECOND, before
     * the show is reported.
     */
    public final int requiredDurationMs = TimeUtils.MILLIS_PER_SECOND / 2;
    public Handler handler;
    /**
     * Zero means no visible stretch is being timed; otherwise it holds the wall-clock millis when
     * the current stretch began.
     */
    public long firstVisibleTime = 0;
    public boolean exposed = false;
    public AdShowListener listener;
    public View view;

    public ExposureChecker(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public interface AdShowListener {
        void onAdShow();
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    public final boolean isViewVisible(View view, double visibilityThreshold) {
        if (view == null)
            return false;

        // 未附加到窗口或窗口不可见时按不可见处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow())
                return false;
        } else {
            // 先要做是否被附加到了当前窗口的校验
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view))
                return false;
        }
        Rect rect = new Rect();
        // This returns false when the view is fully clipped or off screen; rect is in screen
        // coordinates.
        boolean isNotEmpty = view.getGlobalVisibleRect(rect);
        if (!isNotEmpty) {
            return false;
        }
        int h = view.getMeasuredHeight();
        int w = view.getMeasuredWidth();

        // A view that has not been measured yet has a zero size and would make the ratio check
        // meaningless.
        if (h <= 0 || w <= 0)
            return false;

        // 此时当View显示比例达到我们预想的比例，判断View可见
        if (rect.bottom - rect.top < h * visibilityThreshold) {
            return false;
        }
        return true;
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }

        // Before KITKAT there is no isAttachedToWindow, so a non-null window token counts as
        // attached.
        if (view.getWindowToken() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        if (exposed) return;
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 106));
        // view为null
        if (view == null) {
            // Nothing is reposted here, so polling stops until the caller posts this runnable
            // again.
            firstVisibleTime = 0;
            return;
        }

        // View是否可见
        boolean isViewVisible = isViewVisible(view, 0.5);
        if (isViewVisible) {
            long currentTime = System.currentTimeMillis();
            if (firstVisibleTime == 0) {
                firstVisibleTime = currentTime;
            }
            if (TimeUtils.isExpired(firstVisibleTime, requiredDurationMs)) {
                // This drops any pending copy of this runnable so no further checks run after the
                // single report.
                handler.removeCallbacks(this);
                exposed = true;
                notifyAdShow();
            } else {
                // 持续判断
                handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            }
        } else {
            // 不可见重置曝光时间
            handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
            firstVisibleTime = 0;
            exposed = false;
        }
    }
}
