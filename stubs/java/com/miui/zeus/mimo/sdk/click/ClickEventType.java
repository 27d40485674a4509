// Stand-in for the Xiaomi MiMo ad SDK's click handling kinds (com.miui.zeus.mimo.sdk.click.ClickEventType).
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    // the countdown only skips; on a download ad the button starts the download
    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        if (area == ClickAreaType.TYPE_COUNTDOWN) {
            return CLICK_DISABLE;
        }
        if (info != null && info.isAppDownloadAd()) {
            return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
        }
        return DEFAULT;
    }
}
