/*
 * Lifecycle events from the application and its Activities that a module receives through these
 * methods.
 */
package app.sdk.base.core.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 模块生命周期服务：接收应用与 Activity 的生命周期
 */
public interface LifecycleService {

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onLoad();
}
