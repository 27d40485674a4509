/*
 * Singleton wrapper around a SettingsStore that is created once from SdkManager's active context.
 * Each reader returns an empty string when the store is null and otherwise passes the key and
 * fallback through to the matching store getter.
 */
package app.update.settings;

import app.singleton.SingletonBase;
import app.util2.SettingsStore;
import app.reporting.core.SdkManager;

public class UpdateSettings extends SingletonBase {

    public SettingsStore store = null;

    public UpdateSettings() {
        this.store = SettingsStore.create(SdkManager.getSharedInstance().getActiveContext());
    }

    public static UpdateSettings getInstance() {
        return (UpdateSettings) SingletonBase.getInstance(UpdateSettings.class);
    }

    public String readText(String key, String fallback) {
        SettingsStore store = this.store;
        if (store == null) return "";
        return store.getText(key, fallback);
    }

    /**
     * The result is a String even though the fallback is a boolean, because it is whatever
     * store.getFlag returns.
     */
    public String readFlagged(String key, boolean fallback) {
        SettingsStore store = this.store;
        if (store == null) return "";
        return store.getFlag(key, fallback);
    }

    public String readRaw(String key) {
        SettingsStore store = this.store;
        if (store == null) return "";
        return store.getRaw(key);
    }
}
