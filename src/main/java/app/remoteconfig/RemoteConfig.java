/*
 * Holds the analytics event rules read from PrefsStore: an allow list, where empty means all
 * events are allowed, and an intercept list. An intercepted event is only counted in a slot
 * matching its list position and written to the log.
 */
package app.remoteconfig;

import app.util2.PrefsStore;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件规则：允许上报的事件(为空时不限)与被拦截的事件，拦截的事件只计数不上报
 */
public class RemoteConfig {
    public static final String GROUP = "analytics";
    public static final String RULES_KEY = "analytics_event_rules";
    public static RemoteConfig instance;
    public final List<String> allowed = new ArrayList<>();
    public final List<String> intercepted = new ArrayList<>();
    /**
     * Parallel to intercepted: slot i counts the events named at intercepted position i.
     */
    public int[] interceptCounts = new int[0];

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * Rebuilds both lists from the saved rules each time. A missing array leaves its list empty. A
     * JSON error can leave the lists partly filled and is only logged.
     */
    public synchronized void load() {
        allowed.clear();
        intercepted.clear();
        try {
            JSONObject rules = new JSONObject(PrefsStore.getString(GROUP, RULES_KEY, "{}"));
            JSONArray allow = rules.optJSONArray("allow");
            JSONArray intercept = rules.optJSONArray("intercept");
            for (int i = 0; allow != null && i < allow.length(); i++) {
                allowed.add(allow.getString(i));
            }
            for (int i = 0; intercept != null && i < intercept.length(); i++) {
                intercepted.add(intercept.getString(i));
            }
        } catch (JSONException e) {
            Logger.error("RemoteConfig", "rules unreadable: " + e);
        }
        // Sized after parsing so it always matches intercepted. Every load sets all counts back to
        // zero.
        interceptCounts = new int[intercepted.size()];
    }

    public synchronized boolean isAllowed(String eventName) {
        // Example: with allow ["login"], "login" passes and "pay" does not. With no allow list
        // both pass.
        return allowed.isEmpty() || allowed.contains(eventName);
    }

    /**
     * Returns -1 for events that are not intercepted. Callers use this index for interceptEvent,
     * which needs one from 0 up to the list size minus one.
     */
    public synchronized int getInterceptIndex(String eventName) {
        return intercepted.indexOf(eventName);
    }

    public synchronized void interceptEvent(int index, String eventName, Map<String, Object> params) {
        // Only the count and a log line record the event, and it goes nowhere else.
        interceptCounts[index]++;
        Logger.info("RemoteConfig", "intercepted " + eventName + " " + params);
    }
}
