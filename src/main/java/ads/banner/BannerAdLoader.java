/*
 * Requests a banner ad for a placement, waits for its image to be cached locally, renders it with
 * one of two renderers and refreshes it on a timer while the host activity is resumed. loadAd
 * sends a request envelope to the shared request handler. handleAds takes the first result on a
 * background pool, forwards its DSP weight and reports success on the main thread once the image
 * has a local path. loadBanner then renders the stored adInfo and hooks activity lifecycle events.
 * After the first show, RefreshTask re-requests through loadAds and loadImageForShow, and
 * pendingAdInfo replaces adInfo only when rendering succeeds.
 */
package ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.image.AppCache;
import ad.image.CacheManager;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import ad.tracking.MonitorTracker;
import app.ad.error.AdErrorInfo;
import app.util.AppContext;
import app.util.Logger;
import app.util.SizeResolver;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ViewUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * loadAd must succeed before loadBanner, because loadBanner, isVisible and showAd all read adInfo
 * without a null check.
 */
public class BannerAdLoader {
    public Activity activity;
    public ViewGroup adContainer;
    public BannerAd.BannerLoadListener loadListener;
    public InteractionWrapper interactionWrapper;
    public CacheManager imageCache;
    public MonitorTracker<BaseAdInfo> monitorTracker;
    /**
     * The ad that is currently rendered; it picks the renderer and supplies the retry budget on
     * first show.
     */
    public BaseAdInfo adInfo;
    /**
     * The most recent ad handed to a renderer; it becomes adInfo only in onRenderSuccess.
     */
    public BaseAdInfo pendingAdInfo;
    public RefreshTask refreshTask;
    public Handler mainHandler;

    /**
     * Refreshes left; it is set once on the first show and decremented only by refreshes that run
     * while the banner is visible.
     */
    public int retryCount;
    public String placementId;
    public ImageLoadCallback imageLoadCallback;

    /**
     * Passed straight to Handler.postDelayed, so it is treated as milliseconds; zero or less
     * disables refresh.
     */
    public long refreshInterval;
    /**
     * Separates the first onAdShow, which reads the retry budget, from later shows, which only
     * update the interval.
     */
    public boolean firstShow = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Guards against registering the lifecycle callbacks twice.
     */
    public boolean lifecycleRegistered = false;

    /**
     * Cleared on pause of the host activity class; a refresh tick reschedules only while this is
     * true.
     */
    public boolean activityResumed = true;

