/*
 * Loads one splash ad for a placement and shows it in a given container. It clears the container,
 * sends a request envelope through the shared request handler, and keeps only the first ad
 * returned. If the ad's image URL already maps to a local path in the app cache, the ad is shown
 * at once. Otherwise an observer is registered and the URL is put into the cache, and a later
 * cache event for that URL either shows the ad or reports an error. loadSplashAd must run first,
 * because it stores the container and listener that every later step uses.
 */
package ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.image.AppCache;
import ad.image.CacheManager;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import app.ad.error.AdErrorInfo;
import app.strings.StringCipher;
import app.strings.StringDecoder;
import app.util.Logger;
import app.util.ThreadUtils;

import java.util.List;

public class SplashAdLoader {

    /**
     * Set by loadSplashAd and read by showAd and reportLoadError, which both null-check it, so a
     * null listener only skips the notifications.
     */
    public SplashAd.SplashAdListener adListener;
    public SplashAdRenderer splashRenderer;
    /**
     * The renderer draws into this, so it must be assigned by loadSplashAd before any ad is shown.
     */
    public ViewGroup container;
    public CacheManager imageCache;
    public ImageCallback imageCallback;

    public SplashAdLoader() {
        splashRenderer = new SplashAdRenderer();
        imageCache = AppCache.getInstance();
    }

    public void loadSplashAd(ViewGroup container, String placementId, SplashAd.SplashAdListener splashAdListener) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 109), new Object[0]);

        this.container = container;

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread, so the clear may run after the request below has
                // already been sent.
                SplashAdLoader.this.container.removeAllViews();
            }
        });

        this.adListener = splashAdListener;

        JsonEnvelope jsonEnvelope = new JsonEnvelope();
        // The envelope carries version 1, the placement id as payload, and the callback that
        // receives either the ad list or an error.
        jsonEnvelope.version = 1;
        jsonEnvelope.payload = placementId;
        jsonEnvelope.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                Logger.logInfo(StringCipher.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 33));
                handleAdList(list);
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo) {
                Logger.logError(StringCipher.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 227) + adErrorInfo.getErrorCode());
                reportLoadError(adErrorInfo);
            }
        };
        DefaultAdRequestHandler.getInstance().handle(jsonEnvelope);
    }

    public final void handleAdList(List<BaseAdInfo> adInfos) {
        // 参数校验
        if (adInfos == null || adInfos.size() == 0) {
            // A null or empty result is reported as ERROR_2001 and nothing is rendered.
            reportLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }

        // Only the first ad is used; any further entries are ignored.
        BaseAdInfo data = adInfos.get(0);
        prepareAd(data);
    }

    public final void prepareAd(BaseAdInfo data) {
        String imageUrl = data.getAssetImageUrl();
        String localUrl = imageCache.getValue(imageUrl);
        // A non-empty cached value is taken as the local image path and stored on the ad before
        // rendering.
        if (!TextUtils.isEmpty(localUrl)) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 93), new Object[0]);
            data.setImgLocalPath(localUrl);
            showAd(data);
        } else {
            Logger.logDebugParts(StringCipher.decode(new byte[]{}, 110), new Object[0]);
            // Image not cached yet: wait for the cache to report the download result
            ImageCallback callback = new ImageCallback(data);
            // The observer is added before put, so an event raised while put runs still reaches
            // it.
            imageCache.addObserver(callback);
            imageCache.put(imageUrl);
        }


    }

    /**
     * 创建内部类实现缓存监听器
     */
    public class ImageCallback implements CacheManager.CacheObserver {

        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onAdded(String updatedKey) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 12) + updatedKey);
            if (null == adInfo) {
                return;
            }

            // Events for other URLs are ignored; on a match it reports ERROR_3000 and detaches, so
            // it fires at most once.
            String key = adInfo.getAssetImageUrl();
            if (TextUtils.equals(updatedKey, key)) {
                handleError(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeObserver(this);
                imageCallback = null;
            }
        }

        @Override
        public void onRemoved(String updatedKey) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 18), new Object[0]);
            if (null == adInfo) {
                return;
            }
            String key = adInfo.getAssetImageUrl();
            if (TextUtils.equals(updatedKey, key)) {
                // On a matching event the local path is read back from the cache, the ad is shown,
                // and the observer detaches.
                adInfo.setImgLocalPath(imageCache.getValue(updatedKey));
                showAd(adInfo);
                imageCache.removeObserver(this);
                imageCallback = null;
            }
        }
    }

    public final void showAd(BaseAdInfo data) {
        if (null != adListener) {
            // onAdLoaded fires before the renderer is called, so the listener hears of the load
            // before any view is added.
            adListener.onAdLoaded();
        }

        splashRenderer.show(data, container, adListener);
    }

    public final void handleError(AdErrorInfo adErrorInfo) {
        reportLoadError(adErrorInfo);
    }

    public final void reportLoadError(AdErrorInfo adErrorInfo) {
        Logger.logError(StringDecoder.decode(new byte[]{}, 198), StringCipher.decode(new byte[]{}, 218) +
                adErrorInfo.getErrorCode() +
                StringDecoder.decode(new byte[]{}, 106) +
                adErrorInfo.getErrorMessage());
        if (adListener != null) {
            adListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMessage());
        }
    }

    /**
     * Only the renderer is destroyed; the listener, container and any registered cache observer
     * are left as they are.
     */
    public void release() {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 12));
        if (null != splashRenderer) {
            splashRenderer.destroy();
        }
    }
}
