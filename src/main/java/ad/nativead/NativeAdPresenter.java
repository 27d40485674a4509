/*
 * Drives the display side of a loaded native ad. It attaches a click listener to the caller's view
 * and posts an exposure check on the main thread. VIEW and CLICK events are reported through one
 * MonitorTracker and forwarded to the interaction listener. The loader sets the ad info before
 * bindAd. Clicks also go to an AdClickHandler that shares the same tracker. destroy releases the
 * click handler and removes the pending exposure check.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.ads.click.AdClickHandler;
import ad.overlay.ExposureChecker;
import ad.tracking.MonitorTracker;
import app.reporting.core.SdkManager;
import app.util.AppContext;
import app.util.Logger;
import app.strings.KeyedStringDecoder;
import app.strings.StringDecoder;

public class NativeAdPresenter {

    public BaseAdInfo adInfo;
    public View adView;
    public MonitorTracker<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> actionHandler;
    public NativeAd.NativeAdInteractionListener interactionListener;
    /**
     * Main-looper handler that runs the ExposureChecker as a posted Runnable, so the check happens
     * on the main thread whichever thread calls bindAd.
     */
    public Handler mainHandler;
    public ExposureChecker viewTracker;

    public NativeAdPresenter() {
        Context context = AppContext.getAppContext();
        eventReporter = new MonitorTracker<>(context, KeyedStringDecoder.decode(new byte[]{}, 23));
        actionHandler = new AdClickHandler<>(context, eventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void bindAd(View view, NativeAd.NativeAdInteractionListener listener) {
        this.adView = view;
        this.interactionListener = listener;
        bindClickListener();
        // When exposure is detected, the activity that is current at that moment is stored on the
        // info before the show is reported.
        viewTracker = new ExposureChecker(mainHandler, view, new ExposureChecker.AdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    adInfo.setLaunchActivity(SdkManager.getSharedInstance().getCurrentActivity());
                }
                handleAdShow();
            }
        });
        // Removing before posting keeps this checker from being queued twice on the handler.
        mainHandler.removeCallbacks(viewTracker);
        mainHandler.post(viewTracker);
    }

    public final void handleAdShow() {
        trackEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void bindClickListener() {
        if (adView == null) {
            return;
        }
        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click order: the CLICK event is reported first, then the click handler gets the
                // info, then the listener is notified.
                trackEvent(AdEvent.CLICK);
                actionHandler.postClickEvent(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    /**
     * Every event is reported with the current adInfo, which is still null if setAdInfo was never
     * called.
     */
    public final void trackEvent(AdEvent eventType) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 191), new Object[0]);
        eventReporter.trackEvent(eventType, adInfo);
    }

    public void destroy() {
        if (actionHandler != null) {
            actionHandler.onDestroy();
        }
        // Only the checker from the latest bindAd is removed from the handler's queue.
        if (viewTracker != null) {
            mainHandler.removeCallbacks(viewTracker);
        }
    }

    /**
     * Static accessors give outside code access to this presenter's state and event methods.
     */
    public static AdClickHandler<BaseAdInfo> getActionHandler(NativeAdPresenter presenter) {
        return presenter.actionHandler;
    }

    public static void triggerAdShow(NativeAdPresenter presenter) {
        presenter.handleAdShow();
    }

    public static BaseAdInfo getAdInfo(NativeAdPresenter presenter) {
        return presenter.adInfo;
    }

    public static NativeAd.NativeAdInteractionListener getInteractionListener(NativeAdPresenter presenter) {
        return presenter.interactionListener;
    }

    public static void reportEvent(NativeAdPresenter presenter, AdEvent eventType) {
        presenter.trackEvent(eventType);
    }
}
