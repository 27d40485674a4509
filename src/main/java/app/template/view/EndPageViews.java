/*
 * Contract for the end page of a template ad's view holder. It exposes the ad container, app icon
 * flipper, score and mark views, a RecyclerView with its pager indicator, the text views, the
 * video background and the close button. setScreenOrientation lets callers pass the orientation so
 * implementations can adapt.
 */
package app.template.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageViews {

    void setScreenOrientation(int orientation);

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    /**
     * A number rather than a view, used when rounding the app icon.
     */
    int getAppIconRoundingRadius();

    MimoTemplateScoreView getScoreView();

    MimoTemplateMarkView getMarkView();

    RecyclerView getRecyclerView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    TextView getDownloadView();

    ViewGroup getContentInfoView();

    ImageView getVideoBackgroundView();

    ImageView getCloseBtnView();
}
