/*
 * Provides a lazily created singleton that forwards ad initialization and state notices to the
 * listener held in ActivityHub.listener. When no listener is set, init logs a warning. adSlot,
 * which defaults to 100, is the slot id registered during init. deeplinkUrl is only read in this
 * class.
 */
package ad.sdk.manager;

import android.content.Context;

import app.hub.ActivityHub;
import ad.sdk.core.base.hub.callback.AdCallback;
import ad.sdk.core.base.hub.listener.AdListener;
import app.util2.Logger;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

public class AdManager {

    // 单例实例
    public static AdManager instance;
    /**
     * This is the slot id passed to register. Change it before init is called to register a
     * different slot.
     */
    public int adSlot = 100;
    public String deeplinkUrl = null;

    // 广告回调接口
    public interface Callback {}

    // 获取AdManager单例实例
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager() {
        AltStringDecoder.decode(new byte[]{}, 0x8c);
    }

    /**
     * 初始化广告
     * @param ctx 上下文
     * @param appId 应用ID
     */
    public void init(Context ctx, String appId) {
        AdListener listener = ActivityHub.listener;
        if (listener != null) {
            listener.init(ctx, appId); // 初始化广告服务
            // An empty AdCallback is registered, so the listener receives no behaviour from this
            // side.
            ActivityHub.listener.register(adSlot, new AdCallback() {
            });
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, 0xe6), StringDecoder.decode(new byte[]{}, 0xe1));
        }
    }

    /**
     * 通知广告状态
     * @param isOk 是否成功
     * @param reason 原因
     */
    public void notifyAdState(boolean isOk, String reason) {
        AdListener listener = ActivityHub.listener;
        // With no listener this silently does nothing, whereas init logs a warning in the same
        // case.
        if (listener != null) {
            listener.notifyAdState(isOk, reason);
        }
    }

    /**
     * 获取深层链接URL
     * @return 深层链接URL
     */
    public String getDeeplinkUrl() {
        // Returns null unless the public field is assigned from outside this class.
        return deeplinkUrl;
    }

    /**
     * 设置回调函数
     * @param callback 回调函数
     */
    public void setCallback(Callback callback){
    }

}
