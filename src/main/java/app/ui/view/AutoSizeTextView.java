/*
 * AutoSizeTextView is a TextView that shrinks its text on each draw so that a single run of text
 * fits the width that the last measure pass allowed. onMeasure records that width minus a margin,
 * and onDraw measures the current text, scales the size down in proportion and clamps it between a
 * minimum and a maximum. The bounds and margin come from dp defaults, which layout attributes can
 * override.
 */
package app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tz.game.vivo.R;

import app.asset.crypto.AppLogger;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {


    // Minimum text size for this text view
    private float mMinTextSize = 4f;

    // Maximum text size
    private float mMaxTextSize = 10f;

    // Added margin
    private float mMargin = 6f;

    /**
     * Set only in onMeasure, so it is 0 until the first measure; then any non-empty text is
     * treated as too wide and drawn at the minimum size.
     */
    private int availableWidth;

    // Constructor
    public AutoSizeTextView(Context context) {
        this(context, null);

        loadAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        loadAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs);
    }

    /**
     * The defaults are converted from dp to whole pixels, so the float fields end up holding
     * rounded values unless the attributes override them.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = ViewUtils.dpToPx(context, 8f);
        mMaxTextSize = ViewUtils.dpToPx(context, 14f);
        mMargin = ViewUtils.dpToPx(context, 6f);
        if (attrs != null) {
            TypedArray options = context.obtainStyledAttributes(attrs, new int[]
                    {R.attr.fitMargin, R.attr.fitMaxTextSize, R.attr.fitMinTextSize});

            // Get text sizes and margin
            mMinTextSize = options.getDimension(2, mMinTextSize);
            mMaxTextSize = options.getDimension(1, mMaxTextSize);
            mMargin = options.getDimension(0, mMargin);

            // Clear memory
            options.recycle();
        }
    }

    /**
     * Each glyph width is rounded up before it is summed, so the result can exceed the true width;
     * for example, widths 3.2 and 4.5 give 4 + 5 = 9. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        float[] widths;
        int textWidth;

        if (text != null && text.length() > 0) {
            int length = text.length();
            widths = new float[length];
            paint.getTextWidths(text, widths);
            textWidth = 0;
            for (int i = 0; i < length; i++) {
                textWidth += (int) Math.ceil(widths[i]);
            }
        } else {
            textWidth = 0;
        }

        return textWidth;
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {

        float textSize = getTextSize();
        Paint textPaint = getPaint();
        String text = getText().toString();

        float width = measureTextWidth(textPaint, text);
        // The text width is taken as proportional to the size. With a width of 300 px at size 30
        // and 200 px available, the ratio is 10 per unit of size, so the new size is 20.
        if (width > availableWidth) {
            float ratioNow = width / textSize;
            textSize = availableWidth / ratioNow;
        }
        if (textSize < mMinTextSize) {
            textSize = mMinTextSize;
        }
        // The maximum is applied last, so if the minimum is set above the maximum, the maximum
        // wins.
        if (textSize > mMaxTextSize) {
            textSize = mMaxTextSize;
        }

        String sizeMessage = StringDecoder.decode(new byte[]{}, 85) + textSize;
        AppLogger.debugLog(StringDecryptor.decrypt2(new byte[]{}, 12), sizeMessage);
        String maxSizeMessage = StringDecoder.decode(new byte[]{}, 219) + mMaxTextSize;
        AppLogger.debugLog(StringDecoder.decode(new byte[]{}, 193), maxSizeMessage);

        // The size is applied in pixels because all the bounds and widths above are in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The size from the spec is used rather than the measured width, and the margin is
        // subtracted once in total. The result is truncated to an int.
        availableWidth = (int) (widthSize - mMargin);

    }

    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }

}
