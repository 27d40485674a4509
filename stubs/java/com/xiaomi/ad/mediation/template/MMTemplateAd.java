// Stand-in for the Xiaomi mediation SDK's loaded template ad (vendor AAR, not served): shows in the template container.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final StandInAd ad;
    private final MMAdConfig config;
    public boolean destroyed;

    MMTemplateAd(Activity activity, StandInAd ad, MMAdConfig config) {
        this.activity = activity;
        this.ad = ad;
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (destroyed || config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        config.container.addView(ad.createView(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }), new ViewGroup.LayoutParams(-1, -2));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
        ad.removeView();
    }
}
