/*
 * Callbacks a module implements to follow application attach and create, and activity pre-create,
 * create, resume and pause, plus an initialize step with a Context and an argument-less warmUp.
 */
package ad.sdk.core.common.module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 模块生命周期钩子：接收应用与 Activity 的生命周期
 */
public interface LifecycleHook {

    void onActivityPreCreate(Activity activity);

    void attachBaseContext(Application application, Context context);

    void initialize(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void warmUp();

    void onActivityPause(Activity activity);

    void onApplicationCreate(Application application);
}
