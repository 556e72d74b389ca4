/*
 * Horizontal temperature slider made of an off scale bitmap and an on scale bitmap cropped to the
 * current temperature. When the view is enabled, it also shows an indicator below the scale with
 * the selected temperature above it. The selection is held as the pixel x in mX: setTemperature
 * and touch events set it, updatePosition clamps it to the scale, and getJaugePosition maps it
 * back to whole degrees. setMinMax and setCurrentTemperature recompute the on scale's right edge,
 * so temperatures are converted against whichever range was set last.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

public class HitachiAirToAirTemperatureProgressBar extends View {
    private static final String TAG = HitachiAirToAirTemperatureProgressBar.class.getSimpleName();

    private final int INDICATOR_WIDTH_DP = 31;
    private final int INDICATOR_HEIGHT = 23;
    private final int TEXT_JAUGE_SIZE_DP = 14;
    private final int MARGIN_DP = 5;
    private final int WIDTH_DP = 241;
    private final int HEIGHT_DP = 65;

    //Colors
    private final int TEXT_JAUGE_COLOR = 0xffff0000;//Color.RED

    /** The Indicator is drawn below the jauge and marks the selected temperature*/
    private Bitmap mIndicator;
    private Bitmap mJaugeOff;
    private Bitmap mJaugeOn;
    private Paint mBitmapPaint;
    private TextPaint mTextjaugePaint;

    private int mWidth;
    private int mHeight;

    private float mTextJaugeSize;
    private float mMargin;

    /**
     * Range used until setMinMax replaces it; conversions divide by (mMaxTemp - mMinTemp), so the
     * two must differ.
     */
    private float mMinTemp = 16;
    private float mMaxTemp = 32;

    /**
     * Kept so that onDraw can offset the label in pixels.
     */
    private float density;

    /**
     * Current Position of the touch event
     */
    private float mY = 0;
    private float mX = 0;
    private int mCurrentTemp;

    /**
     * The right edge follows the current temperature, and mJaugeOnSource.right is given the same
     * width so the on bitmap is cropped rather than stretched.
     */
    private RectF mJaugeOnDest;
    private Rect mJaugeOnSource;

    private RectF mJaugeOffDest;

    public HitachiAirToAirTemperatureProgressBar(Context context, AttributeSet attrs,
                                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HitachiAirToAirTemperatureProgressBar(Context context) {
        super(context);
        init();

    }

    public HitachiAirToAirTemperatureProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(WIDTH_DP * density),(int) (HEIGHT_DP * density));
        setLayoutParams(params);

        mWidth = (int) (WIDTH_DP * density);
        mHeight = (int) (HEIGHT_DP * density);

        mTextJaugeSize = TEXT_JAUGE_SIZE_DP * density;
        mMargin = MARGIN_DP * density;

        mJaugeOff = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_scale_off);
        mJaugeOn = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_aa_scale_on);
        mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_hitachi_iphone_scale_indicator);

        // Setup Bitmap Paint to draw the background
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Setup Paint
        mTextjaugePaint = new TextPaint();
        mTextjaugePaint.setTextSize(mTextJaugeSize);
        mTextjaugePaint.setColor(TEXT_JAUGE_COLOR);
        mTextjaugePaint.setTypeface(Typeface.SANS_SERIF);

        // Centres the scale horizontally and stacks it above the indicator and the bottom margin;
        // with density 2, mWidth 482 and a 400 px scale give left 41.
        float offLeft = (mWidth - mJaugeOff.getWidth()) / 2;
        float offTop = mHeight - mMargin - mIndicator.getHeight() - mJaugeOff.getHeight();

        mJaugeOffDest = new RectF(offLeft, offTop, offLeft + mJaugeOff.getWidth(), offTop + mJaugeOff.getHeight());
        mJaugeOnDest = new RectF(offLeft, offTop, offLeft + mJaugeOn.getWidth(), offTop + mJaugeOn.getHeight());
        mJaugeOnSource = new Rect(0, 0, mJaugeOn.getWidth(), mJaugeOn.getHeight());
    }

    /**
     * Forces the fixed size whatever the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * mX 0 lies left of the scale, so updatePosition moves it to the left edge, which is the
     * minimum temperature.
     */
    public void initialize() {
        mX = 0;


        updatePosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the off jauge
        canvas.drawBitmap(mJaugeOff, null, mJaugeOffDest, mBitmapPaint);

        // Draw the on jauge.
        canvas.drawBitmap(mJaugeOn, mJaugeOnSource, mJaugeOnDest, mBitmapPaint);

        // When the view is disabled, only the two scale bitmaps are drawn.
        if (isEnabled()) {
            // Draw the "position" of the heat pump indicator
            canvas.drawBitmap(mIndicator, mX - mIndicator.getWidth() / 2, mJaugeOffDest.bottom, mBitmapPaint);

            // Draw jauge position
            canvas.drawText("" + getJaugePosition(), mX - mIndicator.getWidth() / 2, mJaugeOffDest.top - 5 * density, mTextjaugePaint);
        }
    }

    /**
     * The int cast truncates, so 23.9 shows and sends 23.
     */
    public int getJaugePosition() {
        return (int) getTempFromX(mX);
    }

    private float getTempFromX(float tempX) {
        // Linear map from x to degrees: left 41, right 441, range 16..32 and x 241 give
        // 200*16/400+16 = 24.
        return  (tempX - mJaugeOffDest.left) * (mMaxTemp - mMinTemp) / (mJaugeOffDest.right - mJaugeOffDest.left) + mMinTemp;
    }

    public void updatePosition(){
        if (mX < mJaugeOffDest.left) {
            mX = mJaugeOffDest.left;
        } else if (mX > mJaugeOffDest.right) {
            mX = mJaugeOffDest.right;
        }
    }

    public void setMinMax(int minTemp, int maxTemp) {
        mMinTemp = minTemp;
        mMaxTemp = maxTemp;

        // Reuses the stored current temperature against the new range.
        mJaugeOnDest.right = getXFromTemp(mCurrentTemp);
        mJaugeOnSource.right = (int) mJaugeOnDest.width();

        updatePosition();
        invalidate();
    }

    /**
     * Temperatures at or beyond the range ends map to the scale edges; inside, 24 on the scale
     * above gives (24-16)*400/16+41 = 241.
     */
    private float getXFromTemp(int temp) {
        float X;
        if (temp >= mMaxTemp)
            X = mJaugeOffDest.right;
        else if (temp <= mMinTemp)
            X = mJaugeOffDest.left;
        else
            X = (temp - mMinTemp) * (mJaugeOffDest.right - mJaugeOffDest.left) / (mMaxTemp - mMinTemp) + mJaugeOffDest.left;
        return X;
    }

    public void setTemperature(int temperature) {
        mX = getXFromTemp(temperature);

        updatePosition();
        invalidate();
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.mCurrentTemp = currentTemperature;

        mJaugeOnDest.right = getXFromTemp(mCurrentTemp);
        mJaugeOnSource.right = (int) mJaugeOnDest.width();

        updatePosition();
        invalidate();
    }

    /**
     * Only x is used, so any drag across the view moves the indicator; when disabled the event is
     * consumed but changes nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouch ");
        super.onTouchEvent(event);

        if (!isEnabled())
            return true;

        mX = event.getX();

        updatePosition();
        invalidate();

        return true;
    }
}
