/*
 * Interstitial agent contract: loading, requesting, and attach, detach, unbind and hide steps,
 * each given the AdSlot concerned.
 */
package ad.sdk.bridge.agent;

import ad.sdk.bridge.engine.AdSlot;

/**
 * 插屏广告代理
 */
public abstract class InterstitialAgent extends BaseAgent {
    public abstract void load(AdSlot adSlot);

    public abstract void request(AdSlot adSlot);

    public abstract void onAttach(AdSlot adSlot);

    public abstract void onDetach(AdSlot adSlot);

    public abstract void onUnbind(AdSlot adSlot);

    public abstract void onHide(AdSlot adSlot);
}
