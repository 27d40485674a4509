// Stand-in for the Xiaomi MiMo ad SDK's interstitial ad (com.miui.zeus.mimo.sdk.InterstitialAd): its listeners only.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
    }
}
