package ad.sdk.bridge.engine;

/**
 * 展示广告时交给管理器的参数（由 ActivityHost 提供）
 */
public interface AdParams {
}
