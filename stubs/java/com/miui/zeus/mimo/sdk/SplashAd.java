// Stand-in for the Xiaomi MiMo ad SDK's splash ad (com.miui.zeus.mimo.sdk.SplashAd): the public facade, handing on to the in-tree loader (ad.splash.SplashAdLoader), and its listener.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.SplashAdLoader;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRenderFailed();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }

    private final SplashAdLoader loader = new SplashAdLoader();

    public void loadSplashAd(ViewGroup container, String placementId, SplashAdListener listener) {
        loader.loadSplashAd(container, placementId, listener);
    }

    public void release() {
        loader.release();
    }
}
