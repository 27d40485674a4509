package com.tz.ssgz.mig;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ad.image.AppCache;
import ad.popup.PackageChangeReceiver;
import app.reporting.core.SdkManager;
import app.util.AppContext;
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
        AppContext.init(this);
        SdkManager.getSharedInstance().attach(this);
        PrefsStore.initialize(this);
        AppCache.initialize(this);
        // 应用安装的广播从 Android 8 起只送达运行时注册的接收者
        IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageAdded.addDataScheme("package");
        registerReceiver(new PackageChangeReceiver(), packageAdded);
        try {
            KvStore.init(this);
        } catch (Throwable e) {
            // KvStore 的存储 id 由隐藏字符串解出，解不出时无法使用
            e.printStackTrace();
        }
    }
}
