/*
 * Finds and inflates views and can mark them with a ClickAreaType, stored as a String view tag
 * under a resource id from ResourceLookup.findIdentifierSix and read back through
 * ClickAreaType.typeOf. It also tests how much of a view is on screen, and it shortens a
 * TextView's text when the text does not fit.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.core.util.DeviceInfo;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ViewUtils {

    public static <T extends View> T findChildView(View root, int id) {
        return root.findViewById(id);
    }

    public static <T extends View> T findView(Activity root, int id) {
        return root.findViewById(id);
    }

    public static <T extends View> T findViewAndMark(View view, int id, ClickAreaType tag) {
        T v = findChildView(view, id);
        // Tagging is skipped when the view is not found or no type is given, so a null result
        // passes through unchanged.
        if (v != null && tag != null) {
            setClickAreaType(v, tag);
        }
        return v;
    }

    public static <T extends View> T findActivityViewAndTag(Activity activity, int id, ClickAreaType tag) {
        T v = findView(activity, id);
        if (v != null && tag != null) {
            setClickAreaType(v, tag);
        }
        return v;
    }

    public static View inflate2(ViewGroup container, int resid) {
        return inflateAndTag(container, resid, false, null);
    }

    public static View inflateView(Context ctx, int resid) {
        return inflateWithTag(ctx, resid, null, null);
    }

    public static View inflateIn(Context context, int resId, ViewGroup parent) {
        return inflateWithTag(context, resId, parent, null);
    }

    public static View inflateWithAttach(ViewGroup container, int resid, boolean attachToRoot) {
        return inflateAndTag(container, resid, attachToRoot, null);
    }

    public static View inflateMarked(Context context, int resId, ClickAreaType tag) {
        return inflateWithTag(context, resId, null, tag);
    }

    public static View inflateAndTag(ViewGroup container, int resid, boolean attachToRoot, ClickAreaType tag) {
        // When attachToRoot is true, inflate returns the container instead of the new layout, so
        // the tag then lands on the container.
        View v = LayoutInflater.from(container.getContext()).inflate(resid, container, attachToRoot);
        if (v != null && tag != null) {
            setClickAreaType(v, tag);
        }
        return v;
    }

    public static View inflateWithTag(Context context, int resId, ViewGroup parent, ClickAreaType tag) {
        // This two-argument inflate attaches to a non-null parent and returns that parent, so with
        // a parent given, both the caller and the tag get the parent rather than the inflated
        // layout.
        View v = LayoutInflater.from(context).inflate(resId, parent);
        if (v != null && tag != null) {
            setClickAreaType(v, tag);
        }
        return v;
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 59)));
        // A missing tag, or a tag that is not a String, gives null.
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType type) {
        view.setTag(ResourceLookup.findIdentifierSix(StringDecoder2.decode(new byte[]{}, 43)), type.getTag());
    }

    public static boolean isVisibleEnough(View child, double factor) {
        if (child == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (child.getWindowVisibility() != View.VISIBLE || !child.isAttachedToWindow()) {
                return false;
            }
        } else if (child.getWindowVisibility() != View.VISIBLE || !isAttached(child)) {
            return false;
        }
        Rect visibleRect = new Rect();
        if (!child.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        // Only height is compared. For example, a view measured at 200 px tall with factor 0.5
        // passes when at least 100 px of it is visible. A view with a measured size of 0 never
        // passes.
        return measuredHeight > 0 && measuredWidth > 0 && visibleRect.bottom - visibleRect.top >= measuredHeight * factor;
    }

    public static boolean isAttached(View view) {
        // Before KitKat, having a window token is used as the attached test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    public static void ellipsizeWhenLaidOut(TextView tv) {
        // A width of 0 means the view has not been laid out yet, so the listener waits for a
        // layout that gives a positive width and then removes itself.
        if (tv.getWidth() > 0) {
            ellipsize(tv);
        } else {
            tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tv.getWidth() > 0) {
                        tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ellipsizeNow(tv);
                    }
                }
            });
        }
    }

    public static void ellipsizeNow(TextView tv) {
        ellipsize(tv);
    }

    public static void ellipsize(TextView tv) {
        CharSequence text = tv.getText();
        if (text == null) {
            return;
        }
        String str = text.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        TextPaint paint = tv.getPaint();
        if (paint == null) {
            return;
        }
        // Truncation happens only when the full text is at least as wide as the space inside the
        // padding. Longer text is cut to its first 6 characters plus a suffix string; text of 6
        // characters or fewer is kept but still has its width reset.
        if (((int) paint.measureText(str)) >= ((tv.getWidth() - tv.getPaddingLeft()) - tv.getPaddingRight())) {
            if (str.length() > 6) {
                str = str.substring(0, 6) + StringDecoder.decode(new byte[]{}, 33);
            }
            int width = (int) paint.measureText(str);
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            if (lp != null) {
                // The new width is the measured text width plus both paddings plus 6 dp, so the
                // view shrinks to fit the shortened text.
                lp.width = (tv.getPaddingLeft() + width) + tv.getPaddingRight() + DeviceInfo.dp2px(tv.getContext(), 6.0f);
            }
            tv.setLayoutParams(lp);
            tv.setText(str);
        }
    }
}
