/*
 * Tracks ad events on the worker pool, attaching to each action the monitor URL list the ad info
 * holds for that event type; the pass-back string also comes from the ad info.
 */
package ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

import java.util.List;

public class MonitorTracker<T extends BaseAdInfo> extends AnalyticsTracker {

    public MonitorTracker(Context context, String trackerName) {
        super(context, trackerName);
    }

    public void addMonitors(AdAction action, AdEvent event, T adInfo) {
        // With no ad info there are no URLs to attach, so the action is tracked without monitors.
        if (adInfo == null) {
            return;
        }
        List<String> monitors = null;
        // Only click, view, video start, pause and finish map to a list; other events leave
        // monitors null and add nothing, as does an empty list.
        if (event == AdEvent.CLICK) {
            monitors = adInfo.getClickMonitorUrls();
        } else if (event == AdEvent.VIEW) {
            monitors = adInfo.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            monitors = adInfo.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            monitors = adInfo.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            monitors = adInfo.getFinishMonitorUrls();
        }

        if (monitors != null && monitors.size() > 0) {
            action.addAdMonitor(monitors);
        }
    }

    public void trackEvent(final AdEvent event, final T adInfo) {
        trackEventAsync(event, adInfo, null);
    }

    /**
     * buildAction, addMonitors and track run in that order on a worker thread, so the caller
     * returns before the action is sent.
     */
    public void trackEventAsync(final AdEvent event, final T adInfo, final TouchPosition touchPosition) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(category, event, touchPosition, adInfo != null ? adInfo.getAdPassBack() : null);
                addMonitors(action, event, adInfo);
                track(action);
            }
        });
    }
}
