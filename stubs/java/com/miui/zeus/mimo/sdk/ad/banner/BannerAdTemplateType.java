// Stand-in for the Xiaomi MiMo ad SDK's banner template types (com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType):
// the template is picked by the ad's template type name (TEMPLATE_1 when none matches); one plain layout serves both.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.tz.ssgz.mig.R;

public enum BannerAdTemplateType {
    TEMPLATE_1,
    TEMPLATE_2;

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType type : values()) {
            if (adInfo != null && type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_view_template;
    }

    public int getFiveElementsTextColor() {
        return this == TEMPLATE_1 ? Color.GRAY : Color.WHITE;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return this == TEMPLATE_2;
    }
}
