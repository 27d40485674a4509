/*
 * Application entry point. It initialises the app context, storage and caches, then the pay
 * helper, device id, lifecycle hooks and the two analytics services, in a fixed order. The
 * ModuleRelay, registered last, fans each activity lifecycle event out to the pay helper, hooks,
 * analytics services and ETOBJ. Its methods are the only link between activities and these
 * modules.
 */
package com.tz.ssgz.mig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.e.b.ETOBJ;

import ad.sdk.core.common.module.lifecycle.LifecycleHook;
import app.analytics.bridge.ServiceAdapter;
import app.analytics.sdk.base.service.api.AnalyticsService;
import app.sdk.base.core.service.lifecycle.LifecycleService;
import app.service.LifecycleServiceImpl;


import app.config.xml.OrderPayHelper;
import app.dialog.LoginCodeDialog;

import ad.image.AppCache;
import ad.popup.PackageChangeReceiver;
import app.reporting.core.SdkManager;
import app.util.AppContext;
import app.util2.KvStore;
import app.util2.PrefsStore;
import deviceid.sdk.vendor.ouid.api.facade.OaidFacade;

/**
 * 应用入口：挂接运行时持有者，初始化存储，并把应用与页面生命周期交给各模块
 */
public class MainApplication extends Application {
    static {
        // 游戏引擎的 native 部分
        com.config.RemoteConfig.initSdk();
    }

    // 各模块的生命周期服务（@ServiceImpl）
    private final LifecycleHook[] hooks = {new LifecycleServiceImpl()};
    // 统计模块的两个 @ServiceImpl 服务
    private final AnalyticsService analytics = new ServiceAdapter();
    /**
     * Fully qualified because the imported app.service.LifecycleServiceImpl has the same simple
     * name.
     */
    private final LifecycleService plugins = new analytics.event.LifecycleServiceImpl();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Each hook gets warmUp before attachBaseContext, one hook after another, before onCreate
        // runs.
        for (LifecycleHook hook : hooks) {
            hook.warmUp();
            hook.attachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The steps below run in this order on every start; moving a line changes what has already
        // been initialised when each module starts.
        AppContext.init(this);
        SdkManager.getSharedInstance().attach(this);
        PrefsStore.initialize(this);
        AppCache.initialize(this);
        // 应用安装的广播从 Android 8 起只送达运行时注册的接收者
        IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: data URI, so without this scheme the
        // filter would match none of them.
        packageAdded.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), packageAdded);
        KvStore.init(this);
        // The pay helper gets both of its application calls here, in onCreate, using the base
        // context set earlier in attachBaseContext.
        OrderPayHelper.getInstance().applicationAttachBaseContext(this, getBaseContext());
        OrderPayHelper.getInstance().applicationOnCreate(this);
        OaidFacade.init(this);
        // For each hook, onApplicationCreate runs before initialize.
        for (LifecycleHook hook : hooks) {
            hook.onApplicationCreate(this);
            hook.initialize(this);
        }
        startAnalytics();
        // Registered after every module is set up, so the callbacks only reach initialised
        // modules; activities already created before this point are not relayed.
        registerActivityLifecycleCallbacks(new ModuleRelay());
        // Catching Throwable keeps a failed age check from stopping the rest of startup.
        try {
            LoginCodeDialog.getInstance().initLevel(this);
        } catch (Throwable e) {
            // 实名检查读取保存的年龄；尚未保存时其默认值是隐藏字符串，Integer.parseInt("") 在此抛出
            e.printStackTrace();
        }
    }

    /** 统计模块：两个 @ServiceImpl 服务的应用启动 */
    private void startAnalytics() {
        // The call order mirrors the Application's own: warm up, attach the base context, app
        // create, then init, for each service in turn.
        analytics.warmUp();
        analytics.attachBaseContext(this, getBaseContext());
        analytics.onAppCreate(this);
        analytics.init(this);
        plugins.onLoad();
        plugins.onAttachBaseContext(this, getBaseContext());
        plugins.onApplicationCreate(this);
        plugins.onInit(this);
    }

    /** 把页面生命周期转给各模块：支付模块、生命周期服务、统计服务、登录/社交模块 ETOBJ（其 init 在 onCreate 中） */
    private final class ModuleRelay implements ActivityLifecycleCallbacks {
        /**
         * The platform only calls onActivityPreCreated on API 29 and later, so hooks get no
         * pre-create call on older devices.
         */
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            for (LifecycleHook hook : hooks) {
                hook.onActivityPreCreate(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The order is pay helper, hooks, analytics, plugins, then ETOBJ; resume and pause
            // keep the same order.
            OrderPayHelper.getInstance().activityOnCreate(activity);
            for (LifecycleHook hook : hooks) {
                hook.onActivityCreate(activity);
            }
            analytics.onActivityCreate(activity);
            plugins.onActivityCreate(activity);
            ETOBJ.getInstance().activityOnCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the pay helper and ETOBJ receive start events.
            OrderPayHelper.getInstance().activityOnStart(activity);
            ETOBJ.getInstance().activityonStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            OrderPayHelper.getInstance().activityOnResume(activity);
            for (LifecycleHook hook : hooks) {
                hook.onActivityResume(activity);
            }
            analytics.onActivityResume(activity);
            plugins.onActivityResume(activity);
            ETOBJ.getInstance().activityOnResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            OrderPayHelper.getInstance().activityOnPause(activity);
            for (LifecycleHook hook : hooks) {
                hook.onActivityPause(activity);
            }
            analytics.onActivityPause(activity);
            plugins.onActivityPause(activity);
            ETOBJ.getInstance().activityOnPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Only ETOBJ receives stop and save-state events.
            ETOBJ.getInstance().activityOnStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            ETOBJ.getInstance().activityOnSaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Hooks and the analytics service get no destroy call; only the pay helper, plugins
            // and ETOBJ do.
            OrderPayHelper.getInstance().activityOnDestroy(activity);
            plugins.onActivityDestroy(activity);
            ETOBJ.getInstance().activityOnDestroy(activity);
        }
    }
}
