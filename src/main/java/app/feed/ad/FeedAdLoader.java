/*
 * Loads one feed ad, caches its image and video, and reports each stage to the caller's listener.
 * loadAd sends a request through the shared request handler, and the callback passes the first
 * returned ad to onAdInfoReceived. That method reports request success and then checks the cache
 * for each asset URL, starting downloads for misses. The imageReady and videoReady flags are set
 * either by the cache lookup or by the download observer, and tryFinish reports resource cached
 * only once both are true. Every listener callback is posted to the main thread, and getAdView,
 * showAd, setMuted and release delegate to the controller.
 */
package app.feed.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.loader.DefaultAdRequestHandler;
import ad.image.AppCache;
import ad.image.CacheManager;
import ad.request.JsonEnvelope;
import app.util.Logger;
import app.util.ThreadUtils;
import app.ad.error.AdErrorInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

public class FeedAdLoader {

    /**
     * Replaced on every loadAd call and null-checked before each callback, so a null listener just
     * silences the reports.
     */
    public FeedAd.FeedLoadListener loadListener;

    /**
     * Readiness flags for the current ad's image and video; loadAd resets both, and both must be
     * true before resource cached is reported.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    /**
     * Shared cache that maps a remote URL to a local path and notifies registered observers about
     * download events.
     */
    public CacheManager downloader = AppCache.getInstance();

    /**
     * The ad chosen from the last successful response; it stays null until one arrives, and the
     * view methods pass it on as is.
     */
    public BaseAdInfo adInfo;

    public FeedAdController templateView = new FeedAdController();

    /**
     * Observer registered with the cache only while a download is outstanding; it is null
     * otherwise, so startDownload registers it at most once per ad.
     */
    public AssetDownloadListener downloadListener;

    /**
     * Resets both flags before sending the request, so readiness left over from a previous ad
     * cannot trigger an early resource-cached report. The request carries version 1 and the ad id
     * as its payload.
     */
    public void loadAd(String adId, FeedAd.FeedLoadListener loadListener) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 88));
        this.loadListener = loadListener;
        imageReady = false;
        videoReady = false;
        JsonEnvelope baseAdRequest = new JsonEnvelope();
        baseAdRequest.version = 1;
        baseAdRequest.payload = adId;
        // A null or empty list is reported as ERROR_2001; otherwise only the first ad is used and
        // any others are ignored.
        baseAdRequest.parent = (new AdInfoCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                if (adList != null && adList.size() != 0) {
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 49),
                            StringDecoder2.decode(new byte[]{}, 236));
                    FeedAdLoader.this.onAdInfoReceived(adList.get(0));
                } else {
                    FeedAdLoader.this.postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_2001));
                }

            }

            @Override
            public void onError(AdErrorInfo errorInfo) {
                    Logger.logError(StringDecoder.decode(new byte[]{}, 88),
                            StringDecoder2.decode(new byte[]{}, 189) + errorInfo.getErrorCode());

                // Request errors are passed to the listener unchanged, on the main thread.
                FeedAdLoader.this.postLoadFailure(errorInfo);
            }
        });
        DefaultAdRequestHandler.getInstance().handle(baseAdRequest);
    }

    /**
     * adInfo must be stored before prepareAssets, because the download observer matches keys
     * against its URLs. Request success is posted first, so onAdRequestSuccess is queued ahead of
     * onAdResourceCached.
     */
    public final void onAdInfoReceived(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        reportRequestSuccess();
        prepareAssets(adInfo);
    }

    public final void reportRequestSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null)
                    loadListener.onAdRequestSuccess();
            }
        });
    }

    /**
     * An empty image URL counts as image-ready, and a non-video ad counts as video-ready. A cached
     * local path is written onto the ad and marks that asset ready; an empty lookup starts a
     * download and leaves the flag false until the observer fires. Example: image cached and video
     * missing gives imageReady true and videoReady false, so tryFinish waits.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            imageReady = true;
        } else {
            String localPath = downloader.getValue(imageUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 124));
                startDownload(imageUrl);
            } else {
                Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 142));
                adInfo.setImgLocalPath(localPath);
                imageReady = true;
            }
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath = downloader.getValue(videoUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 241));
                startDownload(videoUrl);
            } else {
                Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 233));
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Lets an ad whose assets are all cached or absent finish at once, with no download event
        // needed.
        tryFinish();

    }

    public final void reportLoadFailed(AdErrorInfo errorInfo) {
        if (loadListener != null)
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
    }

    public final void reportResourceCached() {
        if (loadListener != null)
            loadListener.onAdResourceCached();
    }

    /**
     * After the report, the observer is unregistered and cleared, so a later startDownload
     * registers a fresh one.
     */
    public final void tryFinish() {
        if (imageReady && videoReady) {
            postResourceCached();
            downloader.removeObserver(downloadListener);
            downloadListener = null;
        }
    }

    public final void postResourceCached() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportResourceCached();
            }
        });

    }

    /**
     * When both the image and the video are missing, the two downloads share one observer.
     */
    public final void startDownload(String url) {
        if(downloadListener == null){
            downloadListener = new AssetDownloadListener();
            downloader.addObserver(downloadListener);
        }
        downloader.put(url);
    }

    /**
     * Reacts to cache events only for the current ad's image and video URLs; events for other keys
     * cause only logging in onAdded and a tryFinish check in onRemoved.
     */
    public class AssetDownloadListener implements CacheManager.CacheObserver {

        // Reports a load failure when the key belongs to the current ad's assets.
        @Override
        public void onAdded(String key) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 80),
                        StringDecoder.decode(new byte[]{}, 185) + key);
            if (adInfo != null) {
                if (TextUtils.equals(key, adInfo.getAssetImageUrl()) || TextUtils.equals(key, adInfo.getVideoUrl())) {
                    // The observer unregisters itself here, so later events for the other asset
                    // are no longer seen and resource cached is not reported for this ad.
                    postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
                    downloader.removeObserver(this);
                    downloadListener = null;
                }
            }
        }

        // Marks the matching asset as ready and stores its local path.
        @Override
        public void onRemoved(String key) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 214));
            if (adInfo != null) {
                // The image URL is checked first, so if the image and video share a URL only
                // imageReady is set. The local path is read back from the cache under the same
                // key.
                if (TextUtils.equals(key, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(downloader.getValue(key));
                } else if (TextUtils.equals(key, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(downloader.getValue(key));
                }

            }
            // Runs for unrelated keys too; it reports only when both flags are already true.
            tryFinish();
        }
    }

    public final void postLoadFailure(final AdErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportLoadFailed(error);
            }
        });
    }


    /**
     * Binds whatever adInfo currently holds into the controller's view; templateView is set at
     * construction, so null is returned only if the field is cleared later.
     */
    public View getAdView() {
        if (templateView != null) {
            return templateView.bindAd(adInfo);
        }
        return null;
    }


    /**
     * Passes adInfo directly, so it should be called after a load has delivered an ad.
     */
    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        templateView.show(activity, container, adInfo, listener);
    }

    public void setMuted(boolean muted) {
        templateView.setMuted(muted);
    }

    public void release() {
        if (templateView != null) {
            templateView.release();
        }
    }
}
