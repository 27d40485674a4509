/*
 * Builds the end page shown after a rewarded video, as a RelativeLayout that records events and
 * serves as its own ad container. After inflation, the subclass's initViews binds the widgets, and
 * then the app icon flipper is clipped to a rounded outline. setScreenOrientation stores the
 * orientation for getOrientation and resizes the video background image to fill the height in
 * landscape or the width otherwise. Subclasses provide every widget through the abstract getters.
 */
package ad.template.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.template.view.EndPageViews;
import app.util.RoundedOutlineProvider;
import app.core.util.DeviceInfo;

/**
 * 激励视频结束页的模板容器
 */
public abstract class RewardCardBaseView extends EventRecordRelativeLayout implements EndPageViews {

    /**
     * Holds the last value passed to setScreenOrientation. It stays 0 until that method is called.
     */
    public int orientation;

    public RewardCardBaseView(Context context) {
        super(context);
    }

    public RewardCardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardCardBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * initViews must run before the icon is rounded, because roundAppIcon reads the icon flipper
     * through the getter that initViews prepares.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline providers and setClipToOutline exist only from API 21, so on older devices the
        // icon stays square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            roundAppIcon();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public abstract void initViews();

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
     * The icon corner radius is 15.3dp converted to pixels. It differs from the 13.1dp radius that
     * the video template uses.
     */
    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dp2px(getContext(), 15.3f);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        orientation = screenOrientation;
        // The background's existing layout params are reused as they are and edited in place.
        ImageView background = getVideoBackgroundView();
        if (background != null) {
            ViewGroup.LayoutParams backLayoutParams = background.getLayoutParams();
            // In landscape the image fills the height and its width follows the content. In any
            // other orientation it fills the width and its height follows the content.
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
     * The card itself is the ad container, so events recorded on this layout cover the whole end
     * page.
     */
    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();
    
    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();
}
