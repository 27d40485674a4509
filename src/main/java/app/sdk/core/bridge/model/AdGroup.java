/*
 * Plain data holders for an ad group and its ad items, filled through setters that only assign. No
 * setter checks or copies its value, so collections passed in are shared with the caller.
 */
package app.sdk.core.bridge.model;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 广告分组配置：分组信息及其下的广告位
 */
public class AdGroup {
    /**
     * Plain group fields. The setters below store them as given.
     */
    public int id;
    public int level;
    public String name;
    public List<AdItem> items;
    /**
     * The group's JSON, kept as given next to the parsed fields.
     */
    public JSONObject rawJson;

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<AdItem> items) {
        this.items = items;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    /**
     * 广告位配置
     */
    public static class AdItem {
        /**
         * Numeric settings. Defaults are zero until set, and no range is enforced here.
         */
        public int weight;
        public int priority;
        public int timeout;
        public int type;
        public int cacheCount;
        public int interval;
        public int retryCount;
        public int width;
        public int height;
        /**
         * Identifier and text settings. Each stays null until its setter runs.
         */
        public String name;
        public String appId;
        public String unitId;
        public String placement;
        public String extra;
        public String source;
        public String format;
        /**
         * Stays null until setTypeOneItems is called.
         */
        public List<AdItem> typeOneItems;
        /**
         * Concurrent maps, so several threads may read and write them without extra locking. Each
         * is null until set.
         */
        public ConcurrentHashMap<String, AdItem> matchedItems;
        public ConcurrentHashMap<String, AdItem> otherItems;
        public ConcurrentHashMap<String, AdItem> cacheMap;
        public ConcurrentHashMap<String, AdItem> loadingMap;
        /**
         * Raw List with no element type, so readers must cast what they take out.
         */
        public List keys;

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCacheCount(int cacheCount) {
            this.cacheCount = cacheCount;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setPlacement(String placement) {
            this.placement = placement;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * Stores the list itself, not a copy, so later changes by the caller show through.
         */
        public void setTypeOneItems(List<AdItem> typeOneItems) {
            this.typeOneItems = typeOneItems;
        }

        /**
         * Keeps the caller's map instance, so both sides see later puts.
         */
        public void setMatchedItems(ConcurrentHashMap<String, AdItem> matchedItems) {
            this.matchedItems = matchedItems;
        }

        public void setOtherItems(ConcurrentHashMap<String, AdItem> otherItems) {
            this.otherItems = otherItems;
        }

        public void setCacheMap(ConcurrentHashMap<String, AdItem> cacheMap) {
            this.cacheMap = cacheMap;
        }

        public void setLoadingMap(ConcurrentHashMap<String, AdItem> loadingMap) {
            this.loadingMap = loadingMap;
        }

        public void setKeys(List keys) {
            this.keys = keys;
        }
    }
}
