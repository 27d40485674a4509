/*
 * Lays out a video ad template inside a RelativeLayout and fills one media slot with either a
 * picture or a video player. After inflation, the subclass binds its widgets in initViews, and
 * then the ad container and the app icon are given rounded corners. On every measure pass, the
 * media container's height is derived from its measured width to keep a 16:9 or 9:16 shape.
 * setScreenOrientation records the orientation, sets the container width from the subclass's
 * portrait or landscape value, and resizes the background image. getImageView and getVideoView
 * lazily create and cache the single child of the media slot.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.ad.template.view.AdTemplateViews;
import app.util.ResourceLookup;
import app.util.RoundedOutlineProvider;
import app.core.util.DeviceInfo;
import app.strings.StringDecoder;

/**
 * 视频模板容器需要继承这个View，才能完成对视频的播放操作
 */
public abstract class BaseVideoTemplateView extends RelativeLayout implements AdTemplateViews {
    
    /**
     * Cached player, built on the first call to getVideoView. It stays null until then.
     */
    public VideoTemplateView videoView;
    /**
     * Cached picture view, built on the first call to getImageView.
     */
    public ImageView imageView;
    /**
     * Last orientation passed to setScreenOrientation. It defaults to 0, which matches neither the
     * portrait nor the landscape constant.
     */
    public int screenOrientation;

    public BaseVideoTemplateView(Context context) {
        super(context);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline clipping needs API 21, so before that the container and icon keep square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAdContainer();
            roundAppIcon();
        }
    }

    /**
     * The ratio is applied after the normal measure, so it uses the container width that this pass
     * has just measured.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateVideoContainerRatio();
    }

    /**
     * 更新视频容器的宽高比例 width:height = 16:9或9:16
     */
    public void updateVideoContainerRatio() {
        ViewGroup container = getImageVideoContainer();
        if (container == null) return;
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The height comes from the measured width with integer division. For example, a width of
        // 1080 gives 1080 * 9 / 16 = 607 in the wide case, or 1080 * 16 / 9 = 1920 in the tall
        // case. A width of 0, as before the first measure, gives a height of 0.
        int targetWidth = container.getMeasuredWidth();
        int targetHeight;
        boolean tallVideo = usesTallRatio();
        if (tallVideo) {
            // 视频的高宽比是16/9
            targetHeight = targetWidth * 16 / 9;
        } else {
            // 视频的高宽比是9/16
            targetHeight = targetWidth * 9 / 16;
        }
        // The width is pinned to its measured pixel value, which replaces any MATCH_PARENT or
        // WRAP_CONTENT setting it had before.
        lp.width = targetWidth;
        lp.height = targetHeight;
        container.setLayoutParams(lp);
    }

    /**
     * @return 是否使用宽高比例是9:16的视频
     */
    public boolean usesTallRatio() {
        // The default is the wide 16:9 shape. A subclass returns true to use the tall one.
        return false;
    }

    /**
     * 图标圆角效果，使用ViewGroup.setOutlineProvider实现
     * 图标的形状不固定时应该修改这个方法。
     */
    public void roundAppIcon() {
        ViewFlipper view = getAppIconView();
        if (view == null) return;
        view.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        view.setClipToOutline(true);
    }

    /**
     * 容器圆角效果，使用ViewGroup.setOutlineProvider实现
     * 容器的形状不固定时应该修改这个方法。
     */
    public void roundAdContainer() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) return;
        // The container corner radius is fixed at 6.54dp and is not taken from
        // getAppIconRoundingRadius.
        adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dp2px(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The orientation is stored before the null check, so getScreenOrientation reflects it
        // even when there is no ad container. In that case the background image is left unchanged
        // as well.
        this.screenOrientation = screenOrientation;
        EventRecordRelativeLayout adContainerView = getAdContainer();
        if (adContainerView == null) return;
        ViewGroup.LayoutParams lp = adContainerView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Any value other than ORIENTATION_PORTRAIT, including undefined, selects the landscape
        // width.
        lp.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ?
                getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainerView.setLayoutParams(lp);

        // Here the background image is sized on this template. VideoTemplateView sizes its own
        // background image with the same rule.
        ImageView background = getVideoBackgroundView();
        if (background != null) {
            ViewGroup.LayoutParams backLayoutParams = background.getLayoutParams();
            if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                backLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                backLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                backLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                backLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            background.setLayoutParams(backLayoutParams);
        }
    }

    /**
     * 子类必须实现这个函数完成对模板控件的引用获取
     */
    public abstract void initViews();

    /**
     * 重写这个方法以修改图标圆角弧度
     * @return 图标圆角度，单位px
     */
    @Override
    public int getAppIconRoundingRadius() {
        // The radius is 13.1dp converted to pixels for the current screen density.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    /**
     * Returns null when there is no media slot. Otherwise it returns the cached picture view,
     * creating it on the first call.
     */
    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null)  return null;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag marks the picture with the picture click-area type, so clicks on it can be
            // told apart from clicks on the video.
            imageView.setTag(ResourceLookup.findIdentifierSix(StringDecoder.decode(new byte[]{
            }, 38)), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the slot first keeps a single child in it. Whichever of the picture or the
            // video is created later replaces the other.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null)  return null;
        // The player is built once and then reused. Later orientation changes do not reach it
        // through this getter.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The player takes the orientation stored at the time it is created. If
            // setScreenOrientation has not yet run, it gets 0 and lays out its background as in
            // portrait.
            videoView.applyOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        }
        return videoView;
    }

    /**
     * Returns the template itself as the root view group for the caller to attach.
     */
    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ImageView getVolumeBtnView();
    
    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();
    
    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    /**
     * @return 竖屏情况的广告容器宽度
     */
    public abstract int getPortraitAdContainerWidth();

    /**
     * @return 横屏情况的广告容器宽度
     */
    public abstract int getLandscapeAdContainerWidth();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewGroup getBottomContentView();
    
    public int getScreenOrientation() {
        return screenOrientation;
    }
}
