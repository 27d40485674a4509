/*
 * Engine entry point for lifecycle events and replies. init starts mediation through EventQueue
 * with the primary value of the config stored on AdManager2. Activity create and resume both hand
 * the activity to EventQueue, and the remaining methods look up or release slots held in
 * AdManager2's slot map. It also keeps the priority range that AdManager2.setPriority clamps to.
 */
package ad.sdk.bridge.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.banner2.EventQueue;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 广告引擎入口：接收应用生命周期，启动聚合初始化，分发游戏的回包，管理激励广告与广告位的释放。
 */
public class AdManager {
    public static AdManager instance;

    /**
     * The full int range makes clamping a no-op until setRange narrows it.
     */
    public int minPriority = Integer.MIN_VALUE;
    public int maxPriority = Integer.MAX_VALUE;
    public final ArrayList<RewardAd> rewardAds = new ArrayList<RewardAd>();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 以游戏提交的配置（没有时为空）启动聚合初始化
     */
    public void init() {
        RemoteConfig config = AdManager2.getSharedInstance().config;
        // Without a stored config, mediation starts with an empty string.
        EventQueue.getInstance().startWith(config != null ? config.getPrimaryValue() : "");
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void activityOnPreCreate(Activity activity) {
    }

    public void activityOnCreate(Activity activity) {
        EventQueue.getInstance().onActivityReady(activity);
    }

    public void activityOnResume(Activity activity) {
        EventQueue.getInstance().onActivityReady(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    /**
     * 游戏对某个广告位的回包
     */
    public void dispatchResponse(int status, String data, AdSlot slot) {
        MessageRecord record = new MessageRecord(slot != null ? slot.getKey() : "", data, "", "");
        record.update("", "", "", status);
        MessageManager.obtain().dispatchResponse(slot, record);
    }

    public void setRange(int min, int max) {
        minPriority = min;
        maxPriority = max;
    }

    public void unregisterAd(RewardAd ad) {
        rewardAds.remove(ad);
    }

    public void removeSlot(String key) {
        // Removing through the iterator avoids ConcurrentModificationException; matching slots are
        // dropped from the map without release, so their destroy listener and clearRequest do not
        // run.
        Iterator<AdSlot> it = AdManager2.getSharedInstance().slots.values().iterator();
        while (it.hasNext()) {
            if (it.next().getKey().equals(key)) {
                it.remove();
            }
        }
    }

    /**
     * 释放某个代码位的全部广告位
     */
    public void release(String placementId) {
        // Iterates a copy because release removes each slot from that same map.
        for (AdSlot slot : new ArrayList<AdSlot>(AdManager2.getSharedInstance().slots.values())) {
            if (slot.getPlacementId().equals(placementId)) {
                slot.release();
            }
        }
    }
}
