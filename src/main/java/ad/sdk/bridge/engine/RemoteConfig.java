/*
 * Holds a string map parsed from JSON and answers lookups from it; until loadConfig succeeds,
 * every lookup returns an empty string.
 */
package ad.sdk.bridge.engine;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.PrefsStore;

import java.util.HashMap;

public class RemoteConfig {
    public HashMap<String, String> values = null;
    /**
     * Returns the empty string rather than null when no map is loaded or the key is absent, so
     * callers can use the result directly.
     */
    public String getValue(String key) {
        String value = "";
        HashMap<String, String> map = this.values;
        if (map != null && map.get(key) != null) {
            value = this.values.get(key);
        }
        return value;
    }

    // 仅当解析结果包含校验键时才保存
    public boolean loadConfig(String json) {
        HashMap<String, String> parsed = PrefsStore.parseJsonMap(json);
        // The parsed map is kept only if it contains the decoded check key; otherwise any earlier
        // map stays in place and false is returned.
        if (parsed.containsKey(StringDecoder.decode(new byte[] {}, 38))) {
            this.values = parsed;
            return true;
        }
        return false;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder2.decode(new byte[] {}, 216));
    }
    public String getSecondaryValue(){
        return getValue(StringDecoder.decode(new byte[] {}, 25));
    }
}
