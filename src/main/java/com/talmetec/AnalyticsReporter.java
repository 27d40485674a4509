/*
 * Sends analytics events to AnalyticsManager, always passing the shared reporting application as
 * context. reportEvent adds four remote config values as parameters for one specific event name
 * and sends every other name without parameters. reportEventWithParams turns arbitrary values into
 * strings, and trackEvent copies a string map. Each method catches Throwable and prints the stack
 * trace, so a reporting failure never reaches the caller.
 */
package com.talmetec;

import android.text.TextUtils;

import com.config.RemoteConfig;
import com.ep.ql.AnalyticsManager;

import app.reporting.core.SdkManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsReporter {

    private static boolean enabled = false;

    private AnalyticsReporter() {
    }

    public static void reportEvent(String eventName) {
        try {
            // TextUtils.equals is null-safe, so a null name simply takes the parameterless path
            // below.
            if (TextUtils.equals(eventName, StringDecoder.decode(new byte[]{}, 137))) {
                // This one event carries four remote config values as parameters.
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 100), RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 65)));
                params.put(StringDecoder.decode(new byte[]{}, 104), RemoteConfig.getConfigValue(StringDecoder.decode(new byte[]{}, 99)));
                params.put(StringDecoder.decode(new byte[]{}, 76), RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 7)));
                params.put(StringDecoder2.decode(new byte[]{}, 235), RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 77)));
                AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, params);
                // Returning here stops the same event from also being sent a second time without
                // parameters.
                return;
            }
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void reportEventWithParams(String eventName, Map<String, ?> params) {
        try {
            HashMap<String, String> stringMap = new HashMap<>();
            // A null map still sends the event, but with an empty parameter map.
            if (params != null) {
                for (String key : params.keySet()) {
                    // String concatenation turns a null value into the text "null" and any other
                    // value into its toString() result.
                    stringMap.put(key, "" + params.get(key));
                }
            }
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, stringMap);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void trackEvent(String eventName, Map<String, String> params) {
        try {
            // The map is copied before sending. A null params makes the HashMap constructor throw,
            // which is caught, so no event is sent.
            AnalyticsManager.getInstance().event(SdkManager.getSharedInstance().getApplication(), eventName, new HashMap<>(params));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static void checkEnabled() {
        boolean isEnabled = AnalyticsReporter.enabled;
    }
}
