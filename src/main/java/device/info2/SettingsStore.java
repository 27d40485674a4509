/*
 * Persists a single string setting in a PrefsStore whose name comes from StringDecoder, shared
 * statically by all callers.
 */
package device.info2;

import app.util.PrefsStore;
import app.strings.StringDecoder;

public class SettingsStore {

    public static PrefsStore store = new PrefsStore(StringDecoder.decode(new byte[]{}, 203));

    public SettingsStore() {
    }

    /**
     * Returns an empty string when nothing is stored.
     */
    public static String getSetting() {
        return store.getString(StringDecoder.decode(new byte[]{}, 254), "");
    }

    public static void putSetting(String value) {
        store.putString(StringDecoder.decode(new byte[]{}, 206), value);
    }

}
