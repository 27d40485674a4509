/*
 * Builds JSONObject payloads about the host app, the device's identifiers and network state, and
 * its screen, model and locale. Every key comes from StringDecoder or StringDecoder2 given a
 * numeric argument. Each collector catches any exception from its getters or puts, logs it through
 * Logger, and returns whatever was filled in before the failure.
 * DeviceIdHelper.isAdvertisingIdMode() picks which identifier set collectIdentityInfo adds and
 * whether collectDeviceInfo adds ROM fields. The methods share no state and can be called in any
 * order.
 */
package device.info2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import ads.sdk.internal.core.common.utils.DeviceIdHelper;
import app.util2.Logger;
import app.core.util.DeviceInfo;
import app.util.AppContext;
import app.util.DeviceIdentifiers;
import app.ad.util.NetworkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoCollector {

    /**
     * Returns null for a null context. Otherwise it reports on the calling app by passing its own
     * package name to collectAppInfo, which still returns null if that name is empty.
     */
    public static JSONObject collectInfo(Context context) {
        if (context == null) {
            return null;
        }

        return collectAppInfo(context, context.getPackageName());
    }

    /**
     * Never returns null. On any exception the object holds only the entries put before it: if
     * NetworkUtils.getNetworkType throws, only the four entries above it are present. The
     * timestamp is put last, so it is missing whenever an earlier step failed.
     */
    public static JSONObject collectIdentityInfo(Context context) {
        JSONObject hw = new JSONObject();
        try {
            hw.put(StringDecoder.decode(new byte[]{}, 117), DeviceInfo.getOsVersion(context));
            hw.put(StringDecoder.decode(new byte[]{}, 54), DeviceInfo.getOsProperty());

            hw.put(StringDecoder2.decode(new byte[]{}, 200), DeviceInfo.getBuildProperty());
            hw.put(StringDecoder.decode(new byte[]{}, 217), DeviceIdentifiers.getSourceName());

            hw.put(StringDecoder2.decode(new byte[]{}, 75),     NetworkUtils.getNetworkType(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 86),          NetworkUtils.getImsiPrefix(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 32), NetworkUtils.getLocalIpAddress());

            hw.put(StringDecoder2.decode(new byte[]{}, 4), DeviceInfo.getOwnVersionName(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 185), AppContext.getSdkVersion());

            // Advertising-ID mode sends only the advertising identifiers; otherwise the hardware
            // and telephony identifiers are sent instead, never both sets.
            if (DeviceIdHelper.isAdvertisingIdMode()) {
                hw.put(StringDecoder.decode(new byte[]{}, 246), AdvertisingIdHelper.d().c());
                hw.put(StringDecoder.decode(new byte[]{}, 169), DeviceIdHelper.getAdvertisingInfo(context));
            } else {
                hw.put(StringDecoder2.decode(new byte[]{}, 1), DeviceInfo.getImei(context));
                hw.put(StringDecoder.decode(new byte[]{}, 127), DeviceInfo.getImeiHash(context));

                hw.put(StringDecoder2.decode(new byte[]{}, 1), DeviceIdHelper.getDeviceId(context));
                hw.put(StringDecoder.decode(new byte[]{}, 167), DeviceInfo.getAndroidId(context));
                hw.put(StringDecoder.decode(new byte[]{}, 0), DeviceInfo.getLocalMacAddress());
                hw.put(StringDecoder2.decode(new byte[]{}, 2), DeviceIdHelper.getSubscriberId(context));

                hw.put(StringDecoder2.decode(new byte[]{}, 137), DeviceIdHelper.getSerialId(context));
                hw.put(StringDecoder2.decode(new byte[]{}, 143), DeviceIdHelper.getHardwareId(context));
            }
            hw.put(StringDecoder.decode(new byte[]{}, 106), DeviceInfo.getTimestamp());
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 61), e);
        }
        return hw;
    }

    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject hw = new JSONObject();
        try {
            hw.put(StringDecoder.decode(new byte[]{}, 105), DeviceInfo.getScreenWidth(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 95), DeviceInfo.getScreenHeight(context));
            // The cast truncates toward zero, so a density of 2.75 is sent as 2.
            hw.put(StringDecoder2.decode(new byte[]{}, 120), (int) DeviceInfo.getDensity(context));

            hw.put(StringDecoder.decode(new byte[]{}, 141), Build.MODEL);
            hw.put(StringDecoder2.decode(new byte[]{}, 229), Build.DEVICE);

            hw.put(StringDecoder2.decode(new byte[]{}, 134), DeviceInfo.getLanguage2());
            hw.put(StringDecoder2.decode(new byte[]{}, 221), DeviceInfo.getCountryCode());

            hw.put(StringDecoder2.decode(new byte[]{}, 49), DeviceInfo.getVendorProperty());
            hw.put(StringDecoder.decode(new byte[]{}, 143), DeviceIdHelper.getRegion());

            // Locale.US keeps the lowercasing independent of the device's default locale, where
            // rules such as Turkish dotted and dotless i would change the result.
            hw.put(StringDecoder.decode(new byte[]{}, 189), Build.MANUFACTURER.toLowerCase(Locale.US));

            hw.put(StringDecoder2.decode(new byte[]{}, 120), DeviceIdHelper.isAdvertisingIdMode());
            hw.put(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 200));
            // Outside advertising-ID mode the method returns here, so ROM version and type are
            // added only in that mode.
            if (!DeviceIdHelper.isAdvertisingIdMode()) {
                return hw;
            }

            hw.put(StringDecoder.decode(new byte[]{}, 221), DeviceInfo.getRomVersion());

            hw.put(StringDecoder2.decode(new byte[]{}, 64), DeviceInfo.getRomType());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 7), e);
        }

        return hw;
    }

    /**
     * Returns null when context is null or packageName is null or empty. The version name is
     * looked up from context alone, while the version code is looked up for packageName, so the
     * two can describe different apps when packageName is not the caller's. On an exception the
     * partly filled object is still returned.
     */
    public static JSONObject collectAppInfo(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            JSONObject app = new JSONObject();
            try {
                app.put(StringDecoder2.decode(new byte[]{}, 64), DeviceInfo.getOwnVersionName(context));
                app.put(StringDecoder.decode(new byte[]{}, 103), packageName);

                app.put(StringDecoder2.decode(new byte[]{}, 14), DeviceInfo.getAppVersionCode(context, packageName));
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 86), e);
            }

            return app;
        } else {
            return null;
        }
    }
}
