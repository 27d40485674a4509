/*
 * Loads one splash ad through the mediation SDK's MMAdSplash and reports what happens to it. A
 * shared instance holds the current slot, placement id, container and optional background view.
 * Every load overwrites these fields, so they describe whichever load ran last. attach or
 * attachWithType stores the slot and calls loadSplash. loadSplash resolves an activity, builds the
 * config and container, mounts the container and starts the load. Listener callbacks forward
 * lifecycle events to the slot, or send static AdSlot reports when there is none. Dismiss, skip
 * and error end in release, which removes the slot and detaches the container.
 */
package ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;
import app.config.remote2.AppConfig;
import adsdk.core.base.util.view.ViewRecycler;
import app.reporting.core.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.Logger;

public class SplashAd2 {

    /**
     * Created on the first getInstance call and reused after that, so every controller call shares
     * the same fields.
     */
    public static SplashAd2 adsdk;
    public AdSlot request;
    /**
     * Prefix for every log message in this class.
     */
    public String logPrefix = StringDecoder.decode(new byte[]{}, 44);
    /**
     * Placement id of the current load, used by the static reports when no slot is set.
     */
    public String adId;
    /**
     * The container the SDK draws the splash into; a new one is made for each load and release
     * detaches it from its parent.
     */
    public FrameLayout container;
    /**
     * A view from AppConfig, placed under the ad only when no host is given.
     */
    public View adView;


    public static SplashAd2 getInstance() {
        if (adsdk == null) {
            adsdk = new SplashAd2();
        }
        return adsdk;
    }

    /**
     * With a host, the host supplies the activity and mounts the container itself.
     */
    public void attachWithType(AdSlot request, ActivityHost host){
        this.request = request;
        loadSplash(request.getPlacementId(),host);
    }

    /**
     * Without a host, the activity comes from SdkManager and the container goes into the shared ad
     * layout.
     */
    public void attach(AdSlot request) {
        this.request = request;
        loadSplash(request.getPlacementId(),null);
    }

    /**
     * With a slot, this removes the slot from AdManager by its key and then releases it; without
     * one, it only sends a static CLOSE report for adId. Either way the container is detached
     * afterwards.
     */
    public final void release() {
        if (request != null) {
            AdManager.getInstance().removeSlot(request.getKey());
            request.release();
        } else {
            AdSlot.report(StringDecoder.decode(new byte[]{}, 102), AdSlot.Kind.CLOSE, adId);
        }
        ViewRecycler.removeFromParent(container);
    }

    /**
     * This method is empty, so SplashController.showSplash has no visible effect.
     */
    public void onAttach(AdSlot request) {

    }

    public final void loadSplash(String adid,ActivityHost host) {

        // The host's activity takes priority; otherwise the current activity tracked by SdkManager
        // is used.
        Activity activity = host != null ? host.getActivity() : SdkManager.getSharedInstance().getCurrentActivity();
        // Nothing can be shown without an activity, so the failure is reported (through the slot
        // if present) and state is released before returning.
        if(activity == null){
            if (this.request != null) {
                this.request.reportFailure(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 86), "", "");
            } else {
                AdSlot.report(StringDecoder2.decode(new byte[]{}, 231), AdSlot.Kind.ERROR, adId);
            }
            release();
            return;
        }

        // Assigned only after the activity check has passed.
        adId = adid;

        String msg = logPrefix + StringDecoder.decode(new byte[]{}, 85) + adId;
        Logger.debug(StringDecoder.decode(new byte[]{}, 43), msg);

        MMAdSplash mSplashAd = new MMAdSplash(activity, adId);
        MMAdConfig mSplashSlot = new MMAdConfig();

        // Asks for a portrait image 1080 wide by 1920 high, with deep links allowed.
        mSplashSlot.imageHeight = 1920;
        mSplashSlot.imageWidth = 1080;
        mSplashSlot.supportDeeplink = true;
        mSplashSlot.splashAdTimeOut = 6000;

        mSplashSlot.setSplashActivity(activity);

        container = new FrameLayout(activity);

        try {
            if (host != null) {
                host.showText(container, StringDecoder2.decode(new byte[]{}, 216));
            } else {
                // This is the same activity resolved above, since host is null on this branch.
                adView = AppConfig.getInstance().createView(SdkManager.getSharedInstance().getCurrentActivity(), false);
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // The container fills the ad layout looked up by key, so the splash covers that
                // whole layout.
                AdManager2.getSharedInstance().getAdLayout(StringDecoder.decode(new byte[]{}, 165)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Because this line is inside the try, any failure above skips setting the container,
            // and the load below still runs with the config as it stands.
            mSplashSlot.setSplashContainer(container);
            mSplashSlot.sloganColor = -1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String msg1 = logPrefix + StringDecoder2.decode(new byte[]{}, 206);
        Logger.info(StringDecoder2.decode(new byte[]{}, 89), msg1);
        // Dismiss, skip and error end the ad and call release; show and click only report, and
        // leave the container in place.
        mSplashAd.load(mSplashSlot, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {

                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 222);
                Logger.info(StringDecoder.decode(new byte[]{}, 91), msg);
                if (request != null) {
                    request.onClosed();
                }
                release();
            }

            @Override
            public void onAdShow() {

                String msg = logPrefix + StringDecoder2.decode(new byte[]{}, 87);
                Logger.info(StringDecoder2.decode(new byte[]{}, 215), msg);
                // With no slot, the show is reported twice, once as SHOW and once as EXPOSE.
                if (request != null) {
                    request.onShown();
                    request.onShown();
                } else {
                    AdSlot.report(StringDecoder2.decode(new byte[]{}, 165), AdSlot.Kind.SHOW, adId);
                    AdSlot.report(StringDecoder.decode(new byte[]{}, 154), AdSlot.Kind.EXPOSE, adId);
                }
            }

            @Override
            public void onAdSkip() {

                String msg = logPrefix + StringDecoder.decode(new byte[]{}, 27);
                Logger.info(StringDecoder.decode(new byte[]{}, 156), msg);
                if (request != null) {
                    request.onClosed();
                }
                release();
            }

            @Override
            public void onAdClicked() {

                String msg = logPrefix + StringDecoder2.decode(new byte[]{}, 166);
                Logger.info(StringDecoder2.decode(new byte[]{}, 183), msg);
                if (request != null) {
                    request.onClick();
                } else {
                    AdSlot.report(StringDecoder.decode(new byte[]{}, 163), AdSlot.Kind.CLICK, adId);
                }
            }

            @Override
            public void onError(MMAdError error) {

                // Combines the SDK error code, the external code and the message into a single log
                // line.
                String msg = logPrefix + StringDecoder2.decode(new byte[]{}, 235) + error.errorCode + StringDecoder.decode(new byte[]{}, 85) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 51) + error.errorMessage;
                Logger.info(StringDecoder2.decode(new byte[]{}, 252), msg);
                if (request != null) {
                    // The slot receives the SDK error code as a string, and the external code
                    // joined with the message as the detail.
                    request.reportFailure(StringDecoder.decode(new byte[]{}, 152), "", String.valueOf(error.errorCode), StringDecoder.decode(new byte[]{}, 163) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 254) + error.errorMessage);
                } else {
                    AdSlot.report(StringDecoder2.decode(new byte[]{}, 134), AdSlot.Kind.ERROR, adId);
                }

                release();
            }
        });

    }
}
