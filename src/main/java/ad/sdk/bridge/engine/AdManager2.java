/*
 * Registry and router for the game's ad requests. JSON from the game becomes an AdSlot via
 * resolve, which reuses a registered slot with the same id; loadAd, processMessage, dismissAd and
 * showAdFromConfig then pass the slot to EventQueue. Per-key FrameLayouts laid over the current
 * activity hold ad views; getAdLayout creates them lazily, and createAdListener and
 * AdContainer.render use them. The slot map is shared with AdManager and AdSlot.release.
 */
package ad.sdk.bridge.engine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.sdk.bridge.model.AdInfo;
import ads.banner2.EventQueue;
import ads.banner2.MediationManager;
import app.reporting.core.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 游戏的广告请求：登记广告位，按类型交给聚合路由加载、展示、关闭；管理各广告位在当前界面上的图层。
 */
public class AdManager2 {
    public static AdManager2 instance;

    /**
     * Keyed by slot id in insertion order; AdSlot.release removes its own entry.
     */
    public final LinkedHashMap<Integer, AdSlot> slots = new LinkedHashMap<Integer, AdSlot>();
    public final HashMap<String, FrameLayout> adLayouts = new HashMap<String, FrameLayout>();
    /**
     * Insertion ordered, so getAdPriority's index follows the order in which types were first set;
     * setting a type again keeps its position.
     */
    public final LinkedHashMap<String, Integer> priorities = new LinkedHashMap<String, Integer>();
    /**
     * A type with no entry counts as enabled; only an explicit false blocks loadAd.
     */
    public final HashMap<String, Boolean> adStates = new HashMap<String, Boolean>();
    public RemoteConfig config;
    public String label = "";

    public static AdManager2 getSharedInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public AdSlot register(AdSlot slot) {
        slots.put(slot.getId(), slot);
        return slot;
    }

    /**
     * 按游戏给的参数（JSON）新建广告位，已登记的同编号广告位直接返回
     */
    public AdSlot resolve(String json) {
        // A slot is always built first. JSON without a numeric id draws a new counter id, so it
        // never matches a registered slot and is registered fresh on each call.
        AdSlot slot = new AdSlot(json);
        AdSlot known = slots.get(slot.getId());
        // When found, the known slot wins and the new slot's parameters are dropped.
        return known != null ? known : register(slot);
    }

    public AdSlot findSlot(Integer id) {
        return id == null ? null : slots.get(id);
    }

    public AdInfo requestAdWithDefaults(String key) {
        for (AdSlot slot : slots.values()) {
            if (slot.getKey().equals(key)) {
                return slot;
            }
        }
        return null;
    }

    // 加载：被游戏关闭的类型直接失败
    public void loadAd(String json) {
        AdSlot slot = resolve(json);
        Boolean enabled = adStates.get(slot.getAdType());
        if (enabled != null && !enabled) {
            slot.reportFailure("", "disabled", "", "");
            return;
        }
        slot.setState(AdSlot.STATE_REQUESTED);
        EventQueue.getInstance().enqueueOrSend(slot);
    }

    // 展示
    public void processMessage(String json) {
        AdSlot slot = resolve(json);
        EventQueue.getInstance().handleTracked(slot, createAdListener(slot));
    }

    // 关闭
    public void dismissAd(String key) {
        for (AdSlot slot : new ArrayList<AdSlot>(slots.values())) {
            // A key matches by slot key or by the decimal id, so "7" matches the slot with id 7.
            if (slot.getKey().equals(key) || String.valueOf(slot.getId()).equals(key)) {
                EventQueue.getInstance().routeAction(slot);
            }
        }
    }

    // 开屏：初始化完成后展示在默认图层
    public void showAdFromConfig(String json) {
        AdSlot slot = resolve(json);
        EventQueue.getInstance().setPendingAndLogin(slot, slot.getEventTag());
    }

    public boolean loadAdSource(RemoteConfig config) {
        this.config = config;
        return EventQueue.getInstance().startWith(config.getPrimaryValue());
    }

    public void clearKey(String key) {
        // Copy because release removes entries from slots while the loop runs.
        for (AdSlot slot : new ArrayList<AdSlot>(slots.values())) {
            if (slot.getKey().equals(key)) {
                slot.release();
            }
        }
        FrameLayout layout = adLayouts.remove(key);
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }

    public void updateAdState(String adType, boolean state, int level) {
        adStates.put(adType, state);
    }

    public void setPriority(String adType, int priority) {
        AdManager range = AdManager.getInstance();
        // Clamped into AdManager's range: with a range of 0 to 10, 15 becomes 10 and -3 becomes 0.
        priorities.put(adType, Math.max(range.minPriority, Math.min(range.maxPriority, priority)));
    }

    /**
     * 第 index 个设置过优先级的类型的优先级，没有时为 -1
     */
    public int getAdPriority(int index) {
        ArrayList<Integer> values = new ArrayList<Integer>(priorities.values());
        // An out-of-range index, including a negative one, gives -1; with two types set, index 2
        // gives -1.
        return index >= 0 && index < values.size() ? values.get(index) : -1;
    }

    public int getStatus() {
        return MediationManager.getInstance().isInitialized() ? 1 : 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 某个广告位在当前界面上的图层，没有或界面已换时新建并铺满界面内容之上，广告容器的位置与大小由其自身决定
     */
    public FrameLayout getAdLayout(String key) {
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        FrameLayout layout = adLayouts.get(key);
        // A new layout is needed when none exists or the stored one belongs to another activity;
        // with no current activity, the stored layout, possibly null, is returned unchanged.
        if (layout == null || (activity != null && layout.getContext() != activity)) {
            if (activity == null) {
                return layout;
            }
            layout = new FrameLayout(activity);
            // Added above the content view, filling the screen, and replacing the map entry for
            // this key.
            activity.addContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            adLayouts.put(key, layout);
        }
        return layout;
    }

    public void hideAdLayouts() {
        for (FrameLayout layout : adLayouts.values()) {
            layout.setVisibility(View.GONE);
        }
    }

    public void showAds() {
        for (FrameLayout layout : adLayouts.values()) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void reportAdEvent(String eventTag) {
        EventTracker.getInstance2().trackEvent(eventTag);
    }

    /**
     * 展示广告所在的界面：当前 Activity；广告视图放进该广告位的图层
     */
    public ActivityHost createAdListener(final AdSlot slot) {
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                // Read at each call, so the host follows the activity that is current when the ad
                // shows, not when the listener was made.
                return SdkManager.getSharedInstance().getCurrentActivity();
            }

            @Override
            public void showText(View view, String key) {
                // An empty key falls back to the slot's own key, so the view lands in that slot's
                // layout.
                FrameLayout layout = getAdLayout(TextUtils.isEmpty(key) ? slot.getKey() : key);
                if (layout != null) {
                    layout.addView(view);
                }
            }
        };
    }

    /**
     * 原生广告的素材：本广告位的素材对象
     */
    public ads.nativead.AdInfo resolveAdHandle(AdSlot slot) {
        return new ads.nativead.AdInfo(slot);
    }
}
