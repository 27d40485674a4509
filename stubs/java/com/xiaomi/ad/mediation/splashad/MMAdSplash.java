// Stand-in for the Xiaomi mediation SDK's splash ad (vendor AAR, not served): a plain view in the splash
// container, dismissed after SHOW_MILLIS; its close mark is the skip button.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdSplash {
    public static final long SHOW_MILLIS = 5000;

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }

    private final Activity activity;
    private final StandInAd ad;
    private boolean showing;

    public MMAdSplash(Activity activity, String adId) {
        this.activity = activity;
        this.ad = new StandInAd(adId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = ad.checkLoad();
                if (error == null && config.container == null) {
                    error = new MMAdError(-1, "no splash container");
                }
                if (error != null) {
                    listener.onError(error);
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
                        showing = false;
                        listener.onAdSkip();
                    }
                }), new ViewGroup.LayoutParams(-1, -1));
                showing = true;
                listener.onAdShow();
                StandInAd.MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (showing) {
                            showing = false;
                            ad.removeView();
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
