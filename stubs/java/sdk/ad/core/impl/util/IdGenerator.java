// Stand-in for the outside ad SDK's request id source (sdk.ad.core.impl.util.IdGenerator).
package sdk.ad.core.impl.util;

import java.util.UUID;

public class IdGenerator {
    public static String nextId() {
        return UUID.randomUUID().toString();
    }
}
