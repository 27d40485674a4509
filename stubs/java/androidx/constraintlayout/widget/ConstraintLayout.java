// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (its AAR is not on Maven Central); a plain layout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout here, so constraint attributes are ignored, unlike the library layout.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
