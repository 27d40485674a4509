// Stand-in for the Xiaomi mediation SDK's template ad loader (vendor AAR, not served).
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    private final Activity activity;
    private final StandInAd ad;

    public MMAdTemplate(Activity activity, String adId) {
        this.activity = activity;
        this.ad = new StandInAd(adId);
    }

    /**
     * Empty in this stub, so skipping it changes nothing here; the SDK expects it to be called
     * before load.
     */
    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = ad.checkLoad();
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(activity, ad, config)));
                }
            }
        });
    }
}
