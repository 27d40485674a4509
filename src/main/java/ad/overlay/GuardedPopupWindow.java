/*
 * A PopupWindow whose dismiss() checks which method called it. When that method's name matches a
 * fixed decoded name and a listener is set, the listener is told instead and the popup stays open.
 * Any other caller, or a missing listener, dismisses it normally. superDismiss() always closes it
 * and skips the check.
 */
package ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.strings.StringDecoder2;

public class GuardedPopupWindow extends PopupWindow {
    public GuardedPopupWindow(Context context) {
        super(context);
    }

    public GuardedPopupWindow(final View contentView) {
        super(contentView);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener dismissListener;

    @Override
    public void dismiss() {
        // 检查调用栈
        StackTraceElement[] stackTrace = new Exception().getStackTrace();

        // Index 0 of the fresh trace is dismiss() itself, so index 1 is its direct caller.
        if (stackTrace.length >= 2 && StringDecoder2.decode(new byte[]{}, 75).equals(stackTrace[1].getMethodName())) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
                return;
            }
        }
        superDismiss();
    }

    public final void superDismiss() {
        super.dismiss();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
