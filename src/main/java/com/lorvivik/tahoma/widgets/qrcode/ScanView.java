/*
 * Draws a scanner frame: a translucent dark overlay covers the whole view except a 400-pixel
 * square window centred in it, and four L-shaped corner marks in the border colour outline that
 * window. The overlay is painted into a full-size bitmap, the window is cleared out of it, and the
 * bitmap is drawn onto the view's canvas before the marks go on top. The border colour comes from
 * the first styleable attribute or from setBorderColor. draw copies it into the shared paint on
 * every pass, so the colour is always current when the marks are drawn.
 */
package com.lorvivik.tahoma.widgets.qrcode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvivik.tahoma.R;

public class ScanView extends View {

    private Paint mPaint;
    /**
     * Thickness in pixels of each corner bar.
     */
    private int mBorderWidth;
    /**
     * Length in pixels of each corner bar, measured from the outer corner.
     */
    private int mBorderHeight;
    private int mBorderColor;
    /**
     * The window rectangle grown by half the border thickness on every side, recomputed on each
     * draw.
     */
    private Rect mBounds;
    /**
     * Scratch rectangle, reset from mBounds before each of the eight corner bars.
     */
    private Rect mDrawBounds;

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(Context context) {
        this(context, null);
    }

    /**
     * The defaults are bars 15 px thick and 70 px long, in white; an attribute value, when
     * present, replaces the colour.
     */
    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBounds = new Rect();
        mDrawBounds = new Rect();
        mBorderWidth = 15;
        mBorderHeight = 70;
        mBorderColor = ContextCompat.getColor(context, R.color.white);

        //Load attrs
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScanView, 0, 0);

            try {
                // index 0: border color attribute
                if (typedArray.hasValue(0)) {
                    setBorderColor(typedArray.getColor(0, R.color.white));
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading the colour
                // throws.
                typedArray.recycle();
            }
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mBorderColor);
    }

    /**
     * Only stores the colour and requests a redraw; draw copies it into mPaint, so it works even
     * though the constructor calls it before mPaint exists.
     */
    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // For a 1080 x 1920 view with no padding this gives left 340, top 760, right 740 and
        // bottom 1160, a 400 x 400 window. Padding is subtracted from all four edges, so left and
        // top padding enlarge the window while right and bottom padding shrink it.
        int left = getWidth() / 2 - 200 - getPaddingLeft();
        int top = getHeight() / 2 - 200 - getPaddingTop();
        // Despite their names, width and height hold the right and bottom edges.
        int width = getWidth() / 2 + 200 - getPaddingRight();
        int height = getHeight() / 2 + 200 - getPaddingBottom();

        RectF rectF = new RectF();
        rectF.set(left, top, width, height);

        mPaint.setColor(mBorderColor);

        // A new bitmap the size of the view is allocated on every draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.parseColor("#AA000000"));
        paint.setStyle(Paint.Style.FILL);
        // Fills the entire bitmap with the semi-transparent black.
        bitmapCanvas.drawPaint(paint);

        // CLEAR sets the pixels under the window to fully transparent, which punches the
        // see-through hole.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bitmapCanvas.drawRoundRect(rectF, 0, 0, paint);

        // the border
        paint.setXfermode(null);
        // The xfermode was reset to null just above, so this stroke and the final drawBitmap blend
        // normally; left on CLEAR they would erase pixels instead of painting.
        paint.setColor(Color.parseColor("#AA000000"));
        paint.setStyle(Paint.Style.STROKE);
        // Zero corner radii make this a plain rectangle outline at the default hairline stroke
        // width.
        bitmapCanvas.drawRoundRect(rectF, 0, 0, paint);

        canvas.drawBitmap(bitmap, 0, 0, paint);


        // The actual border around the view
        mBounds.set(left - mBorderWidth / 2,
                top - mBorderWidth / 2,
                width + mBorderWidth / 2,
                height + mBorderWidth / 2);

        // Top left
        mDrawBounds.set(mBounds);
        // With left 340 and top 760, mBounds starts at 333, 753, because 15 / 2 is 7 in integer
        // division. This vertical bar then spans x 333 to 348 and y 753 to 823.
        mDrawBounds.right = mDrawBounds.left + mBorderWidth;
        mDrawBounds.bottom = mDrawBounds.top + mBorderHeight;
        canvas.drawRect(mDrawBounds, mPaint);

        mDrawBounds.set(mBounds);
        // The horizontal bar of the same corner swaps the two sizes, 70 wide and 15 tall, so the
        // two bars overlap in a 15 x 15 square at the corner.
        mDrawBounds.right = mDrawBounds.left + mBorderHeight;
        mDrawBounds.bottom = mDrawBounds.top + mBorderWidth;
        canvas.drawRect(mDrawBounds, mPaint);

        // Top right
        mDrawBounds.set(mBounds);
        // The right-hand bars are anchored on mBounds.right and extend leftwards.
        mDrawBounds.left = mDrawBounds.right - mBorderWidth;
        mDrawBounds.bottom = mDrawBounds.top + mBorderHeight;
        canvas.drawRect(mDrawBounds, mPaint);

        mDrawBounds.set(mBounds);
        mDrawBounds.left = mDrawBounds.right - mBorderHeight;
        mDrawBounds.bottom = mDrawBounds.top + mBorderWidth;
        canvas.drawRect(mDrawBounds, mPaint);

        // Bottom left
        mDrawBounds.set(mBounds);
        // The bottom bars are anchored on mBounds.bottom and extend upwards.
        mDrawBounds.top = mDrawBounds.bottom - mBorderHeight;
        mDrawBounds.right = mDrawBounds.left + mBorderWidth;
        canvas.drawRect(mDrawBounds, mPaint);

        mDrawBounds.set(mBounds);
        mDrawBounds.top = mDrawBounds.bottom - mBorderWidth;
        mDrawBounds.right = mDrawBounds.left + mBorderHeight;
        canvas.drawRect(mDrawBounds, mPaint);

        // Bottom right
        mDrawBounds.set(mBounds);
        mDrawBounds.top = mDrawBounds.bottom - mBorderHeight;
        mDrawBounds.left = mDrawBounds.right - mBorderWidth;
        canvas.drawRect(mDrawBounds, mPaint);

        mDrawBounds.set(mBounds);
        mDrawBounds.top = mDrawBounds.bottom - mBorderWidth;
        mDrawBounds.left = mDrawBounds.right - mBorderHeight;
        canvas.drawRect(mDrawBounds, mPaint);
    }
}
