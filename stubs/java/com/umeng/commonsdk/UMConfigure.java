package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Umeng common SDK configuration (outside code, not served by the registry).
 * It keeps the values it is initialised with and hands out an id once initialised.
 */
public class UMConfigure {

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean logEnabled;
    public static boolean processEvent;
    private static String zid = "";

    public static void init(Context context, String key, String ch, int type, String secret) {
        appKey = key;
        channel = ch;
        deviceType = type;
        pushSecret = secret;
        if (zid.isEmpty()) {
            zid = UUID.randomUUID().toString();
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static String getUmengZID(Context context) {
        return zid;
    }
}
