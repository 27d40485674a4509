// Stand-in for the Xiaomi MiMo ad SDK's feed ad (com.miui.zeus.mimo.sdk.FeedAd): the public facade, handing on to the in-tree loader (app.feed.ad.FeedAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.feed.ad.FeedAdLoader;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private final FeedAdLoader loader = new FeedAdLoader();

    public void loadAd(String placementId, FeedLoadListener listener) {
        loader.loadAd(placementId, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public void setMuted(boolean muted) {
        loader.setMuted(muted);
    }

    public void release() {
        loader.release();
    }
}
