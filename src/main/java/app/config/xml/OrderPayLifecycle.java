package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Hands each activity event of the app to the pay module (registered by the Application).
 */
public class OrderPayLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        OrderPayHelper.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        OrderPayHelper.getInstance().activityOnStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OrderPayHelper.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OrderPayHelper.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        OrderPayHelper.getInstance().activityOnDestroy(activity);
    }
}
