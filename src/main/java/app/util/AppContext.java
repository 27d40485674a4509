/*
 * Holds process-wide static SDK state: the application context, a random per-process device id,
 * log and debug flags, and handlers for the main thread and a lazily started background thread.
 * init must run first, because getAppContext, getWorkHandler and getApplication call checkInit and
 * throw IllegalStateException until context is set. The flag setters forward each change to
 * BroadcastSender.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import analytics.track.BroadcastSender;
import app.lifecycle.ActivityLifecycleHook;
import app.core.util.DeviceInfo;

import app.strings.StringDecoder;

import java.util.UUID;

public final class AppContext {
    public static Context context;
    public static String duid;
    public static boolean debug;
    public static Handler mWorkHandler;
    public static boolean enabled;
    // main handler
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean sdkEnabled = true;

    public static String getDeviceId() {
        // The id is a random UUID created in init, so it is null before init and is only held in
        // this field.
        return duid;
    }

    public static void setSdkEnabled(boolean enabled) {
        sdkEnabled = enabled;
    }

    public static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getWorkHandler() {
        checkInit();
        // The outer check avoids locking once the handler exists, and the inner check stops two
        // racing callers from each starting a thread.
        if (mWorkHandler == null) {
            synchronized (AppContext.class) {
                if (mWorkHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 126) + context.getPackageName());
                    // The thread has just been constructed, so start always runs, and getLooper
                    // waits until the thread's looper is ready.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    mWorkHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return mWorkHandler;
    }

    public static void checkInit() {
        if (context == null) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 191));
        }
    }

    public static Context getAppContext() {
        checkInit();
        return context;
    }

    public static void init(Context context) {
        // Only the first context is kept, and a non-Application context is replaced with what
        // DeviceInfo.getAppContext returns.
        if (AppContext.context == null) {
            AppContext.context = !(context instanceof Application) ? DeviceInfo.getAppContext(context) : context;
        }
        if (TextUtils.isEmpty(duid)) {
            duid = UUID.randomUUID().toString();
        }
        // Registration runs on every init call, not only the first.
        if (AppContext.context instanceof Application) {
            ActivityLifecycleHook.register((Application) AppContext.context);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        AppContext.enabled = enabled;
        BroadcastSender.sendResetBroadcast(enabled);
    }

    public static void setDebug(boolean debug) {
        AppContext.debug = debug;
        Logger.setDebugEnabled(debug);
        BroadcastSender.sendToggleBroadcast(debug);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Application getApplication() {
        checkInit();
        if (AppContext.context instanceof Application) {
            return (Application) AppContext.context;
        }
        return (Application) AppContext.context.getApplicationContext();
    }

    public static String getSdkVersion() {
        try {
            // getAppContext throws before init and that exception is caught here, so an
            // uninitialized call returns the empty string; the value read is the versionName of
            // the context's own package.
            return getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
