/*
 * Draws a horizontal temperature slider: a bar split into a filled part and an empty part, white
 * separator strips, a label with a Celsius sign, and an arrow bitmap under the bar. onMeasure
 * turns the percentages stored by setBar or setPosition into the bar rectangles and the arrow
 * position, so it must run before onDraw, setBar or touch handling use those rectangles. A touch
 * moves the arrow and turns its x into a 0–100 percentage. That percentage is mapped onto
 * MIN_VAL–MAX_VAL to build the label text, and then the registered listener is called. Callers
 * read back either the percentage or the parsed label text.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lorvivik.tahoma.R;

/**
 * widget for Hitachi temperature seekbar
 */
public class BarSliderHItachi extends View {

    /**
     * Default paint colors; setFilled and setEmptyColor replace the bar colors, and
     * resetFilledCOlor restores COLOR_FILL.
     */
    private final int COLOR_EMPTY = -150343;
    private final int COLOR_FILL = -7404392;
    private final int SEPARATOR_COLOR = 0xFFFFFFFF;
    private final int TEXT_COLOR = -10210164;
    private final int TEXT_DIABLE_COLOR = -6381410;


    /**
     * These dp sizes are multiplied by density, which is only set in onMeasure, so text and
     * geometry sizes are zero before the first measure pass.
     */
    private int TEXT_SIZE_DP = 12;
    private int PADDING_TEXT = 5;
    private int PARENT_HEIGHT_DP = 50;


    private Bitmap mArrow;


    private float density;

    private float mY;
    private float mX;

    private Paint mBitmapPaint;
    private Paint mEmptyPaint;
    private Paint mSeperatorPaint;
    private Paint mFillColor;

    private TextPaint mTextPaint;

    private int PARENT_WIDTH_DP = 50;
    /**
     * Both hold raw MeasureSpec sizes in pixels; WIDTH_DP stays 0 until onMeasure runs, and setBar
     * also reads it.
     */
    private int WIDTH_DP = 0;
    private int HEIGHT_DP = 0;
    private int mBarSize = 12;
    /**
     * mDesiredPosition places the fill edge and mtrackerPosition places the arrow, both as
     * percentages of the track; mPosition is the percentage the label shows.
     */
    private int mDesiredPosition = 0;
    private int mPosition;
    /**
     * Number of equal segments, so onDraw draws one fewer separator than this.
     */
    private int mSeperatorSize = 4;
    private int mRectPadding;
    private float mArrowLeft = 0;
    private float mTopTextPadding = 20;

    private float PADDING_RECT_DP = 2;
    private float PADDING_RECT_VERTICAL_DP = 20;

    private float mtextOffset = 0.f;
    private float mArrowTop;
    private RectF mFillRectangle;
    private RectF mEmptyRectangle;
    private boolean mHideBarText = false;
    private boolean mHideTracker = false;

    private int mtrackerPosition = 0;
    private boolean mStickArrowToFill = false;
    private String mPositionText = "0";

    private float MIN_VAL = 0;
    private float MAX_VAL = 100;
    private boolean isEnabled = true;

    /**
     * -1 means the default indicator drawable is decoded.
     */
    private int arrowRes = -1;

    public void registerListener(IBarHitachiChangedListener l) {
        mListener = l;
    }

    public void unregisterListener() {
        mListener = null;
    }

