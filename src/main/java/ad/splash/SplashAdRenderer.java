/*
 * Renders a splash ad into a caller-supplied container and manages it until it is dismissed. show
 * checks the ad first. It then switches to the main thread, where it inflates a template layout,
 * fills the image and text views, wires up the click handlers, and starts the skip countdown, the
 * five-second auto-hide and a fade-in. Accepted clicks go through the AdClickHandler, are recorded
 * by the MonitorTracker and then dismiss the ad. The skip view, the hide timeout and a click all
 * end in dismiss, which fades the container out and notifies the listener. Fields such as adInfo,
 * container and layout are set by show and read by the later callbacks, so show must run first.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.click.AdClickHandler;
import app.reporting.core.SdkManager;
import app.ads.sdk.core.impl.cache.AdInfoCache;
import ads.sdk.base.internal.core.common.CountDownController;
import app.exposure.ViewExposureTracker;
import ad.tracking.MonitorTracker;
import app.util.ActivityFinder;
import app.util.AppContext;
import app.util2.Logger;
import app.util.ResourceLookup;
import app.util.ThreadUtils;
import app.util.TimeUtils;
import app.util.ViewUtils;
import analytics.track.AnalyticsTracker;
import app.core.task.SafeTask;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 开屏广告渲染器
 */
public class SplashAdRenderer {
    /**
     * A quarter of TimeUtils.MILLIS_PER_SECOND, used for both the fade-in and the fade-out.
     */
    private static final int ANIM_DURATION = TimeUtils.MILLIS_PER_SECOND / 4;
    /**
     * Five times MILLIS_PER_SECOND. This is how long after the fade-in starts the ad dismisses
     * itself if nothing else has closed it.
     */
    private static final int HIDE_DELAY = TimeUtils.MILLIS_PER_SECOND * 5;

    /**
     * Set by show only after both input checks pass. Clicks, analytics and openWebView read it
     * afterwards.
     */
    private BaseAdInfo adInfo;
    private ViewGroup container;
    private SplashAdTemplateType templateType;
    /**
     * Decides whether a click in a given ClickAreaType is accepted, and performs the click action.
     * It is built over adCache in the constructor.
     */
    private AdClickHandler<BaseAdInfo> adStore;
    /**
     * The inflated template root. Its recorded view event info is sent along with CLICK events in
     * recordEvent.
     */
    private EventRecordRelativeLayout layout;
    private SplashAd.SplashAdListener listener;
    private MonitorTracker<BaseAdInfo> adCache;
    /**
     * The number shown on the skip view. It starts at 5 and is decremented once per timer tick;
     * once it has run out it sits at -1 between ticks.
     */
    private int countdown = 5;
    /**
     * Taken once show passes validation, and passed to analytics for both show and load-error
     * events.
     */
    private long startTime;
    private ViewExposureTracker exposureTracker;
    /**
     * Drives the per-second countdown. It is cancelled only when the fade-out animation finishes.
     */
    private CountDownController timer = new CountDownController();

