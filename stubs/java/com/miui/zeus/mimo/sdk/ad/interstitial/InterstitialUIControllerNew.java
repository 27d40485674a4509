// Stand-in for the Xiaomi MiMo ad SDK's template interstitial UI (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew):
// the same dialog as InterstitialUIController, with the cover frame the loader took from the video as its background.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap cover;

    // cover frame
    public void a(Bitmap cover) {
        this.cover = cover;
    }

    @Override
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        super.a(activity, adInfo, listener);
        if (root != null && cover != null) {
            root.setBackground(new BitmapDrawable(root.getResources(), cover));
        }
    }
}
