package app.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.image.CacheManager;
import ad.image.AppCache;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import ad.AdInfoCallback;
import app.ads.sdk.core.impl.cache.AdInfoCache;
import app.ad.error.AdErrorInfo;
import app.util.Logger;
import app.util.ThreadUtils;
import app.util.SizeResolver;
import app.util.ThreadPools;
import app.ads.sdk.core.impl.util.file.FileUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Reward Video Ad Loader
 * Responsible for pre-loading ad resources (images, videos, etc.), verifying completeness,
 * and opening the ad display Activity once the ad is ready.
 */
public class RewardVideoAdLoader {

    /** Preloaded ad data */
    public BaseAdInfo adInfo;
    /** Ad loading listener */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /** Ad display Activity start Intent */
    public Intent intent;
    /** Ad template type */
    public RewardTemplateType templateType;

    /** Readiness of each resource type */
    public boolean assetImageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    /** Resource download callback */
    public ResourceCallback resourceCallback;
    /** Resource loading manager */
    public CacheManager resourceLoader;
    /** Screenshot download completion status map */
    public final Map<String, Boolean> screenshotReadyMap = new HashMap<String, Boolean>();
    /** Whether screenshot has been downloaded */
    public final Map<String, Boolean> screenshotDoneMap = new HashMap<String, Boolean>();
    /** Screenshot local path map */
    public final Map<String, String> screenshotLocalPaths = new HashMap<String, String>();

    /**
     * Constructor, initializes the resource loader
     */
    public RewardVideoAdLoader() {
        resourceLoader = AppCache.getInstance();
    }

