// Stand-in for the Xiaomi MiMo ad SDK's "open the installed app" pop-up view, style B
// (com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB): style A's title, "open" and "cancel"
// buttons in a row, after an icon.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    private final ImageView icon;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        addView(icon, 0);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(icon);
    }
}
