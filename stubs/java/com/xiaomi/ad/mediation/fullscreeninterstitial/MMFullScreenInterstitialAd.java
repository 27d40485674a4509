// Stand-in for the Xiaomi mediation SDK's loaded full-screen interstitial (vendor AAR, not served):
// shows over the activity's content until its close mark is tapped.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInAd;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }

    private final StandInAd ad;
    private FullScreenInterstitialAdInteractionListener listener;
    public boolean destroyed;

    MMFullScreenInterstitialAd(StandInAd ad) {
        this.ad = ad;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMFullScreenInterstitialAd self = this;
        if (destroyed) {
            listener.onAdRenderFail(this, -1, "ad destroyed");
            return;
        }
        activity.addContentView(ad.createView(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(self);
            }
        }), new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
        ad.removeView();
    }
}
