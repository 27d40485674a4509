// Stand-in for the Xiaomi MiMo ad SDK's interstitial UI (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController):
// shows the ad in a full-screen dialog through the in-tree app.ad.interstitial.InterstitialAdController and reports to the listener.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.ad.interstitial.InterstitialAdController;

public class InterstitialUIController implements InterstitialVideoView.d {
    public Dialog dialog;
    public FrameLayout root;
    public InterstitialVideoView videoView;
    public InterstitialAdController controller;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    // show
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.listener = listener;
        if (activity == null || adInfo == null) {
            renderFailed();
            return;
        }
        try {
            root = new FrameLayout(activity);
            videoView = new InterstitialVideoView(activity);
            root.addView(videoView);
            controller = new InterstitialAdController(activity, videoView, adInfo);
            controller.setVideoListener(this);
            controller.inflateView(root);
            controller.bindAdInfo(adInfo);
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(root);
            dialog.show();
            if (adInfo.isVideoAd()) {
                videoView.start();
            }
            if (listener != null) {
                listener.onAdShow();
            }
        } catch (RuntimeException e) {
            renderFailed();
        }
    }

    private void renderFailed() {
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3008.ERROR_CODE, MimoAdError.ERROR_3008.ERROR_MSG);
        }
    }

    // destroy
    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (videoView != null) {
            videoView.p();
        }
    }

    @Override
    public void a(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void a() {
        e();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
    }
}
