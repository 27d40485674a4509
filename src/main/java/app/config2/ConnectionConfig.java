/*
 * Holds connection settings read from a string map. The constructor looks up each setting under a
 * key returned by a decoder call, falls back to a supplied default when the key is absent, and
 * parses the three numeric settings as integers. Getters expose the stored values, and the two
 * boolean flags start false and change through their setters.
 */
package app.config2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import java.util.HashMap;

public class ConnectionConfig {

    public String name;

    public String token;

    public String region;

    public String endpoint;

    public String secret;

    public int maxRetries;

    public int timeout;

    public int poolSize;

    public ConnectionConfig(HashMap<String, String> map) {
        // With a null map no lookup runs, so every field keeps its Java default: null strings,
        // zero ints and false flags.
        if (map != null) {
            this.name = readOrDefault(map, StringDecoder2.decode(new byte[] {}, 227), "");
            this.token = readOrDefault(map, StringDecoder.decode(new byte[] {}, 217), "");
            this.region = readOrDefault(map, StringDecoder.decode(new byte[] {}, 245), "");
            this.endpoint = readOrDefault(map, StringDecoder2.decode(new byte[] {}, 185), "");
            this.secret = readOrDefault(map, StringDecoder2.decode(new byte[] {}, 47), "");
            // Integer.parseInt throws NumberFormatException if the stored or default text is not a
            // decimal integer, so one bad entry aborts construction.
            this.maxRetries = Integer.parseInt(readOrDefault(map, StringDecoder.decode(new byte[] {}, 75), StringDecoder.decode(new byte[] {}, 160)));
            this.timeout = Integer.parseInt(readOrDefault(map, StringDecoder.decode(new byte[] {}, 222), StringDecoder.decode(new byte[] {}, 184)));
            this.poolSize = Integer.parseInt(readOrDefault(map, StringDecoder2.decode(new byte[] {}, 111), StringDecoder.decode(new byte[] {}, 22)));
        }
    }

    public String getName() {
        return name;
    }

    public void setTimeoutMillis(long value) {
    }

    public boolean isEnabledFlag() {
        return enabled;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Uses containsKey rather than checking get for null, so a key that is present with a null
     * value returns null instead of the default.
     */
    public final String readOrDefault(HashMap<String, String> map, String key, String defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getRegion() {
        return region;
    }

    /**
     * The constructor never sets this, so it starts false.
     */
    public boolean enabled;

    public boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public String getToken() {
        return token;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setDebug(boolean value) {
        debug = value;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
