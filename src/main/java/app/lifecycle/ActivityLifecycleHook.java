/*
 * Hooks Activity lifecycle tracking by attaching the Application to SdkManager, which then records
 * the current Activity.
 */
package app.lifecycle;

import android.app.Application;

import app.reporting.core.SdkManager;

/**
 * 挂接 Activity 生命周期：由运行时持有者记录当前 Activity
 */
public class ActivityLifecycleHook {
    public static void register(Application application) {
        // Calling this again with the same Application does not register the callbacks a second
        // time.
        SdkManager.getSharedInstance().attach(application);
    }
}
