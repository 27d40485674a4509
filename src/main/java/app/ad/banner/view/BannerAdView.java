/*
 * Shows a banner ad from a BaseAdInfo inside this FrameLayout and reports clicks, closes, display
 * and a missing image to a BannerViewListener. setAdInfo drives the flow: it resolves a layout
 * from the template type, inflates it, binds children and click handlers in bindViews, then either
 * reports a missing image or decodes the local image on a pool thread and fills the views on the
 * main thread. Picture layouts show one bitmap, while other layouts fill a ViewFlipper and apply
 * button, text and card treatments. dispatchTouchEvent records touch coordinates in touchData,
 * which each banner click passes to the listener.
 */
package app.ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.tracking.TouchPosition;
import app.ad.util.BitmapUtils;
import app.util.Logger;
import app.util.ResourceLookup;
import app.util.SizeResolver;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.util.ViewUtils;
import app.util.AppContext;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class BannerAdView extends FrameLayout {

    /**
     * Root of the inflated template; every child lookup searches it, and it stays null until
     * setAdInfo runs.
     */
    public ViewGroup templateRoot;
    public BannerViewListener viewListener;
    public BaseAdInfo adInfo;
    public ImageView closeIcon, forwardIcon, iconView;
    public TextView summaryView;
    public ViewFlipper imageFlipper;
    public TextView button;
    /**
     * Set only for picture layouts; summaryView, imageFlipper, button and iconView are set only
     * for the other layouts.
     */
    public ImageView pictureView;
    public TextView adMarkView;
    public ViewGroup bannerRoot;

    /**
     * Value from SizeResolver.resolveSizeLabel, used as the layout to inflate; the is*Layout
     * checks compare it with looked-up identifiers, and it is 0 before setAdInfo.
     */
    public int layoutType = 0;

    /**
     * Replaced on every ACTION_DOWN, so a listener keeping an earlier instance keeps that
     * gesture's values.
     */
    public TouchPosition touchData = new TouchPosition();

    /**
     * Context given to the constructor, used for inflation and the Glide icon load.
     */
    public Context hostContext;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
    }

    /**
     * Each call builds a new listener that reads viewListener and touchData only when clicked, so
     * a listener set later still receives clicks along with the latest touch positions.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClicked(v, touchData);
                }
            }
        };
    }

    /**
     * Decodes on ThreadPools.scheduledPool to keep file I/O off the UI thread, then posts all view
     * changes to the main thread; BitmapFactory.decodeFile returns null for an unreadable file,
     * and that null is passed to the views unchanged.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                BitmapUtils utils = null;
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, utils.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureLayout()) {
                            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 131));
                            // 清除所有view
                            imageFlipper.removeAllViews();
                            // 添加两张一样的图片，轮流切换以模拟无缝闪动
                            for (int i = 0; i < 2; i++) {
                                ImageView iv = (ImageView) ViewUtils.inflateMarked(hostContext, ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 148)), ClickAreaType.TYPE_PICTURE);
                                iv.setImageBitmap(bitmap);
                                iv.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(iv);
                            }
                            // Each copy stays on screen for 3000 ms before the flipper switches.
                            imageFlipper.setFlipInterval(3000);
                            imageFlipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three methods checks its own condition and returns
                            // early, so calling all of them applies only the treatments that
                            // match.
                            updateButtonLayout();
                            applyTextLayout();
                            animateCardIn();
                        } else {
                            // Picture layouts set only the bitmap and the ad mark, because
                            // bindViews bound no summary or button for them.
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 223));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Reached in both branches, so the banner becomes visible only after its
                        // views are filled.
                        showBanner();
                    }
                });
            }
        });
    }

    public final void updateButtonLayout() {
        if (!isButtonLayout()) {
            return;
        }
        bindButton();
    }

    /**
     * Skips a null view, so a lookup that found nothing leaves no listener set instead of failing.
     */
    public final void setClickListener(View v, OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    public final void applyTextLayout() {
        if (!isTextLayout()) {
            return;
        }
        bindButton();
        // 1秒后切换按钮的文字颜色和背景
        AppContext.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setTextColor(android.graphics.Color.WHITE);
                // Writes to the button field set by bindViews, while bindButton looks up its own
                // view separately.
                button.setBackgroundResource(ResourceLookup.findIdentifierFive(StringDecoder.decode(new byte[]{}, 31)));
            }
        }, 1000);
    }

    // 卡片模板：隐藏图标并播放按钮动画
    public final void animateCardIn() {
        // Decided by the ad info's template type string rather than layoutType, so adInfo must be
        // set with a non-null template type.
        if (!isCardTemplate()) {
            return;
        }
        iconView.setVisibility(GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceLookup.findIdentifierOne(StringDecoder.decode(new byte[]{}, 79)));
        button.startAnimation(animation);
    }

    // 停止图片轮播并清除按钮动画
    public void stopAnimations() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 252));
        if (imageFlipper != null) {
            imageFlipper.stopFlipping();
        }
        if (button != null) {
            button.clearAnimation();
        }
    }

    /**
     * Needs templateRoot and layoutType from setAdInfo; v holds the view that gets the banner
     * click listener, the button for non-picture layouts or the picture otherwise.
     */
    public final void bindViews() {
        View v;
        if (!isPictureLayout()) {
            summaryView = (TextView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 217)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = (ViewFlipper) ViewUtils.findChildView(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 134)));
            button = (TextView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 223)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findChildView(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 103)));
            // Loads the icon through Glide from a resource identifier instead of setting it
            // directly.
            Glide.with(hostContext).load(ResourceLookup.findIdentifierFive(StringDecoder.decode(new byte[]{}, 194))).into(iconView);
            setClickListener(summaryView, getBannerViewClickListener());
            v = button;
        } else {
            ImageView iv = (ImageView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 39)), ClickAreaType.TYPE_PICTURE);
            v = iv;
            pictureView = iv;
        }
        setClickListener(v, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 192)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 116)), ClickAreaType.TYPE_ADMARK);
        closeIcon = (ImageView) ViewUtils.findChildView(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 193)));
        forwardIcon = (ImageView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{}, 82)), ClickAreaType.TYPE_FORWARD);
        setClickListener(bannerRoot, getBannerViewClickListener());
        setClickListener(adMarkView, getBannerViewClickListener());
        setClickListener(forwardIcon, getBannerViewClickListener());
        // The close icon gets its own listener, so tapping it reports onCloseClicked and never
        // onBannerClicked.
        setClickListener(closeIcon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClicked();
                }
            }
        });
    }

    public final boolean isPictureLayout() {
        return layoutType == ResourceLookup.findIdentifierFour(StringDecoder2.decode(new byte[]{}, 232));
    }

    public final boolean isButtonLayout() {
        return layoutType == ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 81));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isTextLayout() {
        return layoutType == ResourceLookup.findIdentifierFour(StringDecoder.decode(new byte[]{}, 12));
    }

    public final boolean isCardTemplate() {
        // equals is called on the template type, so a null template type throws here.
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte[]{}, 46));
    }

    /**
     * Called when there is no local image path; the banner is not made visible in that case.
     */
    public void notifyImageMissing() {
        Logger.logError(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 196));
        if (viewListener != null) {
            viewListener.onImageUnavailable();
        }
    }

    public void showBanner() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 170));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    public final void bindButton() {
        // Looks the button up again on every call and skips all binding if the template lacks it.
        TextView btn = (TextView) ViewUtils.findViewAndMark(templateRoot, ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 75)), ClickAreaType.TYPE_BUTTON);
        if (btn != null) {
            btn.setText(adInfo.getBannerText());
            btn.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(btn);
        }
    }

    /**
     * Overriding dispatch rather than onTouchEvent sees each gesture before child views consume
     * it, and returning super's result leaves normal delivery unchanged; coordinates are truncated
     * by the int cast, so a tap at 120.7, 40.2 is stored as 120, 40.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchData = new TouchPosition();
            touchData.downX = (int) event.getX();
            touchData.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchData.upX = (int) event.getX();
            touchData.upY = (int) event.getY();
            // Size is captured at the up event so the stored coordinates can be related to the
            // banner's current dimensions.
            touchData.width = getWidth();
            touchData.height = getHeight();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        // adInfo and layoutType must be set before inflating, because bindViews and the layout
        // checks read them.
        this.adInfo = adInfo;
        this.layoutType = SizeResolver.resolveSizeLabel(adInfo.getTemplateType());
        templateRoot = (ViewGroup) ViewUtils.inflateIn(hostContext, layoutType, this);
        // 绑定视图，绑定监听器
        bindViews();
        // 设置图片
        String path = adInfo.getImgLocalPath();
        // TextUtils.isEmpty treats both null and an empty path as missing, stopping before any
        // decode is scheduled.
        if (TextUtils.isEmpty(path)) {
            notifyImageMissing();
            return;
        }

        setImage(path);
    }

    public void setViewListener(BannerViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * Callbacks from the banner; none fires while no listener is set, so a listener set after
     * setAdInfo misses an immediate missing-image report.
     */
    public interface BannerViewListener {
        void onImageUnavailable();

        void onCloseClicked();

        /**
         * Receives the clicked view and the touch positions recorded for the latest gesture.
         */
        void onBannerClicked(View v, TouchPosition position);

        /**
         * Called on the main thread after the image is applied and the view is made visible.
         */
        void onBannerShown(BannerAdView view);
    }
}
