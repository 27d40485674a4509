/*
 * Builds custom analytics actions from caller-supplied fields, the time elapsed since a start
 * timestamp and a set of shared app, network and SDK fields, then queues them on a background
 * executor that posts them to a named tracker of the Xiaomi analytics client. The client is
 * fetched once in the static initializer, with its debug mode following the app's debug flag. A
 * static switch, changed through setTrackingEnabled, is checked in sendAction before a task is
 * queued, so turning it off stops later sends but not tasks already waiting. The id type is chosen
 * from the GUID setting when each queued task runs.
 */
package analytics.track;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.util.AppContext;
import ads.sdk.internal.core.impl.common.IdSettings;
import app.util.Logger;
import app.util.ThreadUtils;
import app.ad.util.NetworkUtils;
import app.core.task.SafeTask;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class AnalyticsTracker {
    public static Analytics analyticsInstance;
    public static boolean trackingEnabled = true;

    static {
        // Runs once, when the class is first loaded, so AppContext must already hold its context
        // before any member here is touched.
        Analytics instance = Analytics.getInstance(AppContext.getAppContext());
        analyticsInstance = instance;
        instance.setDebugOn(AppContext.isDebug());
    }

    /**
     * The setting is re-read on every call, so a change applies to the next event that is tracked.
     */
    public static LogEvent.IdType getIdType() {
        if (IdSettings.isGuidEnabled()) {
            return LogEvent.IdType.TYPE_GUID;
        }
        return LogEvent.IdType.TYPE_DEFAULT;
    }

    public static Analytics getAnalytics() {
        return analyticsInstance;
    }

    public static Action buildAction(String str, String str2, long startTime, Context context, String str3, String str4, String str5, String str6) {
        String decode = StringDecoder2.decode(new byte[]{}, 85);
        String decode2 = StringDecoder.decode(new byte[]{}, 58);
        String decode3 = StringDecoder.decode(new byte[]{}, 117);
        String decode4 = StringDecoder.decode(new byte[]{}, 189);
        String decode5 = StringDecoder2.decode(new byte[]{}, 236);
        // Arguments are added under their keys in this order: str3, str, str2, the duration, str4,
        // str5, str6. For example, a startTime of 1000 with a current time of 3500 gives 2500 ms,
        // while a startTime of 0 gives the raw epoch time.
        Action addParam = Actions.newCustomAction().addParam(decode, str3).addParam(decode2, str).addParam(decode3, str2).addParam(decode4, System.currentTimeMillis() - startTime).addParam(decode5, str4).addParam(StringDecoder2.decode(new byte[]{}, 192), str5).addParam(StringDecoder2.decode(new byte[]{}, 13), str6);
        // The common fields are added after the event-specific ones, on the same action.
        addCommonParams(context, addParam);
        return addParam;
    }

    public static void trackEvent(String str, String str2, String str3, long startTime, String str4) {
        // Events that are not ads pass empty strings in the URL and ad id slots.
        Action buildAction = buildAction(str, "", startTime, AppContext.getAppContext(), str2, str3, "", str4);
        sendAction(StringDecoder2.decode(new byte[]{}, 235), buildAction);
    }

    public static void trackAdEvent(String str, BaseAdInfo baseAdInfo, String str2, String str3, long startTime, String str4) {
        Context context = AppContext.getAppContext();
        // baseAdInfo must be non-null, because its first asset URL and its id, turned into a
        // string, fill those two slots.
        Action buildAction = buildAction(str, baseAdInfo.getFirstAssetUrl(), startTime, context, str2, str3, String.valueOf(baseAdInfo.getId()), str4);
        sendAction(StringDecoder.decode(new byte[]{}, 219), buildAction);
    }

    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        action.addParam(StringDecoder.decode(new byte[]{}, 98), packageName).addParam(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 177)).addParam(StringDecoder2.decode(new byte[]{}, 31), NetworkUtils.getNetStateName(context)).addParam(StringDecoder.decode(new byte[]{}, 208), AppContext.getSdkVersion()).addParam(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 146));
    }

    public static void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    /**
     * Does nothing while tracking is off. A null action or an empty tracker name only logs a
     * warning. Otherwise the work runs on the cached executor, so the caller never waits on the
     * analytics client and gets no result back.
     */
    public static void sendAction(final String str, final Action action) {
        if (trackingEnabled) {
            if (action == null || TextUtils.isEmpty(str)) {
                Logger.logWarn(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 22));
            } else {
                ThreadUtils.cachedExecutor.execute(new SafeTask(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 17)) {
                    @Override
                    public void doWork() throws Exception {
                        // The id type is resolved when the task runs, not when it was queued.
                        AnalyticsTracker.getAnalytics().getTracker(str).track(StringDecoder2.decode(new byte[]{}, 222), action, AnalyticsTracker.currentIdType());
                    }
                });
            }
        }
    }

    public static LogEvent.IdType currentIdType() {
        return getIdType();
    }
}
