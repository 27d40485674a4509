package ad.sdk.core.base.hub;

import ad.sdk.core.base.hub.listener.AdListener;

/**
 * 宿主广告服务的挂接点：宿主设置 listener 后，ad.sdk.manager.AdManager 通过它初始化并通知广告状态
 */
public class ActivityHub {
    public static AdListener listener;
}
