/*
 * Drives the UI of an interstitial video ad. inflateView builds the layout for the ad's template
 * type, looks up its child views and wires their clicks, and the controller registers itself as
 * the video view's listener. Progress callbacks store position and duration, refresh the countdown
 * text and decide whether the countdown acts as a skip control. Skip, close and end-of-video paths
 * either hide the video and call the listener's a(), or report video end, stop playback and may
 * forward an automatic click. Most of these paths do nothing for templates that
 * InterstitialTemplateUtils reports as supported.
 */
package app.ad.interstitial;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.tracking.MonitorTracker;

import app.ad.util.BitmapUtils;
import app.util.InterstitialTemplateUtils;
import app.util.ResourceLookup;
import app.util.SizeResolver;
import app.util.ViewUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InterstitialAdController implements a_2.i1iiIIII_2 {
    public Context context;
    public BaseAdInfo adInfo;
    public InterstitialVideoView videoView;
    public InterstitialVideoView.d videoListener;
    public MonitorTracker<BaseAdInfo> imageLoader;

    public View rootView;
    public ViewGroup container;
    public ImageView muteView;
    public TextView countdownView;
    public ImageView closeView;
    public TextView brandView;
    public TextView summaryView;
    public TextView adMarkView;
    public TextView button;
    public ImageView iconView;

    /**
     * Position and duration as passed to the progress callback a(int, int). currentTime returns to
     * zero on each video start, and both values feed isSkipVisible.
     */
    public long currentTime;
    public long totalTime;

    public InterstitialAdController(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Built once per controller; the countdown click handler uses it to record the SKIP event
        // for adInfo.
        this.imageLoader = new MonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 221));
    }

    /**
     * Each call returns a new listener that reads videoListener when clicked, so a listener set
     * after inflateView still receives the clicked view.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoListener != null) {
                    videoListener.a(view);
                }
            }
        };
    }

    /**
     * Skip mode 0 on an unsupported template calls k() on the video view, hides it and calls the
     * listener's a(). Any other mode, or a supported template, takes the video-end path instead.
     */
    public final void handleSkip() {
        int mode = BaseAdInfo.getSkipMode(adInfo, 5);
        boolean canSkip = mode == 0;

        if (canSkip && !InterstitialTemplateUtils.isSupportedTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
        } else {
            notifyVideoEnd();
        }
    }

    /**
     * The mute toggle is selected when sound is on, the inverse of the mute flag.
     */
    public void setMute(boolean mute) {
        videoView.setMute(mute);
        muteView.setSelected(!mute);
    }

    /**
     * Does nothing for supported templates or when there is no video view.
     */
    public final void stopVideo() {
        if (videoView != null && !InterstitialTemplateUtils.isSupportedTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    /**
     * Needs inflateView to have run first, because every view written here is dereferenced without
     * a null check. An empty icon path leaves the icon view unchanged. Otherwise the file is
     * decoded and its corners are rounded with a 30 dp radius before it is shown.
     */
    public void bindAdInfo(BaseAdInfo info) {
        brandView.setText(info.getBrand());
        summaryView.setText(info.getSummary());
        button.setText(info.getButtonName());
        adMarkView.setText(info.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(button);

        String iconPath = info.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap raw = BitmapFactory.decodeFile(iconPath, BitmapUtils.getDecodeOptions());
            Bitmap rounded = BitmapUtil.a(raw, BitmapUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(rounded);
        }
    }

    public void inflateView(ViewGroup parent) {
        // Later calls are ignored, so views and listeners are wired only once.
        if (rootView != null) return;

        int layoutName = SizeResolver.resolveSizeName(adInfo.getTemplateType());
        rootView = ViewUtils.inflateIn(context, layoutName, parent);

        // findViewAndMark tags each view with a click-area type. The mute and close views are
        // fetched with findChildView and get no such tag.
        container = (ViewGroup) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 218)),
                ClickAreaType.TYPE_OTHER);

        countdownView = (TextView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 161)),
                ClickAreaType.TYPE_COUNTDOWN);

        muteView = (ImageView) ViewUtils.findChildView(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 239)));
        brandView = (TextView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 247)), ClickAreaType.TYPE_BRAND);

        summaryView = (TextView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 40)), ClickAreaType.TYPE_SUMMARY);

        adMarkView = (TextView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 168)), ClickAreaType.TYPE_ADMARK);

        button = (TextView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 101)), ClickAreaType.TYPE_BUTTON);

        iconView = (ImageView) ViewUtils.findViewAndMark(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 224)), ClickAreaType.TYPE_ICON);
        closeView = (ImageView) ViewUtils.findChildView(rootView,
                ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 209)));


        muteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdController.this.setMute(!InterstitialAdController.this.videoView.f);
            }
        });
        // The countdown doubles as a skip button: it skips and records SKIP once skipping is
        // visible, and before that it forwards the click like the other ad views.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InterstitialAdController.this.isSkipVisible()) {
                    InterstitialAdController.this.handleSkip();
                    InterstitialAdController.this.imageLoader.trackEvent(AdEvent.SKIP, InterstitialAdController.this.adInfo);
                } else if (InterstitialAdController.this.videoListener != null) {
                    InterstitialAdController.this.videoListener.a(view);
                }
            }
        });

        // Closing hides the video regardless of template or skip mode, unlike handleSkip.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdController.this.videoView.k();
                InterstitialAdController.this.videoView.setVisibility(View.GONE);
                if (videoListener != null) {
                    videoListener.a();
                }
            }
        });
        // From here on, the video view's callbacks below drive this controller.
        videoView.setOnVideoAdListener(this);

        // Each view gets its own listener instance; bindClick quietly passes over views the chosen
        // layout lacks.
        bindClick(container, createClickListener());
        bindClick(brandView, createClickListener());
        bindClick(summaryView, createClickListener());
        bindClick(adMarkView, createClickListener());
        bindClick(button, createClickListener());
        bindClick(iconView, createClickListener());

    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVideoListener(InterstitialVideoView.d listener) {
        this.videoListener = listener;
    }

    @Override
    public void a() {
        // no-op
    }

    @Override
    public void d() {
        // no-op
    }

    /**
     * Hides the mute toggle, if it has been inflated.
     */
    @Override
    public void e() {
        if (this.muteView != null) {
            this.muteView.setVisibility(View.GONE);
        }
    }

    /**
     * Ending goes through handleSkip, so with skip mode 0 on an unsupported template the end of
     * the video behaves like a skip.
     */
    @Override
    public void onVideoEnd() {
        InterstitialAdController.this.handleSkip();
    }

    /**
     * The listener hears of the end before playback is stopped. When the ad asks for auto skip, a
     * click with a null view is forwarded afterwards.
     */
    public final void notifyVideoEnd() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        stopVideo();
        if (adInfo.rewardAutoSkip()) {
            if (videoListener != null) {
                videoListener.a(null);
            }
        }
    }

    @Override
    public void onVideoPause() {
        InterstitialVideoView.d videoAdListener = this.videoListener;
        if (videoAdListener != null) {
            videoAdListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        InterstitialVideoView.d videoAdListener = this.videoListener;
        if (videoAdListener != null) {
            videoAdListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        this.currentTime = 0L;
        InterstitialVideoView.d videoAdListener = this.videoListener;
        if (videoAdListener != null) {
            videoAdListener.onVideoStart();
        }
    }

    @Override
    public void b() {
        notifyVideoEnd();
    }

    @Override
    public void b(boolean mute) {
        setMute(mute);
    }

    /**
     * Supported templates return early, leaving the stored times and the countdown text untouched.
     * Example: duration 15000 and position 9600 give max(5400, 0) / 1000.0 = 5.4, which rounds to
     * 5, so "5" is shown. A position past the duration clamps to 0.
     */
    @Override
    public void a(int position, int duration) {
        if (InterstitialTemplateUtils.isSupportedTemplate(this.adInfo)) {
            return;
        }

        this.currentTime = position;
        this.totalTime = duration;

        long timeLeftInSeconds = Math.round(Math.max(duration - position, 0) / 1000.0);
        String timeText = String.valueOf(Math.round((double) timeLeftInSeconds));
        // The suffix is added only once skipping is allowed, so the same text view signals when a
        // tap will skip.
        if (this.isSkipVisible()) {
            String suffix = StringDecoder.decode(new byte[]{}, 174);
            timeText += suffix;
        }
        this.countdownView.setText(timeText);

    }

    /**
     * Returns false for supported templates or a missing adInfo. Otherwise the decision is left to
     * adInfo.isShowSkipButton, with the constant 5 and a flag that is true only past 5000. For
     * example, at 4000 the flag is false, and at 6000 it is true.
     */
    public final boolean isSkipVisible() {
        boolean supported = InterstitialTemplateUtils.isSupportedTemplate(this.adInfo);
        if (supported) {
            return false;
        }
        if (this.adInfo == null) {
            return false;
        }
        long current = this.currentTime;
        boolean shouldSkipBeEnabled = current > 5000;
        return this.adInfo.isShowSkipButton(current, this.totalTime, 5L, shouldSkipBeEnabled);
    }
}
