/*
 * Keeps two id-keyed registries, one of native ad data and one of the views showing them, picks a
 * view class for a slot from its ad type, open type and style, and displays it through a host.
 * dispatchNativeAd resolves the ad data, builds a view, then hands it to show, which registers the
 * view under the slot id and installs a close listener that later drops both the view and the data
 * for that id. Slot id -1 is handled apart: closing it clears the single nativeSplashView field
 * instead. The close methods find a view by id and call onAdRefresh on it. putBaseNativeView and
 * removeBaseNativeView ignore negative ids, so the view registry holds only ids of 0 and above.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import ads.banner.view.BadgeOverlayView;
import ads.banner.view.BannerView;
import ads.banner.view.BannerView2;
import ads.banner.view.NativeBannerAdView;
import ads.banner.view.NativeCustomAdView;
import ads.banner.view.NativeDefaultAdView;
import ads.banner.view.NativeSplashView;
import ads.banner.view.NativeTemplateAdView;
import ads.banner.view.PromoView;
import ads.banner.view.SplashAdView;
import ads.banner.view2.AdListener;
import ads.banner.view2.BaseOverlayView;
import ads.banner.view2.CloseListener;
import ads.nativead.AdInfo;
import app.reporting.core.SdkManager;
import app.util2.Logger;
import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class NativeAdManager {

    /**
     * Log tag for the methods below; it is public and not final, so other code can reassign it.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 62);
    /**
     * Holds the view made by showNatSplash so the next call can refresh the old one before
     * replacing it; the close listener nulls it only for slot id -1.
     */
    private NativeSplashView nativeSplashView;

    //Store advertising material data, key is the store id, value is a: AdInfo
    private SparseArray<AdInfo> nativeDataArray = new SparseArray<>();

    //Store ad views, key is the store id, value is a:AdListener
    private SparseArray<AdListener> nativeViewArray = new SparseArray<>();

    /**
     * Chooses the view first by open type, then by style; openType must be non-null or equals
     * throws. Returns null when the open type matches none of the four values, and
     * dispatchNativeAd reports that as a failure.
     */
    private AdListener getMsgViewByOpentype(Context context, AdSlot adSlot,
                                            AdInfo bannerAdView) {
        BaseOverlayView baseAdListener = null;
        String openType = adSlot.getOpenType();
        int style = adSlot.getStyle();
        if (openType.equals(StringDecoder2.decode(new byte[]{}, 169))) {
            baseAdListener = new NativeDefaultAdView(context, bannerAdView);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 159))) {
            baseAdListener = new NativeBannerAdView(context, bannerAdView);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 146))) {
            // Example: style 5 gives PromoView, styles 6, 7 and 8 give NativeTemplateAdView, and
            // any other style, such as 4 or 9, gives NativeCustomAdView.
            if (style == 5) {
                baseAdListener = new PromoView(context, bannerAdView);
            } else if (style > 5 && style < 9) {
                baseAdListener = new NativeTemplateAdView(context, bannerAdView);
            } else {
                baseAdListener = new NativeCustomAdView(context, bannerAdView);
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 230))) {
            // Styles 16, 17 and 18 share the SplashAdView branch; every other style falls back to
            // BannerView2.
            switch (style) {
                case 16:
                case 17:
                case 18:
                    baseAdListener = new SplashAdView(context, bannerAdView);
                    break;
                default:
                    baseAdListener = new BannerView2(context, bannerAdView);
                    break;

            }
        }
        return baseAdListener;
    }

    /**
     * display ads
     */
    private void show(AdSlot adSlot, ActivityHost activityHost, final AdListener baseAdView) {
        baseAdView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Any id other than -1 is treated as a registry entry, so the view and its data
                // are removed together once the ad closes.
                if (adSlot.getId() != -1) {
                    removeBaseNativeView(adSlot.getId());
                    removeNativeData(adSlot.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // The view is registered before onAdShown runs, so eventCallBack and the close methods can
        // reach it by id as soon as display starts.
        putBaseNativeView(adSlot.getId(), baseAdView);


        // With no host given, one is created from the slot so the view always has a host to show
        // in.
        if (activityHost != null) {
            baseAdView.onAdShown(activityHost);
        } else {
            baseAdView.onAdShown(AdManager2.getSharedInstance().createAdListener(adSlot));
        }

    }

    /**
     * display custom ad
     */
    public boolean openEmbeddedAd(AdInfo adInfo, ActivityHost activityHost) {
        // Catching Throwable turns any failure while building or showing the BadgeOverlayView into
        // a false result.
        try {
            show(adInfo.getSlot(), activityHost, new BadgeOverlayView(SdkManager.getSharedInstance().getApplication(), adInfo));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * close ads
     */
    public boolean closeEmbeddedAd(AdSlot adSlot) {
        // The slot is looked up again by id, and onClosed is called on the stored record rather
        // than on the argument.
        AdSlot record = AdManager2.getSharedInstance().findSlot(adSlot.getId());
        //Only close ads that exist in memory
        if (record != null) {
            record.onClosed();
            AdListener nativeView = nativeViewArray.get(adSlot.getId());
            if (nativeView != null) {
                nativeView.onAdRefresh();
            }
        }
        // The result is false on every path, so callers cannot tell from it whether anything was
        // closed.
        return false;
    }

    /**
     * Display native ads
     */
    public boolean dispatchNativeAd(AdSlot adSlot, ActivityHost activityHost) {
        // Resolves the ad data, maps the ad type to a view, then shows it; returns true only when
        // show was reached.
        Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 29) + adSlot.getId());
        String adType = adSlot.getAdType();
        AdInfo adInfo;
        //Get ad data
        adInfo = AdManager2.getSharedInstance().resolveAdHandle(adSlot);

        Application application = SdkManager.getSharedInstance().getApplication();
        AdListener splash = null;
        AdInfo bannerAdView = adInfo;
        String adName = adSlot.getName();
        // A missing ad returns false without reporting a failure and without touching the stored
        // data.
        if (adInfo == null) {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 184));
            return false;
        }
        if (adType.equals(StringDecoder.decode(new byte[]{}, 61))) {
            splash = new BannerView(application, bannerAdView);
            // Only the first ad type rewrites the slot extras, copying one extra under a second
            // key and setting another, before the view is shown.
            adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 74), adSlot.getExtra(StringDecoder.decode(new byte[]{}, 55)));
            adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 38));
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 247))) {
            splash = new NativeSplashView(application, bannerAdView);
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 124))) {
            splash = getMsgViewByOpentype(application, adSlot, bannerAdView);
        } else {
            // An unknown ad type is reported with the slot name, and any data stored for this id
            // is dropped so it does not linger.
            adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 150) + adName, "", "");
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 213) + adName);
            removeNativeData(adSlot.getId());
            return false;
        }

        // Reached when getMsgViewByOpentype found no matching open type; data for the id is
        // dropped here as well.
        if (splash == null) {
            adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 244), "", "");
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 205));
            removeNativeData(adSlot.getId());
            return false;
        }

        show(adSlot, activityHost, splash);
        return true;
    }

    /**
     * Callback of various events during the display of native ads.
     */
    public void eventCallBack(int id, int event, Object data) {
        // Only event 1 is forwarded, as a click; other event codes and the data argument are
        // ignored.
        AdListener nativeView = nativeViewArray.get(id);
        if (event == 1 && nativeView != null) {
            nativeView.onClick();
        }
    }

    /**
     * Get the ad view by id
     */
    public AdListener getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    /**
     * Store data
     */
    public void putNativeData(int id, Object data) {
        // The first write for an id wins, so a second put for the same id is ignored; data must be
        // an AdInfo or the cast throws.
        if (id >= 0 && nativeDataArray.get(id) == null)
            nativeDataArray.put(id, (AdInfo) data);
    }

    /**
     * Get ad data by id
     */
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * remove data
     */
    public void removeNativeData(int id) {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 68));
        // Removing an id that is not stored only logs it and changes nothing.
        if (nativeDataArray.get(id) != null) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 10) + id + StringDecoder2.decode(new byte[]{}, 178) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 67) + nativeDataArray.size());
        } else {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 152) + id);
        }
    }



    /**
     * remove view
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Store view
     */
    public void putBaseNativeView(int id, AdListener baseAdListen) {
        if (id >= 0) {
            nativeViewArray.put(id, baseAdListen);
        }
    }


    /**
     * Determine whether to close the ad of the corresponding advertising position according to the key. (Native ads only)
     */
    public void closeNativeAD(String key) {
        try {
            // Scans the stored data in index order and closes only the first entry whose slot key
            // matches and that has a registered view; matching entries without a view are skipped.
            // TextUtils.equals treats two null keys as equal.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdInfo adInfo = nativeDataArray.valueAt(i);
                AdSlot adSlot = adInfo.getSlot();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 16) + adSlot.getKey());
                if (TextUtils.equals(adSlot.getKey(), key)) {
                    AdListener baseNativeView = nativeViewArray.get(adSlot.getId());
                    if (baseNativeView != null) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 181) + adSlot.getId());
                        closeNativeAdById(adSlot.getId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the scan, such as an entry with a null slot, is logged rather
            // than thrown.
            Logger.logError(StringDecoder.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 124), e);
        }
    }

    /**
     * Only native ads can be closed according to the adid.
     */
    public void closeNativeAdById(int adId) {
        // onAdRefresh is the close action here; this method removes nothing from the registries
        // itself.
        AdListener nativeView = getBaseNativeViewById(adId);
        if (nativeView != null) {
            nativeView.onAdRefresh();
        }
    }



    /**
     * display startup page
     */
    public void showNatSplash(AdInfo adInfo) {
        // The previous splash view is refreshed first so two splash views are not left open
        // together.
        if (nativeSplashView != null) {
            nativeSplashView.onAdRefresh();
        }

        AdSlot adSlot = adInfo.getSlot();
        nativeSplashView = new NativeSplashView(SdkManager.getSharedInstance()
                .getApplication(), adInfo);
        // The host is always created from the slot, as show does when no host is passed.
        show(adSlot, AdManager2.getSharedInstance().createAdListener(adSlot), nativeSplashView);
    }


}
