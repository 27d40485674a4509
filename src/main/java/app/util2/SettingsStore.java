/*
 * Loads the application's manifest meta-data once per create call and answers lookups by key from
 * that bundle. A missing bundle or a failed package lookup leaves an empty bundle, so every getter
 * then returns its fallback or empty text.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 配置
 */
public class SettingsStore {
    private final Bundle metaData;

    private SettingsStore(Bundle metaData) {
        // Guarantees metaData is never null, which all getters rely on.
        this.metaData = metaData != null ? metaData : new Bundle();
    }

    public static SettingsStore create(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new SettingsStore(metaData);
    }

    public String getText(String key, String fallback) {
        return metaData.getString(key, fallback);
    }

    public String getFlag(String key, boolean fallback) {
        // Booleans come back as the text true or false; a missing key with fallback false gives
        // false.
        return String.valueOf(metaData.getBoolean(key, fallback));
    }

    public String getRaw(String key) {
        // Any value type is turned to text, e.g. an integer 5 reads as 5, and an absent key reads
        // as empty text.
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
