// Stand-in for Xiaomi Analytics' event tracker (com.xiaomi.analytics.Tracker): logs each action under tag "XiaomiAnalytics".
package com.xiaomi.analytics;

import android.util.Log;

public class Tracker {
    public static final String TAG = "XiaomiAnalytics";
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String key, Action action) {
        track(key, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String key, Action action, LogEvent.IdType idType) {
        Log.i(TAG, name + " " + key + " " + idType + " " + action);
    }
}
