/*
 * Registers a listener that is called with the content, the added views and layout params when the
 * ad is laid out.
 */
package ad.sdk.bridge.render;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 渲染好的广告：布局就绪时回调
 */
public interface AdInfo {
    interface LayoutListener {
        void onAdReady(AdContainer2 adContent, List<View> views, FrameLayout.LayoutParams params);
    }

    void setLayoutListener(LayoutListener listener);
}
