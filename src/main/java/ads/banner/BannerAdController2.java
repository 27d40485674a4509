/*
 * Controls one banner ad slot from load to teardown, using a BannerAdView for the creative and an
 * AdTemplateView shell for exposure tracking. prepare stores the ad, listener, scale and
 * container, then builds the first view on the main thread; renderAd builds a replacement view
 * with the animating flag set. Each built view comes back through onBannerShown, which mounts it
 * in the container, installs a fresh shell and ExposureChecker, and reports render success.
 * Clicks, close, exposure and failures are tracked through the MonitorTracker and forwarded to the
 * BannerInteractionListener; dismiss and render-fail clear that listener, so each fires at most
 * once.
 */
package ads.banner;

import app.ad.banner.view.BannerAdView;
import app.ad.template.AdTemplateView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.tracking.TouchPosition;
import ad.tracking.MonitorTracker;
import ad.overlay.ExposureChecker;
import app.ads.click.AdClickHandler;
import analytics.track.AnalyticsTracker;
import app.core.util.DeviceInfo;
import app.util.Logger;
import app.util.ViewUtils;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.math.BigDecimal;

/**
 * Acts as the listener both for its banner views and for the shell's shown events; the public
 * fields are shared between posted runnables, view callbacks and animator callbacks.
 */
public class BannerAdController2 implements BannerAdView.BannerViewListener, AdTemplateView.OnShownListenerHolder {
    public BaseAdInfo adInfo;
    public MonitorTracker<BaseAdInfo> adCallback;
    public AdClickHandler<BaseAdInfo> clickTracker;
    public BannerAd.BannerInteractionListener interactionListener;
    public BannerAdView contentView;
    /**
     * Holds the application context rather than the Context passed in, so views built later do not
     * keep a passed Activity alive.
     */
    public Context appContext;
    public float scale;
    /**
     * Set by renderAd and read by attachContent to choose between a plain swap and the slide-in
     * path.
     */
    public boolean animating;
    public AdTemplateView bannerShell;
    public Handler mainHandler;
    /**
     * Pending exposure check posted on mainHandler; it is replaced each time a banner is shown.
     */
    public ExposureChecker hideTask;
    /**
     * Recorded when prepare starts and passed with every analytics event, so events can be timed
     * from that load.
     */
    public long loadTime = 0;


    /**
     * The click handler shares the same tracker as adCallback, so click and view events go to one
     * sink.
     */
    public BannerAdController2(Context context, MonitorTracker<BaseAdInfo> callback) {
        appContext = context.getApplicationContext();
        adCallback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
        clickTracker = new AdClickHandler<>(appContext, callback);
    }


