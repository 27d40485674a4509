/*
 * Root of the ad agents; each subclass implements select for a numeric id.
 */
package ad.sdk.bridge.agent;

/**
 * 广告网络代理的基类：按编号选中（清除）一个聚合请求超时的广告
 */
public abstract class BaseAgent {
    public abstract void select(int id);
}
