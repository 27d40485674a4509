/*
 * Reports game analytics events through the Umeng SDK, using static state only. init records a
 * start time, configures the SDK from manifest meta-data and a device id, and sets a guard so that
 * later calls return at once. trackEventName, trackEvent and trackDuration build maps of
 * device-info values plus elapsed-time fields and hand them to sendEvent. sendEvent merges them
 * over a fresh set of common attributes, where caller values win on duplicate keys. It posts the
 * event only when SdkManager has an active Context.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.info.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.reporting.core.SdkManager;
import app.reporting.core.StatsReporter;
import app.util2.DeviceUtils;
import app.util2.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class UmengTracker {
    /**
     * This holds the start of init in milliseconds and stays 0 until init runs.
     */
    private static long initTime = 0;
    
    private static String userId = "";
    
    /**
     * The guard is set before any SDK call, so a repeated init returns without touching the SDK.
     */
    private static boolean iamping = false;
    public static final String TAG = StringDecoder.decode(new byte[]{}, 72);

    public static void init(Context context) {
        if(iamping)
            return ;
        iamping = true;
        
        initTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        // The app key and channel are read from manifest meta-data, and whatever DeviceUtils
        // returns is passed unchanged to UMConfigure.init.
        String app_key = DeviceUtils.getMetaDataValue(context, StringDecoder2.decode(new byte[]{}, 250));
        String channel = DeviceUtils.getMetaDataValue(context, StringDecoder.decode(new byte[]{}, 193));

        String deviceId = DeviceInfoHelper.getOrCreateDeviceId();
        Logger.log(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 6) + deviceId);

        UMConfigure.init(context, app_key, channel, 1, deviceId);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    public static void trackEventName(String eventId) {
        // Only one fixed event id refreshes userId. The event is then sent with duration
        // attributes whatever the id.
        if (StringDecoder2.decode(new byte[]{}, 108).equals(eventId)) {
            userId = DeviceInfoHelper.getUserId();
        }
        Map<String, Object> params = buildDurationParams(eventId, 0);
        sendEvent(eventId, params);
    }

    /**
     * Adds the common attributes to a copy of the given parameters.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> params) {
        // Caller entries are copied after the common ones, so a caller key equal to a common key
        // replaces it. A null map yields only the common attributes.
        HashMap<String, Object> common = new HashMap<>();
        common.put(StringDecoder.decode(new byte[]{}, 64), DeviceInfoHelper.getCommonValue());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getOptionalValue())) {
            common.put(StringDecoder.decode(new byte[]{}, 142), DeviceInfoHelper.getOptionalValue());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getExtraValue())) {
            common.put(StringDecoder2.decode(new byte[]{}, 193), DeviceInfoHelper.getExtraValue());
        }
        common.put(StringDecoder.decode(new byte[]{}, 129), DeviceInfoHelper.getTrailingValue());

        if(params != null){
            for (String key : params.keySet()) {
                common.put(key, params.get(key));
            }
        }

        return common;
    }

    /**
     * Adds the time since init and a value capped at 40 to the base attributes;
     * a zero value is replaced by the seconds since the guard's start time.
     */
    private static HashMap<String, Object> buildDurationParams(String eventId, int chapterIndex) {
        HashMap<String, Object> httpInfoMap = buildBaseParams(null);
        // This is the milliseconds since init, narrowed to int. A negative result, for example
        // after the clock moves back, is stored as 0.
        int totalTime = (int)(System.currentTimeMillis() - initTime);
        if (totalTime < 0) {
            totalTime = 0;
        }
        httpInfoMap.put(StringDecoder.decode(new byte[]{}, 14), totalTime);
        // A 0 means no value was given, so it becomes whole seconds since StatsReporter's start
        // time. For example, a start 12,500 ms ago gives 12.
        if(chapterIndex == 0) {
            chapterIndex = (int)((System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000);
        }
        // For 75, this branch stores 40 as a number and as "40", plus a third fixed entry. For 40
        // or less, the value itself goes in both forms under the other branch's keys.
        if (chapterIndex  > 40) {
            httpInfoMap.put(StringDecoder2.decode(new byte[]{}, 27), 40);
            httpInfoMap.put(StringDecoder2.decode(new byte[]{}, 141), "" + 40);
            httpInfoMap.put(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 96));
        } else {
            httpInfoMap.put(StringDecoder.decode(new byte[]{}, 68), chapterIndex);
            httpInfoMap.put(StringDecoder.decode(new byte[]{}, 132), chapterIndex + "");
        }
        return httpInfoMap;
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Map<String, Object> durationParams = buildDurationParams(eventId, 0);
        if (params != null) {
            // Caller params are put last, so they replace duration or common attributes with the
            // same key.
            durationParams.putAll(params);
        }
        sendEvent(eventId, durationParams);
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 88) + eventId + StringDecoder.decode(new byte[]{}, 158) + params);
        // Without an active Context the event is only logged and then dropped.
        Context context = SdkManager.getSharedInstance().getActiveContext();
        if(context != null){
            if(params != null) {
                MobclickAgent.onEventObject(context, eventId, buildEventParams(params));
            }else{
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }
    
    /**
     * Builds the common attributes, merged with the given ones.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        // This layers attributes the same way as buildEventParams, but it takes string values and
        // builds its own keys. Its one caller here passes null.
        HashMap<String, Object> common = new HashMap<>();
        common.put(StringDecoder2.decode(new byte[]{}, 7), DeviceInfoHelper.getCommonValue());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getOptionalValue())) {
            common.put(StringDecoder2.decode(new byte[]{}, 112), DeviceInfoHelper.getOptionalValue());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getExtraValue())) {
            common.put(StringDecoder.decode(new byte[]{}, 154), DeviceInfoHelper.getExtraValue());
        }
        common.put(StringDecoder.decode(new byte[]{}, 56), DeviceInfoHelper.getTrailingValue());
        if(params != null){
            for (String key : params.keySet()) {
                common.put(key, params.get(key));
            }
        }
        return common;
    }



    /**
     * Unlike trackEvent, this uses a non-zero chapterIndex as given, still clamped at 40, and adds
     * no caller attributes.
     */
    public static void trackDuration(String eventId, int chapterIndex) {
        Log.i(StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 87) + eventId);
        Map<String, Object> params = buildDurationParams(eventId, chapterIndex);
        sendEvent(eventId, params);
    }
}
