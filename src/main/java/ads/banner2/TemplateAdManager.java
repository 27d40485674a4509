/*
 * Loads and shows MMAdTemplate ads for AdSlot objects and keeps per-slot state in two SparseArrays
 * keyed by slot id. loadAdAsync moves to the main thread, prepareAndLoad inflates a layout to get
 * a template container, and loadTemplate requests one ad. On success the ad is wrapped in an
 * AdContainer stored in ads, and a layout listener later stores its view in containers and calls
 * showAdInGroup. showAdInGroup takes the entry out of ads and starts the ad with an
 * AdInteractionListener. Load errors, closing and destruction clear containers, and destruction
 * also destroys the template ad.
 */
package ads.banner2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tz.ssgz.mig.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdParams;
import ad.sdk.bridge.engine.AdSlot;
import ad.sdk.bridge.render.AdContainer;
import ad.sdk.bridge.render.AdContainer2;
import ad.sdk.bridge.render.AdInfo;
import app.reporting.core.SdkManager;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import adsdk.core.base.util.view.ViewRecycler;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

public class TemplateAdManager {

    /**
     * Set on each prepareAndLoad from the SDK's current activity; a null value there stops the
     * load.
     */
    public Activity activity;

    /**
     * Id of the slot whose ad was last shown; onAdReady compares against it. Starts at -2, so a
     * first slot with any other id passes.
     */
    public int currentId = -2;

    /**
     * Loaded ads that are not yet shown, by slot id; filled in onTemplateAdLoaded and cleared for
     * that id by showAdInGroup or removeAd.
     */
    public SparseArray<AdContainer> ads = new SparseArray<>();

