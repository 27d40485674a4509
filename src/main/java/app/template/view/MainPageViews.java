/*
 * Contract for the main page of a template ad's view holder. It exposes the container, app icon
 * and info views, score, mark and five-elements views, and video playback parts: the video view,
 * progress bar, volume button and skip countdown. It also exposes text views, layout groups, an
 * animation view and a hand guide. setScreenOrientation passes the orientation to the
 * implementation.
 */
package app.template.view;

import ad.template.reward.TemplateVideoView;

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

public interface MainPageViews {

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    ProgressBar getVideoProgressView();

    TemplateVideoView getVideoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getSummaryView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();

    TextView getDownloadView();

    TextView getBrandView();

    TextView getDspView();

    ViewGroup getMainPageView();

    /**
     * Returns the nested end-page contract, so one MainPageViews gives callers the views of both
     * pages.
     */
    EndPageViews getEndPageView();

    /**
     * Container for image or video content, separate from the video view returned by getVideoView.
     */
    FrameLayout getImageVideoContainer();

    ViewGroup getBottomContentView();

    RelativeLayout getAnimView();

    HandGuideBtn getHandGuideView();

}
