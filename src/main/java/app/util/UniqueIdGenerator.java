/*
 * Produces a new random id by passing a random UUID string through Md5Utils.md5.
 */
package app.util;

import java.util.UUID;

public final class UniqueIdGenerator {

    public static String generateUuid() {
        return Md5Utils.md5(UUID.randomUUID().toString());
    }
}
