/*
 * Renders one feed video ad into an inflated layout, shows it in a host container, and passes its
 * playback, click, show and close events to a listener and to an event tracker. The caller binds
 * ad data with bindAd, which inflates the layout, wires the video view's callbacks and reports a
 * view event. The caller then calls show, which stores the activity, container and listener,
 * registers lifecycle callbacks for video ads and posts an exposure check on the main thread. The
 * callbacks read the shared fields: ad data, listener and views. Closing from the video view
 * clears the container, reports a close event and releases the pending check and the lifecycle
 * callbacks.
 */
package app.feed.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.overlay.ExposureChecker;
import ad.tracking.MonitorTracker;
import analytics.track.AnalyticsTracker;
import app.ads.click.AdClickHandler;
import app.reporting.core.SdkManager;
import app.util.AppContext;
import app.util.Logger;
import app.util.ResourceLookup;
import app.util.ViewUtils;

public class FeedAdController {
    public Activity activity;
    /**
     * Set once registerLifecycle gets past its first check and never cleared here, so later calls
     * return early even after unregisterLifecycle has run.
     */
    public boolean lifecycleRegistered = false;
    public FeedAd.FeedInteractionListener interactionListener;
    public BaseAdInfo adInfo;
    public View adView;
    public ViewGroup container;
    public EventRecordFrameLayout eventLayout;
    public FeedVideoView videoView;
    /**
     * Starts muted; renderVideoView applies it to each new video view, and setMuted updates it, so
     * a later render keeps the last choice.
     */
    public boolean muted = true;
    public MonitorTracker<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public Handler mainHandler;
    /**
     * Kept so that release can remove this exposure check from the main handler if it is still
     * queued.
     */
    public ExposureChecker showTask;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The click handler gets the same tracker instance, so its reports and this class's reports
     * share one tracker; the handler uses the main looper, so posted exposure checks run on the UI
     * thread.
     */
    public FeedAdController() {
        Context context = AppContext.getAppContext();
        eventReporter = new MonitorTracker<BaseAdInfo>(context,
                            app.strings.StringDecoder2.decode(new byte[]{}, 231));
        clickHandler = new AdClickHandler<>(context, eventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stops the click handler's download task, drops any queued exposure check, unregisters the
     * lifecycle callbacks and clears the activity; the views, ad data and listener stay set.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.releaseDownloadTask();
        }
        if (showTask != null) {
            mainHandler.removeCallbacks(showTask);
        }
        unregisterLifecycle();
        activity = null;
    }

