/*
 * Process-wide map from ad id to ad that allows concurrent put and get. get returns null for an id
 * never stored.
 */
package app.ads.sdk.core.impl.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按广告 id 暂存广告，供落地页按 id 取回
 */
public class AdInfoCache {
    public static final ConcurrentHashMap<Long, BaseAdInfo> cache = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        // ConcurrentHashMap rejects null values, so a null ad is dropped here instead.
        if (adInfo != null) {
            cache.put(id, adInfo);
        }
    }

    public static BaseAdInfo get(long id) {
        return cache.get(id);
    }
}
