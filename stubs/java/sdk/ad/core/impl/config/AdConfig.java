// Stand-in for the outside ad SDK's server config (sdk.ad.core.impl.config.AdConfig): placement ids marked
// invalid, and their error code, by config key. Nothing loads a config here, so it starts empty.
package sdk.ad.core.impl.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public final Map<Integer, Set<String>> invalidIds = new HashMap<>();
    public final Map<Integer, Integer> errorCodes = new HashMap<>();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int resolveKey(boolean fallback, String placementName) {
        return fallback || placementName == null ? 0 : placementName.hashCode();
    }

    public boolean isInvalid(int key, String placementId) {
        Set<String> ids = invalidIds.get(key);
        return ids != null && ids.contains(placementId);
    }

    public int getErrorCode(int key) {
        Integer code = errorCodes.get(key);
        return code == null ? 0 : code;
    }
}
