/*
 * Custom view that draws a horizontal bar with 51 tick marks and a draggable marker, a vertical
 * line topped by the scenario icon. It reports the marker position to a
 * SeekBar.OnSeekBarChangeListener. initialize derives the geometry from the measured size, and
 * onMeasure calls it on every pass, while onDraw recomputes the tick x positions. Touch moves the
 * marker within the bar and turns its x into a 0–600 position.
 */
package com.lorvivik.tahoma.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ScenarioTimeline extends View {



    /** Custom seek bar listener **/
    private SeekBar.OnSeekBarChangeListener mListener;

    private Bitmap mScenarioIcon;

    /**
     * Bar thickness in dp; scaled by density wherever it is used.
     */
    private final int BAR_RECT_HEIGHT = 5;

    private RectF mBarRect;
    private Paint mBarRectPaint;

    /**
     * Gap in dp between the bar's bottom edge and the bottom of the view.
     */
    private final int BAR_RECT_HEIGHT_FROM_BOT = 15;

    private Paint mLinePaint;

    private Paint mBitmapPaint;

    /**
     * Marker position in pixels: mX follows touches and mY is fixed at 100dp above the bottom.
     */
    private float mX = 0, mY = 0;

    private int parentHeight;
    private int parentWidth;

    private float density = 1f;

    /**
     * Pixel spacing between ticks, with 50 gaps across the width minus the icon; for example a
     * 1080px view with an 80px icon gives 20px.
     */
    private float minutes_ratio = 1f;
    private Paint allScalePaintDark;
    private Paint allScalePaintLight;

    /**
     * Holds exactly 51 rects, created once in init and reused by every draw.
     */
    private List<RectF> minutesAllRects;

    private float smallScaleWidth = 1f;

    private float bigScaleWidth = 2f;
    /**
     * Half the icon width: the left end of the scale and the smallest marker x, so the icon does
     * not overhang the left edge.
     */
    private float mMinuteLeftPadding;


    public ScenarioTimeline(Context context) {
        super(context);
        minutesAllRects = new ArrayList<RectF>(51);
        init();
    }

    public ScenarioTimeline(Context context, AttributeSet attrs) {
        super(context, attrs);
        minutesAllRects = new ArrayList<RectF>(51);
        init();
    }

    public ScenarioTimeline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minutesAllRects = new ArrayList<RectF>(51);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        mBarRectPaint = new Paint();
        mBarRectPaint.setColor(ColorUtils.getColorFromRes(R.color.progress_blue));

        mLinePaint = new Paint();
        mLinePaint.setColor(ColorUtils.getColorFromRes(R.color.progress_segment_dark));

        mScenarioIcon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_tahoma_menu_scenario);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        allScalePaintDark = new Paint();
        allScalePaintDark.setColor(ColorUtils.getColorFromRes(R.color.progress_segment_dark));
        allScalePaintLight = new Paint();
        allScalePaintLight.setColor(ColorUtils.getColorFromRes(R.color.progress_segment_light));

        // Only left keeps its value from here (half the icon width); the other edges are
        // placeholders until initialize knows the size.
        mBarRect = new RectF(mScenarioIcon.getWidth() / 2, 0 - (BAR_RECT_HEIGHT_FROM_BOT + BAR_RECT_HEIGHT)  * density,
                0 - mScenarioIcon.getWidth() / 2, 0 - BAR_RECT_HEIGHT_FROM_BOT * density);
        for (int i = 0;i<51 ;i++) {
            minutesAllRects.add(new RectF(0,0,0,0));
        }


    }

    public void initialize()
    {
        mMinuteLeftPadding = mScenarioIcon.getWidth() / 2;
        // Right mirrors left at half an icon from the right edge; with density 2 and a 200px-high
        // view the bar spans y 160 to 170.
        mBarRect.top =  parentHeight - (BAR_RECT_HEIGHT_FROM_BOT + BAR_RECT_HEIGHT) * density;
        mBarRect.right = parentWidth - mScenarioIcon.getWidth() / 2;
        mBarRect.bottom = parentHeight - BAR_RECT_HEIGHT_FROM_BOT * density;


        for (RectF rectF : minutesAllRects) {
            // Ticks start at the bar's top but end 8dp above the bottom, so they hang 7dp below
            // the bar.
            rectF.top = parentHeight - (BAR_RECT_HEIGHT_FROM_BOT + BAR_RECT_HEIGHT) * density;
            rectF.bottom = parentHeight - (BAR_RECT_HEIGHT + 3) * density;

        }
        minutes_ratio = ((parentWidth - mScenarioIcon.getWidth()) / 50f);
        smallScaleWidth = density;
        bigScaleWidth = density * 2;
        mLinePaint.setStrokeWidth(density * 2);
        mY = parentHeight - 100 * density;
        // Resetting mX here returns the marker to position 0 whenever the view is measured again.
        mX = mMinuteLeftPadding ;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        density = getResources().getDisplayMetrics().density;
        initialize();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(mBarRect, mBarRectPaint);

        // Ticks 0, 5, …, 50 (11 of them) are dark and twice as wide; the rest are light.
        for (int i = 0; i < 51; i++) {
            minutesAllRects.get(i).left = mMinuteLeftPadding + i * minutes_ratio;
            minutesAllRects.get(i).right = mMinuteLeftPadding + i * minutes_ratio + (i % 5 == 0 ? bigScaleWidth : smallScaleWidth);
            canvas.drawRect(minutesAllRects.get(i),i % 5 == 0 ? allScalePaintDark : allScalePaintLight);
        }

        // The line runs from mY down to 15dp below the bar, which is the bottom of the view.
        canvas.drawLine(mX, mY, mX, mBarRect.bottom + 15 * density,
                mLinePaint);
        // Offsets by half the icon width on both axes, so the icon is centred horizontally on mX.
        canvas.drawBitmap(mScenarioIcon, mX - mMinuteLeftPadding, mY - mMinuteLeftPadding, mBitmapPaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event type, whether down, move or up, moves the marker, and returning true keeps
        // the gesture coming to this view.
        super.onTouchEvent(event);
        mX = event.getX();
        // Clamped to the bar, so the reported position stays within 0–600.
        if(mX < mMinuteLeftPadding)
            mX = mMinuteLeftPadding;
        else if(mX > mBarRect.right)
            mX = mBarRect.right;
        invalidate();

        if( null != mListener )
            mListener.onProgressChanged( null, getPositionIn600(), true );

        return true;
    }

    public int getPositionIn600() {
        float mBarRectWidth = mBarRect.right - mBarRect.left;
        // Fraction of the bar to the left of the marker, scaled to 600; with the bar from 40 to
        // 1040, an mX of 540 gives 300.
        return Math.round((mX - mBarRect.left) / mBarRectWidth * 600);
    }

    /**
     * Same fraction on a 0–100 scale.
     */
    public int getPosition() {
        float mBarRectWidth = mBarRect.right - mBarRect.left;
        return Math.round((mX - mBarRect.left) / mBarRectWidth * 100);
    }

    /**
     * Holds one listener; a new one replaces the old.
     */
    public void registerListener( SeekBar.OnSeekBarChangeListener l ) {
        mListener = l;
    }


}
