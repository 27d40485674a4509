/*
 * Keeps per-event-name counts as a JSON object in PrefsStore under the analytics group. It also
 * builds the parameter map for level events and reports session time through SessionTracker.
 */
package app.remoteconfig;

import app.util2.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件的本地记录：关卡事件参数、会话时长事件，以及按事件名累计的次数
 */
public class ConfigStore {
    public static final String GROUP = "analytics";
    public static final String COUNTS_KEY = "analytics_event_counts";
    public static ConfigStore instance;
    /**
     * Maps event name to count. It is empty until load runs.
     */
    public JSONObject counts = new JSONObject();

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void load() {
        try {
            // Saved text that is not valid JSON resets counts to empty instead of failing.
            counts = new JSONObject(PrefsStore.getString(GROUP, COUNTS_KEY, "{}"));
        } catch (JSONException e) {
            counts = new JSONObject();
        }
    }

    /**
     * Puts status, level and score under fixed keys and sends nothing itself.
     */
    public HashMap<String, Object> buildEventParams(int status, String level, String score) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("level", level);
        params.put("score", score);
        return params;
    }

    /**
     * duration is passed on unchanged as the session_time event's duration parameter.
     */
    public void uploadReport(int duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        SessionTracker.getInstance().report("session_time", params);
    }

    public synchronized void recordEvent(String eventName, Map<String, Object> params) {
        try {
            // The first "level_start" stores 1 and the next stores 2. The params are not used.
            // Every call rewrites the whole saved object.
            counts.put(eventName, counts.optInt(eventName, 0) + 1);
            PrefsStore.putString2(GROUP, COUNTS_KEY, counts.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
