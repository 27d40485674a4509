package ads.banner;

import app.ad.banner.view.BannerView;
import adview.sdk.internal.base.module.widget.AdTemplateView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.overlay.ExposureChecker;
import adsdk.core.internal.base.module.tracking.EventMessage;
import ad.tracking.MonitorTracker;
import adsdk.core.internal.base.module.util.analytics.AnalyticsTracker;
import app.ads.click.AdClickHandler;
import app.core.util.DeviceInfo;
import app.util.Logger;
import app.util.ViewUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public class BannerAdController implements BannerView.BannerViewListener, AdTemplateView.LifecycleListener{
    public Context context;
    public Handler mainHandler;
    public MonitorTracker<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> interactionHandler;
    public ViewGroup container;
    public ExposureChecker exposureTask;
    public BannerView bannerView;
    public AdTemplateView templateView;
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener listener;
    public float scale;
    public boolean animated;
    public Activity activity;
    public long loadTime = 0;

    public BannerAdController(Context context, MonitorTracker<BaseAdInfo> reporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.interactionHandler = new AdClickHandler<>(this.context, reporter);
    }

    public void load2(final Activity activity, final BaseAdInfo info, ViewGroup container, float scale, final BannerAd.BannerInteractionListener listener) {
        loadTime = System.currentTimeMillis();
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 253));
        adInfo = info;
        this.activity = activity;
        this.listener = listener;
        if (info == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 251));
            return;
        }
        info.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 60),
                            StringDecoder.decode(new byte[]{}, 215));
                    bannerView = new BannerView(context);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.bind(activity,info);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 14),
                            StringDecoder.decode(new byte[]{}, 35), e);
                    onLoadFailed();
                }
            }
        });
    }

    public void showAd(final BaseAdInfo info) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 158),
                StringDecoder2.decode(new byte[]{}, 213));
        if(container == null || info == null || bannerView ==null){
            Logger.logError(StringDecoder.decode(new byte[]{}, 207),
                    StringDecoder2.decode(new byte[]{}, 15) + (container == null)
                            + StringDecoder2.decode(new byte[]{}, 180) + (info == null)
                            + StringDecoder.decode(new byte[]{}, 215) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    animated = true;
                    BannerView bannerView = new BannerView(context);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.bind(activity,info);
                    BannerAdController.this.adInfo = info;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 165), e);
                    onLoadFailed();
                }
            }
        });
    }

    public void destroy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 169));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        interactionHandler.onDestroy();
        bannerView = null;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public final void notifyRenderFail(int errorCode, String message) {
        String str = StringDecoder.decode(new byte[]{}, 40) + errorCode + StringDecoder2.decode(new byte[]{}, 8) + message;
        Logger.logError(StringDecoder2.decode(new byte[]{}, 210), str);
        // 渲染失败时，通知报错
        if (listener != null) {
            listener.onRenderFail(errorCode, message);
            // 通知完毕，无论成败都删除listener
            listener = null;
        }
    }

    public final void notifyDismiss() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 2));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    public final void reportShow() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 237));
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }
    public final void notifyClick() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 185));
        if (listener != null) {
            listener.onAdClick();
        }
    }
    @Override
    public void onClick2(View view, EventMessage message) {
        ClickAreaType areaType = ViewUtils.getClickAreaType(view);
        if (interactionHandler.checkClickEnabled(adInfo, areaType)) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 90));
            eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, message);
            interactionHandler.onAdClick(adInfo, areaType);
            notifyClick();
        }
    }

    @Override
    public void onLoadFailed() {
        Logger.logError(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 3));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 222), loadTime, StringDecoder.decode(new byte[]{}, 35));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    public final void startEnterAnimation(final BannerView bannerView) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 203));
        if (this.bannerView == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 30));
            return;
        }
        final int screenWidth = DeviceInfo.getScreenWidth(context);
        ObjectAnimator bannerOut = ObjectAnimator.ofFloat(this.bannerView, StringDecoder.decode(new byte[]{}, 77), new float[]{this.bannerView.getTranslationX(), (float)-screenWidth});
        ObjectAnimator bannerIn = ObjectAnimator.ofFloat(bannerView, StringDecoder.decode(new byte[]{}, 92), new float[]{(float)screenWidth, 0});
        AnimatorSet bannerIO = new AnimatorSet();
        bannerIO.playTogether(new Animator[]{bannerOut,bannerIn});
        bannerIO.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                if (BannerAdController.this.bannerView != null) {
                    BannerAdController.this.bannerView.release();
                }
                BannerAdController.this.bannerView = bannerView;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                BannerAdController.this.bannerView = bannerView;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        bannerIO.start();
    }

    @Override
    public void onShown(BannerView banner) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 10));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 250),
                StringDecoder.decode(new byte[]{}, 136), loadTime,"");
        if (container != null) {
            addBannerView(banner);
            templateView = findTemplateView(container);
            if (templateView != null) {
                container.removeView(templateView);
            }
            templateView = new AdTemplateView(container);
            exposureTask = new ExposureChecker(mainHandler, container, new ExposureChecker.AdShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });
            templateView.setOnShownListener(this);
            container.addView(templateView);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }
    @Override
    public void onClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 112));
        eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }
    @Override
    public void onResume() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 186));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
            mainHandler.post(exposureTask);
        }
    }
    @Override
    public void onPause() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 201));
        if (exposureTask != null) {
            mainHandler.removeCallbacks(exposureTask);
        }
    }

    public final void addBannerView(BannerView bannerView) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 219));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!animated) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            bannerView.setTranslationX(DeviceInfo.getScreenWidth(context));
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            //动画切换
            startEnterAnimation(bannerView);
        }
        adjustLayout(bannerView);
        // Keep the scale inside the allowed range before applying it
        BigDecimal scaleBig = BigDecimal.valueOf(scale);
        if(scaleBig.compareTo(BigDecimal.valueOf(0.0)) < 0) {
            this.scale = 0.01f;
        }
        if(scaleBig.compareTo(BigDecimal.valueOf(1.0)) > 0) {
            this.scale = 1f;
        }
        if(bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    public AdTemplateView findTemplateView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AdTemplateView) {
                return (AdTemplateView) child;
            }
        }

        return null;
    }

    // In landscape, clamps the banner width to 1080/2340..1560/2340 of the screen width
    // and shifts the download button along with it.
    public final void adjustLayout(final BannerView contentView) {
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1
                || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        contentView.setVisibility(View.INVISIBLE);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                final int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                final int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                TextView downLoadView = contentView.getDownLoadView();
                if (downLoadView != null) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                    int leftOffset = DeviceInfo.dp2px(contentView.getContext(), 5.1f) * (contentView.getWidth() - minWidth) / (maxWidth - minWidth);
                    int leftMargin = leftOffset + DeviceInfo.dp2px(contentView.getContext(), 7.3f);
                    param.leftMargin = leftMargin;
                    int rightMargin = DeviceInfo.dp2px(contentView.getContext(), 10.9f);
                    param.rightMargin = rightMargin;
                    downLoadView.setLayoutParams(param);
                }
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (contentView.getWidth() > maxWidth) {
                    layoutParams.width = maxWidth;
                } else if (contentView.getWidth() < minWidth) {
                    layoutParams.width = minWidth;
                }
                contentView.setLayoutParams(layoutParams);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }
}
