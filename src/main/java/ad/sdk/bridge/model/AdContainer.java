package ad.sdk.bridge.model;

/**
 * 自渲染广告的数据容器（适配器默认不提供）
 */
public interface AdContainer {
}
