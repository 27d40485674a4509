/*
 * Null-tolerant String helpers: null counts as empty, and orEmpty maps null to "".
 */
package app.util;

public final class StringUtils {
    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
