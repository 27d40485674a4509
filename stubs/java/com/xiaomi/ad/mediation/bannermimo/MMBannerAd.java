// Stand-in for the Xiaomi mediation SDK's loaded banner (vendor AAR, not served): shows in the banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandInAd;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdDismissed();
    }

    private final Activity activity;
    private final StandInAd ad;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, StandInAd ad, MMAdConfig config) {
        this.activity = activity;
        this.ad = ad;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(-1, "no banner container");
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
        }), new ViewGroup.LayoutParams(-1, config.viewHeight > 0 ? config.viewHeight : -2));
        listener.onAdShow();
    }
}
