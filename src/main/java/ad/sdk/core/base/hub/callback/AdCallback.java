package ad.sdk.core.base.hub.callback;

/**
 * 向宿主广告服务登记的回调
 */
public interface AdCallback {
}
