/*
 * Callbacks for an ad view: shown on a host, click, refresh, and registration of a close listener.
 */
package ads.banner.view2;

import ad.sdk.bridge.engine.ActivityHost;

public interface AdListener {
    void onAdShown(ActivityHost host);

    void setCloseListener(CloseListener listener);

    void onClick();

    void onAdRefresh();
}
