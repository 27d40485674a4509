/*
 * Tracks app sessions and passes analytics events through a filter, enrichment and a local upload
 * queue. A lazily created singleton holds the session start time. onCreate or the first
 * onPageStart for an IBase activity sets it, and onPageStop clears it and reports the elapsed
 * milliseconds. report checks isFiltered, then merges extra and common fields into the map. It
 * records the event in ConfigStore and queues it as JSON with EventUploader, uploading once 30 or
 * more are pending. init stores the context and loads or starts the collaborating singletons in
 * sequence.
 */
package app.remoteconfig;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import app.db.EventUploader;
import app.device.DeviceInfo;
import app.device.net.AnalyticsConfig;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.KvStore;
import app.util2.Logger;
import app.util2.TimeTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SessionTracker {
    /**
     * Created on first use by getInstance and reused afterwards.
     */
    public static SessionTracker instance;
    public Context context;

    /**
     * Zero means no session is open; onCreate and onPageStart only set it while it is zero, so the
     * earliest start stands until onPageStop resets it.
     */
    public long sessionStartTime = 0;
    public long lastActiveTime = 0;

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void onPageStart(Activity activity) {
        Logger.log(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 42) + activity.getLocalClassName());
        // Only IBase activities open a session; any other activity is just logged.
        if (activity instanceof IBase) {
            if (sessionStartTime == 0) {
                sessionStartTime = TimeTracker.getInstance().now().getTime();
            }
        }
    }

    public void saveUserId(final String userId) {
        KvStore.putString(StringDecoder.decode(new byte[]{}, 11), userId);
    }

    public void flush() {
        AnalyticsConfig.getInstance().flush();
    }

    public void reportEvent(final int status, final String level, final String score) {
        HashMap<String, Object> recordActivity = ConfigStore.getInstance().buildEventParams(status, level, score);
        report(StringDecoder.decode(new byte[]{}, 166), recordActivity);
    }

    public void onPageStop(Activity activity) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 121) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 112) + sessionStartTime);
            // Reading and clearing the start time under the lock reports each session at most
            // once. For example, a start of 1,000 and a current time of 61,000 give 60,000 ms.
            synchronized(this) {
                if (sessionStartTime > 0) {
                    long currentTime = TimeTracker.getInstance().now().getTime();
                    int sessionDuration = (int) (currentTime - sessionStartTime);
                    sessionStartTime = 0;
                    // A zero or negative duration is not reported, but the start time was already
                    // cleared, so the next start opens a fresh session.
                    if (sessionDuration > 0) {
                        ConfigStore.getInstance().uploadReport(sessionDuration);
                    }
                }
            }
            // The upload runs on every IBase stop, even when no session was open.
            EventUploader.getInstance().upload();
        }
    }

    public void fillCommonFields(String eventName, Map<String, Object> params) {
        params.put(StringDecoder.decode(new byte[]{}, 133), eventName);
        params.put(StringDecoder.decode(new byte[]{}, 135), TimeTracker.getInstance().now().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 124), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 192), AnalyticsConfig.getInstance().getTimeZone(StringDecoder2.decode(new byte[]{}, 30), 1));
        params.put(StringDecoder2.decode(new byte[]{}, 77), AnalyticsConfig.getInstance().getTimeZone(StringDecoder.decode(new byte[]{}, 194), 1));
        // The sync flag is stored as 1 or 0 rather than a boolean.
        params.put(StringDecoder2.decode(new byte[]{}, 36), TimeTracker.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 18), TimeTracker.getInstance().elapsedRealtime());
        // Session params are merged last, so their keys overwrite any same-named common field set
        // above.
        HashMap hashMap = AnalyticsConfig.getInstance().sessionParams;
        if (hashMap != null && hashMap.size() > 0) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 183) + hashMap);
            params.putAll(hashMap);
        }
    }

    public void onCreate() {
        lastActiveTime = TimeTracker.getInstance().now().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = TimeTracker.getInstance().now().getTime();
        }
    }

    public void clearPending() {
        SyncScheduler.getInstance().stop();
    }

    public void saveFirstLaunchTime() {
        // The current time is written only when the read value is 0, which includes a missing
        // entry.
        long firstLaunchTime = KvStore.getLong(StringDecoder.decode(new byte[]{}, 216), 0);
        if (firstLaunchTime == 0) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 38), TimeTracker.getInstance().now().getTime());
        }
    }

    /**
     * Synchronized so each event is filtered, enriched and queued one at a time; any Throwable is
     * printed and that event is dropped.
     */
    public synchronized void report(String str, Map<String, Object> linkedHashMap) {
        try {
            if (!isFiltered(str, linkedHashMap)) {
                // The null check comes after filtering, so isFiltered and an intercepting rule may
                // receive a null map.
                if (linkedHashMap == null) {
                    linkedHashMap = new HashMap<String, Object>();
                }
                // Only two specific event names get extra fields, merged before the common fields
                // so those win on key clashes.
                if (StringDecoder.decode(new byte[]{}, 66).equals(str) || StringDecoder.decode(new byte[]{}, 82).equals(str)) {
                    HashMap<String, Object> extras = AnalyticsConfig.getInstance().getEventExtras(str, 0);
                    linkedHashMap.putAll(extras);
                }
                fillCommonFields(str, linkedHashMap);
                ConfigStore.getInstance().recordEvent(str, linkedHashMap);
                // The event is queued before the count check, so the 30th pending event itself
                // triggers the upload.
                EventUploader.getInstance().saveEvent(str, new JSONObject(linkedHashMap).toString());
                // upload once enough events are queued
                if (EventUploader.getInstance().getPendingCount() >= 30) {
                    EventUploader.getInstance().upload();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * All steps share one try, so a throw stops every later step; the context is already stored by
     * then.
     */
    public void init(Context context) {
        Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 222));
        this.context = context;
        try {
            AnalyticsConfig.getInstance().setInt(StringDecoder2.decode(new byte[]{}, 31), 0);
            RemoteConfig.getInstance().load();
            TimeTracker.getInstance().startSync();
            EventUploader.getInstance().init(context);
            AnalyticsConfig.getInstance().load();
            DeviceInfo.getInstance().collect();
            ConfigStore.getInstance().load();
            SyncScheduler.getInstance().start();
            AnalyticsConfig.getInstance().start();
            AnalyticsConfig.getInstance().refresh();
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 23) + th);
        }
    }

    public String checkDailyUpload() {
        // The stored time defaults to 0 when absent, so the first string is returned until a value
        // is saved; otherwise it needs 86,400,000 ms (24 hours) to have passed.
        return TimeTracker.getInstance().now().getTime() - KvStore.getLong(StringDecoder2.decode(new byte[]{}, 125), 0) >= 86400000 ? StringDecoder2.decode(new byte[]{}, 46) : StringDecoder2.decode(new byte[]{}, 165);
    }

    /**
     * Returns true to drop an event. A reporting state of 0 blocks everything. A matching
     * intercept rule hands the event to RemoteConfig and blocks it. The false result lets report
     * continue.
     */
    public boolean isFiltered(String str, Map<String, Object> linkedHashMap) {
        if (AnalyticsConfig.getInstance().getReportState() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 34));
            return true;
        }
        String string = KvStore.getString(StringDecoder2.decode(new byte[]{}, 241), "");
        // The condition fails only when the stored value equals the fixed one and RemoteConfig
        // does not allow the event; that case falls to the log and true at the end.
        if (!StringDecoder.decode(new byte[]{}, 103).equals(string) || RemoteConfig.getInstance().isAllowed(str)) {
            int ruleIndex = RemoteConfig.getInstance().getInterceptIndex(str);
            // -1 means no intercept rule matches, so the event is allowed.
            if (ruleIndex != -1) {
                Logger.log(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 154) + str + StringDecoder2.decode(new byte[]{}, 152) + linkedHashMap);
                RemoteConfig.getInstance().interceptEvent(ruleIndex, str, linkedHashMap);
                return true;
            }
            return false;
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 162), str + StringDecoder.decode(new byte[]{}, 181) + string + StringDecoder.decode(new byte[]{}, 84));
        return true;
    }

    public void addIgnoredEvent(String str) {
        AnalyticsConfig.getInstance().addIgnoredEvent(str);
    }

    public void addGlobalParams(Map<String, Object> hashMap) {
        AnalyticsConfig.getInstance().addGlobalParams(hashMap);
    }

    public void addStringParams(String string, HashMap<String, String> hashMap) {
        AnalyticsConfig.getInstance().addStringParams(string, hashMap);
    }
}
