/*
 * Base layout for reward-ad templates inflated from XML. Subclasses bind their child views in
 * initViews and expose them through the MainPageViews getters, while this class supplies the
 * shared pieces. When inflation finishes, initViews runs first, then the app icon's corners are
 * rounded. The video view is built on first request and placed into the image/video container the
 * subclass provides. The screen orientation is only stored here for callers to read back.
 */
package ad.template.reward;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.template.view.EndPageViews;
import app.template.view.MainPageViews;
import app.util.RoundedOutlineProvider;
import app.core.util.DeviceInfo;

public abstract class TemplateContainerView extends EventRecordRelativeLayout implements MainPageViews {

    /**
     * Created lazily by getVideoView and null until that is first called.
     */
    public TemplateVideoView videoView;
    /**
     * Holds whatever setScreenOrientation last passed, and is 0 until then.
     */
    public int screenOrientation;

    public TemplateContainerView(Context context) {
        super(context);
    }

    public TemplateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Subclasses find and store their child views here. It is called from onFinishInflate, so the
     * XML children already exist when it runs.
     */
    public abstract void initViews();

    /**
     * Clips the app icon flipper to a rounded outline using getAppIconRoundingRadius, and does
     * nothing when the subclass returns no icon view. The outline calls need API 21, which is why
     * onFinishInflate guards this call.
     */
    public void applyAppIconRounding() {
        ViewFlipper v = getAppIconView();
        if (v != null) {
            v.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            v.setClipToOutline(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs before rounding so that views the subclass binds here are available to
        // getAppIconView.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconRounding();
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // Converts 13.1dp to pixels for the current display, so the corner grows with screen
        // density.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    public int getOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public TemplateVideoView getVideoView() {
        // Built only once, so later calls return the same instance even if the container has
        // changed.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());

            FrameLayout videoContainer = getImageVideoContainer();

            // With no container, the view is still created and cached but never attached to the
            // layout.
            if (videoContainer != null) {
                // Clearing first makes the video the container's only child, replacing whatever it
                // held before.
                videoContainer.removeAllViews();
                videoContainer.addView(videoView, new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract EndPageViews getEndPageView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();
}
