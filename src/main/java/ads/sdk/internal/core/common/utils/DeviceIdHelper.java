/*
 * Supplies the identifiers an ad request carries, each read so that a missing permission, an
 * unsupported device or a failing call gives an empty string instead of an exception.
 * isAdvertisingIdMode tells callers which family of ids the platform still allows. The advertising
 * id is tried through three readers in a fixed order, and the other ids come from DeviceIdManager
 * or DeviceInfo.
 */
package ads.sdk.internal.core.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xiaomi.ad.common.device.DeviceIdProvider;

import app.core.util.DeviceInfo;
import app.device.id.DeviceIdManager;
import app.prefs.sync.OaidHelper;
import deviceid.sdk.vendor.ouid.api.facade.OaidFacade;

/**
 * Device ids for ad requests: the phone's own ids up to Android 9, the advertising id (OAID) after.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class DeviceIdHelper {

    // from Android 10 apps cannot read the phone's own ids
    public static boolean isAdvertisingIdMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // the OAID from whichever vendor reader the phone has: MIUI, the id provider, the vendor id service
    public static String getAdvertisingInfo(Context context) {
        if (DeviceIdProvider.isSupported()) {
            return new DeviceIdProvider().getOaid(context);
        }
        if (OaidHelper.isSupported(context)) {
            return OaidHelper.getOaid(context);
        }
        // The last reader is used only off the main thread. On the main thread, or when no reader
        // is supported, the result is an empty string.
        if (OaidFacade.isSupported() && !DeviceInfo.isMainThread()) {
            return OaidFacade.getOaid(context);
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getSubscriberId(Context context) {
        try {
            // Without phone-state permission, or if the platform call throws, the result is an
            // empty string. Otherwise the platform value is returned as is.
            if (DeviceInfo.hasPhoneStatePermission(context)) {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getSerialId(Context context) {
        try {
            if (DeviceInfo.hasPhoneStatePermission(context)) {
                return Build.getSerial();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getHardwareId(Context context) {
        return DeviceInfo.getDeviceUniqueId(context);
    }

    public static String getRegion() {
        return DeviceInfo.getCountryCode();
    }
}
