/*
 * A zero-sized view that reports its own window attach and detach to one listener. It takes no
 * space, so only the container it sits in decides when these fire.
 */
package app.ad.template;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告容器里的空白占位视图：随容器附着/分离窗口时通知监听器（用于曝光检测的开始与停止）
 */
public class AdTemplateView extends View {
    public OnShownListenerHolder listener;

    public interface OnShownListenerHolder {
        void onViewAttached();

        void onViewDetached();
    }

    public AdTemplateView(ViewGroup parent) {
        super(parent.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(OnShownListenerHolder listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set after attachment misses this call and hears only the later detach.
        if (listener != null) {
            listener.onViewAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onViewDetached();
        }
    }
}
