// Stand-in for the Xiaomi MiMo ad SDK's interstitial ad (com.miui.zeus.mimo.sdk.InterstitialAd): the public facade, handing on to the in-tree loader (ads.interstitial.loader.InterstitialAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ads.interstitial.loader.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }

    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String placementId, InterstitialAdLoadListener listener) {
        loader.loadAd(placementId, listener);
    }

    public void showAd(Activity activity, InterstitialAdInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
