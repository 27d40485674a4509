// Stand-in for the Xiaomi MiMo ad SDK's "open the installed app" pop-up view, style B
// (com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB): icon, title, "open" and "cancel" buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final Button open;
    private final Button cancel;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        addView(icon);
        title = new TextView(context);
        open = new Button(context);
        open.setText("open");
        cancel = new Button(context);
        cancel.setText("cancel");
        addView(title);
        addView(open);
        addView(cancel);
    }

    public static ActivatePopupStyleViewB a(Context context) {
        return new ActivatePopupStyleViewB(context);
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(icon);
    }
    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        open.setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
