/*
 * Routes every call to android.util.Log; the many method names are aliases that differ only in
 * priority, namely debug, verbose, info, warning or error. Each message passes through
 * String.valueOf, so a null message prints as null rather than failing.
 */
package app.util2;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志工具：各模块的调试、信息、警告与错误日志统一输出到 logcat
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logEvent(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * All arguments go into one line in brackets, e.g. arguments 1 and a log as [1, a].
     */
    public static void debugFormat(String tag, Object... args) {
        Log.d(tag, Arrays.toString(args));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Passing the throwable lets logcat print its stack trace below the message.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * Writes a debug line, exactly like d.
     */
    public static void putString2(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * The one-argument forms log under the fixed tag Logger.
     */
    public static void info(String message) {
        Log.i("Logger", String.valueOf(message));
    }

    public static void error(String message) {
        Log.e("Logger", String.valueOf(message));
    }

    /**
     * Another debug-level alias, identical to d.
     */
    public static void deviceIdSource(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
