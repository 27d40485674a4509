/*
 * A static switch, off unless set, read through isGuidEnabled.
 */
package ads.sdk.internal.core.impl.common;

/**
 * 标识设置：统计事件是否以 GUID 作为设备标识
 */
public class IdSettings {
    public static boolean guidEnabled = false;

    public static boolean isGuidEnabled() {
        return guidEnabled;
    }
}
