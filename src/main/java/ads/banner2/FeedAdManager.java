/*
 * Answers feed-ad calls without ever loading anything. While supported is false, which is its
 * default, every load or show reports failure through the slot. Dispose and release both just
 * release the slot.
 */
package ads.banner2;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;

/**
 * 信息流类型的广告位：聚合 SDK 在本工程中没有信息流广告的加载入口，请求按失败回给游戏，关闭即释放。
 */
public class FeedAdManager {
    public boolean supported;

    public boolean init(String... args) {
        return supported;
    }

    public void loadIfSupported(AdSlot slot) {
        // With supported true nothing happens at all: no load and no callback.
        if (!supported) {
            slot.reportFailure("", "unsupported", "", "");
        }
    }

    public void reloadAd(AdSlot slot) {
        loadIfSupported(slot);
    }

    public void showAd(AdSlot slot, ActivityHost host) {
        loadIfSupported(slot);
    }

    public void disposeAd(AdSlot slot) {
        slot.release();
    }

    public void releaseAd(AdSlot slot) {
        slot.release();
    }
}
