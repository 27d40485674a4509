// Stand-in for the Xiaomi MiMo ad SDK's layout that records the last touch on an ad (com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.view.MotionEvent;

import ad.tracking.TouchPosition;

public class EventRecordRelativeLayout extends RelativeLayout {
    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final TouchPosition touch = new TouchPosition();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EventRecordFrameLayout.record(touch, this, event);
        return super.dispatchTouchEvent(event);
    }

    public TouchPosition getViewEventInfo() {
        return touch;
    }
}
