/*
 * Builds and sizes a banner ad overlay from the settings of its ad slot. init creates the view
 * tree, wires its touch handling and attaches it centered. The tree is either a bare white frame
 * holding an aspect-ratio content area, or an inflated layout with container, label, close, info,
 * hint and resize images. isReady then reads size and margins from the slot and picks one of three
 * layouts from the type that init stored in adType. It adjusts that layout per provider and
 * returns false on failure. Ad content is added to the content area by addOverlayView or
 * applyBitmap, and a countdown flag set in isReady lets onClick enlarge the resize button, so init
 * must run before isReady and isReady before onClick.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.widget.loader.ViewHelper;
import ads.banner.view2.ViewBinder;
import ads.nativead.AdInfo;
import ads.banner.view2.BaseOverlayView;
import app.config.remote2.AppConfig;
import app.reporting.core.SdkManager;
import app.util2.AppEnvironment;
import app.util2.AppEnvironmentProvider;
import app.util2.Logger;
import app.display.DensityUtil;
import adsdk.core.base.util.view.ViewRecycler;
import com.widget.AspectLayout;
import com.tz.ssgz.mig.R;

/**
 * 横幅广告视图类，继承自BannerAdView
 */
public class BannerView extends BaseOverlayView {
    
    /** 广告容器 */
    public RelativeLayout container;
    
    /** 广告类型 */
    public String adType;
    
    /** 根视图 */
    public ViewGroup rootView;
    
    /** 内容视图 */
    public AspectLayout contentView;
    
    /** 关闭按钮 */
    public ImageView closeButton;
    
    /** 标签图片 */
    public ImageView labelImage;
    
    /** 信息按钮 */
    public ImageView infoButton;
    
    /** 提示视图 */
    public ImageView hintView;
    
    /** 调整大小按钮 */
    public ImageView resizeButton;
    
    /** 日志标签 */
    public String logTag = StringDecoder2.decode(new byte[]{}, 108);
    
    /** 附加按钮是否已显示 */
    public boolean countdownActive = false;

    /**
     * 构造函数
     * @param context 上下文
     * @param config 广告配置
     */
    public BannerView(Context context, AdInfo config) {
        super(context, config);
    }

    /**
     * 获取日志标签
     * @param bannerView 视图
     * @return 日志标签
     */
    public static String getLogTag(BannerView bannerView) {
        // Static accessor so code outside the instance can log under the same tag as this view.
        return bannerView.logTag;
    }

