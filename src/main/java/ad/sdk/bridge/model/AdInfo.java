package ad.sdk.bridge.model;

/**
 * 引擎登记的广告记录（AdSlot 实现）
 */
public interface AdInfo {
}
