/*
 * Frame layout that holds one TextView button. createButton must run first, since both color
 * setters use the button field, which is null until then; each further createButton call adds
 * another TextView and replaces the field.
 */
package com.actionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 行动按钮的外框：建出按钮文字并设置按钮底色与文字颜色
 */
public class ActionButtonLayout extends FrameLayout {
    public TextView button;

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView createButton() {
        button = new TextView(getContext());
        addView(button);
        return button;
    }

    public void setButtonColor(int color) {
        button.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }
}
