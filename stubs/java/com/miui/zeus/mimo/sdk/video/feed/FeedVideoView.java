// Stand-in for the Xiaomi MiMo ad SDK's feed video view (com.miui.zeus.mimo.sdk.video.feed.FeedVideoView):
// a plain frame that keeps the ad and the mute state and reports clicks on itself to its listener.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    // listener: a() = close, a(View) = click
    public interface f {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    public BaseAdInfo adInfo;
    public boolean mute;
    private f listener;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    // bind the ad
    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    // resume
    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    // pause
    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedVideoView.this.listener != null) {
                    FeedVideoView.this.listener.a(v);
                }
            }
        });
    }
}
