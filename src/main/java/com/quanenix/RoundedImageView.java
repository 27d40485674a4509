/*
 * Draws the view's current drawable clipped to a rounded rectangle that fills the whole view. The
 * constructor reads the corner radius from a styled attribute. Each onDraw turns the drawable into
 * a bitmap, wraps it in a clamped shader scaled to cover the view, and paints a rounded rectangle
 * with that shader instead of calling the base class drawing. A radius set through setCornerRadius
 * takes effect at the next draw.
 */
package com.quanenix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tz.ssgz.mig.R;

public class RoundedImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels; the constructor always replaces this default with the attribute
     * value, which is 0 when the attribute is absent.
     */
    private int cornerRadius = 10;
    private Matrix shaderMatrix = new Matrix();
    private Paint paint = new Paint();
    private BitmapShader shader;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.wk4});
        // Index 0 refers to the single attribute requested in the array above; when that attribute
        // is missing the radius becomes 0, so the corners are square.
        cornerRadius = typedArray.getDimensionPixelOffset(0, 0);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables that report no intrinsic size (0 or negative) are rendered at the view's
        // current size instead.
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setCornerRadius(int mCornerRadius) {
        this.cornerRadius = mCornerRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }

        // A negative radius is clamped to 0 here and the field keeps the clamped value.
        if (cornerRadius < 0) {
            cornerRadius = 0;
        }



        Bitmap bitmap = drawableToBitmap(getDrawable());

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // Example: a 100x50 bitmap in a 200x200 view gives max(2.0, 4.0) = 4, so the bitmap is
        // drawn as 400x200; since the shader starts at the origin, the 200 pixels past the right
        // edge are cut off.
        if(bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定会大于等于view的宽高；
            scale = Math.max(getWidth()*1.0f/bitmap.getWidth(), getHeight()*1.0f/bitmap.getHeight());
        }

        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // super.onDraw is never called, so the drawable appears only through this shader inside
        // the rounded area.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
