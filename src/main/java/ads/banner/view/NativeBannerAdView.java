/*
 * Builds and places a native banner ad overlay. It picks a layout from the slot's style, inflates
 * it, and fills the title, body, call-to-action and logo from the ad config. It then positions
 * itself on screen from slot parameters. init must run first, because isReady, addOverlayView and
 * applyBitmap rely on rootView, mediaContainer, ctaView, layoutType and the screen size set there.
 * isReady reads width and margins from the slot, keeps them on screen, resizes text and buttons
 * per layout type, and writes the final geometry back to the slot. handleAction shows the close
 * button at once or after the slot's display time, and that button's click runs onAdRefresh, which
 * recycles bitmap2.
 */
package ads.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.widget.AspectLayout;
import com.tz.ssgz.mig.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.imagecache.ImageCache;
import app.util2.Logger;
import ads.banner.view2.ViewBinder;
import ads.nativead.AdInfo;
import ads.banner.view2.BaseOverlayView;
import ad.sdk.bridge.engine.ActivityHost;

public class NativeBannerAdView extends BaseOverlayView {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView logoView;
    public TextView ctaView;
    public ImageView closeView;
    public ViewGroup rootView;
    public LinearLayout contentLayout;
    public AspectLayout mediaContainer; // 媒体容器
    /**
     * Screen size in pixels from the default display, read in init; isReady uses it to keep the ad
     * inside the screen.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Final ad size set by isReady: square by default, full screen for type 1, and height three
     * quarters of width for type 3.
     */
    public int adWidth;
    public int adHeight;
    /**
     * Start position of the ad inside its parent, parsed from the slot in isReady and re-centred
     * or zeroed there when the ad is resized.
     */
    public int leftMargin;
    public int topMargin;
    /**
     * Holds whichever bitmap was last stored for the media area, either the RGB_565 copy from
     * applyBitmap or the cover loaded in fillMediaContainer; onAdRefresh recycles it.
     */
    public Bitmap bitmap2;
    /**
     * The slot's style after resolveLayoutResource, always in 0..6 because unknown styles are
     * reset to 0; isReady branches on it.
     */
    public int layoutType;
    public int layoutResId;

