/*
 * Resizes the bottom content panel, the row that holds the five-elements view, and the volume and
 * skip countdown buttons of a rewarded-video template whenever the screen orientation is set.
 * Subclasses supply every widget through the abstract getters, and setScreenOrientation reads them
 * back to adjust their layout parameters after the parent class has handled the change. Any getter
 * may return null, and that widget is then skipped. All sizes are given in dp and converted to
 * pixels through DeviceInfo.dp2px, with one set of values for portrait and another for any other
 * orientation.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.template.view.EndPageViews;
import app.util.ResourceLookup;
import app.core.util.DeviceInfo;
import app.strings.StringDecoder;

import java.util.Arrays;
import java.util.List;

/**
 * 激励视频的模板容器，可以很方便的进行广告的素材填充以及视频播放
 */
public abstract class BaseRewardTemplateView extends TemplateContainerView {
    public BaseRewardTemplateView(Context context) {
        super(context);
    }

    public BaseRewardTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRewardTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the parent implementation first and then adjusts the layout of three groups of views.
     * Every value is chosen by comparing with ORIENTATION_PORTRAIT, so ORIENTATION_UNDEFINED takes
     * the same path as landscape.
     */
    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the bottom panel to sit inside a RelativeLayout. If the panel has
            // no params yet, new full-width, wrap-height ones are built and then given a width.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable bottomBackground;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the panel spans the screen minus a 14.5dp inset on each side. For
                // example, if dp2px(14.5f) returns 44 on a 1080-pixel-wide screen, the width is
                // 1080 - 88 = 992 pixels.
                lp.width = DeviceInfo.getScreenWidth(getContext()) - DeviceInfo.dp2px(getContext(), 14.5f) * 2;
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 50.9f);
                // The background drawable is resolved at run time through ResourceLookup, so each
                // orientation gets its own drawable.
                bottomBackground = getResources().getDrawable(
                        ResourceLookup.findIdentifierFive(StringDecoder.decode(
                                new byte[]{}, 109)));
            } else {
                // In landscape the panel keeps a fixed 436.4dp width instead of tracking the
                // screen width, and it sits closer to the bottom edge.
                lp.width = DeviceInfo.dp2px(getContext(), 436.4f);
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 16.7f);
                bottomBackground = getResources().getDrawable(
                        ResourceLookup.findIdentifierFive(StringDecoder.decode(
                                new byte[]{}, 207)));
            }
            bottomContentView.setLayoutParams(lp);
            bottomContentView.setBackground(bottomBackground);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The height and side margins go on the five-elements view's parent, not on the view
            // itself. That parent must be laid out inside a RelativeLayout for the cast to
            // succeed.
            ViewGroup parentView = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = DeviceInfo.dp2px(getContext(), 41.45f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 14.5f);
                lp.rightMargin = DeviceInfo.dp2px(getContext(), 14.5f);
            } else {
                lp.height = DeviceInfo.dp2px(getContext(), 29.1f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 21.8f);
                lp.rightMargin = DeviceInfo.dp2px(getContext(), 21.8f);
            }
            parentView.setLayoutParams(lp);
        }

        // Arrays.asList accepts null elements, so a subclass without a volume button or skip
        // countdown still passes through the loop, where the null check skips it.
        List<View> children = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < children.size(); i++) {
            View view = children.get(i);
            if (view != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Only the top margin changes with orientation. Other fields of existing params,
                // such as the horizontal alignment, are left as they were.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.topMargin = DeviceInfo.dp2px(getContext(), 29.8f);
                } else {
                    lp.topMargin = DeviceInfo.dp2px(getContext(), 21.8f);
                }
                view.setLayoutParams(lp);
            }
        }
    }

    @Override
    public abstract EndPageViews getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();
    
    /**
     * Returns null by default, which means no hand guide view. A subclass can override this to
     * supply one.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }
}
