/*
 * Declares the accessors through which ad template code reaches each view of one ad layout: a root
 * group, an ad container, an image/video area with its close, skip-countdown, volume, background
 * and progress views, and brand, DSP, icon, score, mark, five-elements, download, summary and
 * app-info views.
 */
package app.ad.template.view;

import ad.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface AdTemplateViews {
    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    ImageView getCloseBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getVolumeBtnView();

    ImageView getVideoBackgroundView();

    VideoTemplateView getVideoView();

    ImageView getImageView();

    ProgressBar getVideoProgressView();

    TextView getBrandView();

    TextView getDspView();

    /**
     * Unlike the other image getters, the app icon comes back as a ViewFlipper rather than an
     * ImageView.
     */
    ViewFlipper getAppIconView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    ViewGroup getBottomContentView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getDownloadView();

    TextView getSummaryView();

    MimoTemplateAppInfoView getAppInfoView();

    /**
     * The orientation is a plain int, and no range of accepted values is declared here.
     */
    void setScreenOrientation(int screenOrientation);

    int getAppIconRoundingRadius();
}
