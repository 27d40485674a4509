/*
 * Turns a count of seconds into zero-padded hours, minutes and seconds, e.g. 3725 becomes
 * 01:02:05.
 */
package app.ui.dialog.worker;

import java.util.Locale;

/**
 * 时长格式化
 */
public class TimeFormatter {

    /** 秒数格式化为 时:分:秒 */
    public static String formatDuration2(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
