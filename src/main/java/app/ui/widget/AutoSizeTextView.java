/*
 * Shrinks a TextView's text to fit its width: onMeasure stores the offered width minus padding,
 * and onDraw scales the size by how far the measured text overshoots it, clamps it between
 * minTextSize and maxTextSize, applies it, then draws.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import app.display.DensityUtil;
import app.util2.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    public int availableWidth;
    public float minTextSize = 4f;
    public float maxTextSize = 10f;
    public float padding = 6f;

    public AutoSizeTextView(Context context) {
        this(context, null);
        // The chained constructor has already run initAttributes; running it again recomputes the
        // same values from the same defaults and attrs.
        initAttributes(context,null);
    }
    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context,attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context,attrs);

    }

    /**
     * Sums each character width rounded up to a whole pixel, e.g. widths 3.2 and 4.0 give 4 + 4 =
     * 8; null or empty text gives 0.
     */
    public int measureText(Paint paint, String text) {
        int strLength = 0;
        if (null != text && text.length() > 0) {
            int charLen = text.length();
            float[] charWidthArray = new float[charLen];
            paint.getTextWidths(text, charWidthArray);
            for (int charIndex = 0; charIndex < charLen; ++charIndex) {
                strLength += (int) Math.ceil(charWidthArray[charIndex]);
            }
        }
        return strLength;
    }
    public void setMaxTextSize(float px) { this.maxTextSize = px; }
    public void setPaddingValue(float px) { this.padding = px; }

    public void setMinTextSize(float px) { this.minTextSize = px; }

    public final void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil.dpToPx(context, 8f);
        maxTextSize = DensityUtil.dpToPx(context, 14f);
        padding = DensityUtil.dpToPx(context,6f);

        if(attrs!=null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,

                    new int[]{
                            R.attr.sxy,  // index 0
                            R.attr.g7q,  // index 1
                            R.attr.v2h
                    });

            // Index 2 (v2h) sets minTextSize, index 1 (g7q) maxTextSize and index 0 (sxy) padding;
            // each keeps its dp default when the attribute is absent.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);

            padding  = ta.getDimension( 0, padding);
            ta.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float text_length =measureText(getPaint(),getText().toString());
        if(text_length>availableWidth){
            // Text 300 px wide at size 30 with availableWidth 200 becomes 200 / (300 / 30) = 20;
            // with availableWidth 0 the size becomes 0 and is then raised to minTextSize.
            textSize =availableWidth/(text_length/textSize);
        }
        if(textSize<minTextSize){
            textSize = minTextSize;
        }
        // The max check runs last, so if minTextSize exceeds maxTextSize the result is
        // maxTextSize.
        if(textSize>maxTextSize) {
            textSize = maxTextSize;
        }
        Logger.debug(StringDecoder.decode(new byte[]{},202),StringDecoder2.decode(new byte[]{},240)+textSize);
        Logger.debug(StringDecoder2.decode(new byte[]{},126),StringDecoder2.decode(new byte[]{},217)+maxTextSize);
        // 在 onDraw 时设置文字大小以尽量填充可用宽度
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算可用宽度用于后续 onDraw 缩放
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width the parent offers, not the measured width, minus padding and truncated,
        // e.g. 300 - 18.5 gives 281.
        availableWidth = (int) (View.MeasureSpec.getSize(widthMeasureSpec)-padding);
    }
}
