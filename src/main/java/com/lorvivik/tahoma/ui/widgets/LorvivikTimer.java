/*
 * Draws a horizontal timer slider: a yellow bar left of the thumb, a light gray remainder right of
 * it, a gray thumb, and a label in the top-left corner naming the chosen duration. onMeasure
 * rebuilds all geometry from the initial percentage, and each touch moves the thumb to the touch x
 * through update. The thumb position maps to a 0–100 percentage and then to a step of 0 to 10,
 * returned by getPosition and shown by the label. When turned off, measuring collapses every shape
 * to width zero and empties the label.
 */
package com.lorvivik.tahoma.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvivik.tahoma.R;

public class LorvivikTimer extends View {

    private int parentWidth = 0;
    private float top = 0;
    private float mX = 0;
    /**
     * Initial percentage, 0 to 100; read only when measuring.
     */
    private int hundredPosition = 0;
    private RectF mJauge;
    private RectF mEmpty;
    private RectF mHolder;
    private Paint mJaugePaint;
    private float mRoundBorderRadius;
    private Paint mEmptyPaint;
    private Paint mHolderPaint;
    private Paint mTextPaint;
    /**
     * Track width minus thumb width: the pixel span that 0–100 covers.
     */
    private float totalSliderWidth = 0;
    private float density;
    private boolean mIsClose = false;
    private String mSliderText = "";
    private TimerListener mListener;

    public LorvivikTimer(Context context) {
        super(context);
        init();
    }

    public LorvivikTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LorvivikTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    public void registerFirstTouch(TimerListener timer) {
        mListener = timer;
    }

    /**
     * The listener is dropped after firing, so it runs at most once per registration.
     */
    public void notifyFirstTouch() {
        if (mListener != null) {
            mListener.onFirstTouch();
            mListener = null;
        }
    }

    private void init() {
        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        density = getResources().getDisplayMetrics().density;
        mJaugePaint = new Paint();
        mJaugePaint.setColor(Color.parseColor("#EEC72B"));

        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(Color.LTGRAY);

        mHolderPaint = new Paint();
        mHolderPaint.setColor(Color.GRAY);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setColor(Color.parseColor("#EEC72B"));
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The bar extends 5 dp past mX and the remainder, drawn next, starts at mX, so their
        // rounded ends overlap; the thumb is drawn last, on top.
        canvas.drawRoundRect(mJauge, mRoundBorderRadius, mRoundBorderRadius, mJaugePaint);

        canvas.drawRoundRect(mEmpty, mRoundBorderRadius, mRoundBorderRadius, mEmptyPaint);

        canvas.drawRoundRect(mHolder, mRoundBorderRadius, mRoundBorderRadius, mHolderPaint);

        // Baseline 10 dp down, inside the 15 dp band above the thumb.
        canvas.drawText(mSliderText, 0, 10 * density, mTextPaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        density = getResources().getDisplayMetrics().density;

        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 720 px at density 2 gives 720 − 14 = 706.
        totalSliderWidth = parentWidth - thumbWidth * density;

        // Example: initial 50 with span 706 gives round(50 × 7.06) = 353.
        mX = getXforPosition(hundredPosition);

        mRoundBorderRadius = 10 * density;

        mSliderText = getTextForSlider(getSliderPosition());

        top = 15 * density;

        // The bar starts 20 dp down and is barHeight dp tall; the thumb starts 5 dp higher and
        // ends 5 dp lower.
        mJauge = new RectF(0F, top + 5 * density, mX + 5 * density, top + 5 * density + barHeight * density);

        mEmpty = new RectF(mX, top + 5 * density, parentWidth, top + 5 * density + barHeight * density);

        mHolder = new RectF(mX, top, mX + thumbWidth * density, top + 10 * density + barHeight * density);

        // Off state overrides the computed x and collapses the shapes; no invalidate is requested
        // during measuring.
        if (mIsClose) {
            mX = 0F;
            update(false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, down, move or up, moves the thumb; returning true keeps the rest of the
        // gesture coming here.
        mX = event.getX();

        update(true);
        return true;
    }

    private float getXforPosition(int position) {
        if (position >= 100) {
            return (float) Math.round(totalSliderWidth);
        } else if (position <= 0) {
            return 0F;
        } else {
            return (float) Math.round(position * (totalSliderWidth / 100F));
        }
    }

    public void turnOff(boolean b) {
        mIsClose = b;
    }

    public void setInitPosition(int position) {
        hundredPosition = position;
    }

    /**
     * Buckets: 0 stays 0, 1–19 give 1, 50 gives 5, 100 gives 10.
     */
    public int getPosition() {
        int position = getSliderPosition();
        if (position == 0) {
            return 0;
        } else {
            position /= 10;
        }

        if (position <= 1) {
            return 1;
        } else {
            return Math.round(position);
        }

    }

    public boolean isOff() {
        return mIsClose;
    }

    private void update(boolean doInvalidate) {
        if (!mIsClose) {
            // The bar and remainder edges take the raw touch x; only the thumb and label use the
            // clamped value.
            mJauge.right = mX + 5 * density;
            mJauge.left = 0;
            mEmpty.left = mX;
            mEmpty.right = parentWidth;
            // Raw x under 20 px snaps to 0 so a short drag can reach position 0.
            if (mX < 20)
                mX = 0;
            else if (mX > parentWidth - thumbWidth * density)
                mX = parentWidth - thumbWidth * density;

            mHolder.left = mX;
            mHolder.right = mX + thumbWidth * density;

            mSliderText = getTextForSlider(getSliderPosition());
        } else {
            mJauge.right = mX;
            mJauge.left = mX;
            mEmpty.right = mX;
            mEmpty.left = mX;
            mHolder.left = mX;
            mHolder.right = mX;
            mSliderText = "";
        }

        if (doInvalidate)
            invalidate();
    }

    private int getSliderPosition() {

        // Example: mX 353 over span 706 gives 50.
        return Math.round(mX * 100 / totalSliderWidth);
    }


    /**
     * Uses the same buckets as getPosition, putting the number in place of ${no} in the chosen
     * string.
     */
    private String getTextForSlider(int sliderPosition) {
        if (sliderPosition == 0) {
            return getContext().getString(R.string.vendor_common_common_js_timer_permanent);
        } else {
            sliderPosition /= 10;
        }

        if (sliderPosition <= 1) {
            return getContext().getString(R.string.vendor_common_common_js_timer_time_1).replace("${no}", "1");
        }

        return getContext().getString(R.string.vendor_common_common_js_timer_time_n).replace("${no}", "" + Math.round(sliderPosition));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only mX is reset; shapes and label keep their values until the next update, and the next
        // measure recomputes mX from the initial percentage.
        if (visibility != View.VISIBLE) {
            mX = 0;
        }
        super.setVisibility(visibility);
    }

    /**
     * Sizes in dp; instance initializers run before the constructor body, so both are set before
     * init and measuring.
     */
    private int barHeight = 7;
    private int thumbWidth = 7;


    public interface TimerListener {
        public void onFirstTouch();
    }
}
