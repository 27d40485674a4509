package com.tz.ssgz.mig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.analytics.bridge.ServiceAdapter;
import app.analytics.sdk.base.service.api.AnalyticsService;
import app.sdk.base.core.service.lifecycle.LifecycleService;

import app.reporting.core.SdkManager;
import app.util2.KvStore;
import app.util2.PrefsStore;

/**
 * 应用入口：挂接运行时持有者，初始化存储，并把应用与页面生命周期交给各模块
 */
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getSharedInstance().attach(this);
        PrefsStore.initialize(this);
        try {
            KvStore.init(this);
        } catch (Throwable e) {
            // KvStore 的存储 id 由隐藏字符串解出，解不出时无法使用
            e.printStackTrace();
        }
        startAnalytics();
    }

    /** 统计模块：创建两个 @ServiceImpl 服务，转交应用启动与页面生命周期；模块出错不影响应用 */
    private void startAnalytics() {
        final AnalyticsService analytics = new ServiceAdapter();
        final LifecycleService plugins = new analytics.event.LifecycleServiceImpl();
        relay(() -> {
            analytics.warmUp();
            analytics.attachBaseContext(this, getBaseContext());
            analytics.onAppCreate(this);
            analytics.init(this);
        });
        relay(() -> {
            plugins.onLoad();
            plugins.onAttachBaseContext(this, getBaseContext());
            plugins.onApplicationCreate(this);
            plugins.onInit(this);
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                relay(() -> analytics.onActivityCreate(activity));
                relay(() -> plugins.onActivityCreate(activity));
            }

            @Override
            public void onActivityResumed(Activity activity) {
                relay(() -> analytics.onActivityResume(activity));
                relay(() -> plugins.onActivityResume(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                relay(() -> analytics.onActivityPause(activity));
                relay(() -> plugins.onActivityPause(activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                relay(() -> plugins.onActivityDestroy(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void relay(Runnable call) {
        try {
            call.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
