// Stand-in for the Xiaomi MiMo ad SDK's banner ad (com.miui.zeus.mimo.sdk.BannerAd): the public facade, handing on to the in-tree loader (ads.banner.BannerAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ads.banner.BannerAdLoader;

public class BannerAd {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }

    private final BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String placementId, BannerLoadListener listener) {
        loader.loadAd(placementId, listener);
    }

    public void loadBanner(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        loader.loadBanner(activity, container, scale, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
