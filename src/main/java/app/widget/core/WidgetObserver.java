/*
 * Abstract agent declaring five AdSlot operations, namely request, fetch, load, prepare and
 * preload, each left to subclasses and none returning a value.
 */
package app.widget.core;

import ad.sdk.bridge.agent.BaseAgent;
import ad.sdk.bridge.engine.AdSlot;

/**
 * 原生与信息流广告代理
 */
public abstract class WidgetObserver extends BaseAgent {
    public abstract void request(AdSlot adSlot);

    public abstract void fetch(AdSlot adSlot);

    public abstract void load(AdSlot adSlot);

    public abstract void prepare(AdSlot adSlot);

    public abstract void preload(AdSlot adSlot);
}
