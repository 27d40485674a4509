/*
 * Forwards each application and activity lifecycle hook to the matching method on the AdManager
 * singleton and keeps no state of its own. The hook arguments pass through unchanged, except in
 * initialize.
 */
package app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.sdk.bridge.engine.AdManager;
import ad.sdk.core.common.module.lifecycle.LifecycleHook;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleHook {
    @Override
    public void onActivityPreCreate(Activity activity) {
        AdManager.getInstance().activityOnPreCreate(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        AdManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void initialize(Context context) {
        // The context argument is not passed on, because init takes no parameters.
        AdManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void warmUp() {
        // Calls getInstance and discards the result, so any setup tied to first obtaining the
        // singleton happens here, before the other hooks run.
        AdManager.getInstance();
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AdManager.getInstance().applicationOnCreate(application);
    }
}
