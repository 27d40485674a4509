// Stand-in for the Xiaomi MiMo ad SDK's "open the installed app" pop-up view, style A
// (com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA): title, "open" and "cancel" buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.widget.Button;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {

    private final TextView title;
    private final Button open;
    private final Button cancel;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);

        title = new TextView(context);
        open = new Button(context);
        open.setText("open");
        cancel = new Button(context);
        cancel.setText("cancel");
        addView(title);
        addView(open);
        addView(cancel);
    }

    public static ActivatePopupStyleViewA a(Context context) {
        return new ActivatePopupStyleViewA(context);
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
