/*
 * Drives the countdown label and mute toggle shown over a template video ad. createCountdownView
 * inflates the layout once, routes mute-icon clicks here and registers this object as the ad's
 * listener. The ad then calls updateCountdown with position and duration, which caches them and
 * rewrites the label. The cached position and the videoEnded flag, set by onVideoStart and
 * onVideoEnd, feed the skip checks.
 */
package renbezo.internal.core.ads.impl.template.video;

import ad.player.TemplateVideoBase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceLookup;
import app.util.ViewUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class VideoCountdownView implements View.OnClickListener, TemplateVideoBase.OnVideoAdListener {
    public TemplateVideoBase videoAd;
    public TextView countdownText;
    public ImageView muteIcon;
    public Context context;
    public View rootView;
    public long position;
    public long duration;
    public boolean videoEnded;

    public VideoCountdownView(Context context, TemplateVideoBase videoAd) {
        this.context = context;
        this.videoAd = videoAd;
    }

    /**
     * Runs only while rootView is null, so repeat calls neither inflate again nor re-register
     * listeners; updateCountdown and setMuted need it to have run first.
     */
    public void createCountdownView(ViewGroup viewGroup) {
        if (rootView == null) {
            rootView = ViewUtils.inflateIn(context,
                    ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 209)),
                    viewGroup);
            countdownText = (TextView) ViewUtils.findViewAndMark(rootView,
                    ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 83)),
                    ClickAreaType.TYPE_COUNTDOWN);
            muteIcon = (ImageView) ViewUtils.findChildView(rootView,
                    ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 167)));
            muteIcon.setOnClickListener(this);
            videoAd.setOnVideoAdListener(this);
        }
    }

    @Override
    public void updateCountdown(int pos, int dur) {
        position = pos;
        duration = dur;
        // Clamped at zero, then rounded to whole seconds: pos 12400 and dur 30000 leave 17600 ms,
        // shown as 18.
        long remaining = Math.max(dur - pos, 0);
        String countdownStr = Math.round((double) Math.round(remaining / 1000.0))
                + StringDecoder2.decode(new byte[]{-44}, 167);
        if (canShowSkip()) {
            countdownStr += StringDecoder.decode(new byte[]{}, 51);
        }
        countdownText.setText(countdownStr);
    }

    // Skippable once the video has ended or 30 seconds have played.
    public boolean isSkipAvailable() {
        return videoEnded || position >= 30000;
    }

    public boolean canShowSkip() {
        if (videoAd == null) return false;
        BaseAdInfo adInfo = videoAd.getAdInfo();
        // Passes the cached position and duration to the ad info; false when the ad or its info is
        // absent.
        return adInfo != null && adInfo.isShowSkipButton(position, duration, 30, 30, false);
    }

    public void setMuted(boolean muted) {
        videoAd.setMute(muted);
        // The icon's selected state is the inverse of muted, so selected means sound on.
        muteIcon.setSelected(!muted);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 72))) {
            // Toggles from the ad's own mute flag and goes through setMuted, so the ad and the
            // icon change together.
            setMuted(!videoAd.muted);
        }
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoReady() {}

    @Override
    public void onVideoBuffering() {}

    @Override
    public void onVideoStart() {
        // Cleared on each start so a replay is not treated as ended.
        videoEnded = false;
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoPause() {}

    @Override
    public void onVideoResume() {}

    @Override
    public void onVideoFailed() {}

    @Override
    public void hideMuteIcon() {
        if (muteIcon != null) muteIcon.setVisibility(View.GONE);
    }

    public void setCountdownClickListener(View.OnClickListener listener) {
        if (countdownText != null) countdownText.setOnClickListener(listener);
    }
}
