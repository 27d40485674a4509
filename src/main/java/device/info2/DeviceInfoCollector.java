package device.info2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import ads.sdk.internal.core.common.utils.ClientInfo;
import ads.sdk.internal.core.common.utils.DeviceIdHelper;
import app.util.Logger;
import ads.sdk.internal.core.common.utils.SdkInfo;
import app.core.util.DeviceInfo;
import app.ad.util.NetworkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoCollector {

    public static JSONObject collectInfo(Context context) {
        if (context == null) {
            return null;
        }

        return collectAppInfo(context, context.getPackageName());
    }

    public static JSONObject collectIdentityInfo(Context context) {
        JSONObject hw = new JSONObject();
        try {
            hw.put(StringDecoder.decode(new byte[]{}, 117), DeviceInfo.getOsVersion());
            hw.put(StringDecoder.decode(new byte[]{}, 54), DeviceInfo.getOsRelease());

            hw.put(StringDecoder2.decode(new byte[]{}, 200), DeviceInfo.getBuildVersion());
            hw.put(StringDecoder.decode(new byte[]{}, 217), DeviceInfo.getBuildType());

            hw.put(StringDecoder2.decode(new byte[]{}, 75),     NetworkUtils.getNetworkType(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 86),          NetworkUtils.getOperator(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 32), NetworkUtils.getIpAddress(context));

            hw.put(StringDecoder2.decode(new byte[]{}, 4), ClientInfo.getClientVersion());
            hw.put(StringDecoder2.decode(new byte[]{}, 185), SdkInfo.getSdkVersion());

            if (DeviceIdHelper.isAdvertisingIdMode()) {
                hw.put(StringDecoder.decode(new byte[]{}, 246), AdvertisingIdHelper.d().c());
                hw.put(StringDecoder.decode(new byte[]{}, 169), DeviceIdHelper.getAdvertisingInfo(context));
            } else {
                hw.put(StringDecoder2.decode(new byte[]{}, 1), DeviceInfo.getDeviceIdentifier(context));
                hw.put(StringDecoder.decode(new byte[]{}, 127), DeviceInfo.getDeviceIdentifierDigest(context));

                hw.put(StringDecoder2.decode(new byte[]{}, 1), DeviceIdHelper.getDeviceId(context));
                hw.put(StringDecoder.decode(new byte[]{}, 167), DeviceInfo.getAndroidId(context));
                hw.put(StringDecoder.decode(new byte[]{}, 0), NetworkUtils.getMacAddress());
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
            hw.put(StringDecoder2.decode(new byte[]{}, 120), (int) DeviceInfo.getScreenDensity(context));

            hw.put(StringDecoder.decode(new byte[]{}, 141), Build.MODEL);
            hw.put(StringDecoder2.decode(new byte[]{}, 229), Build.DEVICE);

            hw.put(StringDecoder2.decode(new byte[]{}, 134), DeviceInfo.getLanguage(context));
            hw.put(StringDecoder2.decode(new byte[]{}, 221), DeviceInfo.getCountry());

            hw.put(StringDecoder2.decode(new byte[]{}, 49), DeviceInfo.getSystemName());
            hw.put(StringDecoder.decode(new byte[]{}, 143), DeviceIdHelper.getRegion());

            hw.put(StringDecoder.decode(new byte[]{}, 189), Build.MANUFACTURER.toLowerCase(Locale.US));

            hw.put(StringDecoder2.decode(new byte[]{}, 120), DeviceIdHelper.isAdvertisingIdMode());
            hw.put(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 200));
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

    public static JSONObject collectAppInfo(Context context, String packageName) {
        if (context != null && !TextUtils.isEmpty(packageName)) {
            JSONObject app = new JSONObject();
            try {
                app.put(StringDecoder2.decode(new byte[]{}, 64), DeviceInfo.getAppVersion());
                app.put(StringDecoder.decode(new byte[]{}, 103), packageName);

                app.put(StringDecoder2.decode(new byte[]{}, 14), DeviceInfo.getPackageVersion(context, packageName));
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 86), e);
            }

            return app;
        } else {
            return null;
        }
    }
}