    public NativeBannerAdView(Context context, AdInfo bannerAd) {
        super(context, bannerAd);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 80);
    }

    /**
     * 1、加载布局
     */
    public final void resolveLayoutResource() {
        // Styles 0 to 6 each map to one layout. Any other value, for example 9, becomes type 0
        // with native_item_3, so isReady later treats it exactly like style 0.
        switch (layoutType = adSlot.getStyle()) {
            case 0:
                layoutResId = R.layout.native_item_3;
                break;
            case 1:
                layoutResId = R.layout.native_item_7;
                break;
            case 2:
                layoutResId = R.layout.native_item_8;
                break;
            case 3:
                layoutResId = R.layout.native_item_9;
                break;
            case 4:
                layoutResId = R.layout.native_item_c;
                break;
            case 5:
                layoutResId = R.layout.native_item_e_1;
                break;
            case 6:
                layoutResId = R.layout.native_item_f;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.native_item_3;
                break;
        }
    }

    /**
     * 2、初始化
     */
    @Override
    public void init() {
        // 解析布局样式
        resolveLayoutResource();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 9));

        // Metrics are in raw pixels, so all the later size arithmetic in isReady works in pixels
        // too.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Inflated without a parent, so the XML root's layout params are ignored; the addView at
        // the end of init attaches it with MATCH_PARENT instead.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // findViewById returns null when the chosen layout lacks an id. closeView and
        // mediaContainer are used without checks below, so every layout above must contain them,
        // while logo, title, subtitle and CTA are checked before most uses.
        closeView = rootView.findViewById(R.id.close_button);//关闭广告的图标
        mediaContainer = rootView.findViewById(R.id.mw_media_container_id);//媒体容器
        subtitleView = rootView.findViewById(R.id.mw_body_textview_id);//广告的主体文本
        ctaView = rootView.findViewById(R.id.mw_cta_button_id);//广告行动召唤（Call to Action）按钮
        logoView = rootView.findViewById(R.id.mw_logo_id); // 图标
        titleView = rootView.findViewById(R.id.id_title);//广告标题
        contentLayout = rootView.findViewById(R.id.mw_container_id);//广告的容器
        View consent = rootView.findViewById(R.id.mw_consent_id);

        // 绑定view与数据
        ViewBinder binder = new ViewBinder(rootView);
        // The binder records which ids play which role in the ad and is kept in the inherited
        // loader field; each optional view is bound only when it exists.
        binder.bindContainer(R.id.mw_media_container_id);
        binder.bindContent(R.id.mw_container_id);
        loader = binder;

        if (logoView != null)
            binder.bindLogo(logoView.getId());
        mediaContainer.setScaleMode(1);
        // The consent view, the media container and, further down, the CTA button are collected in
        // the inherited views list.
        views.add(consent);
        views.add(mediaContainer);

        // 设置logo图标
        if (logoView != null && !TextUtils.isEmpty(config.getImageUrl())) {
            // The logo loads asynchronously. If adSlot has been cleared by the time it arrives,
            // the bitmap is dropped, and a failed load simply leaves the logo empty.
            loadImage(config.getImageUrl(), new ImageCache.LoadCallback() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    if (adSlot == null) {
                        Logger.w(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 92));
                        return;
                    }
                    logoBitmap = bitmap;
                    logoView.setImageBitmap(logoBitmap);
                }

                @Override
                public void onFailure(String key, String error) {
                }
            });
        }

        // 设置标题
        String title;
        // A missing title falls back to a fixed decoded text rather than staying empty.
        if (!TextUtils.isEmpty(config.getTitle())) {//判断广告是否存在主标题
            title = config.getTitle();
        } else {
            title = StringDecoder.decode(new byte[]{}, 243);
        }

        // 获取广告描述
        String description = "";
        if (!TextUtils.isEmpty(config.getDescription())) {
            description = config.getDescription();
        }

        // 获取广告行动召唤（call to action）
        String adCallToAction = StringDecoder2.decode(new byte[]{}, 61);
        if (!TextUtils.isEmpty(config.getActionText())) {
            adCallToAction = config.getActionText();
        }

        if (titleView != null) {
            titleView.setText(title);
            binder.bindTitle(titleView.getId());
        }

        // The subtitle prefers the description and otherwise repeats the title. For example,
        // description "" and title "Game" shows "Game" in both views.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {

            if (!TextUtils.isEmpty(description))
                title = description;//有描述时副标题显示描述，否则显示标题

            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(title);
                binder.bindSubtitle(subtitleView.getId());
            }
        }

        if (ctaView != null) {
            views.add(ctaView);
            ctaView.setText(adCallToAction);
            binder.bindButton(R.id.mw_cta_button_id);
        }

        // The close button stays hidden until handleAction reveals it, so the ad cannot be
        // dismissed before the display time.
        closeView.setVisibility(INVISIBLE);
        setupClickListeners();

        // The inflated layout fills this view and is centred in it.
        FrameLayout.LayoutParams test = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        test.gravity = Gravity.CENTER;
        addView(rootView, test);
    }


    /**
     * 3、执行
     */
    @Override
    public void handleAction(final ActivityHost activity, final String eventType) {
        super.handleAction(activity, eventType);

        // The display time is used as a postDelayed delay in milliseconds; zero or negative shows
        // the close button immediately. new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one, normally the main thread.
        int time = getDisplayTime(adSlot);
        if (time > 0) {
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);

                }
            }, time);
        } else {
            closeView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void addOverlayView(View v) {
        // 居中显示
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );  // 高度根据内容

        params.gravity = Gravity.CENTER;
        // The cover is drawn first, and the given view is added afterwards so it sits above the
        // cover, full width with its own height, centred. populateLayout then fills the content
        // area.
        Bitmap bitmap = config.getBitmap();
        fillMediaContainer(mediaContainer, bitmap);

        mediaContainer.addView(v, params);


        populateLayout(contentLayout);
    }



    @Override
    public void onAdRefresh() {
        // The placement id is logged before the inherited refresh runs.
        Logger.w(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 21) + adSlot.getPlacementId());
        super.onAdRefresh();
        // The stored bitmap is recycled after the refresh and the field is nulled, so a second
        // close does not recycle the same bitmap twice.
        if (null!=bitmap2&&!bitmap2.isRecycled()){
            bitmap2.recycle();
            bitmap2=null;
        }
    }
    /**
     * 7、设置背景图
     */
    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mw_capture_id);
        // Images smaller than 150 px on either side keep their own pixel size and are centred. A
        // 120x300 image stays 120x300, while a 400x300 image fills the container.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT );

        params.gravity = Gravity.CENTER;
        // 如果图片小于150x150，不拉伸，直接居中显示
        if (width < 150 || height < 150) {
            params.width=width;
            params.height=height;
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 189) + layoutType + StringDecoder2.decode(new byte[]{}, 3) + mediaContainer.getAspectRatio());
        // A mutable RGB_565 copy is made for the cover under the image view, which keeps showing
        // the original bitmap; only the copy is recycled later by onAdRefresh.
        bitmap2=bitmap.copy(Bitmap.Config.RGB_565,true);
        fillMediaContainer(mediaContainer, bitmap2);
        mediaContainer.addView(imageView, params);


        populateLayout(contentLayout);
    }
    /**
     * 4、设置关闭按钮和点击事件
     */
    public final void setupClickListeners() {

        // 设置整个控件的点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 设置关闭按钮的点击事件
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onAdRefresh, which also frees bitmap2.
                onAdRefresh();
            }
        });

        // 设置行动按钮的点击事件
        if (ctaView != null)
            setupCloseButton(ctaView);
    }

    /*
     * 5、根据素材类型填充mediaContainer
     */
    public final void fillMediaContainer(AspectLayout mediaContainer, final Bitmap bitmap) {
        // With a bitmap, a centre-cropped cover is added and then the media_overlay drawable is
        // stretched over it; the add order keeps the overlay on top.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView coverImg = createImageView(getContext(), bitmap);
            coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(coverImg, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // 覆盖在媒体上的图层
            ImageView antiCapture = new ImageView(getContext());
            antiCapture.setScaleType(ImageView.ScaleType.FIT_XY);
            antiCapture.setImageResource(R.drawable.media_overlay);
            mediaContainer.addView(antiCapture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            // Without a bitmap, the value from getTitle() is used as the address of a cover image,
            // and an empty value leaves only a background colour.
            String coverUrl = getTitle();
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageView coverImage = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.gravity=Gravity.CENTER;
                mediaContainer.addView(coverImage,params);
                // 覆盖在媒体上的图层
                ImageView antiCapture = new ImageView(getContext());
                antiCapture.setScaleType(ImageView.ScaleType.FIT_XY);
                antiCapture.setImageResource(R.drawable.media_overlay);
                mediaContainer.addView(antiCapture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The placeholder image view and overlay are added before loading, so the loaded
                // cover later appears beneath the overlay. A null result or a failure sets a
                // background colour instead, and a cleared adSlot makes the callback do nothing.
                loadImage(coverUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        if (adSlot==null){
                            Logger.w(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 166));
                            return;
                        }
                        if(bitmap==null){
                            Logger.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 88));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 23)));
                            return;
                        }
                        Logger.d(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 66));
                        // The loaded cover is kept in bitmap2 so that onAdRefresh can recycle it.
                        bitmap2=bitmap;
                        coverImage.setImageBitmap(bitmap2);
                    }

                    @Override
                    public void onFailure(String key, String error) {
                        if (adSlot==null){
                            Logger.w(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 200));
                            return;
                        }
                        Logger.d(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 82) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 70)));

                    }
                });

            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 13)));
            }
        }
        Logger.d(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 69));
    }


    @Override
    public boolean isReady() {
        try {
            // Width and margins come from slot strings. A null or non-numeric value throws and
            // ends in the catch below, which reports a failure and returns false.
            Logger.d(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 241) + adSlot.getPlacementId());

            // 1.计算宽高和边距
            adWidth = Integer.parseInt(adSlot.get(StringDecoder2.decode(new byte[]{}, 189)));
            leftMargin = Integer.parseInt(adSlot.get(StringDecoder2.decode(new byte[]{}, 65)));
            topMargin = Integer.parseInt(adSlot.get(StringDecoder2.decode(new byte[]{}, 26)));

            // 2.广告遮挡处理
            if (adWidth + topMargin > screenHeight) {
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;

            } else if (topMargin > screenHeight) {
                // A failure is reported and the inherited valid flag is cleared before returning
                // false.
                adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 38), "", "");
                return valid = false;
            }
            // The ad starts square; the branches below may change the height for types 1 and 3.
            adHeight = adWidth;

            // 3.主框架布局
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);

            // 设置主框架起点坐标
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;

            // For types 4 to 6, only the CTA button and text sizes change, and the frame stays
            // adWidth x adHeight at the given margins.
            if (layoutType > 3 && layoutType < 7) {  // 包括 4/5/6
                // 1.广告行动召唤按钮布局（复用 LayoutParams）
                ViewGroup.LayoutParams buttonLayoutParams = ctaView.getLayoutParams();

                // 2.按钮的宽高计算
                int buttonWidth = buttonLayoutParams.width;   // 获取布局xml所设置的宽度
                int buttonHeight = buttonLayoutParams.height; // 获取布局xml所设置的高度

                // 3. 根据不同类型调整布局样式
                switch (layoutType) {
                    case 4:
                        // For type 4, with adWidth 700 the button is 300 wide and 133 high, before
                        // the XML height cap below.
                        buttonWidth = adWidth * 3/7;
                        buttonHeight = buttonWidth * 4/9;
                        break;

                    case 5:
                        // For type 5, only the height is computed and the width keeps its XML
                        // value.
                        buttonHeight = adHeight/6;
                        break;

                    case 6:
                        // 安全设置边距
                        try {
                            // The cast works only when the media container sits in a
                            // RelativeLayout; any other parent throws, is caught, and leaves the
                            // margin unchanged.
                            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            mediaParams.topMargin = adHeight/20; // 上边距=adHeight/20

                            mediaContainer.setLayoutParams(mediaParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        buttonWidth = adWidth * 3/7;
                        buttonHeight = buttonWidth * 4/9;
                        break;
                }

                // 3. 按钮最终尺寸取最小值
                buttonLayoutParams.width  = buttonWidth;
                // Height is the smaller of the XML height and the computed one, so the XML value
                // acts as an upper bound.
                buttonLayoutParams.height = Math.min(buttonLayoutParams.height, buttonHeight);

                // 4. 文字尺寸调整（按钮文字最大18）
                float textSize = buttonLayoutParams.height * 2 / 5 / getResources().getDisplayMetrics().scaledDensity;
                ctaView.setTextSize(textSize > 18 ? 18 : textSize);
                // 5.应用按钮布局参数
                ctaView.setLayoutParams(buttonLayoutParams);

                // 6. 描述文字同步调整
                subtitleView.setTextSize(textSize);

                TextView moreText = rootView.findViewById(R.id.id_title);
                if (moreText!=null)
                    moreText.setTextSize(textSize+5);


            }else if (layoutType == 1) {
                // 窗口铺满屏幕，取消偏移
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;

                adWidth=screenWidth;
                adHeight=screenHeight;
                leftMargin=0;
                topMargin=0;

                // 1.7777778 is 16/9, which fixes the media area to a widescreen ratio.
                mediaContainer.setAspectRatio(1.7777778F);
            } else if (layoutType == 3) {
                // Type 3 is landscape: height is three quarters of width, so width 720 gives
                // height 540.
                layoutParams.height = adHeight = layoutParams.width * 3 / 4;

                if (titleView!=null){
                    // Text sizes scale from a 720-px-wide reference. At adWidth 540, the title is
                    // 40*540/720 = 30 px and the subtitle 24 px.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*adWidth/720);
                }

                if (subtitleView!=null){
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,33*adWidth/720);
                }

                if (ctaView!=null){
                    // 获取布局参数
                    ViewGroup.LayoutParams params = ctaView.getLayoutParams();
                    params.width=adWidth/2;
                    // The CTA button is half the ad wide, and its height is 110/598 of the ad
                    // width, with text at 40% of that height. At adWidth 598 this gives 299x110
                    // and 44 px text.
                    params.height=110*adWidth/598;
                    float textSize=adWidth*110.0F/598.0F;
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*4/10);
                    ctaView.setLayoutParams(params);
                }

                ImageView messageIcon = rootView.findViewById(R.id.mw_message_icon_id);
                // Glide plays the animated message drawable in the message icon view.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(messageIcon);
            } else if (layoutType != 2) {
                if (titleView!=null){
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*adWidth/720);
                }

                if (subtitleView!=null){
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,33*adWidth/720);
                }

                if (logoView != null) {
                    // 获取布局参数
                    ViewGroup.LayoutParams params = logoView.getLayoutParams();
                    // 等比缩放（宽高相同）
                    params.width = params.height = 18*adWidth*3/720;

                    // 应用修改后的布局参数
                    logoView.setLayoutParams(params);

                }

                if (ctaView!=null){
                    // 获取布局参数
                    ViewGroup.LayoutParams params = ctaView.getLayoutParams();
                    params.width=adWidth/2;
                    params.height=110*adWidth/598;
                    float textSize=adWidth*110.0F/598.0F;
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize*4/10);
                    ctaView.setLayoutParams(params);
                }

                ImageView messageIcon = rootView.findViewById(R.id.mw_message_icon_id);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(messageIcon);

            }

            // The frame geometry is applied to this view, and the final size and margins are
            // written back to the slot as strings.
            setLayoutParams(layoutParams); // 应用布局参数
            adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 137), "" + adWidth);
            adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 219), "" + adHeight);
            adSlot.putExtra(StringDecoder2.decode(new byte[]{}, 48), "" + leftMargin);
            adSlot.putExtra(StringDecoder.decode(new byte[]{}, 233), "" + topMargin);

            return true;
        } catch (Exception e) {
            // Any exception in sizing, such as a bad number or a missing view, is reported to the
            // slot and logged with the placement id, and the method returns false.
            adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 16), "", "");
            Logger.logError(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 213) + adSlot.getPlacementId() + StringDecoder.decode(new byte[]{}, 227), e);
            return false;
        }
    }
}
