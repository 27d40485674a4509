// Stand-in for Xiaomi Analytics' ad event (com.xiaomi.analytics.AdAction): an Action with the ad's monitor URLs.
package com.xiaomi.analytics;

import org.json.JSONArray;

import java.util.List;

public class AdAction extends Action {
    AdAction(String category, String event) {
        if (category != null) {
            put("category", category);
        }
        put("event", event);
    }

    public AdAction addAdMonitor(List<String> monitors) {
        put("monitors", new JSONArray(monitors));
        return this;
    }
}
