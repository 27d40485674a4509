// Stand-in for the Xiaomi MiMo ad SDK's layout that records the last touch on an ad (com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.view.MotionEvent;
import android.view.View;

import ad.tracking.TouchPosition;

public class EventRecordFrameLayout extends FrameLayout {
    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final TouchPosition touch = new TouchPosition();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        record(touch, this, event);
        return super.dispatchTouchEvent(event);
    }

    /** the touch's down and up points, and the view's size at the down */
    static void record(TouchPosition touch, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touch.downX = (int) event.getRawX();
            touch.downY = (int) event.getRawY();
            touch.width = view.getWidth();
            touch.height = view.getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touch.upX = (int) event.getRawX();
            touch.upY = (int) event.getRawY();
        }
    }

    public TouchPosition getViewEventInfo() {
        return touch;
    }
}
