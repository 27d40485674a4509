/*
 * Loads one interstitial ad: a version-1 request envelope goes to the shared request handler, the
 * first returned ad is kept, and its image, video and icon are looked up in the app-wide cache,
 * with missing ones queued while an observer waits for them. Three ready flags are shared between
 * the preparation methods and that observer, and checkAllAssetsReady reports success once all
 * three are true, after taking a cover frame for some templates. List handling runs on a scheduled
 * pool, and listener callbacks are posted to the main thread. showAd relies on a finished load
 * having set adInfo and coverBitmap.
 */
package ads.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.image.AppCache;
import ad.image.CacheManager;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import analytics.track.AnalyticsTracker;
import app.ad.error.AdErrorInfo;
import app.util.BitmapBlur;
import app.util.InterstitialTemplateUtils;
import app.util.Logger;
import app.util.SizeResolver;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.ads.sdk.core.impl.util.file.FileUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * Shared cache instance; observers this loader adds to it stay registered until explicitly
     * removed.
     */
    public final CacheManager assetLoader;
    public final InterstitialUIController uiController;
    public final InterstitialUIControllerNew uiControllerNew;

    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    public BaseAdInfo adInfo;
    public InterstitialTemplateType templateType;
    public Bitmap coverBitmap;

    /**
     * At most one observer per loader is registered at a time; null means none is registered.
     * preloadAsset creates it, and it is cleared on completion or on an asset failure.
     */
    public AssetLoadCallback pendingCallback;

    /**
     * Reset on every loadAd. Each flag is set either right away when the asset is already cached
     * or later by the observer, and an asset the ad does not need counts as ready.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;

    public InterstitialAdLoader() {
        assetLoader = AppCache.getInstance();
        uiController = new InterstitialUIController();
        uiControllerNew = new InterstitialUIControllerNew();
    }

    /**
     * Replaces the listener and clears the ready flags before sending; results come back through
     * the anonymous callback, which routes a list to onAdListLoaded and an error to postLoadError.
     */
    public void loadAd(String adRequestData, final InterstitialAd.InterstitialAdLoadListener listener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        adLoadListener = listener;

        JsonEnvelope jsonEnvelope = new JsonEnvelope();
        jsonEnvelope.version = 1;
        jsonEnvelope.payload = adRequestData;
        jsonEnvelope.parent = new AdInfoCallback() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfo) {
                InterstitialAdLoader.this.onAdListLoaded(adInfo);
            }

            @Override
            public void onError(AdErrorInfo error) {
                InterstitialAdLoader.this.postLoadError(error);
            }
        };
        DefaultAdRequestHandler.getInstance().handle(jsonEnvelope);
    }

    public final void onAdListLoaded(final List<BaseAdInfo> adInfoList) {
        // Processing leaves the caller's thread here, so the preparation methods and flag updates
        // run on the scheduled pool.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {

                // A null or empty list, or a null first entry, fails the load with ERROR_2001;
                // entries after the first are ignored.
                if (adInfoList == null || adInfoList.size() == 0) {
                    postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo adInfo = adInfoList.get(0);

                if (adInfo == null) {
                    postLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                // Request success is reported before any asset work, so the listener sees
                // onAdRequestSuccess and later either onAdLoadSuccess or onAdLoadFailed.
                notifyAdRequestOk();
                reportDspWeight(adInfo);

                // The template path can fetch an icon for any ad whose template asks for one,
                // while the plain path fetches an icon only for video ads.
                if (SizeResolver.isUnknownKey(adInfo.getTemplateType())) {
                    prepareTemplateAssets(adInfo);
                } else {
                    prepareAdAssets(adInfo);
                }
            }
        });
    }

    // Hands the DSP weights to the listener through reflection, only for matching listener classes.
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Without DSP weights nothing is passed on and loading continues.
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(
                    StringDecoder2.decode(new byte[]{}, 194),
                    StringDecoder2.decode(new byte[]{}, 77)
            );
            return;
        }

        // Any reflection failure, such as the class or method not being found, is caught and
        // logged so it never stops the load.
        try {
            // The listener's class string is matched against two fixed substrings before the named
            // class and its JSONArray method are looked up and invoked on the listener.
            if (adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 72)) || adLoadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 153))) {
                final Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 242));
                final Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 134), JSONArray.class);
                method.setAccessible(true);
                method.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 41), e);
        }
    }

    /**
     * templateType is assigned only in this path, and extractVideoFrame later reads it.
     */
    public final void prepareTemplateAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        templateType = InterstitialTemplateType.typeOf(adInfo);

        final String imageUrl = adInfo.getAssetImageUrl();
        String imageFile = assetLoader.getValue(imageUrl);
        if (!TextUtils.isEmpty(imageFile)) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 104));
            adInfo.setImgLocalPath(imageFile);
            imageReady = true;
        } else {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 105));
            preloadAsset(imageUrl);
        }

        // The icon is skipped when the template does not need it or the ad has no icon URL; both
        // cases mark it ready.
        if (templateType.isNeedDownloadAppIconResource()) {
            final String appIconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(appIconUrl)) {
                String appIconFile = assetLoader.getValue(appIconUrl);
                if (TextUtils.isEmpty(appIconFile)) {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 44));
                    preloadAsset(appIconUrl);
                } else {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 172));
                    adInfo.setIconLocalPath(appIconFile);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Ads without video mark videoReady at once.
        if (adInfo.isVideoAd()) {
            final String videoUrl = adInfo.getVideoUrl();
            String videoFile = assetLoader.getValue(videoUrl);
            if (TextUtils.isEmpty(videoFile)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 84));
                preloadAsset(videoUrl);
            } else {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 249));
                adInfo.setVideoLocalPath(videoFile);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // If every asset was already cached this completes the load immediately; otherwise the
        // observer calls it again as each asset arrives.
        checkAllAssetsReady();
    }

    public final void prepareAdAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        final String imageUrl = adInfo.getAssetImageUrl();
        String imageFile = assetLoader.getValue(imageUrl);
        if (!TextUtils.isEmpty(imageFile)) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 153));
            adInfo.setImgLocalPath(imageFile);
            imageReady = true;
        } else {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 31));
            preloadAsset(imageUrl);
        }

        // For a non-video ad neither video nor icon is fetched, so only the image decides
        // readiness.
        if (adInfo.isVideoAd()) {
            final String videoUrl = adInfo.getVideoUrl();
            String videoFile = assetLoader.getValue(videoUrl);
            if (TextUtils.isEmpty(videoFile)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 130));
                preloadAsset(videoUrl);
            } else {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 203));
                adInfo.setVideoLocalPath(videoFile);
                videoReady = true;
            }

            final String iconUrl = adInfo.getIconUrl();

            if (!TextUtils.isEmpty(iconUrl)) {
                String iconFile = assetLoader.getValue(iconUrl);
                if (TextUtils.isEmpty(iconFile)) {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 152));
                    preloadAsset(iconUrl);
                } else {
                    Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 115));
                    adInfo.setIconLocalPath(iconFile);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }

        } else {
            iconReady = true;
            videoReady = true;
        }
        checkAllAssetsReady();
    }

    /**
     * Example: image cached and video queued, so the first call does nothing; when the observer
     * reports the video URL all three flags are true, and the frame is taken, success is posted
     * and the observer is dropped.
     */
    public final void checkAllAssetsReady() {
        if (imageReady && videoReady && iconReady) {
            coverBitmap = extractVideoFrame();
            notifyAdLoaded();

            assetLoader.removeObserver(pendingCallback);
            pendingCallback = null;
        }
    }

    /**
     * Reuses the single observer and points it at the current ad, so URL matching in the callbacks
     * compares against the ad being loaded; put queues the URL in the cache.
     */
    public final void preloadAsset(String assetUrl) {
        if (pendingCallback == null) {
            pendingCallback = new AssetLoadCallback(adInfo);
            assetLoader.addObserver(pendingCallback);
        }
        pendingCallback.adInfo = adInfo;
        assetLoader.put(assetUrl);
    }

    public final void notifyAdRequestOk() {
        Logger.logDebug(
                StringDecoder.decode(new byte[]{}, 65),
                StringDecoder2.decode(new byte[]{}, 172)
        );
        // Posted to the main thread so listener code can touch the UI.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adLoadListener != null) {
                    adLoadListener.onAdRequestSuccess();
                }
            }
        });
    }

    public final void notifyAdLoaded() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }

                // A tracking event is recorded with the current time in milliseconds once the load
                // succeeds.
                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo baseAdInfo = adInfo;
                    long curTime = System.currentTimeMillis();
                    AnalyticsTracker.trackAdEvent(upId, baseAdInfo, StringDecoder.decode(new byte[]{}, 147), null, curTime, null);
                }
            }
        });
    }

    /**
     * Runs on whatever thread calls it; postLoadError is the path that moves failures to the main
     * thread.
     */
    public final void notifyAdLoadFailed(AdErrorInfo error) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void postLoadError(final AdErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyAdLoadFailed(error);
            }
        });
    }

    // GH templates get a blurred first frame; other templates get the frame at the end of the video.
    public final Bitmap extractVideoFrame() {
        // Only the two GH templates and templates that isCdTemplate accepts get a cover frame;
        // every other ad yields null.
        if (!(templateType == InterstitialTemplateType.TEMPLATE_GH
                || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || InterstitialTemplateUtils.isCdTemplate(adInfo))) {
            return null;
        }

        String videoPath = adInfo.getVideoLocalPath();
        // When no local video file exists, no frame is taken.
        if (!FileUtils.fileExists(videoPath)) {
            return null;
        }

        Bitmap frameBitmap = null;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);

            if (templateType == InterstitialTemplateType.TEMPLATE_GH
                    || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // Time 0 in microseconds with OPTION_CLOSEST_SYNC gives the first sync frame,
                // which is then blurred.
                Bitmap sourceFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                frameBitmap = BitmapBlur.blur(sourceFrame);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 196));
            } else {
                // Duration metadata is in milliseconds; a missing or unparsable value leaves 0, so
                // the frame comes from the start instead.
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMs = 0L;
                try {
                    durationMs = Long.parseLong(duration);
                } catch (Exception ignore) {
                }

                // Example: a duration of "15000" becomes 15,000,000 microseconds, and the nearest
                // sync frame to the end of the video is returned.
                frameBitmap = retriever.getFrameAtTime(durationMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 3));
            }

            retriever.release();
        } catch (Exception ignored) {
        }

        // Null if retrieval threw at any step, since the exception is swallowed.
        return frameBitmap;
    }

    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener interactionListener) {
        // The older controller handles a null activity, a missing ad or a template key that
        // isUnknownKey rejects; otherwise the newer controller receives the cover bitmap before
        // being asked to show the ad.
        if (activity == null || adInfo == null || !SizeResolver.isUnknownKey(adInfo.getTemplateType())) {
            uiController.a(activity, adInfo, interactionListener);
        } else {
            uiControllerNew.a(coverBitmap);
            uiControllerNew.a(activity, adInfo, interactionListener);
        }
    }

    public void destroy() {
        uiController.e();
    }

    /**
     * Cache observer that ties cache events to the ad stored in its adInfo field, which
     * preloadAsset keeps current.
     */
    public class AssetLoadCallback implements CacheManager.CacheObserver {

        public BaseAdInfo adInfo;

        public AssetLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onAdded(String url) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 219) + url;
            Logger.logError(StringDecoder.decode(new byte[]{}, 226), errorMsg);

            // An added event for any of the ad's three URLs fails the whole load with ERROR_3000
            // and unregisters this observer; events for unrelated URLs are only logged.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()))) {
                postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
                assetLoader.removeObserver(this);
                pendingCallback = null;
            }
        }

        @Override
        public void onRemoved(String url) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 96));

            // A removed event for one of the ad's URLs marks that asset ready and stores the local
            // path the cache now returns for it.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetLoader.getValue(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(assetLoader.getValue(url));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(assetLoader.getValue(url));
                }
            }

            // Called for every removed event; an unrelated URL leaves the flags unchanged, so
            // nothing completes early.
            checkAllAssetsReady();
        }
    }
}
