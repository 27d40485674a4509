package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics agent (outside code, not served by the registry).
 * It records each event it is handed, in order, and logs it; nothing is sent anywhere.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** Each recorded event: its id and its parameters. */
    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, new HashMap<String, Object>());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Map<String, Object> copy = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        synchronized (events) {
            events.add(new java.util.AbstractMap.SimpleEntry<>(eventId, copy));
        }
        Log.i("MobclickAgent", eventId + " " + copy);
    }
}
