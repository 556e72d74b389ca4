/*
 * The text size set at construction is the upper bound. Each text change or width change calls
 * refitText. refitText lays the text out with StaticLayout at falling sizes, one pixel lower each
 * time, and keeps the first size that fits, or the minimum.
 */
package com.lorvivik.tahoma.ui.external.autofittextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that lowers its text size until the text fits in its width and its maximum number of
 * lines, down to a minimum size.
 */
public class AutofitTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    private float mMaxTextSize;
    private float mMinTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once from the XML or theme size. Later setTextSize calls from outside do not change
        // it, so every refit starts again from this value.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth is 0 before the first layout, so refitText returns early then, and
        // onSizeChanged does the first fit.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change alters line breaks, so a change of height alone skips the refit.
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int viewWidth) {
        int width = viewWidth - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || mMaxTextSize == 0) {
            return;
        }
        CharSequence text = getText();
        // A non-positive maximum is treated as no limit on lines.
        int maxLines = getMaxLines() > 0 ? getMaxLines() : Integer.MAX_VALUE;
        // The paint is copied, so the trial sizes do not change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = mMaxTextSize;
        while (size > mMinTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            boolean fitsLines = layout.getLineCount() <= maxLines;
            // For a single line, the whole text's measured width must also fit, not only the line
            // count.
            boolean fitsWidth = maxLines != 1 || paint.measureText(text, 0, text.length()) <= width;
            if (fitsLines && fitsWidth) {
                break;
            }
            // From 42 px with a 21 px minimum, sizes 42 down to 22 are tried, so at most 21
            // layouts are built.
            size -= 1f;
        }
        // The loop can end at or just below the minimum, so the size is clamped. COMPLEX_UNIT_PX
        // is used because every size here is in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, mMinTextSize));
    }
}
