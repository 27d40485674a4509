/*
 * Reads configuration strings through a native lookup that runs only while SdkManager reports
 * ready, and pulls single values by key out of a JSON config. requestConfig is the one path to the
 * native call and returns an empty string when the SDK is not ready or the lookup yields null. A
 * single static listener can be registered and is told of updates through notifyListener.
 */
package com.config;

import android.text.TextUtils;

import com.core.SdkCore;

import app.util2.Logger;
import app.reporting.core.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {

    /**
     * Holds at most one listener; setListener replaces any earlier one and null clears it.
     */
    private static ConfigListener listener;

    private RemoteConfig() {
    }

    public static void initSdk() {
        SdkCore.init();
    }

    public static void notifyListener() {
        if (listener != null) {
            listener.onConfigUpdated();
        }
    }

    public static String getConfigValue(String key) {
        // The whole config JSON is fetched through requestConfig under a fixed key from
        // StringDecoder.decode.
        String configJson = requestConfig(StringDecoder.decode(new byte[]{}, 214));
        String result = "";
        // An empty config, unparsable JSON or an absent key all leave the result empty; other
        // values go through String.valueOf, so the number 5 becomes "5".
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject json = new JSONObject(configJson);
                if (json.has(key)) {
                    result = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 59) + key + StringDecoder2.decode(new byte[]{}, 71) + result);
        return result;
    }

    public static void setListener(ConfigListener l) {
        listener = l;
    }

    public static String requestConfig(String key) {
        Logger.log(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 51) + key);
        String result = "";
        // If SdkManager is not ready, the native method is never called and the result stays
        // empty.
        if (SdkManager.getSharedInstance().isReady()) {
            String data = wANTwSjWuVzo(key);
            Logger.log(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 204) + key + StringDecoder2.decode(new byte[]{}, 115) + data);
            if (data != null) {
                result = data;
            }
        }
        return result;
    }

    public static native String wANTwSjWuVzo(String key);

    public static String fetchDefaultConfig() {
        return requestConfig(StringDecoder2.decode(new byte[]{}, 88));
    }

    public interface ConfigListener {
        void onConfigUpdated();
    }

}
