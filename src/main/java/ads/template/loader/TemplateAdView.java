/*
 * Renders an HTML template ad into a host ViewGroup and relays its lifecycle to a listener and to
 * trackers. render stores the ad info, container and listener, then on the main thread clears the
 * container, builds a WebContentView, loads the ad's H5 template, adds the view and reports
 * exposure. The web view reports close, click, privacy and permission actions through the
 * TemplateViewCallback from createCallback. Clicks go through AdClickHandler and events through
 * MonitorTracker. render must run before the callback methods and openWebView, which read adInfo
 * and container.
 */
package ads.template.loader;

import ad.template.web.WebContentView;
import ad.tracking.MonitorTracker;
import app.ads.click.AdClickHandler;
import analytics.track.AnalyticsTracker;
import app.util.ActivityFinder;
import app.util.AppContext;
import app.util.Logger;
import app.util.ThreadUtils;
import app.ads.sdk.core.impl.cache.AdInfoCache;
import app.reporting.core.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

public class TemplateAdView {
    public ViewGroup container;
    public MonitorTracker<BaseAdInfo> adView;
    public AdClickHandler<BaseAdInfo> adWrapper;
    public BaseAdInfo adInfo;
    /**
     * Set when render starts and passed to the exposure and render-failure analytics reports.
     */
    public long loadStartTime;
    public WebContentView templateController;
    public TemplateAd.TemplateAdInteractionListener listener;

    /**
     * The click handler wraps the same MonitorTracker that trackEvent uses, so clicks and tracked
     * events share one tracker, both built on the application context.
     */
    public TemplateAdView() {
        Context context = AppContext.getAppContext();
        adView = new MonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 144));
        adWrapper = new AdClickHandler<>(context, adView);
    }

    /**
     * Called from render only after the template view is added; it reads adInfo without a null
     * check because render has already rejected a null ad by then.
     */
    public final void notifyExposed() {
        Logger.logError(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 88));
        trackEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 236),
                StringDecoder.decode(new byte[]{}, 12), loadStartTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Unlike notifyExposed this guards adInfo, since render calls it when the ad is null; the
     * listener still receives the error's code and message.
     */
    public final void notifyRenderFailed(MimoAdError adError) {
        String msg = StringDecoder2.decode(new byte[]{}, 220) + adError.ERROR_CODE + StringDecoder.decode(new byte[]{}, 79) + adError.ERROR_MSG;
        Logger.logError(StringDecoder2.decode(new byte[]{}, 232), msg);
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 149),
                    StringDecoder2.decode(new byte[]{}, 142), loadStartTime, StringDecoder2.decode(new byte[]{}, 146));
        }
        if (listener != null) {
            listener.onAdRenderFailed(adError.ERROR_CODE, adError.ERROR_MSG);
        }
    }

    /**
     * Forwards the event together with the current adInfo, which is null until render has set it.
     */
    public final void trackEvent(AdEvent event) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 174), new Object[]{});
        if (adView != null) {
            adView.trackEvent(event, adInfo);
        }
    }

    /**
     * The fields are assigned on the calling thread before the work is posted, so the runnable and
     * any later callbacks see them. The launch activity is recorded only for a non-null ad.
     */
    public void render(final BaseAdInfo baseAdInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener templateAdInteractionListener) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 98));
        loadStartTime = System.currentTimeMillis();
        this.container = container;
        adInfo = baseAdInfo;
        if (adInfo != null) {
            adInfo.setLaunchActivity(SdkManager.getSharedInstance().getCurrentActivity());
        }
        this.listener = templateAdInteractionListener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated render replaces the previous view, and a
                    // failed render leaves the container empty.
                    TemplateAdView.this.container.removeAllViews();
                    templateController = new WebContentView(AppContext.getAppContext());

                    if (baseAdInfo == null) {
                        Logger.logError(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 220));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    // A null or empty template fails with the same ERROR_3008 as a missing ad.
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        Logger.logError(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 107));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The callback is attached before loadHtml so that actions raised during
                    // loading reach this object.
                    templateController.setTemplateUIControllerAdListener(createCallback());
                    templateController.loadHtml(baseAdInfo.getH5Template());
                    TemplateAdView.this.container.addView(templateController);

                    notifyExposed();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 34), e);
                    if (listener != null) {
                        listener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Releases the click handler and empties the container; the fields themselves are left set.
     */
    public void destroy() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 97));
        if (adWrapper != null) {
            adWrapper.onDestroy();
        }

        if (container != null) {
            container.removeAllViews();
        }
    }

    public final TemplateViewCallback createCallback() {
        return new TemplateViewCallback() {
            @Override
            public void onClose() {
                // Removal and CLOSE tracking are posted to the main thread, but onAdDismissed is
                // called right away on the calling thread, so the listener can hear of the
                // dismissal before the view is removed.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateController);
                        templateController = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });

                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickAreaString) {
                // A click on an area that checkClickEnabled rejects is dropped with no handling,
                // tracking or listener call.
                ClickAreaType clickAreaType = ClickAreaType.typeOf(clickAreaString);
                if (!adWrapper.checkClickEnabled(adInfo, clickAreaType)) {
                    return;
                }
                adWrapper.onAdClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);

                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // Privacy and permission both open a URL taken from adInfo through openWebView.
            @Override
            public void onPrivacy() {
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Returns silently on an empty URL, when there is no container, or when no valid activity can
     * be found from the container.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }

            Activity activity = ActivityFinder.findActivity(container);
            if (activity == null || ActivityFinder.isInvalid(activity)) {
                return;
            }

            // The ad is cached under its id, and the same id is put into the intent.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the activity start in a task of its own.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 24), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 212), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 76));
            activity.startActivity(intent);

            Logger.logInfo(StringDecoder2.decode(new byte[]{-49, -86, -57, -73, -37, -70, -50, -85, -2, -73,
                            -12, -101, -11, -127, -13, -100, -16, -100, -7, -117}, 155),
                    StringDecoder2.decode(new byte[]{}, 17));
        } catch (Exception e) {
            // Any failure while launching is logged and swallowed, so callers never see it.
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 12), e);
        }
    }

    /**
     * Implemented in createCallback and handed to WebContentView; onClick receives a click-area
     * string that ClickAreaType.typeOf converts.
     */
    public interface TemplateViewCallback {
        void onClose();

        void onClick(String clickAreaString);

        void onPrivacy();

        void onPermission();
    }
}
