// Stand-in for the Xiaomi MiMo ad SDK's splash ad (com.miui.zeus.mimo.sdk.SplashAd): its listener only.
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRenderFailed();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();
    }
}
