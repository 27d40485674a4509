// Stand-in for the Xiaomi MiMo ad SDK's interstitial template types (com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType):
// picked by the ad's template type name, TEMPLATE_DEFAULT_GH when none matches.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH,
    TEMPLATE_DEFAULT_GH,
    TEMPLATE_CD,
    TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_CD,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType type : values()) {
            if (adInfo != null && type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT_GH;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this == TEMPLATE_GH;
    }
}