    // 展示超时后自动关闭
    Runnable hideRunnable = new SafeTask(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 221)) {
        @Override
        public void doWork() throws Exception {
            // Posted by scheduleHide and removed by cancelHide, so it only runs if no other
            // dismissal has started within HIDE_DELAY.
            dismiss();
        }
    };

    public SplashAdRenderer() {
        Context context = AppContext.getAppContext();
        adCache = new MonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 249));
        // The click handler receives the same tracker the renderer uses for its own events.
        adStore = new AdClickHandler<>(context, adCache);
    }

    /**
     * 渲染开屏广告
     *
     * @param info     广告信息
     * @param parent   容器
     * @param listener 监听器
     */
    public void show(final BaseAdInfo info, ViewGroup parent, SplashAd.SplashAdListener listener) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 229));
        this.listener = listener;
        // A null input fails with ERROR_3001 before any field except listener is set.
        // reportLoadError therefore sees an adInfo only if an earlier show left one behind.
        if (info == null || parent == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 194) + (info == null) + StringDecoder.decode(new byte[]{}, 64) + (parent == null));
            reportLoadError(MimoAdError.ERROR_3001);
            return;
        }
        final String path = info.getImgLocalPath();
        // The splash needs a locally stored image. Without a path it fails with ERROR_3000 and
        // nothing is inflated.
        if (TextUtils.isEmpty(path)) {
            reportLoadError(MimoAdError.ERROR_3000);
            return;
        }
        startTime = System.currentTimeMillis();
        // The template type, and through it the layout to inflate, is chosen from the Activity
        // that hosts parent.
        templateType = SplashAdTemplateType.typeOf(ActivityFinder.findActivity(parent));
        container = parent;
        this.adInfo = info;
        info.setLaunchActivity(SdkManager.getSharedInstance().getCurrentActivity());
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Inflation and every lookup below sit inside the try. A failed cast, a bad
                    // color string or any other exception therefore becomes ERROR_3001 plus
                    // onAdRenderFailed.
                    layout = (EventRecordRelativeLayout) ViewUtils.inflateView(container.getContext(), templateType.getLayoutId());
                    container.addView(layout);
                    // Each lookup pairs the view with a ClickAreaType, which the click listener
                    // later reads back through ViewUtils.getClickAreaType. If the template lacks a
                    // view, the lookup yields null and that view is skipped below.
                    ImageView iv = (ImageView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{122, 113, 102, 75, 112, 102, 113, 74, 43, 90, 88, 48, 104, 43, 43, 119, 48, 114, 80, 81, 117, 57, 121, 117, 119, 98, 84, 97, 118, 103, 61, 61, 10}, 163)), ClickAreaType.TYPE_PICTURE);
                    TextView tvSnippet = (TextView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 165)), ClickAreaType.TYPE_ADMARK);
                    TextView tvName = (TextView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 158)), ClickAreaType.TYPE_BRAND);
                    TextView tvSummary = (TextView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 197)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherLayout = (ViewGroup) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 162)), ClickAreaType.TYPE_OTHER);
                    TextView tvButton = (TextView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 189)), ClickAreaType.TYPE_BUTTON);
                    // Looked up without a click area type. Its items open URLs in a web view
                    // rather than going through the ad click path.
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findChildView(layout, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 193)));
                    final SplashSkipCountDownView skipView = (SplashSkipCountDownView) ViewUtils.findViewAndMark(layout, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 79)), ClickAreaType.TYPE_COUNTDOWN);
                    if (iv != null) {
                        // Glide loads the local image path into the picture view.
                        Glide.with(container.getContext()).load(path).into(iv);
                    }
                    if (tvSnippet != null) {
                        tvSnippet.setText(adInfo.getAdMarkSpannable());
                    }
                    if (tvName != null) {
                        tvName.setText(adInfo.getTemplateAppName());
                    }
                    if (tvSummary != null) {
                        tvSummary.setText(adInfo.getSummary());
                    }
                    if (tvButton != null) {
                        tvButton.setText(adInfo.getButtonName());
                        // Exposure tracking starts only on the button view, and only if the
                        // template has one.
                        startTracking(tvButton);
                    }
                    if (skipView != null) {
                        // Shows the starting value before the first timer tick.
                        skipView.setCountDown(String.valueOf(countdown));
                    }
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 203)));
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        // Filled in either way, but shown only when the ad says to use app
                        // elements.
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks hand their URL to openWebView.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View v, String url) {
                                openWebView(url);
                            }

                            @Override
                            public void b(View v, String url) {
                                openWebView(url);
                            }
                        });
                    }
                    // Each content view gets its own listener instance. All of them share the same
                    // handling and differ only in the click area type read from the view.
                    setClickListener(iv, createClickListener());
                    setClickListener(tvSnippet, createClickListener());
                    setClickListener(tvName, createClickListener());
                    setClickListener(tvSummary, createClickListener());
                    setClickListener(otherLayout, createClickListener());
                    setClickListener(tvButton, createClickListener());
                    // Skip records CLOSE rather than CLICK and dismisses without going through
                    // adStore.
                    setClickListener(skipView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    // Traced from countdown 5, each tick shows the value and then decrements it,
                    // so the skip view reads 5, 4, 3, 2, 1, 0. After that countdown is -1 at each
                    // tick; it is reset to 0, shown as 0 and decremented again, so the display
                    // stays at 0.
                    timer.start(1000, 1000, new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                countdown = 0;
                            }
                            if (skipView != null) {
                                skipView.setCountDown(String.valueOf(countdown));
                            }
                            countdown--;
                        }
                    });
                    // The ad is made visible and the auto-hide is scheduled before VIEW is
                    // recorded and onAdShow is reported.
                    showWithFade(container);
                    recordEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 149), e);
                    // A render failure reports both onAdLoadFailed, through reportLoadError, and
                    // onAdRenderFailed.
                    reportLoadError(MimoAdError.ERROR_3001);
                    if (SplashAdRenderer.this.listener != null) {
                        SplashAdRenderer.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Keeps one tracker across calls. A running tracker is stopped before it is pointed at the new
     * view, and a new one is created only on first use.
     */
    private void startTracking(View targetView) {
        if (targetView != null) {
            if (exposureTracker != null && exposureTracker.isTracking()) {
                exposureTracker.stop();
            }
            if (exposureTracker == null) {
                exposureTracker = new ViewExposureTracker(false);
            }
            exposureTracker.track(targetView);
            exposureTracker.start();
        }
    }

    /**
     * The fade is applied to the view passed in, which show sets to the container itself. The hide
     * timer starts here, so HIDE_DELAY counts from the fade-in.
     */
    private void showWithFade(View view) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 166));
        scheduleHide();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIM_DURATION);
        view.startAnimation(alphaAnimation);
    }

    private void hideWithFade() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 30));
        // Removes the pending auto-hide first, so a manual dismissal is not followed by a second
        // one from the timeout.
        cancelHide();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIM_DURATION);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the countdown is stopped only when the fade-out ends, so
                // the ad stays on screen for ANIM_DURATION after dismissal starts.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                timer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(alphaAnimation);
    }

    private void scheduleHide() {
        // Posts to the main handler so hideRunnable runs on the UI thread. cancelHide can only
        // remove it because it passes this same Runnable instance.
        AppContext.getMainHandler().postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void cancelHide() {
        AppContext.getMainHandler().removeCallbacks(hideRunnable);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType type = ViewUtils.getClickAreaType(v);
                // A click in an area that adStore rejects is ignored entirely: no event, no
                // callback and no dismissal.
                if (!adStore.checkClickEnabled(adInfo, type)) {
                    return;
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 129));
                // CLICK is recorded first, then adStore performs the click, then reportClick
                // notifies the listener and dismisses the ad.
                recordEvent(AdEvent.CLICK);
                adStore.onAdClick(adInfo, type);
                reportClick();
            }
        };
    }

    private void reportShow() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 59));
        // Sends the show analytics event with the startTime taken in show, then notifies the
        // listener.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 113), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void reportClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 169));
        if (listener != null) {
            listener.onAdClick();
        }
        // Every accepted click ends the splash.
        dismiss();
    }

    private void dismiss() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 24));
        // Reached from the skip view, the auto-hide and accepted clicks. The listener hears
        // onAdDismissed right away, while the fade-out is still running.
        hideWithFade();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Releases adStore, clears the container at once without a fade, and removes any pending
     * auto-hide.
     */
    public void destroy() {
        if (adStore != null) {
            adStore.onDestroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelHide();
    }

    private void setClickListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    private void reportLoadError(MimoAdError error) {
        // The message joins the error's code and text. Analytics is sent only when an adInfo has
        // been set, but the listener is notified either way.
        String msg = StringDecoder.decode(new byte[]{}, 27) + error.ERROR_CODE + StringDecoder2.decode(new byte[]{}, 158) + error.ERROR_MSG;
        Logger.error(StringDecoder2.decode(new byte[]{}, 224), msg);
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 4), startTime, StringDecoder.decode(new byte[]{}, 207));
        }
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    private void openWebView(String url) {
        try {
            // Each guard returns silently: on an empty URL, when there is no container yet, or
            // when there is no usable hosting Activity.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity context = ActivityFinder.findActivity(container);
            if (context == null || ActivityFinder.isInvalid(context)) {
                return;
            }
            // The ad is cached under its id, and only that id travels in the intent, alongside the
            // URL and one fixed extra.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 218), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 46), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 106));
            context.startActivity(intent);
            Logger.info(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 239));
        } catch (Exception e) {
            // Any failure while launching is only logged, so it does not reach the caller.
            Logger.logException(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 63), e);
        }
    }

    private void recordEvent(AdEvent event) {
        Logger.debugFormat(StringDecoder.decode(new byte[]{}, 27), new Object[]{});
        // CLICK events are sent asynchronously with the layout's recorded view event info, which
        // requires layout to have been inflated. The other events, VIEW and CLOSE here, are sent
        // synchronously with the ad alone.
        if (event == AdEvent.CLICK) {
            adCache.trackEventAsync(event, adInfo, layout.getViewEventInfo());
            return;
        }
        adCache.trackEvent(event, adInfo);
    }
}
