/*
 * Counts how often each named event fires and forwards each event, plus ad-config results, as text
 * to a single StringCallback listener. The per-event totals live in one JSONObject whose text goes
 * to PrefsStore.putString2 under the same group and key that loadUsageState reads, so
 * loadUsageState should run before the first onEvent or counting starts from an empty object.
 */
package app.tracker;

import app.util2.PrefsStore;
import app.util2.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键行为统计：按事件名累计次数并持久化，每个事件及广告配置结果交给监听器
 */
public class StatsTracker {
  public static final String TAG = "StatsTracker";
  public static final String GROUP = "analytics";
  public static final String USAGE_KEY = "stats_tracker_usage";
  /**
   * Created on the first getInstance call and reused afterwards.
   */
  public static StatsTracker instance;
  public StringCallback listener;
  public JSONObject usageState = new JSONObject();
  public boolean useRoute = false;

  public static StatsTracker getInstance() {
    if (instance == null) {
      instance = new StatsTracker();
    }
    return instance;
  }

  public void loadUsageState() {
    try {
      // Stored text that is not valid JSON falls back to an empty object, so every count restarts
      // at zero.
      usageState = new JSONObject(PrefsStore.getString(GROUP, USAGE_KEY, "{}"));
    } catch (JSONException e) {
      usageState = new JSONObject();
    }
  }

  public void onEvent(String eventName, HashMap<String, String> params) {
    try {
      // A missing event reads as 0, so its first call stores and reports 1; a stored 4 becomes 5.
      int count = usageState.optInt(eventName, 0) + 1;
      usageState.put(eventName, count);
      PrefsStore.putString2(GROUP, USAGE_KEY, usageState.toString());
      JSONObject event = new JSONObject();
      event.put("event", eventName);
      event.put("count", count);
      // A null params map becomes an empty JSON object, so the payload always carries a params
      // key.
      event.put("params", new JSONObject(params != null ? params : new HashMap<String, String>()));
      Logger.d(TAG, event.toString());
      if (listener != null) {
        listener.onResult(event.toString());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setListener(StringCallback listener) {
    this.listener = listener;
  }

  /**
   * Records the route flag and hands the result to the listener unchanged; with no listener set,
   * only the log line remains.
   */
  public void dispatchResult(boolean useRoute, String result) {
    this.useRoute = useRoute;
    Logger.i(TAG, "ad config applied, default route: " + useRoute);
    if (listener != null) {
      listener.onResult(result);
    }
  }
}
