/*
 * Registered as the Application's lifecycle callbacks by attach. It keeps the Application and a
 * weak reference to the latest created or resumed Activity, so other code can get the foreground
 * Activity or fall back to the Application.
 */
package app.reporting.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.singleton.SingletonBase;
import gamesdk.core.common.base.component.service.ActivityHolderService;

import java.lang.ref.WeakReference;

/**
 * 运行时持有者：保存 Application 与当前前台 Activity，由 Application 启动时挂接生命周期回调。
 */
public class SdkManager extends SingletonBase implements Application.ActivityLifecycleCallbacks, ActivityHolderService {
    private Application application;
    /**
     * Weak, so holding the current Activity never keeps a destroyed one in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static SdkManager getSharedInstance() {
        return (SdkManager) SingletonBase.getInstance(SdkManager.class);
    }

    public void attach(Application app) {
        // Attaching the same Application again is ignored, so the callbacks are never registered
        // twice for it.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isReady() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Returns the Application when no Activity is current, and null before attach.
     */
    public Context getActiveContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set at creation too, so a new Activity is available before it resumes.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume makes the returning Activity current again after another one has closed.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed Activity is the current one. Destroying an older
        // Activity after a newer one resumed leaves the newer one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    // 已挂接的生命周期回调（挂接后为本对象）
    public java.util.List<Application.ActivityLifecycleCallbacks> getCallbackList() {
        java.util.List<Application.ActivityLifecycleCallbacks> list = new java.util.ArrayList<>();
        if (application != null) {
            list.add(this);
        }
        return list;
    }
}
