/*
 * Abstract agent with an attach call taking a RemoteConfig and an empty marker Callback, plus a
 * public attached flag that nothing here sets.
 */
package app.widget.core;

import ad.sdk.bridge.agent.BaseAgent;
import ad.sdk.bridge.engine.RemoteConfig;

/**
 * 初始化代理：按游戏提交的配置完成初始化后 attached 为 true
 */
public abstract class WidgetHost extends BaseAgent {
    public interface Callback {
    }

    public boolean attached;

    public abstract void attach(RemoteConfig config, Callback callback);
}
