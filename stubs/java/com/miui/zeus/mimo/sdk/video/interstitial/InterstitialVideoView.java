// Stand-in for the Xiaomi MiMo ad SDK's interstitial video view (com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView):
// a plain frame that keeps the mute and playing state and tells its listener when it starts, pauses and is stopped.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import a.a.a.a.a.o.a_2;

public class InterstitialVideoView extends FrameLayout {
    // listener of the ad UI: a(View) = click, a() = close
    public interface d {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    // mute state
    public boolean f;
    public boolean playing;
    private a_2.i1iiIIII_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public void setOnVideoAdListener(a_2.i1iiIIII_2 listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void start() {
        playing = true;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    // pause
    public void k() {
        if (playing && listener != null) {
            listener.onVideoPause();
        }
        playing = false;
    }

    // release
    public void p() {
        playing = false;
        listener = null;
    }
}
