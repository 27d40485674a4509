package com.tz.ssgz.mig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.e.b.ETOBJ;

import app.dialog.LoginCodeDialog;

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
        registerActivityLifecycleCallbacks(new SocialLifecycle());
        try {
            LoginCodeDialog.getInstance().initLevel(this);
        } catch (Throwable e) {
            // 实名检查读取 KvStore 中保存的年龄；KvStore 不可用时无法开始
            e.printStackTrace();
        }
    }

    /** 登录/社交模块 ETOBJ：页面生命周期（其 init 在 onCreate 中） */
    private static final class SocialLifecycle implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ETOBJ.getInstance().activityOnCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ETOBJ.getInstance().activityonStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ETOBJ.getInstance().activityOnResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ETOBJ.getInstance().activityOnPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            ETOBJ.getInstance().activityOnStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            ETOBJ.getInstance().activityOnSaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ETOBJ.getInstance().activityOnDestroy(activity);
        }
    }
}
