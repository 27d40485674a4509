/*
 * Loads and shows banner ads through the Xiaomi mediation SDK for an ad slot. It keeps per-slot
 * state in three sparse arrays keyed by the slot id: the banner object, its bottom-aligned
 * container, and slots parked for re-caching. init should run first so maxWidth holds the shorter
 * screen side used to size each banner. requestBanner posts loadBanner after loadDelay, and a
 * successful load hands the first returned ad to showBannerAd, whose callbacks relay click, show,
 * dismiss and render failure to the slot. Once an ad shows, slots parked by cacheAd under the same
 * id are cached again and the parked set is emptied.
 */
package ads.banner2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;
import app.display.DensityUtil;
import adsdk.core.base.util.view.ViewRecycler;
import app.util2.AppEnvironment;
import app.util2.AppEnvironmentProvider;
import app.util2.HandlerUtils;
import app.util2.Logger;
import app.reporting.core.SdkManager;

import java.util.List;

public class BannerAdManager {



    /**
     * Banner objects per slot id, stored by loadBanner as soon as load is called, before any SDK
     * callback fires.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();

    /**
     * Containers per slot id, paired with banners; every removal from here passes the container to
     * ViewRecycler.recycle first.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();

    /**
     * Slots parked by cacheAd, keyed by slot id; onAdShow re-caches the matching ones and then
     * clears the whole array.
     */
    public SparseArray<AdSlot> adSlots2 = new SparseArray<>();

    /**
     * Shorter of screen width and height, set by init; it stays 0 until init runs and is the limit
     * passed to DensityUtil.getAdWidth.
     */
    public int maxWidth;
    /**
     * Delay handed to HandlerUtils.postDelayed2 by requestBanner; 0 by default.
     */
    public int loadDelay = 0;

