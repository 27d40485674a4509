/*
 * Builds an ad action for an event from the inherited category and an optional pass-back string,
 * with no touch data, then tracks it on the worker pool.
 */
package ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

public class ActionTracker extends AnalyticsTracker {

    public ActionTracker(Context context, String trackerName) {
        super(context, trackerName);
    }


    public void trackWithUrl(final AdEvent event, final String adPassBack) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(category, event, null, adPassBack);
                track(action);
            }
        });
    }
}