    /**
     * Set only by prepare; renderAd, attachContent and onBannerShown depend on it.
     */
    public ViewGroup container;

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Must run before renderAd, because renderAd returns early until container and contentView are
     * set.
     */
    public void prepare(
            Activity activity,
            BaseAdInfo info,
            ViewGroup container,
            float scale,
            BannerAd.BannerInteractionListener listener) {
        loadTime = System.currentTimeMillis();
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 220),
                StringDecoder.decode(new byte[]{}, 247));
        adInfo = info;
        // The listener is stored before the null check so notifyRenderFail below can still reach
        // it.
        interactionListener = listener;
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(
                    StringDecoder.decode(new byte[]{}, 65),
                    StringCipher.decode(new byte[]{}, 254));
            return;
        }
        // Runs only for a non-null ad; a null ad stops after reporting the ERROR_2001 code and
        // message.
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // Render content in UI thread
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs through the main looper, so the view is created on the UI thread even when
                // prepare is called from another thread; any exception is routed to
                // onImageUnavailable, which reports a render failure.
                try {
                    Logger.logDebug(
                            StringDecoder.decode(new byte[]{}, 148),
                            StringCipher.decode(new byte[]{}, 170));
                    contentView = new BannerAdView(appContext);
                    contentView.setViewListener(BannerAdController2.this);
                    contentView.setAdInfo(info);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(
                            StringDecoder.decode(new byte[]{}, 106),
                            StringDecoder.decode(new byte[]{}, 96),
                            e);
                    onImageUnavailable();
                }
            }
        });
    }

    /**
     * The parameter shadows the field; the field is only updated inside the posted task after the
     * new view has been set up.
     */
    public void renderAd(final BaseAdInfo adInfo) {
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 13),
                StringDecoder.decode(new byte[]{}, 203));
        // All three must be present, so a call made before prepare, or after destroy has nulled
        // contentView, is only logged.
        if (container == null || adInfo == null || contentView == null) {
            Logger.logError(
                    StringDecoder.decode(new byte[]{}, 127),
                    StringDecoder.decode(new byte[]{}, 75) + (container == null) + StringDecoder.decode(new byte[]{}, 52) + (adInfo == null)
                            + StringDecoder.decode(new byte[]{}, 134) + (contentView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Marks the next attachContent call as a replacement, so it slides the new
                    // view in instead of swapping it directly.
                    animating = true;
                    BannerAdView view = new BannerAdView(appContext);
                    view.setViewListener(BannerAdController2.this);
                    view.setAdInfo(adInfo);
                    BannerAdController2.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(
                            StringDecoder.decode(new byte[]{}, 228),
                            StringDecoder.decode(new byte[]{}, 180),
                            e);
                    onImageUnavailable();
                }
            }
        });
    }

    /**
     * Cancels the pending exposure check first, so it cannot fire against the cleared container.
     * The listener is left in place, so a later notify call can still reach it.
     */
    public void destroy() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 193), StringCipher.decode(new byte[]{}, 198));
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickTracker.onDestroy();
        contentView = null;
    }

    /**
     * Cancels the exposure check while the view is off screen.
     */
    @Override
    public void onViewDetached() {
        Logger.logDebug(StringCipher.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 233));
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
        }
    }

    @Override
    public void onViewAttached() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 66), StringCipher.decode(new byte[]{}, 226));
        // Removing before posting leaves exactly one pending copy of the check, however many times
        // the view is attached.
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
            mainHandler.post(hideTask);
        }
    }

    @Override
    public void onCloseClicked() {
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 194),
                StringCipher.decode(new byte[]{}, 90));
        // The close event is tracked first while adInfo is still set; notifyAdDismiss then clears
        // the listener and destroy tears down the views.
        adCallback.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        destroy();
    }

    /**
     * Reached from a failed view build in prepare or renderAd; it reads adInfo, which prepare sets
     * before posting the build task.
     */
    @Override
    public void onImageUnavailable() {
        Logger.logError(
                StringDecoder.decode(new byte[]{}, 100),
                StringCipher.decode(new byte[]{}, 174));
        AnalyticsTracker.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                StringDecoder.decode(new byte[]{}, 89),
                StringDecoder.decode(new byte[]{}, 164),
                loadTime,
                StringCipher.decode(new byte[]{}, 43));
        // Reports ERROR_3000 but keeps the listener, unlike notifyRenderFail.
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onBannerClicked(View view, TouchPosition msg) {
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
        // The click handler decides from the ad and the tapped area whether this click counts; a
        // rejected click is neither tracked nor forwarded.
        if (!clickTracker.checkClickEnabled(adInfo, clickAreaType)) {
            return;
        }
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 143),
                StringCipher.decode(new byte[]{}, 174));
        adCallback.trackEventAsync(AdEvent.CLICK, adInfo, msg);
        clickTracker.onAdClick(adInfo, clickAreaType);
        notifyAdClick();
    }

    /**
     * Called with a view that has been set up; it mounts the view, then replaces any existing
     * shell and exposure checker with new ones bound to the current container.
     */
    @Override
    public void onBannerShown(BannerAdView view) {
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 252),
                StringDecoder.decode(new byte[]{}, 253));
        AnalyticsTracker.trackAdEvent(
                adInfo.getUpId(),
                adInfo,
                StringCipher.decode(new byte[]{}, 226),
                StringDecoder.decode(new byte[]{}, 155),
                loadTime,
                "");
        // Without a container, only onRenderSuccess runs and no exposure tracking is set up.
        if (container != null) {
            attachContent(view);
            // attachContent runs first and clears the container, so any shell found here is
            // removed before the new one is added.
            bannerShell = findBannerShell(container);
            if (bannerShell != null) {
                container.removeView(bannerShell);
            }
            bannerShell = new AdTemplateView(container);
            // The checker calls notifyAdShow, which tracks VIEW and calls onAdShow; onViewAttached
            // and onViewDetached post and cancel it by this reference.
            hideTask = new ExposureChecker(
                    mainHandler,
                    container,
                    new ExposureChecker.AdShowListener() {
                        @Override
                        public void onAdShow() {
                            notifyAdShow();
                        }
                    });
            bannerShell.setOnShownListener(this);
            container.addView(bannerShell);

        }
        // Render success is reported whether or not a container was present.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Returns the first AdTemplateView child in index order, or null when the container has none.
     */
    public AdTemplateView findBannerShell(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof AdTemplateView) {
                return (AdTemplateView) child;
            }
        }
        return null;
    }

    /**
     * Both branches remove every child and then add the view to fill the container; only the
     * animating branch first moves it one screen width to the right.
     */
    public final void attachContent(BannerAdView view) {
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 103),
                StringDecoder.decode(new byte[]{}, 139));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (!animating) {
            container.removeAllViews();
            container.addView(view, contentParams);
        } else {
            // The smaller screen side is used as the offset, so in portrait the view starts just
            // past the right edge.
            int screenWidth = DeviceInfo.getMinScreenSide(appContext);
            view.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(view, contentParams);
            animateSlideIn(view);
        }
        // Keep the scale within the allowed range
        BigDecimal bigScaleY = BigDecimal.valueOf(scale);
        BigDecimal bigScaleOne = BigDecimal.valueOf(0.0);
        BigDecimal bigScaleTwo = BigDecimal.valueOf(1.0);
        // The comparison uses the value read before either change; for example, -0.2 becomes 0.01
        // and 1.5 becomes 1, while 0.5 and exactly 0 are left unchanged.
        if (bigScaleY.compareTo(bigScaleOne) < 0) {
            scale = 0.01f;
        }
        if (bigScaleY.compareTo(bigScaleTwo) > 0) {
            scale = 1f;
        }
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Needs contentView to hold the outgoing view; when it is null the new view stays at its
     * off-screen offset.
     */
    public final void animateSlideIn(final BannerAdView view) {
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 251),
                StringDecoder.decode(new byte[]{}, 122));
        if (contentView == null) {
            Logger.logError(
                    StringDecoder.decode(new byte[]{}, 158),
                    StringCipher.decode(new byte[]{}, 66));
            return;
        }
        // Both animators use the same offset: the old view moves from its current X to minus the
        // width, and the new one moves from plus the width to 0.
        int screenWidth = DeviceInfo.getMinScreenSide(appContext);
        ObjectAnimator exitAnim = ObjectAnimator.ofFloat(
                contentView,
                StringCipher.decode(new byte[]{}, 216),
                contentView.getTranslationX(),
                -screenWidth);

        ObjectAnimator entryAnim = ObjectAnimator.ofFloat(
                view,
                StringCipher.decode(new byte[]{}, 5),
                screenWidth,
                0f);

        // playTogether runs the exit and entry in parallel, so the new view pushes the old one
        // out.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(exitAnim, entryAnim);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal end, the outgoing view's animations are stopped before contentView is
                // switched to the new view.
                if (contentView != null) {
                    contentView.stopAnimations();
                }
                contentView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, contentView is still switched, so later renderAd calls animate from
                // the view now on screen.
                contentView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animSet.start();
    }

    /**
     * Does not clear the listener, so every accepted click is forwarded.
     */
    public final void notifyAdClick() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 3));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Tracked synchronously, unlike the async click and close events.
     */
    public final void notifyAdShow() {
        Logger.logDebug(
                StringCipher.decode(new byte[]{}, 164),
                StringCipher.decode(new byte[]{}, 168));
        adCallback.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyAdDismiss() {
        Logger.logDebug(StringCipher.decode(new byte[]{}, 234), StringCipher.decode(new byte[]{}, 109));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // Clearing the listener makes dismiss one-shot and stops any later callbacks for this
            // ad.
            interactionListener = null;
        }
    }

    /**
     * Builds the log message from the code and text; only the listener receives them separately.
     */
    public final void notifyRenderFail(int errCode, String errMsg) {
        String msg =
                StringCipher.decode(new byte[]{}, 78) +
                        errCode +
                        StringDecoder.decode(new byte[]{}, 112) +
                        errMsg;
        Logger.logError(StringDecoder.decode(new byte[]{}, 219), msg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errCode, errMsg);
            // After a render failure the listener is dropped, so no later show, click or dismiss
            // reaches it.
            interactionListener = null;
        }
    }
}
