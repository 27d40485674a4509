/*
 * Abstract agent with three calls taking an AdSlot, namely load, process with an activity host,
 * and skip, all left to subclasses.
 */
package app.widget.core;

import ad.sdk.bridge.agent.BaseAgent;
import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;

/**
 * 横幅广告代理
 */
public abstract class NodeCallback extends BaseAgent {
    public abstract void load(AdSlot adSlot);

    public abstract void process(AdSlot adSlot, ActivityHost host);

    public abstract void skip(AdSlot adSlot);
}
