/*
 * Assembles a JSON report with three sections: system build info, a value read from a content
 * provider, and the app's channel, each under its own decoded key. Every put has its own try
 * block, so a failure in one section leaves the others in place and only the failing key is
 * missing.
 */
package device.info;

import android.content.Context;

import app.util.ChannelLoader;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class DeviceInfoReport {
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        putBuildInfo(context, jSONObject);
        putProviderValue(context, jSONObject);
        putExtraInfo(context, jSONObject);
        return jSONObject;
    }

    public static void putBuildInfo(Context context, JSONObject jSONObject) {
        String decode = StringDecoder.decode(new byte[]{}, 167);
        try {
            jSONObject.put(decode, SystemInfo.buildSystemInfo(context));
        } catch (Exception unused) {
        }
    }

    public static void putProviderValue(Context context, JSONObject jSONObject) {
        String decode = StringDecoder2.decode(new byte[]{}, 74);
        try {
            // When fetchProviderValue returns null, org.json's put with a null value removes the
            // key, so this section is simply absent.
            jSONObject.put(decode, SystemInfo.fetchProviderValue(context));
        } catch (Exception unused) {
        }
    }

    public static void putExtraInfo(Context context, JSONObject jSONObject) {
        String decode = StringDecoder2.decode(new byte[]{}, 12);
        try {
            jSONObject.put(decode, ChannelLoader.loadChannel(context));
        } catch (Exception unused) {
        }
    }
}
