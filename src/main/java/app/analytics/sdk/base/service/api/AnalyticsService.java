/*
 * Contract of the analytics module: hooks for the Application's base-context and create steps, for
 * the Activity's create, resume and pause, a warm-up call, and trackEvent for a named event with
 * string attributes.
 */
package app.analytics.sdk.base.service.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * 统计模块服务：应用与 Activity 生命周期及事件上报入口
 */
public interface AnalyticsService {

    void attachBaseContext(Application application, Context base);

    void trackEvent(Context context, String key, HashMap<String, String> attributeWithKeyValue);

    void init(Context applicationContext);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void warmUp();

    void onActivityPause(Activity activity);

    void onAppCreate(Application application);
}
