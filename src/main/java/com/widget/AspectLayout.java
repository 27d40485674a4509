/*
 * A FrameLayout that fixes one dimension from the other using aspectRatio. With orientation 0 the
 * width comes from the given height; with any other value the height comes from the given width.
 * Both results are forced to EXACTLY before FrameLayout measures.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比定尺寸的布局：竖屏（1）由宽算高，横屏（0）由高算宽；比例为 0 时不改尺寸
 */
public class AspectLayout extends FrameLayout {
    public float aspectRatio;
    /**
     * Defaults to deriving height from width.
     */
    public int orientation = 1;
    public int scaleMode;

    public AspectLayout(Context context) {
        super(context);
    }

    public AspectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes the new ratio apply on the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or less leaves both specs as the parent passed them.
        if (aspectRatio > 0) {
            if (orientation == 0) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // For a height of 600 and a ratio of 0.5 the width becomes exactly 300; only the
                // spec's size is used, so an UNSPECIFIED spec of 0 gives 0.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // For a width of 1000 and a ratio of 3 the height is 333, because the cast cuts
                // off the fraction .33.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
