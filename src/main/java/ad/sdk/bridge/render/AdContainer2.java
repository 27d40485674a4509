/*
 * Implemented by AdContainer, which returns its ViewGroup as the ad view.
 */
package ad.sdk.bridge.render;

import android.view.View;

/**
 * 广告内容视图
 */
public interface AdContainer2 {
    View getView();
}
