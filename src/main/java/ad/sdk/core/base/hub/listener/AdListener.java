/*
 * Host ad service: init with an app id, per-slot callback registration, and state reports.
 */
package ad.sdk.core.base.hub.listener;

import android.content.Context;

import ad.sdk.core.base.hub.callback.AdCallback;

/**
 * 宿主提供的广告服务
 */
public interface AdListener {
    void init(Context context, String appId);

    void register(int slot, AdCallback callback);

    void notifyAdState(boolean isOk, String reason);
}
