/*
 * Loads a native ad by wrapping a JSON request in a version-1 envelope and passing it to the
 * shared request handler. It then turns the asynchronous reply into calls on the caller's load
 * listener. Success and error replies are both moved onto the main thread before they are handled.
 * On success only the first ad info is used: it is stored in the presenter for later binding and,
 * wrapped in a NativeAdDataWrapper, handed to the listener. bindAd relies on that stored info, so
 * it belongs after a successful load.
 */
package ad.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.loader.AdRequestHandler;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import app.util.Logger;
import app.util.ThreadUtils;
import app.ad.error.AdErrorInfo;
import app.strings.KeyedStringDecoder;
import app.strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {

    /**
     * Created once in the constructor and reused for every load, so each new load replaces the
     * info it holds.
     */
    public NativeAdPresenter adPresenter;
    public NativeAd.NativeAdLoadListener loadListener;

    public NativeAdLoader() {
        adPresenter = new NativeAdPresenter();
    }

    public void loadAds(String adRequestJson, NativeAd.NativeAdLoadListener loadListener) {
        // Kept in a field because the reply arrives later. A second loadAds call replaces it, so
        // replies to the earlier request also reach the newer listener.
        this.loadListener = loadListener;
        // Create request envelope
        JsonEnvelope envelope = new JsonEnvelope();
        envelope.version = 1;
        envelope.payload = adRequestJson;
        // The handler may call back on any thread. Each reply is posted to the main thread so the
        // listener always runs there.
        envelope.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adInfoList) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.onAdsLoaded(NativeAdLoader.this, adInfoList);
                    }
                });
            }

            @Override
            public void onError(final AdErrorInfo error) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.onAdFailed(NativeAdLoader.this, error);
                    }
                });
            }
        };
        AdRequestHandler handler = DefaultAdRequestHandler.getInstance();
        handler.handle(envelope);
    }

    public final void handleLoadedAds(List<BaseAdInfo> adInfoList) {
        // A null list, an empty list and a null first element are all reported as ERROR_2001.
        if (adInfoList == null || adInfoList.size() == 0) {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Only index 0 is used. Any further infos in the list are ignored.
        BaseAdInfo adInfo = adInfoList.get(0);
        if (adInfo != null) {
            // Runs before onAdLoadSuccess, so the weight reaches the listener before the success
            // callback does.
            notifyDspWeight(adInfo);
            adPresenter.setAdInfo(adInfo);
            NativeAdDataWrapper wrapper = new NativeAdDataWrapper();
            wrapper.setAdInfo(adInfo);
            // Without a listener the presenter still gets the info, so bindAd works, but nobody is
            // told the load succeeded.
            if (loadListener != null) {
                loadListener.onAdLoadSuccess(wrapper);
            }
        } else {
            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
        }
    }

    public void bindAd(View view, NativeAd.NativeAdInteractionListener listener) {
        adPresenter.bindAd(view, listener);
    }

    public void destroy() {
        if (adPresenter != null) {
            adPresenter.destroy();
        }
    }

    /**
     * Flattens the error object into the listener's code-and-message pair. It does nothing if no
     * listener is set.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void notifyDspWeight(BaseAdInfo adInfo) {
        // An info without a DSP weight is logged and skipped.
        if (adInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 159),
                    StringDecoder.decode(new byte[]{}, 34));
            return;
        }
        try {
            // Only when the listener's class string contains a decoded marker does this load a
            // class by name and reflectively invoke a method taking a JSONArray, passing the
            // weight. Any failure is caught and logged, including a missing class or method or a
            // null listener, so the load itself still goes ahead.
            if (loadListener.getClass().toString().contains(KeyedStringDecoder.decode(new byte[]{}, 154))) {
                String className = KeyedStringDecoder.decode(new byte[]{}, 244);
                Class clazz = Class.forName(className);
                String methodName = StringDecoder.decode(new byte[]{}, 178);
                Method method = clazz.getMethod(methodName, JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 249),
                    StringDecoder.decode(new byte[]{}, 40), e);
        }
    }

    /**
     * Static bridges called from the anonymous callback's Runnables to reach this loader's
     * handling methods.
     */
    public static void onAdsLoaded(NativeAdLoader loader, List<BaseAdInfo> adInfoList) {
        loader.handleLoadedAds(adInfoList);
    }

    public static void onAdFailed(NativeAdLoader loader, AdErrorInfo error) {
        loader.notifyLoadFailed(error);
    }
}
