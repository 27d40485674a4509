/*
 * Small view helpers: recycle empties a container and detaches it, removeFromParent detaches any
 * view whose parent is a ViewGroup, and null input does nothing.
 */
package adsdk.core.base.util.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图回收：清空子视图并从父布局移除
 */
public class ViewRecycler {
    public static void recycle(ViewGroup group) {
        if (group == null) {
            return;
        }
        group.removeAllViews();
        removeFromParent(group);
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isRecyclable(Object list) {
        // Null, a non-collection or an empty collection all give false.
        return list instanceof java.util.Collection && !((java.util.Collection<?>) list).isEmpty();
    }
}
