// Stand-in for the Xiaomi MiMo ad SDK's reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity):
// plays the ad's cached video full screen and tells the listener the loader left in RewardCache; the reward is given when the video completes.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.sdk.core.impl.cache.AdInfoCache;
import app.reward.cache.RewardCache;

public class RewardVideoAdActivity extends Activity {
    public long adId = -1;
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // the loader passes the ad id as the one long extra
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    adId = extras.getLong(key);
                }
            }
        }
        adInfo = AdInfoCache.get(adId);
        listener = RewardCache.getInstance().getListener(adId);
        if (adInfo == null) {
            finish();
            return;
        }
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onReward();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        videoView.setVideoPath(adInfo.getVideoLocalPath());
        videoView.start();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adInfo != null && listener != null) {
            listener.onAdDismissed();
        }
    }
}
