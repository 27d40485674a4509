// Stand-in for the Xiaomi MiMo ad SDK's "open the installed app" pop-up styles (com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType):
// style A is a dialog, style B a floating card.
package com.miui.zeus.mimo.sdk.activate;

import app.ad.popup.CardPopup;
import app.ad.popup.DialogPopup;
import app.ad.popup.PopupCallback;

public enum ActivatePopupStyleType {
    POPUP_A("A"), POPUP_B("B");

    private final String style;

    ActivatePopupStyleType(String style) {
        this.style = style;
    }

    public static ActivatePopupStyleType typeOf(String style) {
        return POPUP_B.style.equalsIgnoreCase(style) ? POPUP_B : POPUP_A;
    }

    public PopupCallback create() {
        return this == POPUP_B ? new CardPopup() : new DialogPopup();
    }
}
