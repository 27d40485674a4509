/*
 * Reward video agent contract: load, show and refresh steps on an AdSlot.
 */
package ad.sdk.bridge.agent;

import ad.sdk.bridge.engine.AdSlot;

/**
 * 激励视频广告代理
 */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void load(AdSlot adSlot);

    public abstract void onShow(AdSlot adSlot);

    public abstract void onRefresh(AdSlot adSlot);
}