    public void loadBanner(final AdSlot adSlot, final ActivityHost activity) {
        final Activity topActivity = activity.getActivity();
        // Without a host activity nothing is built or stored; the slot gets a failure report and
        // the method returns.
        if (topActivity == null)
        {
            Logger.error(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 191));
            adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 190), "", "");
            return;
        }

        Logger.info(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 158));
        MMAdConfig adConfig = new MMAdConfig();

        // Full-width, content-high container pinned to the bottom centre, given to the host before
        // the ad loads so the SDK can render into it.
        FrameLayout adContainer = new FrameLayout(topActivity);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(bannerParams);
        activity.showText(adContainer, StringDecoder.decode(new byte[]{}, 106));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.viewWidth = DensityUtil.getAdWidth(topActivity, maxWidth);
        // Height keeps a 360:54 ratio to the width with integer division, e.g. a width of 720
        // gives 720 * 54 / 360 = 108.
        adConfig.viewHeight =adConfig.viewWidth * 54 / 360;


        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(topActivity);



        // 创建bannerAd对象
        final MMAdBanner bannerAd = new MMAdBanner(topActivity, adSlot.getPlacementId());

        // 调用广告的生命周期函数onCreate
        bannerAd.onCreate();

        // 加载广告
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // The logged text joins the SDK error code, external code and message; the failure
                // report also passes the error code on its own as a string.
                String errMsg = StringDecoder2.decode(new byte[]{}, 6) + error.errorCode
                        + StringDecoder2.decode(new byte[]{}, 154) + error.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 220) + error.errorMessage;
                Logger.error(StringDecoder.decode(new byte[]{}, 186), errMsg);
                adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 157), "", error.errorCode + "", StringDecoder.decode(new byte[]{}, 89) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 250) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // onLoaded is signalled before the checks below, so a slot can receive both
                // onLoaded and a later failure report.
                adSlot.onLoaded();
                // Only banner-type slots with a non-empty list show an ad, and only the first one;
                // an empty list or another slot type reports failure.
                if (adSlot.getAdType() == AdSlot.TYPE_BANNER) {
                    if (ads != null && ads.size() > 0) {
                        Logger.info(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 161));
                        showBannerAd(adSlot, ads.get(0));
                    } else {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 186));
                        adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 160), "", "");
                    }
                }
                else {
                    adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 36), StringDecoder2.decode(new byte[]{}, 114), "", "");
                }
            }
        });

        // Stored right after load is started, so releaseAd or clearBanners can drop these entries
        // while the load is still pending.
        banners.put(adSlot.getId(), bannerAd);
        layouts.put(adSlot.getId(), adContainer);
    }


    /**
     * 展示横幅广告
     */
    public final void showBannerAd(final AdSlot adSlot, MMBannerAd bannerAd) {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger.info(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 226));
                adSlot.onClick();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                Logger.error(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 9));
                // A render failure is reported and then treated as a close.
                adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 83), "", errorCode + "", errorMsg);
                adSlot.onClosed();
            }

            @Override
            public void onAdShow() {
                adSlot.onShown();

                // 重新缓存与当前广告位相同的待处理广告位
                for(int i=0;i<adSlots2.size();++i)
                {
                    int tempKey = adSlots2.keyAt(i);
                    AdSlot tempSlot = adSlots2.get(tempKey);
                    // Only parked slots sharing the shown slot's id are cached again; each cacheAd
                    // call also clears all banners and containers.
                    if(tempSlot.getId() == adSlot.getId())
                    {
                        String hintdata = StringDecoder2.decode(new byte[]{}, 217)+ tempKey;
                        Logger.info(StringDecoder.decode(new byte[]{}, 245),hintdata);
                        cacheAd(tempSlot);
                    }
                }
                // Every parked slot is dropped after the loop, matched or not.
                adSlots2.clear();

                adSlot.onShown();
            }

            @Override
            public void onAdDismissed() {
                Logger.info(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 17));
                adSlot.onClosed();
            }
        });
    }

    public void requestBanner(final AdSlot adSlot, final ActivityHost host) {
        Logger.info(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 191));
        // The load runs later on the handler after loadDelay rather than within this call.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadBanner(adSlot, host);
            }
        }, loadDelay);

    }

    public void clearBanners() {
        // 倒序遍历，删除元素时不会跳过后续项
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            // Each banner entry is removed and its container, if present, is recycled and removed;
            // containers whose key has no banner entry are left in place.
            banners.remove(key);
            FrameLayout layout = layouts.get(key);
            if (layout != null) {
                ViewRecycler.recycle(layout);
                layouts.remove(key);
            }
        }
    }

    public void releaseAd(AdSlot adSlot) {

        // Any exception while removing the slot's entries is caught and ignored, so the removals
        // after the failing step are skipped.
        try {
            int slotId = adSlot.getId();
            banners.remove(slotId);
            FrameLayout layout = layouts.get(slotId);
            if (layout != null) {
                ViewRecycler.recycle(layout);
                layouts.remove(slotId);
            }
            adSlots2.remove(slotId);
        }
        catch (Exception e)
        {

        }
    }

    public void pauseAd(AdSlot adSlot) {
        // Pausing only signals onLoaded to the slot; the banner and container stay stored.
        adSlot.onLoaded();
    }

    public void cacheAd(AdSlot adslot)
    {

        // All stored banners and containers are cleared first, even when adslot is null.
        clearBanners();
        if(adslot==null)
            return;

        MMAdBanner fsad = banners.get(adslot.getId());
        if(fsad!=null)
        {
            banners.remove(adslot.getId());
        }

        // Parks the slot so the next onAdShow re-caches it, then tells the slot it has closed.
        adSlots2.put(adslot.getId(),adslot);
        adslot.onClosed();
    }

    public boolean init(String... permissions) {

        AppEnvironment environment = AppEnvironmentProvider.getEnvironment(SdkManager.getSharedInstance().getApplication());
        maxWidth = environment.getWidth();
        int another = environment.getHeight();
        // Keeps the smaller side, e.g. 1080 by 2340 gives maxWidth 1080, so the banner width fits
        // in either orientation.
        if (maxWidth > another )
        {
            maxWidth = another;
        }
        return true;
    }
}
