/*
 * Builds analytics ad actions and sends them through a named tracker taken from the Analytics
 * singleton. buildAction creates the action, then adds common app and network parameters, optional
 * touch values, the event name and an optional pass-back, and track hands the finished action to
 * the tracker.
 */
package ad.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import app.core.util.DeviceInfo;
import app.ad.util.NetworkUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AnalyticsTracker {
    // Category of new actions; not set by the constructor
    public String category;
    public Context appContext;
    public Analytics analytics;
    public String trackerName;

    public AnalyticsTracker(Context context, String trackerName) {
        // Keeping the application context means an activity passed in is not retained through this
        // field.
        this.appContext = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerName = trackerName;
    }

    public AdAction buildAction(String pair, AdEvent event, TouchPosition touchPosition, String adPassBack) {
        AdAction action = null;
        // An empty or null category gives an action named by the event alone, so category null
        // with CLICK calls newAdAction("CLICK"); otherwise both category and event name are
        // passed.
        if (TextUtils.isEmpty(pair)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(pair, event.name());
        }

        addCommonParams(action);
        // Touch parameters are added only when a position is given; callers passing null send
        // none.
        if (touchPosition != null) {
            action.addParam(StringDecoder.decode(new byte[]{}, 56), touchPosition.downX);
            action.addParam(StringDecoder2.decode(new byte[]{}, 26), touchPosition.height);
            action.addParam(StringDecoder.decode(new byte[]{}, 42), touchPosition.upY);
            action.addParam(StringDecoder.decode(new byte[]{}, 116), touchPosition.upX);
            action.addParam(StringDecoder.decode(new byte[]{}, 78), touchPosition.width);
            action.addParam(StringDecoder.decode(new byte[]{}, 139), touchPosition.downY);
        }
        String type = event.name();
        action.addParam(StringDecoder2.decode(new byte[]{}, 254), type);
        // A null or empty pass-back is left out instead of being sent as an empty parameter.
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(StringDecoder2.decode(new byte[]{}, 157), adPassBack);
        }
        return action;
    }

    /**
     * Adds network state, package name, own version code and name, and the current time in
     * milliseconds to every action this class builds.
     */
    public void addCommonParams(Action action) {
        String pkg = appContext.getPackageName();
        String netName = NetworkUtils.getNetStateName(appContext);
        action.addParam(StringDecoder2.decode(new byte[]{}, 213), netName)
                .addParam(StringDecoder2.decode(new byte[]{}, 221), pkg)
                .addParam(StringDecoder2.decode(new byte[]{}, 115), DeviceInfo.getOwnVersionCode(appContext))
                .addParam(StringDecoder2.decode(new byte[]{}, 179), DeviceInfo.getOwnVersionName(appContext))
                .addParam(StringDecoder2.decode(new byte[]{}, 130), System.currentTimeMillis());
    }


    public void track(AdAction action) {
        Tracker tracker = analytics.getTracker(trackerName);
        tracker.track(StringDecoder.decode(new byte[]{}, 10), action);
    }
}
