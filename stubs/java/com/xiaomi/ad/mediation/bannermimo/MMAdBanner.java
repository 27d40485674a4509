// Stand-in for the Xiaomi mediation SDK's banner loader (vendor AAR, not served).
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final Activity activity;
    private final StandInAd ad;

    public MMAdBanner(Activity activity, String adId) {
        this.activity = activity;
        this.ad = new StandInAd(adId);
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = ad.checkLoad();
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, ad, config)));
                }
            }
        });
    }
}
