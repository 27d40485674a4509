/*
 * Wraps android.util.Log with a global level threshold and a composed tag. Each log call compares
 * the shared level to its own rank (error 0, warn 1, info 2, debug 3). It then builds a tag from
 * the prefix, the caller's tag, the optional subTag and extraTag, and the current thread name.
 * Plain messages are written in 3000-char chunks; the Throwable variants write one piece with the
 * stack trace appended. level, subTag and extraTag are public statics shared by every caller.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Logger {
    /**
     * The default of 1 lets error and warn through and drops info and debug.
     */
    public static int level = 1;
    /**
     * Captured once at class load; buildTag compares the current thread against it to label
     * main-thread logs.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logPrefix = StringDecoder2.decode(new byte[]{}, 189);
    public static void logDebug(String tag, String message) {
        if (level >= 3) {
            printChunked(buildTag(tag), message, 3);
        }
    }

    public static void logInfo(String tag, String message) {
        if (level >= 2) {
            printChunked(buildTag(tag), message, 2);
        }
    }

    public static void logWarn(String tag, String message) {
        if (level >= 1) {
            printChunked(buildTag(tag), message, 1);
        }
    }

    public static void logError(String tag, String message) {
        if (level >= 0) {
            printChunked(buildTag(tag), message, 0);
        }
    }

    public static void logDebugParts(String tag, Object... parts) {
        // Null parts are skipped rather than appended as text, and a null array logs nothing.
        if (level >= 3 && parts != null) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part.toString());
                }
            }
            logDebug(tag, sb.toString());
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        // Enabling sets a value far above 3, so every rank passes. Disabling goes back to the
        // default of 1, not 0.
        level = enabled ? 1000 : 1;
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        if (level >= 3) {
            // Unlike logDebug, the Throwable variants are not chunked, so a long trace goes out in
            // a single Log call.
            Log.d(buildTag(tag), buildMessage(message, throwable));
        }
    }

    public static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
        if (level >= 2) {
            Log.i(buildTag(tag), buildMessage(message, throwable));
        }
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        if (level >= 1) {
            Log.w(buildTag(tag), buildMessage(message, throwable));
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (level >= 0) {
            Log.e(buildTag(tag), buildMessage(message, throwable));
        }
    }

    // logLevel: 0 error, 1 warn, 2 info, 3 debug, 4 verbose
    public static void printChunked(String tag, String message, int logLevel) {
        // A null or empty message produces no output.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        int maxLength = 3000;
        // Example: a 6000-char message gives chunks = 2, so the loop runs for i = 0, 1 and 2. The
        // third slice has start = end = 6000 and is skipped by the start < end check.
        int chunks = message.length() / maxLength;
        for (int i = 0; i <= chunks; i++) {
            int start = i * maxLength;
            int end = Math.min(message.length(), (i + 1) * maxLength);
            if (start < end) {
                String chunkMsg = message.substring(start, end);
                // A logLevel outside 0 to 4 prints nothing.
                switch (logLevel) {
                    case 0:
                        Log.e(tag, chunkMsg);
                        break;
                    case 1:
                        Log.w(tag, chunkMsg);
                        break;
                    case 2:
                        Log.i(tag, chunkMsg);
                        break;
                    case 3:
                        Log.d(tag, chunkMsg);
                        break;
                    case 4:
                        Log.v(tag, chunkMsg);
                        break;
                }
            }
        }
    }

    public static String buildTag(String tag) {
        String threadName = null;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder2.decode(new byte[]{}, 209);
        } else {
            // Off the main thread, the thread's name is used, or its numeric id when the name is
            // empty.
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix).append(StringDecoder2.decode(new byte[]{}, 118)).append(tag).append(StringDecoder2.decode(new byte[]{}, 128));
        // subTag and extraTag are read on each call, so setting them changes the tag of every
        // later log. extraTag is volatile, so a write made on one thread is seen by others.
        if (!TextUtils.isEmpty(subTag)) {
            sb.append(subTag).append(StringDecoder2.decode(new byte[]{}, 240));
        }
        if (!TextUtils.isEmpty(extraTag)) {
            sb.append(StringDecoder2.decode(new byte[]{}, 152)).append(extraTag).append(StringDecoder2.decode(new byte[]{}, 109)).append(StringDecoder.decode(new byte[]{}, 249));
        }
        return sb.append(StringDecoder.decode(new byte[]{}, 1)).append(threadName).append(StringDecoder2.decode(new byte[]{}, 19)).toString();
    }

    public static String buildMessage(String message, Throwable throwable) {
        String throwableString = Log.getStackTraceString(throwable);
        // Any IP-address-shaped text in the stack trace is replaced with a fixed string before the
        // message is built.
        throwableString = Patterns.IP_ADDRESS.matcher(throwableString).replaceAll(StringDecoder2.decode(new byte[]{}, 21));
        return message + StringDecoder2.decode(new byte[]{}, 238) + throwableString;
    }

    public static String subTag = null;
    public static volatile String extraTag = null;


}
