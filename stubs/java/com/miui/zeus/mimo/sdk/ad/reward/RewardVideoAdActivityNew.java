// Stand-in for the Xiaomi MiMo ad SDK's template reward video screen (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew):
// the same screen as RewardVideoAdActivity, with the video's last frame that the loader left in RewardCache as its background.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import app.reward.cache.RewardCache;

public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap cover = RewardCache.getInstance().getBitmap(adId);
        if (videoView != null && cover != null) {
            videoView.setBackground(new BitmapDrawable(getResources(), cover));
        }
    }
}
