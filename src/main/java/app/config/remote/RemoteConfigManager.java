/*
 * Parses an ad-config JSON array and passes it to AdConfigManager with a type for where it came
 * from: type 1 for the cached copy read at startup, type 2 for a fresh remote one.
 */
package app.config.remote;

import app.tracker.AdConfigManager;
import app.util2.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 广告配置管理：启动时把缓存的配置(类型 1)交给 AdConfigManager，远端配置到达后缓存并以类型 2 应用
 */
public class RemoteConfigManager {
    public static final String GROUP = "analytics";
    public static final String CACHE_KEY = "ad_config_cache";
    public static RemoteConfigManager instance;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void initialize() {
        apply(PrefsStore.getString(GROUP, CACHE_KEY, ""), 1);
    }

    public void apply(String config, int type) {
        JSONArray array;
        try {
            // Null or empty text is read as an empty array. Text that is not a JSON array is
            // logged, and nothing is passed on.
            array = new JSONArray(config == null || config.isEmpty() ? "[]" : config);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Only a non-empty fresh config overwrites the cache, so an empty remote answer leaves the
        // last good copy for the next start.
        if (type == 2 && array.length() > 0) {
            PrefsStore.putString2(GROUP, CACHE_KEY, config);
        }
        AdConfigManager.getInstance().handleResponse(array, type);
    }
}
