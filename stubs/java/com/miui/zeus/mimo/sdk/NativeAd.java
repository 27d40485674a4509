// Stand-in for the Xiaomi MiMo ad SDK's native ad (com.miui.zeus.mimo.sdk.NativeAd): the public facade, handing on to the in-tree loader (ad.nativead.NativeAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import ad.nativead.NativeAdLoader;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }

    private final NativeAdLoader loader = new NativeAdLoader();

    public void loadAds(String placementId, NativeAdLoadListener listener) {
        loader.loadAds(placementId, listener);
    }

    public void bindAd(View view, NativeAdInteractionListener listener) {
        loader.bindAd(view, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