    private void notifyListener() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }

    IBarHitachiChangedListener mListener = null;
    private boolean roundToHalf = false;
    /**
     * -100 is the sentinel onTouchEvent tests for "no magnet value set".
     */
    private float magnetValueMax = -100f;

    public BarSliderHItachi(Context context) {
        super(context);
        init();
    }


    public BarSliderHItachi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * arrowRes is assigned before init, so init decodes this drawable instead of the default.
     */
    public BarSliderHItachi(Context context, int arrow) {
        super(context);
        this.arrowRes = arrow;
        init();
    }

    public BarSliderHItachi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mArrow = BitmapFactory.decodeResource(getResources(), arrowRes != -1 ? arrowRes : R.drawable.view_hitachi_iphone_scale_indicator);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(COLOR_EMPTY);
        mFillColor = new Paint();
        mFillColor.setColor(COLOR_FILL);
        mSeperatorPaint = new Paint();
        mSeperatorPaint.setColor(SEPARATOR_COLOR);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        mBitmapPaint.setColor(Color.BLUE);
    }

    public void setArrow(int arrow) {
        this.arrowRes = arrow;
        if (arrowRes != -1) {
            mArrow = BitmapFactory.decodeResource(getResources(), this.arrowRes);
        }
    }

    public void setFilled(int color) {
        mFillColor.setColor(color);
    }

    public void setEmptyColor(int color) {
        mEmptyPaint.setColor(color);
    }

    public void resetFilledCOlor() {
        mFillColor.setColor(COLOR_FILL);
    }

    /**
     * Paints the empty rectangle and then the fill, separators over both, the label just above the
     * bar, and the arrow just below it; all geometry comes from onMeasure, setBar or updateBar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.drawRect(mEmptyRectangle, mEmptyPaint);
        canvas.drawRect(mFillRectangle, mFillColor);


        if (isEnabled) {
            mTextPaint.setColor(TEXT_COLOR);
        } else {
            mTextPaint.setColor(TEXT_DIABLE_COLOR);
        }
        mTextPaint.setTextSize(TEXT_SIZE_DP * density);

        float offsetStart = mArrow.getWidth() / 2f;

        // Segments span from half the arrow width to the bar's right end; with a 40 px arrow and
        // right edge 280 px, sepWidth is 65 and strips start at 85, 150 and 215.
        float sepWidth = (mEmptyRectangle.right - offsetStart) / mSeperatorSize;

        for (int i = 1; i < mSeperatorSize; i++) {
            canvas.drawRect(offsetStart + sepWidth * i, mEmptyRectangle.top, offsetStart + sepWidth * i + mRectPadding, mEmptyRectangle.bottom, mSeperatorPaint);

        }

        if (!mHideBarText) {
            float textW = getTextOffset();
            canvas.drawText(mPositionText + " \u2103", mArrowLeft + textW, mEmptyRectangle.top - 2 * density, mTextPaint);
        }
        if (!mHideTracker) {
            canvas.drawBitmap(mArrow, mArrowLeft, mEmptyRectangle.bottom, mBitmapPaint);
        }

    }

    /**
     * Shifts the label by percentage band so it stays near the arrow: under 20 gives +2dp, 20–39
     * gives 0, 40–59 gives -2dp, 60–79 gives -4dp, 80–89 gives -5dp, 90–100 gives -6dp, above 100
     * gives 0.
     */
    private float getTextOffset() {
        int pos = getPosition();
        if (pos < 20) {
            return 2 * density;
        } else if (pos >= 40) {
            if (pos < 60) {
                return -(2 * density);
            } else if (pos < 80) {
                return -(4 * density);
            } else if (pos < 90) {
                return -(5 * density);
            } else if (getPosition() > 100) {
                return 0;
            } else {
                return -(6 * density);
            }
        } else {

            return 0;
        }
    }


    /**
     * Rebuilds the whole layout on each pass: density, text size, label text, fill edge, arrow
     * position and both rectangles, replacing any edits made by setBar or updateBar.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        // Height is fixed at PARENT_HEIGHT_DP in pixels, whatever the parent offers; width keeps
        // what super measured.
        setMeasuredDimension(getMeasuredWidth(), (int) ((PARENT_HEIGHT_DP) * density));
        int _height = MeasureSpec.getSize(heightMeasureSpec);
        WIDTH_DP = MeasureSpec.getSize(widthMeasureSpec);
        HEIGHT_DP = _height;

        mTextPaint.setTextSize(TEXT_SIZE_DP * density);
        mRectPadding = (int) (PADDING_RECT_DP * density);

        mPosition = mtrackerPosition;
        setPositionText();


        float topRectangle = mTopTextPadding * density;


        float width = mArrow.getWidth();

        float percent = ((float) mDesiredPosition);

        // The track runs from half the arrow width to the width minus half of it; width 300, arrow
        // 40 and 25% give 25*260/100+20 = 85, then clamped into that span.
        float positionleftprivate = (percent * (WIDTH_DP - width) / 100 + width / 2);

        if (positionleftprivate < mArrow.getWidth() / 2) {
            positionleftprivate = mArrow.getWidth() / 2;
        } else if (positionleftprivate > WIDTH_DP - width / 2) {
            positionleftprivate = WIDTH_DP - width / 2;
        }

        mtextOffset = PADDING_TEXT * density;
        // When sticking, the arrow is centred on the fill edge; otherwise it follows
        // mtrackerPosition independently of the fill.
        if (mStickArrowToFill) {

            mArrowLeft = positionleftprivate - width / 2;
        } else {
            float tp = (float) mtrackerPosition;
            mArrowLeft = tp * (WIDTH_DP - width) / 100;
        }
        // Both rectangles share the same vertical band, starting mTopTextPadding dp from the top
        // and mBarSize dp tall, and they meet at the fill edge.
        mFillRectangle = new RectF(width / 2, topRectangle, positionleftprivate, mBarSize * density + topRectangle);
        mEmptyRectangle = new RectF(positionleftprivate, topRectangle, WIDTH_DP - width / 2, mBarSize * density + topRectangle);


    }


    /**
     * Returns true for every event, so the view keeps getting move and up events, and the listener
     * is told on each one while enabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mX = event.getX();
        mY = event.getY();
        if (isEnabled) {

            // This label is computed from the raw touch x before clamping and is only used for the
            // magnet test.
            String positionInNumber = getPositionText(getPosition(mX - mArrow.getWidth() / 2));

            if (mX < mArrow.getWidth() / 2) {
                mX = mArrow.getWidth() / 2;
            } else if (magnetValueMax != -100f && magnetValueMax > getPositionInTemperatureInFloat(positionInNumber) + 1f) {
                mX = (float) (mArrow.getWidth() / 2);
            } else if (mX > mEmptyRectangle.right) {
                mX = mEmptyRectangle.right;
            }
            updateBar();
            notifyListener();
        }
        return true;
    }


    /**
     * Without sticking, only the arrow and label move while the fill stays where setBar or
     * onMeasure put it.
     */
    private void updateBar() {
        if (mStickArrowToFill) {
            mFillRectangle.right = mX;
            mEmptyRectangle.left = mFillRectangle.right;
        }

        mArrowLeft = mX - mArrow.getWidth() / 2;

        mPosition = getPosition(mX);

        setPositionText();

        invalidate();
    }


    /**
     * @return current position in percent (0 ..100)
     */
    public int getPosition() {
        return mPosition;
    }


    /**
     * Maps an x coordinate to a percentage of the track; with a 40 px arrow and right edge 280, x
     * = 150 gives round(130*100/260) = 50. Values are not clamped, so x beyond the ends gives
     * below 0 or above 100.
     */
    public int getPosition(float xpos) {
        xpos -= mArrow.getWidth() / 2;
        return Math.round(xpos * 100 / (mEmptyRectangle.right - mArrow.getWidth() / 2));
    }


    /**
     * @return temperature in celsius
     */
    public int getPositionInTemperature() {
        // Half-step labels such as "20.5" make parseInt fail, so the float is parsed and truncated
        // instead.
        try {
            return Integer.parseInt(mPositionText);
        } catch (Exception e) {
            return (int) Float.parseFloat(mPositionText);
        }
    }

    public float getPositionInTemperatureInFloat(String positionText) {
        return Float.parseFloat(positionText);
    }

    public float getPositionInTemperatureInFloat() {
        return getPositionInTemperatureInFloat(mPositionText);
    }

    public void hideBarText(boolean hide) {
        mHideBarText = hide;
    }

    public void hideBarTextAndInvalidate(boolean hide) {
        hideBarText(hide);
        invalidate();
    }

    public void hideTextAndArrow(boolean hide) {
        hideTracker(hide);
        hideBarText(hide);
    }

    public void hideTracker(boolean hide) {
        mHideTracker = hide;
    }

    public void hideTrackerAndInvalidate(boolean hide) {
        hideTracker(hide);
        invalidate();
    }

    /**
     * Writes into mFillRectangle and mEmptyRectangle and uses WIDTH_DP, so it needs a completed
     * measure pass; it does not invalidate.
     */
    public void setBar(float min, float max, int position, int trackerPos) {

        MIN_VAL = min;
        MAX_VAL = max;
        mDesiredPosition = getPercentageForRange(min, max, position);
        mtrackerPosition = getPercentageForRange(MIN_VAL, MAX_VAL, trackerPos);
        mPosition = mtrackerPosition;
        setPositionText();
        float fillArrowOffset = mArrow.getWidth() / 2f;
        float desiredTrackOffset = mArrow.getWidth();
        float trackerOffset = mArrow.getWidth();

        // For example, width 300, arrow 40 and 50% give 50*260/100+20 = 150; this edge is not
        // clamped here.
        float desiredPos = mDesiredPosition * (WIDTH_DP - desiredTrackOffset) / 100 + fillArrowOffset;
        mArrowLeft = mtrackerPosition * (WIDTH_DP - trackerOffset) / 100;


        mFillRectangle.right = desiredPos;
        mEmptyRectangle.left = desiredPos;


    }

    public void setBarAndInvalidate(int min, int max, int position, int trackerPos) {
        setBar(min, max, position, trackerPos);
        invalidate();
    }


    /**
     * Only swaps the bitmap; the rectangles and arrow position were computed from the previous
     * arrow width and stay until the next onMeasure.
     */
    public void setOrientationPotrait(boolean isPotrait) {
        if (isPotrait) {
            mArrow = BitmapFactory.decodeResource(getResources(), R.drawable.view_hitachi_iphone_scale_indicator);
        } else {
            mArrow = BitmapFactory.decodeResource(getResources(), R.drawable.view_pac_scale_indicator_on);
        }
    }

    /**
     * Stores raw percentages without range conversion; they only turn into geometry on the next
     * onMeasure.
     */
    @Deprecated
    public void setPosition(int position, int trackerPos) {

        mDesiredPosition = position;
        mtrackerPosition = trackerPos;

    }

    public void setPositionAndInvalidate(int position) {
        setPosition(position, mtrackerPosition);
        invalidate();
    }

    private void setPositionText() {
        mPositionText = getPositionText(mPosition);
    }

    /**
     * Maps a percentage onto MIN_VAL–MAX_VAL; with 16..30 and 33%, the value is 20.62, shown as
     * "21" by ceiling or "20.5" in half-step mode.
     */
    private String getPositionText(float position) {
        float val = (MIN_VAL + (position) * (MAX_VAL - MIN_VAL) / 100);
        if (roundToHalf) return roundToHalf(val) + "";
        return (int) Math.ceil(val) + "";
    }


    /**
     * Once enabled, half-step rounding cannot be switched back off, and labels then carry a
     * decimal part such as "21.0".
     */
    public void roundToHalf() {
        roundToHalf = true;
    }

    public static double roundToHalf(double d) {
        return Math.round(d * 2) / 2.0;
    }

    public void setStickToArrow(boolean stick) {
        mStickArrowToFill = stick;
    }

    public void setTemperatureRange(float min, float max) {
        MIN_VAL = min;
        MAX_VAL = max;
    }

    public void setTrackerEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setTrackerEnabledAndInvalidate(boolean isEnabled) {
        setTrackerEnabled(isEnabled);
    }

    /**
     * onTouchEvent compares only magnetValueMax against the touched temperature.
     */
    public void setMagnetValues(float magnetValueMax, float magnetValueMin) {
        this.magnetValueMax = magnetValueMax;
    }

    // converts a value within [min, max] into a percentage (0..100)
    public static int getPercentageForRange(float min, float max, float position) {
        //not out of uper range
        if (position > max) {
            position = max;
        }
        // Values below min are not clamped and give negative percentages; the result is truncated,
        // e.g. 16..30 with 23 gives 7/14 → 50. If min equals max, the float division yields NaN or
        // infinity before the int cast.
        float maxRange = max - min;
        float newPos = position - min;
        float percent = (newPos / maxRange);

        return (int) (percent * 100);

    }


    /**
     * ±Float.MAX_VALUE is treated as "no value" and gives 0; there is no upper clamp, so 16..30
     * with 37 gives 150.
     */
    public static int getPercentageForRange(int min, int max, float position) {
        if (position == Float.MAX_VALUE || position == -Float.MAX_VALUE) return 0;


        int maxRange = max - min;
        float newPos = position - min;
        float percent = (newPos / (float) maxRange);

        return (int) (percent * (float) 100);

    }

    /**
     * The callback has no arguments; listeners read getPosition or getPositionInTemperature for
     * the new value.
     */
    public interface IBarHitachiChangedListener {
        void onChanged();
    }

}
