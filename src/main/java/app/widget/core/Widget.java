/*
 * Abstract agent whose subclasses load an AdSlot, bind it to an activity host, reset, and send
 * events made of title, content, type and destination text; host holds an assigned WidgetHost.
 */
package app.widget.core;

import ad.sdk.bridge.agent.BaseAgent;
import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;

/**
 * 开屏广告代理
 */
public abstract class Widget extends BaseAgent {
    public WidgetHost host;

    public abstract void load(AdSlot adSlot);

    public abstract void bindTo(AdSlot adSlot, ActivityHost activityHost);

    public abstract void reset();

    public abstract void sendEvent(String title, String content, String type, String destination);
}