    /**
     * Both renderers share one monitor tracker, and refreshTask is always posted to and removed
     * from the same work handler.
     */
    public BannerAdLoader() {
        Context context = AppContext.getAppContext();
        monitorTracker = new MonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 118));
        this.unitRenderer = new BannerAdController2(context, monitorTracker);
        this.templateRenderer = new BannerAdController(context, monitorTracker);
        imageCache = AppCache.getInstance();
        mainHandler = AppContext.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * placementId is stored so that loadAds can repeat the same request on refresh; results reach
     * handleAds or onLoadFailed through the envelope's callback.
     */
    public void loadAd(String placementId, BannerAd.BannerLoadListener listener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 36));
        this.loadListener = listener;
        this.placementId = placementId;
        JsonEnvelope envelope = new JsonEnvelope();
        envelope.version = 1;
        envelope.payload = placementId;
        envelope.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleAds(ads);
            }

            @Override
            public void onError(AdErrorInfo error) {
                onLoadFailed(error);
            }
        };
        DefaultAdRequestHandler.getInstance().handle(envelope);
    }

    /**
     * Uses the same template test as loadBanner and showAd, so it measures the container that is
     * actually showing the ad, with 0.2f as the visibility threshold.
     */
    public final boolean isVisible() {
        View target;
        if (SizeResolver.isUnsupportedKey(adInfo.getTemplateType())) {
            target = templateRenderer.getContainer();
        } else {
            target = unitRenderer.getContainer();
        }
        return (ViewUtils.isVisibleEnough(target, 0.2f));
    }

    /**
     * Work runs on the scheduled pool, so a null or empty list calls onLoadFailed with ERROR_2001
     * from that pool thread, not the main thread.
     */
    public final void handleAds(List<BaseAdInfo> infos) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 150));
                if (infos == null || infos.size() == 0) {
                    onLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; any further entries are ignored.
                BaseAdInfo info = infos.get(0);
                applyDspWeight(info);
                loadImageForLoad(info);
            }
        });
    }

    /**
     * Before loadAd sets a listener this only logs the error.
     */
    public final void onLoadFailed(final AdErrorInfo error) {
        String msg = StringDecoder.decode(new byte[]{}, 200) + error.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 84) + error.getErrorMessage();
        Logger.logError(StringDecoder.decode(new byte[]{}, 33), msg);
        if (loadListener != null)
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * A null container is only logged; execution continues and the container is still passed to
     * the chosen renderer.
     */
    public void loadBanner(Activity activity, ViewGroup adContainer, float adWidth, BannerAd.BannerInteractionListener listener) {
        if (adContainer == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 99));
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 23));
        this.activity = activity;
        this.adContainer = adContainer;
        interactionWrapper = new InteractionWrapper(listener);
        if (SizeResolver.isUnsupportedKey(adInfo.getTemplateType())) {
            templateRenderer.load2(activity, adInfo, adContainer, adWidth, interactionWrapper);
        } else {
            unitRenderer.prepare(activity, adInfo, adContainer, adWidth, interactionWrapper);
        }
        // Registered after rendering starts so that pausing and resuming the host activity can
        // stop and restart refresh.
        registerLifecycle();
    }

    /**
     * adInfo is set on the calling thread before the main-thread post, so a loadBanner call made
     * from onBannerAdLoadSuccess already sees it.
     */
    public final void notifyLoadSuccess(final BaseAdInfo info) {
        adInfo = info;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    // Hands the DSP weight to the load listener through reflection when the listener's class matches.
    public final void applyDspWeight(BaseAdInfo AdInfo) {
        // Ads without a DSP weight skip the reflective call.
        if (AdInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 51));
            return;
        }
        try {
            // The call is made only when the listener's class string contains the decoded name; a
            // null listener throws here and is handled by the catch below.
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 246))) {
                return;
            }
            Class<?> bannerAdClass = Class.forName(StringDecoder.decode(new byte[]{}, 159));
            Method method = bannerAdClass.getMethod(StringDecoder2.decode(new byte[]{}, 198), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, AdInfo.getDspWeight());
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 251),
                    StringDecoder2.decode(new byte[]{}, 203), e);
        }
    }

    /**
     * Used by the image observer to deliver a failure on the main thread.
     */
    public final void postLoadFailed(AdErrorInfo errorInfo) {
        final AdErrorInfo error = errorInfo;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(error);
            }
        });
    }

    /**
     * Removing refreshTask drops any pending refresh; onActivityDestroyed also calls this for the
     * host activity class.
     */
    public void destroy() {
        unitRenderer.destroy();
        templateRenderer.destroy();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    /*********************************** 订阅缓存提供的图片 ********************************************/
    public class ImageLoadCallback implements CacheManager.CacheObserver {
        public BaseAdInfo info;

        public ImageLoadCallback(BaseAdInfo info) {
            this.info = info;
        }

        @Override
        public void onAdded(String fileUrl) {
            String msg = StringDecoder2.decode(new byte[]{}, 15) + fileUrl;
            Logger.logError(StringDecoder2.decode(new byte[]{}, 220), msg);
            if (info != null) {
                if (TextUtils.equals(fileUrl, info.getAssetImageUrl())) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                    imageCache.removeObserver(this);
                    imageLoadCallback = null;
                }
            }
        }

        @Override
        public void onRemoved(String fileUrl) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 42));
            if (info != null) {
                if (TextUtils.equals(fileUrl, info.getAssetImageUrl())) {
                    String filePath = imageCache.getValue(fileUrl);
                    info.setImgLocalPath(filePath);
                    notifyLoadSuccess(info);
                    imageCache.removeObserver(this);
                    imageLoadCallback = null;
                }
            }
        }
    }

    /*********************************** 图片缓存服务 ********************************************/
    public final void loadImageForLoad(BaseAdInfo info) {
        String fileUrl = info.getAssetImageUrl();
        String filePath = imageCache.getValue(fileUrl);
        if (!TextUtils.isEmpty(filePath)) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 84));
            info.setImgLocalPath(filePath);
            notifyLoadSuccess(info);
        } else {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 112));
            ImageLoadCallback callback = new ImageLoadCallback(info);
            imageCache.addObserver(callback);
            imageCache.put(fileUrl);
        }
    }

    /**
     * Same cache flow as loadImageForLoad for refreshed ads, except that a hit or a ready file
     * shows the ad instead of reporting load success.
     */
    public final void loadImageForShow(final BaseAdInfo info) {
        String fileUrl = info.getAssetImageUrl();
        String filePath = imageCache.getValue(fileUrl);
        if (!TextUtils.isEmpty(filePath)) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 206));
            info.setImgLocalPath(filePath);
            showAd(info);
        } else {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 118));
            imageCache.addObserver(new CacheManager.CacheObserver() {
                @Override
                public void onAdded(final String imageUrl) {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 193));
                    if (TextUtils.equals(fileUrl, imageUrl)) {
                        imageCache.removeObserver(this);
                    }
                }

                @Override
                public void onRemoved(final String imageUrl) {
                    if (TextUtils.equals(fileUrl, imageUrl)) {
                        imageCache.removeObserver(this);
                        String filePath = imageCache.getValue(imageUrl);
                        info.setImgLocalPath(filePath);
                        showAd(info);
                    }
                }
            });
            imageCache.put(fileUrl);
        }
    }

    /**
     * The renderer is chosen from the current adInfo's template type, not from the new ad's type,
     * and adInfo changes only after the render succeeds.
     */
    public final void showAd(BaseAdInfo info) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 219));
        pendingAdInfo = info;
        boolean isUnitTemplate = SizeResolver.isUnsupportedKey(adInfo.getTemplateType());
        if (isUnitTemplate) {
            templateRenderer.showAd(info);
        } else {
            unitRenderer.renderAd(info);
        }
    }

    /**
     * Posts only when an ad exists, retries remain and the interval is positive; for example,
     * retryCount 3 and refreshInterval 30000 post refreshTask to run 30000 ms later.
     */
    public final void scheduleRefresh() {
        if (adInfo != null && retryCount > 0 && refreshInterval > 0) {
            mainHandler.postDelayed(refreshTask, refreshInterval);
        }
    }

    /**
     * Unlike loadAd, errors and empty results here are only logged and never reach the load
     * listener, so a failed refresh leaves the current banner in place.
     */
    public final void loadAds() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 25));
        JsonEnvelope envelope = new JsonEnvelope();
        envelope.version = 1;
        envelope.payload = placementId;
        envelope.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                ThreadPools.scheduledPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 48),
                                    StringDecoder2.decode(new byte[]{}, 239));
                            return;
                        }
                        loadImageForShow(ads.get(0));
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo error) {
                Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 91));
            }
        };
        DefaultAdRequestHandler.getInstance().handle(envelope);
    }

    /**
     * Each run removes its own queued copies first, so scheduleRefresh calls from onAdShow,
     * onActivityResumed and this task cannot stack duplicates.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                mainHandler.removeCallbacks(this);
                if (retryCount <= 0 || refreshInterval <= 0) {
                    return;
                }
                // An invisible banner skips the request without using up a retry; for example,
                // with retryCount 2 and the banner visible on every tick, two refreshes load and
                // the third tick returns at the check above.
                if (isVisible()) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 190));
                    loadAds();
                    retryCount--;
                } else {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 108));
                }
                // While paused the task does not repost itself; onActivityResumed restarts it
                // through scheduleRefresh.
                if (activityResumed) {
                    scheduleRefresh();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Wraps the app's interaction listener, which may be null, so that refresh state can be
     * updated before events are forwarded.
     */
    public class InteractionWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionWrapper(BannerAd.BannerInteractionListener listener2) {
            this.delegate = listener2;
        }

        @Override
        public void onRenderSuccess() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 87));
            // Promoting the pending ad here means a failed render keeps the previous ad as adInfo.
            if (pendingAdInfo != null) {
                adInfo = pendingAdInfo;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int code, String message) {
            String msg = StringDecoder.decode(new byte[]{}, 190) + code
                    + StringDecoder2.decode(new byte[]{}, 116) + message;
            Logger.logError(StringDecoder.decode(new byte[]{}, 177), msg);
            if (delegate != null) {
                delegate.onRenderFail(code, message);
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 240));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // The first show takes both the retry budget and the interval from adInfo; later shows
            // only update the interval from pendingAdInfo, so retryCount keeps counting down
            // across refreshes.
            if (firstShow) {
                firstShow = false;
                if (adInfo != null) {
                    retryCount = adInfo.getCirculationMaxTime();
                    refreshInterval = adInfo.getRefreshInterval();
                }
            } else {
                if (pendingAdInfo != null) {
                    refreshInterval = pendingAdInfo.getRefreshInterval();
                }
            }
            scheduleRefresh();
        }

        @Override
        public void onAdClick() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 11));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 190));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }
    }

    /**
     * unitRenderer handles ads whose template type fails SizeResolver.isUnsupportedKey, and
     * templateRenderer handles those that pass it.
     */
    public BannerAdController2 unitRenderer;
    public BannerAdController templateRenderer;

    public final void registerLifecycle() {
        if (lifecycleRegistered) return;
        // The flag is set before the application check, so a null application is not retried on
        // later loadBanner calls.
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 55));
            return;
        }
        // Activities are matched by canonical class name, so events from any instance of the same
        // activity class affect this loader.
        final String className = activity.getClass().getCanonicalName();
        // The callbacks object is built once and reused on later registrations.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    String clazz = activity.getClass().getCanonicalName();
                    if (TextUtils.equals(className, clazz)) {
                        String msg = className + StringDecoder2.decode(new byte[]{}, 76);
                        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 95), msg);
                        activityResumed = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    String clazz = activity.getClass().getCanonicalName();
                    if (TextUtils.equals(className, clazz)) {
                        String msg = className + StringDecoder2.decode(new byte[]{}, 196);
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 214), msg);
                        activityResumed = false;
                        // Pausing cancels the queued refresh; onActivityResumed sets the flag
                        // again and reschedules.
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    String clazz = activity.getClass().getCanonicalName();
                    if (TextUtils.equals(className, clazz)) {
                        // Destroying a matching activity releases both renderers, unregisters
                        // these callbacks and cancels refresh.
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * lifecycleRegistered is left true here, so a later registerLifecycle call on this loader
     * returns early.
     */
    public void unregisterLifecycle() {
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 56));
            return;
        }
        if (this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