    // Pauses and resumes the video with the host activity and releases the ad when it is destroyed.
    public final void registerLifecycle() {
        // With adInfo still null this check passes and registration continues; the flag is set
        // before the application lookup, so a missing application is not retried on later calls.
        if (lifecycleRegistered || (adInfo != null && !adInfo.isVideoAd())) {
            return;
        }
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.logError(app.strings.StringDecoder.decode(new byte[]{}, 211), app.strings.StringDecoder.decode(new byte[]{}, 11));
            return;
        }
        // Matching goes by canonical class name, so any instance of the same activity class
        // triggers the callbacks; activity must already be set, as show does before calling here.
        String activityName = activity.getClass().getCanonicalName();
        // Built once and reused; unregisterLifecycle nulls it, so the next registration builds a
        // new one.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Releasing here also unregisters these same callbacks.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Nulls the callbacks after unregistering, so repeated calls do nothing beyond the application
     * check.
     */
    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.logError(app.strings.StringDecoder2.decode(new byte[]{}, 249), app.strings.StringDecoder2.decode(new byte[]{}, 50));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * A null ad is reported as a render failure and returns null. On an exception the failure is
     * reported and whatever adView holds is returned: the view inflated before the error, a view
     * from an earlier call, or null.
     */
    public View bindAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            Logger.logError(app.strings.StringDecoder2.decode(new byte[]{}, 178), app.strings.StringDecoder.decode(new byte[]{}, 127));
            handleRenderError();
            return null;
        }
        try {
            this.adInfo = adInfo;
            adInfo.setLaunchActivity(SdkManager.getSharedInstance().getCurrentActivity());
            renderVideoView();
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(app.strings.StringDecoder.decode(new byte[]{}, 245), app.strings.StringDecoder.decode(new byte[]{}, 151), e);
            handleRenderError();
        }
        return adView;
    }

    /**
     * Clicks are tracked asynchronously with event info from the event-recording layout, so
     * renderVideoView must have run first; every other event is tracked synchronously with the ad
     * data alone.
     */
    public final void reportEvent(AdEvent event) {
        Logger.logDebugParts(app.strings.StringDecoder.decode(new byte[]{}, 101), new Object[]{});
        if (event == AdEvent.CLICK) {
            eventReporter.trackEventAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * Applies to the current video view if there is one, and stores the value for views rendered
     * later.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        this.muted = muted;
    }

    /**
     * Static bridge that the exposure checker's callback in show uses to reach handleAdShow.
     */
    public static void notifyAdShown(FeedAdController host) {
        host.handleAdShow();
    }

    /**
     * Needs adInfo to be non-null, because the analytics call reads its up id and stamps the
     * current time.
     */
    public final void handleAdShow() {
        Logger.logDebug(app.strings.StringDecoder2.decode(new byte[]{}, 65), app.strings.StringDecoder2.decode(new byte[]{}, 147));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, app.strings.StringDecoder2.decode(new byte[]{}, 233), app.strings.StringDecoder2.decode(new byte[]{}, 243), System.currentTimeMillis(), "");
    }

    /**
     * The fields are assigned before registerLifecycle because it reads adInfo and activity. Each
     * call builds a new checker with the main handler and container, and its show callback reaches
     * handleAdShow.
     */
    public void show(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        Logger.logInfo(app.strings.StringDecoder2.decode(new byte[]{}, 8), app.strings.StringDecoder2.decode(new byte[]{}, 0) + (adInfo == null ? "" : adInfo.getUpId()));
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;
        registerLifecycle();
        showTask = new ExposureChecker(mainHandler, container, new ExposureChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                notifyAdShown(FeedAdController.this);
            }
        });
        mainHandler.removeCallbacks(showTask);
        mainHandler.post(showTask);
    }

    /**
     * The failure reaches the listener as the SDK's error 3001 code and message.
     */
    public final void handleRenderError() {
        Logger.logError(app.strings.StringDecoder.decode(new byte[]{}, 242), app.strings.StringDecoder2.decode(new byte[]{}, 79));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * The casts assume the inflated layout holds an event-recording frame layout and a feed video
     * view under the looked-up ids. Mute is applied before the ad data is handed to the video
     * view.
     */
    public final void renderVideoView() {
        adView = ViewUtils.inflateView(AppContext.getAppContext(), ResourceLookup.findIdentifierFour(app.strings.StringDecoder.decode(new byte[]{}, 228)));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findChildView(adView, ResourceLookup.findIdentifierSix(app.strings.StringDecoder2.decode(new byte[]{}, 180)));
        videoView = (FeedVideoView) ViewUtils.findChildView(adView, ResourceLookup.findIdentifierSix(app.strings.StringDecoder.decode(new byte[]{}, 252)));
        videoView.setVideoMute(muted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                // This callback starts close handling through dispatchClose.
                dispatchClose(FeedAdController.this);
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void a(View view) {
                // The click area comes from the tapped view. If the click handler rejects this ad
                // and area, nothing is handled, tracked or forwarded.
                ClickAreaType clickArea = ViewUtils.getClickAreaType(view);
                boolean click = clickHandler.checkClickEnabled(adInfo, clickArea);
                if (!click) {
                    return;
                }
                Logger.logDebug(app.strings.StringDecoder.decode(new byte[]{}, 250), app.strings.StringDecoder2.decode(new byte[]{}, 70));

                // Order: the click handler acts first, then the click event is tracked
                // asynchronously, then the listener is told.
                clickHandler.onAdClick(adInfo, clickArea);
                dispatchEvent(FeedAdController.this, AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public static void dispatchClose(FeedAdController host) {
        host.handleClose();
    }

    /**
     * The listener hears the close before the container is emptied. The close event is tracked
     * next, and release runs last to drop the queued check and the lifecycle callbacks.
     */
    public final void handleClose() {
        Logger.logDebug(app.strings.StringDecoder.decode(new byte[]{}, 128), app.strings.StringDecoder.decode(new byte[]{}, 15));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        release();
    }

    public static void dispatchEvent(FeedAdController host, AdEvent adEvent) {
        host.reportEvent(adEvent);
    }

    /**
     * Static accessors that return the controller's current field values to code holding the
     * controller.
     */
    public static FeedAd.FeedInteractionListener getInteractionListener(FeedAdController api) {
        return api.interactionListener;
    }

    public static AdClickHandler<BaseAdInfo> getClickHandler(FeedAdController api) {
        return api.clickHandler;
    }

    public static BaseAdInfo getAdInfo(FeedAdController api) {
        return api.adInfo;
    }

    public static FeedVideoView getVideoView(FeedAdController api) {
        return api.videoView;
    }
}
