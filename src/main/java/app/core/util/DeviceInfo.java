/*
 * Collects device, screen, locale, package and identity values through static helpers that mostly
 * turn failures into a fallback value (null, empty, -1 or -2) instead of throwing. The device id
 * and IMEI paths form a three-level lookup: a volatile static field, then a lazily created
 * PrefsStore from getStorage, then a live system query whose non-empty result is written back to
 * the store. Several property lookups pass decoded keys to ReflectiveCaller and return its result.
 * The package helpers share getPackageInfo3, so a missing package and a failed lookup look the
 * same to callers.
 */
package app.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evsarix.AppFileProvider;

import app.util.StringUtils;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.PrefsStore;
import app.util.AppContext;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Device info holder.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Cached screen sides in pixels; 0 means not yet computed, so the getters recompute on every
    // call until a non-zero value is stored.
    public static volatile int minScreenSide;
    // Memory cache for getDeviceUniqueId, filled from storage or from a hashed MAC address.
    public static volatile String deviceUniqueId;
    public static volatile String imei;
    // Created once by getStorage under a class lock; volatile so other threads see the finished
    // object.
    public static volatile PrefsStore storage;
    public static volatile int maxScreenSide;

    // Empty means not fetched yet; if the lookup throws it stays empty, so the next call tries
    // again.
    public static String userAgent = "";

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent))
            return userAgent;

        // Prepares a Looper on threads that lack one before touching WebView APIs; that thread
        // keeps the Looper afterwards.
        if (Looper.myLooper() == null)
            Looper.prepare();

        try {
            // From API 17 the static call gives the default agent without building a WebView;
            // older versions must create one just to read its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(AppContext.getAppContext());
            } else {
                userAgent = new WebView(AppContext.getAppContext()).getSettings().getUserAgentString();
            }
        } catch (Exception ignore) {
        }

        return userAgent;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Adds 0.5 before the int cast to round to the nearest pixel: 10dp at density 2.75 gives 27.5
    // + 0.5 = 28. The cast truncates toward zero, so negative input is not rounded symmetrically:
    // -10dp gives -27.
    public static int dp2px(Context paramContext, float paramFloat) {
        return (int) (0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
    }

    // Returns -1 as a sentinel when the resources cannot be read, after logging the exception.
    public static float getDensity(Context paramContext) {
        try {
            float f = paramContext.getResources().getDisplayMetrics().density;
            return f;
        } catch (Exception localException) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 213), localException);
        }
        return -1.0F;
    }

    // Returns the MD5 of the secure setting, or an empty string if the read or the hash throws.
    public static String getAndroidId(Context paramContext) {
        try {
            String str = Settings.Secure.getString(paramContext.getContentResolver(), StringDecoder2.decode(new byte[]{}, 9));
            return Md5Utils.md5(str);
        } catch (Exception localException) {
        }
        return "";
    }

    // Prefers the application context and falls back to the given context itself, which may be
    // null.
    public static Context getAppContext(Context context) {
        if ((context != null) && (context.getApplicationContext() != null)) {
            return context.getApplicationContext();
        }
        return context;
    }

    public static String getVendorProperty() {
        String str = StringDecoder2.decode(new byte[]{}, 113);
        return ReflectiveCaller.decodeWith(str, "");
    }

    // Unlike the neighbouring property getters, this one passes a second decoded string instead of
    // an empty one.
    public static String getBuildProperty() {
        String key = StringDecoder.decode(new byte[]{}, 237);
        String legacy = StringDecoder2.decode(new byte[]{}, 144);
        return ReflectiveCaller.decodeWith(key, legacy);
    }

    public static String getOsProperty() {
        String key = StringDecoder.decode(new byte[]{}, 131);
        return ReflectiveCaller.decodeWith(key, "");
    }

    public static int getScreenHeight(Context paramContext) {
        return paramContext.getResources().getDisplayMetrics().heightPixels;
    }

    // Only the first successful call's context is used, since later calls return the cache. From
    // API 19 real metrics cover the full display including system bars; older versions use the
    // app's display metrics. Example: a 1080 x 2340 display gives 1080 here and 2340 from
    // getMaxScreenSide.
    public static int getMinScreenSide(Context context) {
        if (minScreenSide == 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 204));
                wm.getDefaultDisplay().getRealMetrics(metrics);
                minScreenSide = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        return minScreenSide;
    }

    public static int getMaxScreenSide(Context context) {
        if (maxScreenSide == 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 94));
                wm.getDefaultDisplay().getRealMetrics(metrics);
                maxScreenSide = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSide = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        return maxScreenSide;
    }

    // True only when some running process has a name equal to the package name and a pid equal to
    // this process, so a secondary process such as one named with a colon suffix gets false. A
    // missing service, a null list or an empty list also gives false.
    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(StringDecoder.decode(new byte[]{}, 177));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList != null && processInfoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info == null)
                    continue;
                String processName = info.processName;
                if (!TextUtils.isEmpty(processName)) {
                    if (TextUtils.equals(processName, application.getPackageName())) {
                        if (info.pid == Process.myPid()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String getDeviceProperty() {
        String key = StringDecoder2.decode(new byte[]{}, 212);
        return ReflectiveCaller.decodeWith(key, "");
    }

    // Tries three sources in order and stops at the first non-empty one: the ReflectiveCaller
    // value, then on API 24+ a reflective chain that calls a static factory, a count method, an
    // item getter at index 0 and a value getter on that item, then the default Locale's country.
    public static String getCountryCode() {
        final String key = StringDecoder.decode(new byte[]{}, 242);
        String localCountry = ReflectiveCaller.decodeWith(key, "");
        try {
            if (!TextUtils.isEmpty(localCountry))
                return localCountry;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final String className = StringDecoder2.decode(new byte[]{}, 156);
                Class<?> listClass = Class.forName(className);
                final String factoryMethod = StringDecoder2.decode(new byte[]{}, 37);
                Object list = listClass.getMethod(factoryMethod).invoke(null);
                Class<?> listInstanceClass = list.getClass();
                final String countMethod = StringDecoder2.decode(new byte[]{}, 114);
                Object count = listInstanceClass.getMethod(countMethod).invoke(list);
                // The item is read only when the count is a positive Integer, so an empty list
                // moves on to the Locale fallback.
                if (count instanceof Integer) {
                    if ((Integer) count > 0) {
                        Class<?> listClassForItem = list.getClass();
                        final String itemMethod = StringDecoder2.decode(new byte[]{}, 116);
                        Object item = listClassForItem.getMethod(itemMethod, int.class).invoke(list, 0);
                        Class<?> itemClass = item.getClass();
                        final String valueMethod = StringDecoder.decode(new byte[]{}, 144);
                        Object value = itemClass.getMethod(valueMethod).invoke(item);
                        if (value instanceof String) {
                            localCountry = (String) value;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(localCountry)) {
                localCountry = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
            // fall back to what was found so far
        }
        return localCountry;
    }

    public static String getLocaleString() {
        Locale localLocale = Locale.getDefault();
        if (localLocale != null)
            return localLocale.toString();
        return "";
    }

    // Above API 28 this always reports false. On API 28 exactly, a matching property value
    // switches the check to a different permission; otherwise the second permission is checked. A
    // result of 0 is PackageManager.PERMISSION_GRANTED.
    public static boolean hasPhoneStatePermission(Context paramContext) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            final String key = StringDecoder.decode(new byte[]{}, 146);
            String property = ReflectiveCaller.decodeString(key);
            final String expected = StringDecoder2.decode(new byte[]{}, 88);
            if (expected.equals(property)) {
                return paramContext.checkPermission(StringDecoder.decode(new byte[]{}, 216), Process.myPid(), Process.myUid()) == 0;
            }
        }
        return paramContext.checkPermission(StringDecoder2.decode(new byte[]{}, 72), Process.myPid(), Process.myUid()) == 0;
    }

    // Returns one decoded value if either lookup is non-null and another if both are null; the
    // test is for null only, so an empty string still counts as present.
    public static String getRomType() {
        final String legacy = StringDecoder2.decode(new byte[]{}, 9);
        Logger.logDebugParts(legacy, new Object[]{});
        final String legacyTwo = StringDecoder2.decode(new byte[]{}, 175);
        Logger.logDebugParts(legacyTwo, new Object[]{});
        String firstValue = ReflectiveCaller.decodeString(StringDecoder.decode(new byte[]{}, 226));
        String secondValue = ReflectiveCaller.decodeString(StringDecoder.decode(new byte[]{}, 144));
        if ((firstValue != null) || (secondValue != null))
            return StringDecoder.decode(new byte[]{}, 87);
        return StringDecoder.decode(new byte[]{}, 237);
    }

    // Falls back to a decoded default when the incremental build value is empty.
    public static String getRomVersion() {
        String internalVersion = Build.VERSION.INCREMENTAL;
        return TextUtils.isEmpty(internalVersion) ? StringDecoder.decode(new byte[]{}, 213) : internalVersion;
    }

    // Returns null both when the package is not installed and when the lookup throws for any other
    // reason.
    public static PackageInfo getPackageInfo3(Context paramContext, String paramString, int paramInt) {
        try {
            PackageInfo info = paramContext.getPackageManager().getPackageInfo(paramString, paramInt);
            return info;
        } catch (Exception localException) {
        }
        return null;
    }

    // Null can mean the package is missing or that its versionName itself is null.
    public static String getAppVersionName(Context paramContext, String paramString) {
        PackageInfo info = getPackageInfo3(paramContext, paramString, 0);
        if (info != null)
            return info.versionName;
        return null;
    }

    public static int getOwnVersionCode(Context paramContext) {
        return getAppVersionCode(paramContext, paramContext.getPackageName());
    }

    public static String getOwnVersionName(Context paramContext) {
        return getAppVersionName(paramContext, paramContext.getPackageName());
    }

    public static int getScreenWidth(Context paramContext) {
        return paramContext.getResources().getDisplayMetrics().widthPixels;
    }

    // Scans the network interfaces for the one whose name equals the decoded name and formats each
    // hardware-address byte with the decoded format. It then deletes the last character of the
    // joined text. Returns null when there are no interfaces, no match or no address, or when
    // anything throws.
    public static String getLocalMacAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null)
                return null;
            String interfaceName = StringDecoder2.decode(new byte[]{}, 60);
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface != null) {
                    if (TextUtils.equals(interfaceName, networkInterface.getName())) {
                        byte[] macAddress = networkInterface.getHardwareAddress();
                        if (macAddress != null && macAddress.length > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (byte b : macAddress) {
                                stringBuilder.append(String.format(StringDecoder2.decode(new byte[]{}, 49), b));
                            }
                            int length = stringBuilder.length();
                            if (length > 0)
                                stringBuilder.deleteCharAt(length - 1);
                            return stringBuilder.toString();
                        }
                    }
                }
            }
            return null;
        } catch (Exception localException) {
        }
        return null;
    }

    // Below API 23 the Wi-Fi connection info supplies the address; from API 23 it is read from the
    // network interface instead.
    public static String getMacAddress2(Context paramContext) {
        try {
            String str = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? ((WifiManager) paramContext.getSystemService(StringDecoder2.decode(new byte[]{}, 135))).getConnectionInfo().getMacAddress() : getLocalMacAddress();
            return str;
        } catch (Exception localException) {
        }
        return null;
    }

    // Returns -1 when the package cannot be found, -2 when it is installed but disabled, and
    // otherwise the int versionCode field.
    public static int getAppVersionCode(Context paramContext, String paramString) {
        PackageInfo info = getPackageInfo3(paramContext, paramString, 0);
        if (info != null) {
            if (!info.applicationInfo.enabled)
                return -2;
            return info.versionCode;
        }
        return -1;
    }

    public static String getOsVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    // Installed means a PackageInfo with non-null applicationInfo; disabled packages still count.
    public static boolean isAppInstalled(Context paramContext, String paramString) {
        PackageInfo info = getPackageInfo3(paramContext, paramString, 0);
        return (info != null) && (info.applicationInfo != null);
    }

    // Returns false when the package has no launch intent or when starting it throws; the
    // exception is logged, not rethrown.
    public static boolean launchApp(Context paramContext, String paramString) {
        try {
            Intent launchIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramString);
            if (launchIntent != null) {
                paramContext.startActivity(launchIntent);
                return true;
            }
        } catch (Exception localException) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 37), localException);
        }
        return false;
    }

    // From API 24, a file URI given to another app throws, so the APK is shared as a content URI
    // from AppFileProvider. The authority is the package name plus a decoded suffix, and a read
    // grant is added. If building that URI fails, it logs and returns without starting anything.
    public static void installApk(Context paramContext, String paramString) {
        try {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 42));
            Intent localIntent = new Intent(StringDecoder.decode(new byte[]{}, 120));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    localIntent.setDataAndType(AppFileProvider.getUriForFile(paramContext, paramContext.getPackageName() + StringDecoder2.decode(new byte[]{}, 67), new File(paramString)), StringDecoder2.decode(new byte[]{}, 84));
                } catch (Exception localException) {
                    Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 94), localException);
                    return;
                }
            } else {
                localIntent.setDataAndType(Uri.fromFile(new File(paramString)), StringDecoder.decode(new byte[]{}, 248));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            paramContext.startActivity(localIntent);
            return;
        } catch (Exception localException) {
            // Catches failures from startActivity, such as no installer handling the intent, and
            // only logs them.
            Logger.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 173), localException);
        }
    }

    // Checks the memory cache, then the stored value, then hashes the MAC address and persists the
    // hash. If no MAC address is available, the result stays null or empty and the lookup repeats
    // on the next call. The value is logged on every call.
    public static String getDeviceUniqueId(Context paramContext) {
        if (TextUtils.isEmpty(deviceUniqueId)) {
            deviceUniqueId = getStorage().getString(StringDecoder.decode(new byte[]{}, 94), null);
            if (TextUtils.isEmpty(deviceUniqueId)) {
                String macAddress = getMacAddress2(paramContext);
                if (!TextUtils.isEmpty(macAddress)) {
                    deviceUniqueId = Md5Utils.md5(macAddress);
                    String key = StringDecoder2.decode(new byte[]{}, 132);
                    getStorage().putString(key, deviceUniqueId);
                }
            }
        }
        String deviceInfo = StringDecoder2.decode(new byte[]{}, 147) + deviceUniqueId;
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 234), deviceInfo);
        return deviceUniqueId;
    }

    // Uses the same cache, storage, then system order as getDeviceUniqueId. Without a context or
    // without the permission check passing it returns null. Exceptions from the telephony call,
    // such as a SecurityException, are swallowed and leave the field as it was.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            PrefsStore settings = getStorage();
            imei = settings.getString(StringDecoder.decode(new byte[]{}, 160), null);
            if (TextUtils.isEmpty(imei)) {
                try {
                    if ((null == context) || !hasPhoneStatePermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 126));
                    if (null != telephonyManager) {
                        imei = telephonyManager.getDeviceId();
                    }
                    // Only a non-empty IMEI is persisted, so a failed read is retried next time.
                    if (!TextUtils.isEmpty(imei)) {
                        settings.putString(StringDecoder2.decode(new byte[]{}, 120), imei);
                    }
                } catch (Exception ignore) {

                }
            }
        }
        return imei;
    }

    // Hashes only a non-empty IMEI; otherwise returns null, not an empty string.
    public static String getImeiHash(Context context) {
        String imei = getImei(context);
        return !TextUtils.isEmpty(imei)
                ? Md5Utils.md5(imei)
                : null;
    }

    // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
    // check inside the lock stops two threads from each creating a store.
    public static PrefsStore getStorage() {
        if (storage == null) {
            synchronized (DeviceInfo.class) {
                if (storage == null)
                    storage = new PrefsStore(StringDecoder2.decode(new byte[]{}, 158));
            }
        }
        return storage;
    }

    // Uses the ReflectiveCaller value when it is non-empty and the default Locale's language
    // otherwise.
    public static String getLanguage2() {
        final String key = StringDecoder2.decode(new byte[]{}, 205);
        String localsLanguage = ReflectiveCaller.decodeWith(key, "");
        if (TextUtils.isEmpty(localsLanguage)) {
            localsLanguage = Locale.getDefault().getLanguage();
        }
        return localsLanguage;
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
