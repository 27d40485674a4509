/*
 * Shows activation popups for ads after their app is installed, one at a time. Ad infos wait in
 * pendingByPackage until install. addPopup collects records in pendingPopups and debounces them
 * through a main-looper handler into flushPending, which saves them to AdRecordStore. A single
 * worker loop in runQueue then takes the first stored record, waits for spacing and a focused
 * activity, and posts showPopupInternal to the main thread. Three flags coordinate this:
 * processing keeps a second loop from starting, paused holds the loop while a popup is on screen
 * until onDismissed clears it, and dismissed tells a waiting loop that new records arrived.
 */
package ad.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.db.DbHelper;
import app.intent.launch.AppLauncherFactory;
import app.reporting.core.SdkManager;
import app.util.AppContext;
import app.util.Logger;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.core.util.DeviceInfo;
import analytics.track.AnalyticsTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupAdManager {
    /**
     * Filled by cachePackage and emptied by removePending; caching the same package again replaces
     * the earlier ad info.
     */
    public final Map<String, BaseAdInfo> pendingByPackage = new HashMap<>();
    /**
     * Keyed by record id, so a record with an id already present replaces the older one; drained
     * and cleared in flushPending.
     */
    public final Map<Long, PopupAdData> pendingPopups = new HashMap<>();
    /**
     * Uses the main looper, so message 1001 and flushPending are handled on the main thread.
     */
    public final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    public app.ad.popup.PopupCallback currentDialog;
    public boolean processing;
    public boolean paused;
    public DbHelper popupQueue;
    public boolean dismissed;

    public PopupAdManager() {
        popupQueue = new DbHelper(AppContext.getAppContext());
    }

    public static PopupAdManager getInstance() {
        return SingletonHolder.getManager();
    }

    public void addPopup(BaseAdInfo base, long downloadStartTimeMillis) {
        if (base == null) {
            return;
        }

        if (!base.isPopupActivate()) {
            return;
        }

        final PopupAdData record = PopupAdData.fromAdInfo(base, downloadStartTimeMillis);
        if (record == null) {
            return;
        }
        // Nothing is shown here; the record waits until the debounced flush moves it into
        // AdRecordStore.
        pendingPopups.put(record.getId(), record);

        // 延迟 300ms 合并处理待弹出的广告
        handler.removeMessages(1001);
        // Removing the queued message first debounces the flush: three addPopup calls 100 ms apart
        // give one flushPending, 300 ms after the last call.
        handler.sendEmptyMessageDelayed(1001, 300L);
    }

    public static class PopupHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the manager alive; once it is collected,
         * messages are ignored.
         */
        public WeakReference<PopupAdManager> outerRef;

        public PopupHandler(Looper looper, PopupAdManager manager) {
            super(looper);
            outerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef == null) {
                return;
            }

            final PopupAdManager context = outerRef.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case 1001: {
                    context.flushPending();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Compares the class name saved when the download started with the current activity's class;
     * false when no activity is current.
     */
    public final boolean isTopActivity(PopupAdData recorded) {
        Activity current = SdkManager.getSharedInstance().getCurrentActivity();
        if (null == current) {
            return false;
        }

        return TextUtils.equals(recorded.getDownloadStartActivityClassName(), current.getClass().getName());
    }

    /**
     * With scene code 0 the popup waits for the download's activity to be on top; any other code
     * always allows it.
     */
    public final boolean shouldShowPopup(PopupAdData recorded) {
        // 场景码为 0 时,只在下载开始时的 activity 上弹出
        if (recorded.getPopSceneCode() == 0) {
            final boolean topApp = isTopActivity(recorded);
            if (!topApp) {
                return false;
            }

        }

        return true;
    }

    public void cachePackage(BaseAdInfo base) {
        if (null == base) {
            return;
        }

        String pkgName = base.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        pendingByPackage.put(pkgName, base);
    }


    public interface PopupCallback {
        void onFinish();

        void onStart();
    }

    public void drain() {
        runQueue(null);
    }

    /**
     * onStart runs on the worker thread before the processing check. That way flushPending saves
     * its records even when a loop is already running, and the running loop picks them up.
     * onFinish runs on both exit paths.
     */
    public void runQueue(PopupCallback c) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.onStart();
                }

                if (processing) {
                    if (c != null) {
                        c.onFinish();
                    }

                    return;
                }

                processing = true;
                while (!AdRecordStore.isStoreEmpty()) {
                    // While a popup is on screen the loop polls every 300 ms until onDismissed
                    // clears paused.
                    if (paused) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            Logger.logError(StringDecoder.decode(new byte[]{}, 23), e.getMessage());
                        }

                        continue;
                    }

                    final PopupAdData first = AdRecordStore.getFirstRecord();
                    // 数据异常
                    if (first == null) {
                        // A null first record while the store is not empty clears every stored
                        // record rather than looping on it.
                        AdRecordStore.clearRecords();
                        continue;
                    }

                    // 如果 过期 直接删除
                    boolean blocked = true;
                    final long current = System.currentTimeMillis();

                    if (!isReady(first, current)) {
                        blocked = false;
                    }

                    if (blocked) {
                        final long exposeIntervalMillis = first.getPopExposedIntervalMillis();
                        final long last = current - AdRecordStore.getLastTimestamp();
                        if (last < exposeIntervalMillis) {
                            final long predict = current + exposeIntervalMillis;
                            if (!isReady(first, predict)) {
                                blocked = false;
                            } else {
                                try {
                                    // Spacing example: interval 60,000 ms and last stamp 20,000 ms
                                    // ago give last = 20,000. Readiness is checked at current +
                                    // 60,000, and if it holds the loop sleeps 40,000 ms. onShown
                                    // stores a stamp in the future, so last can be negative and
                                    // the sleep longer than the interval.
                                    Thread.sleep(exposeIntervalMillis - last);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (!blocked) {
                        AdRecordStore.removeRecord(first);
                        continue;
                    }

                    // 如果不具备显示的条件:当前没有正在浏览的 activity
                    while (!dismissed) {
                        Activity curAct = SdkManager.getSharedInstance().getCurrentActivity();
                        if (curAct != null && curAct.hasWindowFocus() && shouldShowPopup(first)) {
                            break;
                        } else {
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                Logger.logError(StringDecoder2.decode(new byte[]{}, 173), e.getMessage());
                            }
                        }
                    }

                    // 有新的弹窗数据加入,重新开始循环
                    if (dismissed) {
                        // Restarts from the top so the first record is taken again, since the
                        // newly saved records may change which one is first.
                        dismissed = false;
                        continue;
                    }

                    // Readiness is checked again because the focus wait can be long enough for the
                    // record's time window to pass.
                    if (isReady(first, System.currentTimeMillis())) {
                        // 暂时停止循环，等待弹窗消失后恢复
                        paused = true;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopupInternal(first, ActivatePopupStyleType.typeOf(first.getPopStyle()), System.currentTimeMillis());
                            }
                        });
                    } else {
                        AdRecordStore.removeRecord(first);
                    }
                }

                processing = false;
                if (c != null) {
                    c.onFinish();
                }
            }
        });
    }

    /**
     * Copies the non-null pending records, clears the map, and saves the copy to AdRecordStore.
     * dismissed is set only when something was copied, so an empty flush does not disturb a
     * waiting loop.
     */
    public final void flushPending() {
        runQueue(new PopupCallback() {
            @Override
            public void onStart() {
                List<PopupAdData> pendedList = new ArrayList<>();
                Set<Map.Entry<Long, PopupAdData>> entrySet = pendingPopups.entrySet();
                for (Map.Entry<Long, PopupAdData> entry : entrySet) {
                    PopupAdData record = entry.getValue();
                    if (null == record) {
                        continue;
                    }

                    pendedList.add(record);
                }
                pendingPopups.clear();

                // 将需要弹出的广告信息存入
                dismissed = !pendedList.isEmpty();

                AdRecordStore.saveRecords(pendedList, true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * False once the record's time window has passed or its package is not installed on the
     * device.
     */
    public final boolean isReady(PopupAdData recorded, long current) {
        if (isCoolingDown(recorded, current)) {
            return false;
        }

        boolean installed = DeviceInfo.isAppInstalled(AppContext.getApplication(), recorded.getPackageName());
        if (!installed) {
            return false;
        }

        return true;
    }

    public final boolean isCoolingDown(PopupAdData recorded, long current) {
        // Example: load timestamp 1,000 and cache time 3,600,000; at current 3,601,000, loaded is
        // 3,600,000, which is not below the cache time, so this returns true and isReady fails.
        long loaded = current - recorded.getLoadTimestamp();
        return loaded >= recorded.getInstallCacheMillis();
    }

    public final void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Tracks an event labelled by whether the download's activity is on top, closes any open
     * dialog, and builds a new one from the style. Its listener resumes the loop on dismiss, opens
     * the app on the open click, and on shown removes the record and pushes the spacing stamp
     * forward.
     */
    public final void showPopupInternal(PopupAdData recorded, ActivatePopupStyleType popupStyle, long startTimeMillis) {
        AnalyticsTracker.trackEvent(
                recorded.getUpId(),
                StringDecoder.decode(new byte[]{}, 53),                          // 动作标识
                isTopActivity(recorded) ? StringDecoder.decode(new byte[]{}, 94) // 动作标签
                        : StringDecoder2.decode(new byte[]{}, 69),                // 动作标签
                startTimeMillis,
                ""

        );

        // 关闭已有的弹窗
        dismissDialog();

        currentDialog = popupStyle.create();
        currentDialog.showPopup(recorded, new app.ad.popup.PopupCallback.Listener() {
            @Override
            public void onDismissed() {
                // Clearing paused lets the worker loop move on to the next stored record.
                paused = false;
                currentDialog = null;

                AnalyticsTracker.trackEvent(
                        recorded.getUpId(),
                        StringDecoder.decode(new byte[]{}, 50),            // 动作标识
                        StringDecoder2.decode(new byte[]{}, 11),           // 动作标签
                        startTimeMillis,
                        ""
                );

                // 弹窗消失后,重置最近记录
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Records the dismiss time as the base for the spacing check in runQueue.
                        AdRecordStore.saveLastTimestamp(System.currentTimeMillis());
                    }
                });

            }

            @Override
            public void onOpenClicked(View clickedView) {
                AnalyticsTracker.trackEvent(
                        recorded.getUpId(),
                        StringDecoder2.decode(new byte[]{}, 53),            // 动作标识
                        StringDecoder2.decode(new byte[]{}, 7),             // 动作标签
                        startTimeMillis,
                        ""

                );
                dismissDialog();
                doOpenApp(recorded);
            }

            @Override
            public void onCancelClicked(View clickedView) {
                dismissDialog();
            }

            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(
                        recorded.getUpId(),
                        StringDecoder.decode(new byte[]{}, 130),            // 动作标识
                        (popupStyle == ActivatePopupStyleType.POPUP_A) ? StringDecoder.decode(new byte[]{}, 202) // 动作标签 - POPUP_A
                                : StringDecoder.decode(new byte[]{}, 64),                                  // 动作标签 - 其他样式
                        startTimeMillis,
                        ""
                );

                // 将显示成功的 popup 广告信息从缓存区删除
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdRecordStore.removeRecord(recorded);
                        // The stamp is the show time plus the exposed time, so spacing counts from
                        // that later point.
                        AdRecordStore.saveLastTimestamp(System.currentTimeMillis() + recorded.getPopExposedTimeMillis());
                    }
                });
            }
        });

    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        public static final PopupAdManager INSTANCE = new PopupAdManager();

        public static PopupAdManager getManager() {
            return INSTANCE;
        }
    }

    /**
     * Returns null when nothing is cached for the package.
     */
    public BaseAdInfo removePending(String packageName) {
        return pendingByPackage.remove(packageName);
    }


    /**
     * Launches the app by deep link and package only when popupQueue has no entry for the same
     * validation info, package and deep link. Any Throwable is logged and not rethrown.
     */
    public final void doOpenApp(final PopupAdData popupModel) {
        try {
            String deepLink = popupModel.getDeeplink();
            final String packageName = popupModel.getPackageName();

            // 已有记录时不再启动 App
            final String adId = popupModel.getValidationInfo();
            boolean committed = popupQueue.exists(adId, packageName, deepLink);

            if (!committed) {
                AppLauncherFactory.create().launch(AppContext.getApplication(), deepLink, packageName);
            }
        } catch (Throwable tr) {
            Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 164), tr);
        }
    }
}
