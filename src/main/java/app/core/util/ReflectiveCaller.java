/*
 * Reads system properties by calling the static get(String, String) of android.os.SystemProperties
 * through reflection, looking the Method up once and caching it.
 */
package app.core.util;

import java.lang.reflect.Method;

/**
 * Reads system properties through the hidden android.os.SystemProperties class.
 */
public final class ReflectiveCaller {
    /**
     * Volatile so every thread sees the cached Method once it is set. Two threads racing may both
     * look it up, but they store the same method.
     */
    public static volatile Method getMethod;

    public static String decodeWith(String key, String def) {
        try {
            // The null receiver is needed because get is static. Any lookup or invoke failure
            // returns def.
            return (String) propertyGetter().invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    // null when the properties cannot be read at all
    public static String decodeString(String key) {
        try {
            // A missing property comes back as the empty default, so null is kept apart from it
            // and means reflection failed.
            return (String) propertyGetter().invoke(null, key, "");
        } catch (Exception e) {
            return null;
        }
    }

    public static Method propertyGetter() throws Exception {
        if (getMethod == null) {
            getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
        }
        return getMethod;
    }
}
