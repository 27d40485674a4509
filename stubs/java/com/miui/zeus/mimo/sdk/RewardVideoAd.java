// Stand-in for the Xiaomi MiMo ad SDK's reward video ad (com.miui.zeus.mimo.sdk.RewardVideoAd): the public facade, handing on to the in-tree loader (app.reward.cache.RewardVideoAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.reward.cache.RewardVideoAdLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onVideoComplete();

        void onReward();
    }

    private final RewardVideoAdLoader loader = new RewardVideoAdLoader();

    public void loadAd(String placementId, RewardVideoLoadListener listener) {
        loader.loadAd(placementId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void cancelLoad() {
        loader.cancelLoad();
    }
}
