/*
 * Gives a view a rounded-rectangle outline covering its width and height, with a corner radius
 * fixed at construction.
 */
package app.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓：按视图大小裁出给定半径的圆角矩形
 */
public class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundedOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Size is read at each call rather than stored, so a resized view gets a matching outline
        // whenever it is requested again.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
