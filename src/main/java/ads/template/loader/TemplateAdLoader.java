/*
 * Loads one template ad through a shared request handler and later renders it into a caller's view
 * group. load stores the listener and sends a JsonEnvelope whose callback takes the first ad from
 * the result, passes its DSP weights on, then stores the ad and notifies the listener. Empty
 * results, a null first ad and request errors all go to onAdFailed instead. show renders whatever
 * ad was stored, so it belongs after a successful load, and destroy releases the renderer.
 */
package ads.template.loader;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.AdInfoCallback;
import ad.loader.DefaultAdRequestHandler;
import ad.request.JsonEnvelope;
import app.util.Logger;
import app.ad.error.AdErrorInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {
    public TemplateAdView templateRenderer = new TemplateAdView();
    /**
     * Set only by onAdLoaded, so it stays null until a load succeeds, and a later successful load
     * replaces it.
     */
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener adLoadListener;

    /**
     * The ad is stored before the listener is told, so a listener that calls show from onAdLoaded
     * renders this ad.
     */
    public final void onAdLoaded(BaseAdInfo baseAdInfo) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 46));
        adInfo = baseAdInfo;
        if (this.adLoadListener != null) {
            this.adLoadListener.onAdLoaded();
        }
    }

    public final void onDspWeight(BaseAdInfo baseAdInfo) {
        // With no weights there is nothing to hand over; the load still completes, because the
        // callback calls onAdLoaded afterwards either way.
        if (baseAdInfo.getDspWeight() == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 29));
            return;
        }
        // Hands the DSP weights to the listener through reflection when its class matches
        try {
            // The listener is not null-checked here; a null listener throws, the catch below logs
            // it, and loading carries on.
            if (this.adLoadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 34))) {
                Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, 192)).getMethod(StringDecoder2.decode(new byte[]{}, 30), new Class[]{JSONArray.class});
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.adLoadListener, new Object[]{baseAdInfo.getDspWeight()});
            }
        } catch (Exception e) {
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 90), e);
        }
    }

    /**
     * Logs the code and message, then forwards both; with no listener the failure is only logged.
     */
    public final void onAdFailed(AdErrorInfo adErrorInfo) {
        Logger.logError(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 160) + adErrorInfo.getErrorCode() + StringDecoder2.decode(new byte[]{}, 54) + adErrorInfo.getErrorMessage());
        if (this.adLoadListener != null) {
            this.adLoadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMessage());
        }
    }

    public void destroy() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 161));
        if (this.templateRenderer != null) {
            this.templateRenderer.destroy();
        }
    }

    /**
     * Each call replaces the listener, so results of an earlier, still pending request reach the
     * newest listener.
     */
    public void load(String str, TemplateAd.TemplateAdLoadListener templateAdLoadListener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 125));
        this.adLoadListener = templateAdLoadListener;
        JsonEnvelope adRequest = new JsonEnvelope();
        adRequest.parent = new AdInfoCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Only index 0 is used; a list of three ads yields the first and ignores the other
                // two.
                if (list == null || list.size() == 0) {
                    TemplateAdLoader.this.onAdFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    TemplateAdLoader.this.onAdFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 169));
                // Weights are delivered before onAdLoaded, so the listener already has them when
                // told the ad is ready.
                TemplateAdLoader.this.onDspWeight(baseAdInfo);
                TemplateAdLoader.this.onAdLoaded(baseAdInfo);
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 13) + adErrorInfo.getErrorCode());
                TemplateAdLoader.this.onAdFailed(adErrorInfo);
            }
        };
        adRequest.payload = str;
        adRequest.version = 1;
        DefaultAdRequestHandler.getInstance().handle(adRequest);
    }

    public void show(ViewGroup viewGroup, TemplateAd.TemplateAdInteractionListener templateAdInteractionListener) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 251));
        // Passes adInfo as is, which is still null if no load has succeeded yet.
        this.templateRenderer.render(this.adInfo, viewGroup, templateAdInteractionListener);
    }
}
