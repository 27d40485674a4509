/*
 * Implemented by AdSlot, whose name falls back to its key.
 */
package ad.sdk.bridge.engine;

/**
 * 引擎的一次广告请求：按名字或编号找到它的回调
 */
public interface Request {
    String getName();

    int getId();
}