    /**
     * Views of shown ads by slot id; put in onAdReady and removed by releaseContainer, removeAd
     * and the destroy listener.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * 释放广告
     *
     * @param adSlot adSlot
     */
    public final void releaseContainer(AdSlot adSlot) {
        Logger.info(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 218));
        // A null slot is ignored; otherwise the stored view is recycled and then its entry
        // removed, and SparseArray.get yields null for an id with no entry.
        if (adSlot != null) {
            ViewGroup container = containers.get(adSlot.getId());
            ViewRecycler.recycle(container);
            containers.remove(adSlot.getId());
        }
    }

    /**
     * 销毁缓存资源
     */
    public void removeAd(AdSlot adSlot) {
        // Drops both cached entries for the slot without recycling the view; any exception, such
        // as one from a null slot, is caught and ignored.
        try {
            int id = adSlot.getId();
            ads.remove(id);
            containers.remove(id);
        } catch (Exception ignored) {
        }
    }

    /**
     * 销毁广告资源
     *
     * @param adSlot adSlot
     */
    public void onAdClosed(AdSlot adSlot) {
        // Closing only recycles and forgets the shown view; the cached AdContainer and the
        // template ad are left to removeAd and the destroy listener.
        releaseContainer(adSlot);
    }

    /**
     * 条件权限
     */
    public boolean init(String... strings) {
        // Always returns true and does not read its arguments.
        return true;
    }

    /**
     * 扩展点，默认不做任何事
     */
    public void onAdPrepared(AdSlot adSlot, AdParams adParams) {
    }

    /**
     * Show ad
     */
    public final void showAdInGroup(final AdSlot adSlot, final ViewGroup viewGroup) {
        Logger.info(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 111));
        // The entry is removed before showing, so a later call for the same slot finds nothing in
        // ads.
        AdContainer adContainer = ads.get(adSlot.getId());
        ads.remove(adSlot.getId());
        MMTemplateAd ad = (MMTemplateAd) adContainer.getAd();
        // A new listener per show ties the click, dismiss and error callbacks to this slot.
        ad.showAd(new AdInteractionListener(this, adSlot));
    }

    /**
     * 广告销毁时移除容器并销毁模板广告
     *
     * @param adSlot     adSlot
     * @param templateAd templateAd
     */
    public final void attachDestroyListener(final AdSlot adSlot, final MMTemplateAd templateAd) {
        // Registered once per loaded ad; on slot destruction, the view entry is dropped and the
        // template ad is destroyed.
        adSlot.setOnDestroyListener(new AdSlot.OnDestroyListener() {
            @Override
            public void onDestroy() {
                if (adSlot != null) {
                    containers.remove(adSlot.getId());
                }
                MMTemplateAd ad = templateAd;
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    /**
     * 入口
     *
     * @param adSlot adSlot
     */
    public void loadAdAsync(final AdSlot adSlot) {
        // prepareAndLoad inflates views and creates the ad object, so it is posted to the main
        // thread whatever thread calls this method.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                prepareAndLoad(adSlot);

            }
        });
    }


    /**
     * 准备数据并请求广告
     *
     * @param adSlot adSlot
     */
    public final void prepareAndLoad(AdSlot adSlot) {
        // The activity is taken from the SDK at load time, not from the caller.
        activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 206));
            // With no activity, the slot gets a failure report and nothing is requested.
            adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 224), "", "");
            return;
        }
        final String msg = StringDecoder2.decode(new byte[]{}, 49) + adSlot.getPlacementId();
        Logger.info(StringDecoder2.decode(new byte[]{}, 115), msg);

        LayoutInflater mInflater = activity.getLayoutInflater();
        // The layout is inflated without a parent and is not attached here; only its inner view
        // group is used, as the template container for the request.
        View mForecastView = mInflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup mTemplateContainer = (ViewGroup) mForecastView.findViewById(R.id.eah);

        loadTemplate(activity, adSlot, mTemplateContainer);
    }

    public final void fillParentLayout(AdSlot adSlot) {
        String key = adSlot.getKey();

        // Slots whose key equals this fixed value keep their layout size unchanged.
        if(StringDecoder2.decode(new byte[]{}, 245).equals(key)) {
            return;
         }

        // For other keys, the shared ad layout for that key is stretched to MATCH_PARENT both
        // ways; its params must be FrameLayout.LayoutParams or the cast fails.
        FrameLayout adLayout = AdManager2.getSharedInstance().getAdLayout(key);
        FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
        adLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        adLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        adLayout.setLayoutParams(adLayoutParams);
    }

    /**
     * 注册布局回调
     *
     * @param adSlot         adSlot
     * @param mTemplateAd    mTemplateAd
     */
    public final void setupAdCallbacks(final AdSlot adSlot, final AdContainer mTemplateAd) {
        mTemplateAd.setLayoutListener(new AdInfo.LayoutListener() {
            @Override
            public void onAdReady(AdContainer2 adContent, List<View> views, FrameLayout.LayoutParams params) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 97));

                // Only a ready callback for a slot id other than the last shown one acts. For
                // example, after slot 5 is shown currentId is 5, so another onAdReady for slot 5
                // does nothing, but one for slot 6 goes through.
                if(currentId != adSlot.getId()){
                    fillParentLayout(adSlot);
                    currentId = adSlot.getId();
                    //把当前的图层装至container
                    ViewGroup mAddedView = (ViewGroup) adContent.getView();
                    // Stored so that releaseContainer and the destroy listener can find the shown
                    // view by slot id.
                    containers.put(adSlot.getId(), mAddedView);

                    showAdInGroup(adSlot, mAddedView);
                }
            }
        });
    }


    /**
     * 模板风格广告
     *
     * @param viewDownloader 模板广告容器
     */
    public final void loadTemplate(final Activity act, final AdSlot adSlot, final ViewGroup viewDownloader) {
        Logger.info(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 246));

        // A new MMAdTemplate is built per request and must get onCreate before load.
        final MMAdTemplate templateAd = new MMAdTemplate(act, adSlot.getPlacementId());

        templateAd.onCreate();

        final MMAdConfig config = new MMAdConfig();
        final int padding = 1;

        // The requested image is 3 * 640 = 1920 tall by 3 * 360 = 1080 wide.
        config.imageHeight =  3 * 640;
        config.imageWidth = 3 * 360;

        // One ad per request; on success only list.get(0) is used.
        config.adCount = 1;

        // The container gets 1 pixel of padding on every side before it is set on the config.
        viewDownloader.setPadding(padding, padding, padding, padding);
        config.setTemplateContainer(viewDownloader);

        templateAd.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(final MMAdError mmAdError) {
                final String msg = StringDecoder2.decode(new byte[]{}, 95) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 128) + mmAdError.externalErrorCode +
                        StringDecoder2.decode(new byte[]{}, 197) + mmAdError.errorMessage;
                Logger.error(StringDecoder.decode(new byte[]{}, 50), msg);

                adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 86), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 125) + mmAdError.externalErrorCode +
                        StringDecoder2.decode(new byte[]{}, 53) + mmAdError.errorMessage);
                // After a load error, any view stored for this slot id is recycled and its entry
                // removed.
                releaseContainer(adSlot);
            }

            @Override
            public void onTemplateAdLoaded(final List<MMTemplateAd> list) {
                    // onLoaded is signalled before the list is checked, so a null or empty result
                    // reaches the slot first as loaded and then as a failure.
                    adSlot.onLoaded();
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 126));
                    adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 124), "", "");
                    return;
                }

                MMTemplateAd templateAd = list.get(0);
                AdContainer ad = new AdContainer(SdkManager.getSharedInstance().getApplication(), adSlot);
                // The logo is decoded from resources and copied into a mutable RGB_565 bitmap.
                ad.setLogo(BitmapFactory.decodeResource(SdkManager.getSharedInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                ad.setAd(templateAd);
                ad.setTitle(StringDecoder2.decode(new byte[]{}, 121));
                ad.setContainer(viewDownloader);
                // Cached under the slot id until showAdInGroup takes it out.
                ads.put(adSlot.getId(), ad);

                attachDestroyListener(adSlot, templateAd);

                // Registers the layout listener whose onAdReady stores the view and starts
                // showing.
                setupAdCallbacks(adSlot, ad);

                // The slot is handed the AdContainer whose layout listener was just set.
                adSlot.setContainer(ad);

                final String showStatus = StringDecoder2.decode(new byte[]{}, 240) + adSlot.getId();
                Logger.info(StringDecoder.decode(new byte[]{}, 147), showStatus);
            }
        });
    }
}
