// Stand-in for the Xiaomi mediation SDK's loaded reward video (vendor AAR, not served): a plain view over the
// activity plays for VIDEO_MILLIS; played to the end it completes and rewards; the close mark closes it at any time.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInAd;

public class MMRewardVideoAd {
    /**
     * Every video in this stub runs exactly this fixed time before it completes and rewards; in
     * the SDK that moment follows the length of the video actually served.
     */
    public static final long VIDEO_MILLIS = 15000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, com.xiaomi.ad.mediation.rewardvideoad.MMAdReward reward);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);
    }

    private final StandInAd ad;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private boolean playing;

    MMRewardVideoAd(StandInAd ad, MMAdReward reward) {
        this.ad = ad;
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd self = this;
        activity.addContentView(ad.createView(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    playing = false;
                    listener.onAdVideoSkipped(self);
                }
                listener.onAdClosed(self);
            }
        }), new ViewGroup.LayoutParams(-1, -1));
        playing = true;
        listener.onAdShown(this);
        StandInAd.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    playing = false;
                    listener.onAdVideoComplete(self);
                    listener.onAdReward(self, reward);
                }
            }
        }, VIDEO_MILLIS);
    }

    public void destroy() {
        playing = false;
        ad.removeView();
    }
}
