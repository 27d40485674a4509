/*
 * Walks up a view's parent chain until it finds a view whose context is an Activity, and checks
 * whether an activity can still be used.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityFinder {

    public static Activity findActivity(View view) {
        Context context;
        while (view != null) {
            context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = view.getParent();
            // The walk ends with null once it reaches a parent that is not a View, which happens
            // at the top of the hierarchy.
            if (!(parent instanceof View)) {
                return null;
            }
            view = (View) parent;
        }
        return null;
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