    /**
     * 准备视图显示
     * @return 是否准备就绪
     */
    @Override
    public boolean isReady() {
        // The environment's width and height serve as screen bounds when the banner is clamped or
        // centered below.
        AppEnvironment environment = AppEnvironmentProvider.getEnvironment(SdkManager.getSharedInstance().getApplication());
        // The four slot values are parsed before the try block, so a missing or non-numeric entry
        // throws out of isReady instead of being reported as a failure.
        int bannerWidth = Integer.parseInt(this.adSlot.get(StringDecoder.decode(new byte[]{}, 148)));
        int bannerHeight = Integer.parseInt(this.adSlot.get(StringDecoder2.decode(new byte[]{}, 146)));
        int leftMargin = Integer.parseInt(this.adSlot.get(StringDecoder2.decode(new byte[]{}, 198)));
        int topMargin = Integer.parseInt(this.adSlot.get(StringDecoder2.decode(new byte[]{}, 90)));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Logger.logMessage(this.logTag, StringDecoder.decode(new byte[]{}, 30) + this.adSlot.getPlacementId());
        boolean success = false;
        try {
            // The provider is lower-cased so the later comparisons are case-insensitive; a null or
            // empty provider becomes "" and matches none of them.
            String adType = TextUtils.isEmpty(this.adSlot.getProvider())?"": this.adSlot.getProvider().toLowerCase();
            String str = this.adType;
            // The hash test only pre-filters; equals confirms the match. The result is i = 0 for
            // the first type, 1 for the second, and -1 otherwise, which selects the sized-banner
            // branch.
            int hash = str.hashCode();
            int i = -1;
            if (hash != -1396342996) {
                if (hash == -985760068 && str.equals(StringDecoder2.decode(new byte[]{}, 200))) {
                    i = 0;
                }
            } else if (str.equals(StringDecoder.decode(new byte[]{}, 65))) {
                i = 1;
            }
            if (i != 0) {
                if (i != 1) {
                    // In this branch adType is replaced with a fixed value, so later checks such
                    // as the one in onClick see that value instead of the slot's open type.
                    this.adType = StringDecoder2.decode(new byte[]{}, 138);

                    // A banner that would extend past the screen bottom gets width = screen height
                    // minus top margin and is recentered horizontally. On a 1080x1920 screen with
                    // top 1500 and height 600, the sum 2100 exceeds 1920, so width = 420 and
                    // leftMargin = (1080 - 420) / 2 = 330.
                    if (topMargin + bannerHeight > environment.getHeight()) {
                        bannerWidth = environment.getHeight() - topMargin;
                        leftMargin = (environment.getWidth() - bannerWidth) / 2;
                    } else if (topMargin > environment.getHeight()) {
                        this.adSlot.reportFailure(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 35), "", "");
                        return false;
                    }
                    // For this provider the banner is at least 240dp wide and then made square. At
                    // a density of 2 a 300px width becomes 480x480.
                    if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 81)) && bannerWidth < DensityUtil.dpToPx(SdkManager.getSharedInstance().getActiveContext(), 240.0f)) {
                        bannerWidth = DensityUtil.dpToPx(SdkManager.getSharedInstance().getActiveContext(), 240.0f);
                        bannerHeight = bannerWidth;
                    }
                    layoutParams.width = bannerWidth;
                    layoutParams.height = bannerHeight;
                    layoutParams.topMargin = topMargin;
                    layoutParams.leftMargin = leftMargin;
                    // For this provider the height is 0.9 of the width; for example, width 400
                    // gives 360. It is applied both to the root view and to this view's own
                    // params.
                    if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 140))) {
                        FrameLayout.LayoutParams innerParams = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                        innerParams.height = (int) (((double) bannerWidth) * 0.9d);
                        layoutParams.height = innerParams.height;
                        this.rootView.setLayoutParams(innerParams);
                    }
                    // The final geometry is written back to the slot as strings so it can be read
                    // after clamping.
                    this.adSlot.putExtra(StringDecoder.decode(new byte[]{}, 180), "" + bannerWidth);
                    this.adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 19), "" + bannerHeight);
                    this.adSlot.putExtra(StringDecoder.decode(new byte[]{}, 209), "" + leftMargin);
                    this.adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 254), "" + topMargin);
                    if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 215)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 182))) {
                        int padding = DensityUtil.dpToPx(getContext(), 5.0f);
                        this.container.setPadding(padding, padding, padding, padding);
                        this.container.setBackgroundResource(R.drawable.vkr);
                        this.labelImage.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
                    // Both branches fill the width. Only the non-recyclable case also forces a 1:1
                    // aspect ratio and scale mode 0 on the content view.
                    if (!ViewRecycler.isRecyclable(SdkManager.getSharedInstance().getCallbackList())) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        this.contentView.setAspectRatio(1.0f);
                        this.contentView.setScaleMode(0);
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    this.contentView.setLayoutParams(params);
                } else {
                    // The second type discards the slot geometry and simply centers a full-width,
                    // wrap-height banner.
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                }
            } else {
                int padding2 = DensityUtil.dpToPx(getContext(), 10.0f);
                // The first type fills the height and gets a background color parsed from a
                // decoded string; a value that parseColor rejects throws and is reported in the
                // catch block.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 147)));
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 15))) {
                    ViewGroup.LayoutParams layoutParams2 = this.container.getLayoutParams();
                    // For this provider the container becomes a square as wide as the screen.
                    layoutParams2.width = environment.getWidth();
                    layoutParams2.height = layoutParams2.width;
                    this.container.setLayoutParams(layoutParams2);
                }
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 216)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 137)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 181))) {
                    this.container.setPadding(padding2, padding2, padding2, padding2);
                    this.container.setBackgroundResource(R.drawable.vkr);
                    // The style flag chooses between showing the label image and showing the extra
                    // view together with the close button.
                    if (AppConfig.getInstance().getStyle() == 0) {
                        this.labelImage.setVisibility(View.VISIBLE);
                    } else {
                        this.rootView.findViewById(R.id.sae).setVisibility(View.VISIBLE);
                        this.closeButton.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 67))) {
                    int duration = this.adSlot.getIntConfig(StringDecoder2.decode(new byte[]{}, 221));
                    Logger.logEvent(this.logTag, StringDecoder2.decode(new byte[]{}, 169) + duration);
                    // A positive duration enables the countdown controls and sets countdownActive
                    // for onClick. The duration is clamped to 10 through 20 and used as a dp size,
                    // so 35 becomes 20, 4 becomes 10 and 15 stays 15.
                    if (duration > 0) {
                        this.countdownActive = true;
                        this.infoButton.setVisibility(View.VISIBLE);
                        this.hintView.setVisibility(View.VISIBLE);
                        this.resizeButton.setVisibility(View.VISIBLE);
                        if (duration >= 20) {
                            duration = 20;
                        } else if (duration < 10) {
                            duration = 10;
                        }
                        resizeViews(duration);
                    }
                }

            }
            // Reached by all three branches; only the layout built for the chosen type is applied
            // to this view.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            // Any exception thrown inside the try block is reported to the slot and logged with
            // the placement id. The method then returns false, because success is never set to
            // true.
            this.adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 14), "", "");
            Logger.logError(this.logTag, StringDecoder2.decode(new byte[]{}, 75) + this.adSlot.getPlacementId() + StringDecoder.decode(new byte[]{}, 214), e);
            return success;
        }
    }

    /**
     * 添加覆盖视图
     * @param view 要添加的视图
     */
    @Override
    public void addOverlayView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The view is centered at its own size inside the aspect-ratio content area.
        this.contentView.addView(view, layoutParams);


        ViewHelper.observeLayout(view);
    }

    /**
     * 应用位图到视图
     * @param bitmap 要应用的位图
     */
    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds another ImageView to the content area; nothing here removes earlier ones.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        contentView.addView(imageView, params);
    }

    /**
     * 调整视图大小
     * @param dpScale 尺寸（dp）
     */
    public final void resizeViews(float dpScale) {
        // At 10dp or less, the button's params are replaced by a copy carrying 22px top and left
        // margins, since setMargins takes pixels. Larger sizes keep the existing margins.
        if (dpScale <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.resizeButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            this.resizeButton.setLayoutParams(params);
        }
        // Width and height are changed on the existing params object, so requestLayout is needed
        // for the new size to take effect.
        this.resizeButton.getLayoutParams().width = DensityUtil.dpToPx(SdkManager.getSharedInstance().getApplication(), dpScale);
        this.resizeButton.getLayoutParams().height = DensityUtil.dpToPx(SdkManager.getSharedInstance().getApplication(), dpScale);
        this.resizeButton.requestLayout();
    }

    /**
     * 获取名称
     * @return 会话提供的名称
     */
    @Override
    public String getName() {
        // Returns the slot's open type, the same value init stores in adType, even if isReady
        // later overwrote that field.
        return this.adSlot.getOpenType();
    }

    /**
     * 绑定点击事件监听器
     */
    public final void bindClickListeners() {
        
        // Each listener is null-guarded because the bare-frame branch of init never assigns these
        // image views.
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerView.this.onAdRefresh();
                }
            });
        }

        if (this.labelImage != null) {
            this.labelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerView.this.onAdRefresh();
                }
            });
        }
        if (this.infoButton != null) {
            // The touch listener returns true, so it consumes every touch on the info button and
            // only logs it.
            this.infoButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Logger.logEvent(BannerView.this.logTag, StringDecoder.decode(new byte[]{}, 30));
                    return true;
                }
            });
        }
        if (this.resizeButton != null) {
            this.resizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logEvent(BannerView.this.logTag, StringDecoder2.decode(new byte[]{}, 196));
                    BannerView.this.onAdRefresh();
                }
            });
        }

        // 为整个视图添加一个空的点击事件监听器
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    public void init() {
        FrameLayout.LayoutParams layoutParams;
        String assetPath = this.adSlot.getOpenType();
        // adType is first set from the slot's open type here; isReady relies on it being set.
        this.adType = assetPath;
        // For this open type only the root and content views are created, leaving the container
        // and the buttons null.
        if (TextUtils.equals(assetPath, StringDecoder.decode(new byte[]{}, 188))) {
            this.rootView = new FrameLayout(getContext());
            this.rootView.setBackgroundColor(Color.WHITE);

            this.contentView = new AspectLayout(getContext());
            this.rootView.addView(this.contentView);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // The layout is inflated with no parent, so the root view gets its params only when it
            // is added at the end of init.
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.l67, (ViewGroup) null);
            this.container = (RelativeLayout) this.rootView.findViewById(R.id.p29);

            this.contentView = (AspectLayout) this.rootView.findViewById(R.id.jdo);

            this.closeButton = (ImageView) this.rootView.findViewById(R.id.v0h);

            this.labelImage = (ImageView) this.rootView.findViewById(R.id.p4i);

            this.infoButton = (ImageView) this.rootView.findViewById(R.id.lo4);

            this.hintView = (ImageView) this.rootView.findViewById(R.id.o7q);

            this.resizeButton = (ImageView) this.rootView.findViewById(R.id.mra);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        ViewBinder viewBinder = new ViewBinder(this.rootView);
        // 视图绑定器设置的contentId用于识别广告内容视图
        viewBinder.bindContainer(R.id.jdo);

        // The binder wraps the root view and is stored as the loader for the base class.
        this.loader = viewBinder;


        // Listeners are bound after the views exist, and the null checks cover the bare-frame
        // branch.
        bindClickListeners();

        // 把容器和内容视图添加至视图列表
        this.views.add(this.container);
        this.views.add(this.contentView);

        layoutParams.gravity = Gravity.CENTER;
        // The root is added last, centered, after every child reference and listener is in place.
        addView(this.rootView, layoutParams);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick() {
        String adType =TextUtils.isEmpty(this.adSlot.getProvider())? "" : this.adSlot.getProvider().toLowerCase();
        // The resize button grows to 20dp only when the provider matches, isReady has enabled the
        // countdown, and adType equals the required value.
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 47)) && this.countdownActive && StringDecoder.decode(new byte[]{}, 25).equals(this.adType)) {
            Logger.logEvent(this.logTag, StringDecoder2.decode(new byte[]{}, 23));
            resizeViews(20.0f);
        }
    }
}