    /**
     * Open the ad display Activity
     *
     * @param activity Current Activity
     */
    public void showAd(final Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            if (!(adInfo == null || activity == null)) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 32));
                adInfo.setLaunchActivity(activity);

                //Cache BaseAdInfo for later retrieval
                AdInfoCache.put(adInfo.getId(), adInfo);

                buildIntent(activity);

                // Cache listener
                if (RewardCache.getInstance().getListener(adInfo.getId()) != interactionListener) {
                    RewardCache.getInstance().putListener(adInfo.getId(), interactionListener);
                }

                activity.startActivity(intent);
            } else {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 168) + (adInfo == null) + StringDecoder2.decode(new byte[]{}, 203) + (activity == null));
            }

        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 201), e);
        }
    }


    /**
     * Post loading failed notification to the main thread
     * If loadListener is not null, will call its onAdLoadFailed method
     *
     * @param errorInfo Information about the loading error
     */
    public final void postLoadFailed(final AdErrorInfo errorInfo) {
        ThreadUtils.runOnMainThread((new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        }));
    }

    /**
     * Ad resource preparation method
     * Downloads ad images, videos, icons and other resources according to ad type
     * After all resources are ready, fires the ad loading success event
     *
     * @param adInfo Initial advertisement data
     */
    public final void prepareAdAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        // Asset Image
        String assetImageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String value = resourceLoader.getValue(assetImageUrl);
            if (TextUtils.isEmpty(value)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 172), new Object[]{});
                requestResource(assetImageUrl);
            } else {
                Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 85), new Object[]{});
                adInfo.setImgLocalPath(value);
                assetImageReady = true;
            }
        } else {
            assetImageReady = true;
        }

        //Check whether the icon is required
        if (!SizeResolver.isUnknownSize(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            // Application Icon
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String value = resourceLoader.getValue(iconUrl);
                if (TextUtils.isEmpty(value)) {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 165), new Object[]{});
                    requestResource(iconUrl);
                } else {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 162), new Object[]{});
                    adInfo.setIconLocalPath(value);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Application screenshots (only for specific templates)
        if (SizeResolver.isUnknownSize(this.adInfo.getTemplateType()) && (this.templateType == RewardTemplateType.TEMPLATE_6 || this.templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            screenshotDoneMap.clear();
            screenshotReadyMap.clear();
            screenshotLocalPaths.clear();

            for (String url : adInfo.getAppScreenshotUrls()) {
                if (TextUtils.isEmpty(url)) continue;
                String value = resourceLoader.getValue(url);
                if (!TextUtils.isEmpty(value)) {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 85), new Object[]{});
                    screenshotLocalPaths.put(url, value);
                } else {
                    screenshotDoneMap.put(url, false);
                    screenshotReadyMap.put(url, false);
                    Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 229), new Object[]{});
                    requestResource(url);
                }
            }
            if (areAllScreenshotsDownloaded()) {
                adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // Video resource (for video ads)
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String value = resourceLoader.getValue(videoUrl);
            if (TextUtils.isEmpty(value)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 48), new Object[]{});
                requestResource(videoUrl);
            } else {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 200), new Object[]{});
                adInfo.setVideoLocalPath(value);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        notifyReadyIfComplete();
    }

    /**
     * Handle DSP bidding weights
     * Passes the weight data to the load listener via reflection when the listener's class matches
     *
     * @param adInfo Advertisement data packages
     */
    public final void handleDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 230));
            return;
        }
        try {
            String listenerClassName = loadListener.getClass().toString();
            if (listenerClassName.contains(StringDecoder2.decode(new byte[]{}, 70))) {
                Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 105));
                Method method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 139), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 96), e);
        }
    }

    /**
     * Trigger the ad loading success listener
     */
    public final void notifyAdLoadSuccess() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 30));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Check if all screenshot downloads are complete
     * Traverse screenshotReadyMap and return false if any task has not finished.
     *
     * @return true if all screenshots have been downloaded
     */
    public final boolean areAllScreenshotsDownloaded() {
        if (screenshotReadyMap.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotReadyMap.entrySet()) {
            Boolean isReady = entry.getValue();
            if (isReady != null && !isReady) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if any screenshot has been downloaded
     * Traverse screenshotDoneMap and return true if any task is completed.
     *
     * @return If any screenshot has been downloaded, return true
     */
    public final boolean isAnyScreenshotDownloaded() {
        if (screenshotDoneMap.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotDoneMap.entrySet()) {
            Boolean isReady = entry.getValue();
            if (isReady != null && isReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determine if all resources are ready, if ready then trigger load success callback
     */
    public final void notifyReadyIfComplete() {
        if (assetImageReady && videoReady && iconReady && screenshotsReady) {
            Bitmap videoFrameBitmap = extractVideoFrame();
            RewardCache.getInstance().putBitmap(adInfo.getId(), videoFrameBitmap);
            postLoadSuccess();

            resourceLoader.removeObserver(resourceCallback);
            resourceCallback = null;
        }
    }

    /**
     * Cancel the loading operation
     */
    public void cancelLoad() {
        if (adInfo != null) {
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
    }

    /**
     * Notify the loading failure
     *
     * @param errorInfo Information about the loading error
     */
    public final void notifyLoadFailed(AdErrorInfo errorInfo) {
        String errorMessage = StringDecoder.decode(new byte[]{}, 181) + errorInfo.getErrorCode() + StringDecoder2.decode(new byte[]{}, 178) + errorInfo.getErrorMessage();
        Logger.logError(StringDecoder2.decode(new byte[]{}, 150), errorMessage);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * Request resources and add an observer
     */
    public final void requestResource(String str) {
        if (resourceCallback == null) {
            resourceCallback = new ResourceCallback();
            resourceLoader.addObserver(resourceCallback);
        }
        resourceLoader.put(str);
    }

    /**
     * Handle ad pre-request data
     */
    public void loadAd(String adDataInfo, RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener) {
        loadListener = rewardVideoLoadListener;
        assetImageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        JsonEnvelope adRequestParent = new JsonEnvelope();
        adRequestParent.version = 1;

        adRequestParent.payload = adDataInfo;
        adRequestParent.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleAdsReceived(ads);
            }

            @Override
            public void onError(AdErrorInfo errorInfo) {
                postLoadFailed(errorInfo);
            }
        };

        DefaultAdRequestHandler.getInstance().handle(adRequestParent);
    }


    /**
     * Process success data
     */
    public final void handleAdsReceived(final List<BaseAdInfo> ads) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                if (ads == null || ads.size() == 0) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo adData = ads.get(0);
                if (adData == null) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 66));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loadListener.onAdRequestSuccess();
                        }
                    });
                }
                templateType = RewardTemplateType.typeOf(adData);

                //Cache BaseAdInfo for later retrieval
                AdInfoCache.put(adData.getId(), adData);
                // Handle DSP weight
                handleDspWeight(adData);
                // Prepare ad assets (including various resources such as downloading images, videos, etc.)
                prepareAdAssets(adData);
            }
        });
    }

    /**
     * Post load success notification to the main thread
     * If loadListener is not null, will call onAdLoadSuccess
     */
    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread((new Runnable() {
            @Override
            public void run() {
                notifyAdLoadSuccess();
            }
        }));
    }

    /**
     * Extract video frame (thumbnail)
     *
     * @return Frame at the end of the local video, or null
     */
    public final Bitmap extractVideoFrame() {
        String localVideoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.fileExists(localVideoPath)) {
            return null;
        }
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(localVideoPath);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMilliseconds = 0;
            try {
                timeInMilliseconds = Long.parseLong(time);
            } catch (Exception e) {
                // Ignore
            }
            frame = retriever.getFrameAtTime(timeInMilliseconds * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 187));
            retriever.release();
        } catch (Exception e) {
            // Ignore
        }
        return frame;
    }

    /**
     * Build a Intent for displaying an ad
     *
     * @param activity Current Activity
     */
    public final void buildIntent(final Activity activity) {
        if (SizeResolver.isUnknownSize(adInfo.getTemplateType())) {
            intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, 41), adInfo.getId());
    }

    /**
     * Inner class: Ad resource download observer
     * Used to monitor resource download results (images, videos, etc.)
     */
    public class ResourceCallback implements CacheManager.CacheObserver {
        public ResourceCallback() {
        }

        /** Called when a resource could not be downloaded */
        @Override
        public void onAdded(String str) {
            String errorObj = StringDecoder.decode(new byte[]{}, 12) + str;
            Logger.logError(StringDecoder.decode(new byte[]{}, 160), errorObj);
            if (adInfo != null) {
                if (TextUtils.equals(str, adInfo.getAssetImageUrl())) {
                    assetImageReady = false;
                } else if (TextUtils.equals(str, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(str, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotReadyMap.containsKey(str)) {
                    screenshotReadyMap.put(str, true);
                    screenshotDoneMap.put(str, false);
                    if (areAllScreenshotsDownloaded()) {
                        screenshotsReady = isAnyScreenshotDownloaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            if (adInfo != null && (TextUtils.equals(str, adInfo.getAssetImageUrl()) || TextUtils.equals(str, adInfo.getVideoUrl()) || TextUtils.equals(str, adInfo.getIconUrl()) || !screenshotsReady)) {
                postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceLoader.removeObserver(this);
                resourceCallback = null;
            }
        }


        /** Called when a resource has been downloaded */
        @Override
        public void onRemoved(String str) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 124), new Object[]{});
            if (adInfo != null) {
                if (TextUtils.equals(str, adInfo.getAssetImageUrl())) {
                    assetImageReady = true;
                    adInfo.setImgLocalPath(resourceLoader.getValue(str));
                } else if (TextUtils.equals(str, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(resourceLoader.getValue(str));
                } else if (TextUtils.equals(str, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceLoader.getValue(str));
                } else if (screenshotReadyMap.containsKey(str)) {
                    screenshotReadyMap.put(str, true);
                    screenshotDoneMap.put(str, true);
                    screenshotLocalPaths.put(str, resourceLoader.getValue(str));
                    if (areAllScreenshotsDownloaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            notifyReadyIfComplete();
        }
    }
}
