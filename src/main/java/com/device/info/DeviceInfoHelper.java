/*
 * Static helpers that read app and device facts through SdkManager's Application: label, ids,
 * channel, network, volume, battery, build fields and system properties. Generated ids are kept in
 * the private preferences file device_info, so they last across launches, while the session id
 * lives only in memory for the process. Missing values come back as empty text or -1 instead of
 * null. Every call needs SdkManager to hold an application first.
 */
package com.device.info;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

import ads.sdk.internal.core.common.utils.DeviceIdHelper;
import app.core.util.DeviceInfo;
import app.core.util.ReflectiveCaller;
import app.reporting.core.SdkManager;
import app.util.ChannelLoader;
import app.util.Md5Utils;
import app.util2.SettingsStore;
import app.util.UniqueIdGenerator;

/**
 * 设备与应用信息：应用名、设备标识、渠道、网络、音量、电池温度等，供请求与统计使用
 */
public final class DeviceInfoHelper {
    /**
     * One preferences file holds the device id, install id, debug level and the named values that
     * getStored reads.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_STORED_B = "stored_b";
    private static final String KEY_INSTALL_ID = "install_id";

    private DeviceInfoHelper() {
    }

    /**
     * Every helper goes through here, so all reads use the application rather than an activity.
     */
    private static Context context() {
        return SdkManager.getSharedInstance().getApplication();
    }

    public static String getAppLabel() {
        Context context = context();
        // String.valueOf turns the label CharSequence into plain text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /** 应用自己生成并保存的设备 id，首次调用时创建 */
    public static synchronized String getOrCreateDeviceId() {
        // synchronized makes the check and create atomic, so two first calls in one process cannot
        // store different UUIDs; apply writes in the background, yet later reads in this process
        // already see the new value.
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, "");
        // An empty stored value counts as missing, so a cleared id is replaced by a new one.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getDeviceIdentifierRaw() {
        // Reads ANDROID_ID from secure settings, returning empty text where the platform gives
        // null.
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getChannelA() {
        // Null from ChannelLoader becomes empty text so callers can append it freely.
        String channel = ChannelLoader.loadChannel(context());
        return channel == null ? "" : channel;
    }

    /** 给地址加上时间戳与签名参数 */
    public static String computeSignature(String url, String secret) {
        // Seconds, not milliseconds: with url u, ts 100 and secret s, the result is u?ts=100&sign=
        // followed by the MD5 of u100s.
        long ts = System.currentTimeMillis() / 1000;
        return url + "?ts=" + ts + "&sign=" + Md5Utils.md5(url + ts + secret);
    }

    public static String getWifiSsidName() {
        // A null manager or connection info yields empty text; the SSID is returned as the
        // platform gives it, which may include surrounding quotes.
        WifiManager wifiManager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getVolumeLevel() {
        AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Music stream volume in the device's own steps, not a percentage; -1 when the audio
        // service is missing.
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** 当前网络类型（ConnectivityManager.TYPE_*），无网络为 -1 */
    public static int getNetworkType() {
        // Only the active network counts; for example Wi-Fi reads 1 and mobile data 0.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /** 电池温度，单位 0.1 摄氏度，取不到为 -1 */
    public static int getBatteryTemperature() {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing, so nothing needs unregistering; a reading of 420 means 42.0
        // degrees.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, including sleep, so it keeps counting while the device is idle.
        return SystemClock.elapsedRealtime();
    }

    /** 支付模块订单服务的地址：设置 pay_server 加上路径与参数 */
    public static String buildRequestUrl(String path, String query) {
        // A new SettingsStore is built per call, rereading manifest meta-data; an unset pay_server
        // leaves just path and query, e.g. /order and ?id=1 give /order?id=1.
        return SettingsStore.create(context()).getText("pay_server", "") + path + query;
    }

    public static String getCountryCode() {
        // Country of the default locale, such as CN or US; empty when the locale has none.
        return Locale.getDefault().getCountry();
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    /** 在应用市场打开某个应用的详情页，没有应用市场时返回 false */
    public static boolean openMarketUrl(Activity activity, String packageName) {
        if (activity == null) {
            return false;
        }
        try {
            // The market URI goes to whatever store app is installed; with none,
            // ActivityNotFoundException is reported as false.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** 保存的调试级别（1 为调试），未保存时为 0 */
    public static int getStoredIntB() {
        // Read from the same device_info file; nothing in this class writes this key.
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_STORED_B, 0);
    }

    /**
     * Kept only in memory, so each new process gets a new session id.
     */
    private static String sessionId;

    /** 本次进程的会话 id，首次调用时创建 */
    public static synchronized String getOrCreateSessionId() {
        // The method's lock makes concurrent first calls share one id.
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** 设备信息中按名保存的值，未保存时为空 */
    private static String getStored(String key) {
        // A missing key reads as empty text; of the keys read here, only device_id is written by
        // this class.
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getStoredValueA() {
        return getStored("value_a");
    }

    public static String getStoredValueB() {
        return getStored("value_b");
    }

    public static String getUserId() {
        return getStored("user_id");
    }

    public static String getCommonValue() {
        return getStored("common");
    }

    public static String getOptionalValue() {
        return getStored("optional");
    }

    public static String getExtraValue() {
        return getStored("extra");
    }

    public static String getTrailingValue() {
        return getStored("trailing");
    }

    /** 终端标识（IMEI），取不到为空串 */
    public static String getOrCreateTerminalId() {
        // Null from DeviceInfo becomes empty text.
        String imei = DeviceInfo.getImei(context());
        return imei == null ? "" : imei;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getOrCreateSerialNumber() {
        // Null from DeviceIdHelper becomes empty text.
        String serial = DeviceIdHelper.getSerialId(context());
        return serial == null ? "" : serial;
    }

    /** 本次安装生成并保存的 id */
    public static synchronized String getOrCreateInstallId() {
        // Same pattern as getOrCreateDeviceId but with UniqueIdGenerator and its own key, so the
        // two ids are independent.
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, "");
        if (id.isEmpty()) {
            id = UniqueIdGenerator.generateUuid();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemProperty(String key) {
        // Passes the key and an empty fallback to ReflectiveCaller.decodeWith; getSerialFromProps
        // does the same for ro.serialno.
        return ReflectiveCaller.decodeWith(key, "");
    }

    public static String getSerialFromProps() {
        return ReflectiveCaller.decodeWith("ro.serialno", "");
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTimeMillis() {
        // Wall-clock now minus time since boot gives the boot moment in epoch milliseconds, e.g.
        // 10000000 minus 4000 gives 9996000; it shifts if the clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** getOrCreateDeviceId 已保存的 id，不新建 */
    public static String getStoredDeviceId() {
        // Reads without creating, so before any getOrCreateDeviceId call it returns empty text.
        return getStored(KEY_DEVICE_ID);
    }
}
