/*
 * Holds millisecond unit constants and a check for whether a timestamp is too far from now.
 */
package app.util;

public final class TimeUtils {
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_DAY = 86400000;
    public static int MILLIS_PER_HOUR = 3600000;
    public static int MILLIS_PER_MINUTE = 60000;

    public static boolean isExpired(long timestamp, long intervalMillis) {
        // Math.abs treats future timestamps like past ones: with now 10000, timestamp 12000 and
        // interval 1000, the gap of 2000 gives true.
        return Math.abs(System.currentTimeMillis() - timestamp) > intervalMillis;
    }
}
