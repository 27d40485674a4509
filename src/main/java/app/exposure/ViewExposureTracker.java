/*
 * Tracks exposure of one view by posting an ExposureChecker to the main handler. When the checker
 * reports onAdShow, the count goes up, and in continuous mode a new checker starts right away.
 * track must give the view before start.
 */
package app.exposure;

import android.view.View;

import ad.overlay.ExposureChecker;
import app.util.AppContext;

/**
 * 视图曝光跟踪：视图半数可见持续 500ms 记为曝光；continuous 时曝光后继续跟踪
 */
public class ViewExposureTracker implements ExposureChecker.AdShowListener {
    public final boolean continuous;
    public View view;
    public ExposureChecker checker;
    /**
     * Number of exposures reported since this tracker was created. It is never reset here.
     */
    public int exposureCount;

    public ViewExposureTracker(boolean continuous) {
        this.continuous = continuous;
    }

    public void track(View view) {
        this.view = view;
    }

    public void start() {
        // Stopping first keeps at most one checker posted, so calling start twice does not double
        // count.
        stop();
        checker = new ExposureChecker(AppContext.getMainHandler(), view, this);
        AppContext.getMainHandler().post(checker);
    }

    public void stop() {
        if (checker != null) {
            AppContext.getMainHandler().removeCallbacks(checker);
            checker = null;
        }
    }

    /**
     * True only while a checker is posted. In one-shot mode this turns false after the first
     * exposure.
     */
    public boolean isTracking() {
        return checker != null;
    }

    @Override
    public void onAdShow() {
        exposureCount++;
        // The finished checker is dropped so isTracking reflects that it no longer runs.
        checker = null;
        if (continuous) {
            start();
        }
    }
}
