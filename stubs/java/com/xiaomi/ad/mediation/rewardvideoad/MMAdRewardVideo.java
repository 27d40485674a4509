// Stand-in for the Xiaomi mediation SDK's reward video loader (vendor AAR, not served).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final StandInAd ad;

    public MMAdRewardVideo(Context context, String adId) {
        this.ad = new StandInAd(adId);
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = ad.checkLoad();
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(ad, new MMAdReward(config.rewardName, config.rewardCount)));
                }
            }
        });
    }
}
