/*
 * Collects the brand, model, OS release, SDK level, locale and time zone into one shared JSON
 * object, which EventUploader attaches to every batch as its device field.
 */
package app.device;

import android.os.Build;

import app.singleton.SingletonBase;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息：收集上传事件时随批附带的设备字段
 */
public class DeviceInfo extends SingletonBase {
    /**
     * Stays an empty object until collect runs, and uploads made before that send it empty.
     */
    public JSONObject info = new JSONObject();

    public static DeviceInfo getInstance() {
        return (DeviceInfo) SingletonBase.getInstance(DeviceInfo.class);
    }

    /**
     * put replaces existing keys, so calling collect again refreshes the values without
     * duplicating them.
     */
    public void collect() {
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("language", Locale.getDefault().toString());
            info.put("timezone", TimeZone.getDefault().getID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
