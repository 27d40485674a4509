/*
 * Loads, caches, shows and disposes of full-screen interstitial ads from the Xiaomi mediation SDK
 * for AdSlot objects. loadAd builds an MMAdConfig from the current activity and the app's style
 * setting, and on success stores the returned ad in the ads map under the slot id. showAd later
 * looks the ad up there, attaches an interaction listener and shows it after a delay, so a slot
 * must be loaded before it can be shown. Results go back to the slot through reportFailure,
 * onLoaded, onShown, onClick and onClosed. Close, render failure, destroyAd and discardAd each
 * call onDestroy on the cached ad.
 */
package ads.banner2;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdSlot;
import app.util2.HandlerUtils;
import app.util2.Logger;
import app.config.remote2.AppConfig;
import app.reporting.core.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InterstitialAdManager {

    /**
     * Holds loaded ads by slot id; a second load for the same id replaces the earlier entry
     * without calling onDestroy on it.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    public void loadAd(final AdSlot slot) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 0) + slot.getId());

        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        // Without a foreground activity the load is refused and the slot gets a failure at once,
        // before any SDK object is created.
        if (activity == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 33));
            slot.reportFailure(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 23), "", "");
            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // style 0 selects the landscape layout
        boolean isH = AppConfig.getInstance().getStyle() == 0;
        // Image and view sizes follow the orientation: 1920 by 1080 for landscape, 1080 by 1920
        // otherwise.
        if (isH) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The SDK object is built with the application context, and the activity reaches it only
        // through the config; onCreate runs before load.
        MMAdFullScreenInterstitial interstitialAd = new MMAdFullScreenInterstitial(SdkManager.getSharedInstance().getApplication(), slot.getPlacementId());
        interstitialAd.onCreate();
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Logger.info(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 85) + error.errorCode + StringDecoder2.decode(new byte[]{}, 30) + error.toString() + StringDecoder2.decode(new byte[]{}, 58) + error.errorMessage);
                // The failure report carries the SDK error code as its third argument, and the
                // external code plus the message as its fourth.
                slot.reportFailure(StringDecoder2.decode(new byte[]{}, 123), "", error.errorCode + "", StringDecoder2.decode(new byte[]{}, 64) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 75) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 248) + slot.getId());
                // The ad is cached before the slot is notified, so a showAd triggered by onLoaded
                // can already find it.
                ads.put(slot.getId(), ad);
                slot.onLoaded();
                slot.onLoaded();
            }
        });
    }

    /**
     * Accepts any arguments, touches no state and always returns true.
     */
    public boolean init(String... funcs) {
        return true;
    }

    /**
     * Unlike discardAd, this keeps the map entry and also releases the placement through
     * AdManager; a null slot is ignored.
     */
    public void destroyAd(final AdSlot slot) {
        if (slot == null) {
            return;
        }
        slot.release();
        MMFullScreenInterstitialAd ad = ads.get(slot.getId());
        if (ad != null) {
            ad.onDestroy();
        }
        AdManager.getInstance().release(slot.getPlacementId());
    }

    public void discardAd(final AdSlot slot) {
        try {
            // If no ad is cached for the slot, onDestroy is called on null and the catch swallows
            // the exception, so the call ends quietly; a null slot ends the same way.
            int slotId = slot.getId();
            MMFullScreenInterstitialAd ad = ads.get(slotId);
            ads.remove(slotId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * One flag shared by all slots. It is reset by each showAd and set in onAdShown, which lets
     * onAdClosed tell an ad that was seen from one that was not.
     */
    public boolean shown;

    public void showAd(final AdSlot slot, final ActivityHost host) {
        Logger.info(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 132) + slot.getId());

        // The ad stays in the map while it is showing; it is removed only when it closes or fails
        // to render.
        final MMFullScreenInterstitialAd ad = ads.get(slot.getId());

        if (host.getActivity() == null) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 148));
            slot.reportFailure(StringDecoder.decode(new byte[]{}, 4), StringDecoder2.decode(new byte[]{}, 145), "", "");
            return;
        }

        if (ad == null || host.getActivity() == null) {
            Logger.info(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 69));
            slot.reportFailure(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 8), "", "");
            return;
        }

        shown = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 32) + slot.getId());
                shown = true;
                slot.onShown();

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                Logger.info(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 178) + code + StringDecoder.decode(new byte[]{}, 241) + msg);
                slot.reportFailure(StringDecoder.decode(new byte[]{}, 223), "", code + "", msg);
                // After a render failure the ad is removed and destroyed, so the slot must load
                // again before another show.
                ads.remove(slot.getId());
                ad.onDestroy();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 65));
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 126));
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 30));
                slot.onClick();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Logger.info(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 164));
                // only report the close of an ad that was actually shown
                if (shown) slot.onClosed();
                // Release and removal happen whether or not onAdShown fired.
                slot.release();
                ads.remove(slot.getId());
                ad.onDestroy();
            }
        });
        // show the ad after a short delay
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                // The activity is read again when this runnable fires, 500 ms after showAd
                // returns, not at the time of the earlier null check.
                ad.showAd(host.getActivity());
            }
        }, 500L);
    }


}
