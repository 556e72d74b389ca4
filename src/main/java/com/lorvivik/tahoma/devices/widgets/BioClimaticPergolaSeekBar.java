/*
 * Extends an arc seek bar to draw its thumb as a row of ten slat bitmaps, each turned by the
 * current progress in degrees, plus an accent-colored stick along the progress angle. After that,
 * the library thumb is drawn on top. init sets up the stick paint, the slat bitmap and the stick's
 * inner and outer extents. The disabled track is redrawn as a fixed half-circle with one cached
 * paint.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.drarefen.arcseekbar.EPScaleArcSeekBar;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

public class BioClimaticPergolaSeekBar extends EPScaleArcSeekBar {

    private Bitmap mSlate;
    private Paint mBitmapPaint;
    private Paint m_stick_paint;
    private float lineX;
    private float lineXEnd;
    private Paint m_track_paint_disabled;

    public BioClimaticPergolaSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public BioClimaticPergolaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BioClimaticPergolaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedValue typedValue = new TypedValue();
        // Reads the theme accent color for the stick; a color given through the view's
        // EPScaleArcSeekBar attributes at index 3 overrides it below.
        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int accentColor = a.getColor(0, 0x000000);
        a.recycle();

        m_stick_paint = new Paint();
        m_stick_paint.setColor(accentColor);
        m_stick_paint.setAntiAlias(true);
        m_stick_paint.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
        if (attrs != null) {
            TypedArray tv = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EPScaleArcSeekBar, 0, 0);
            m_stick_paint.setColor(tv.getColor(3, m_stick_paint.getColor()));
        }
        mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_bioclimatic_pergola_slate);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The stick starts 77dp inside the arc radius and ends 15dp outside it.
        lineX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 77, getContext().getResources().getDisplayMetrics());
        lineXEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
        drawDisabledTrack(true);

    }

    @Override
    protected void drawThumb(Canvas canvas, float thumbRadius) {
        final float thumbWith = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getContext().getResources().getDisplayMetrics());
        final float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getContext().getResources().getDisplayMetrics());

        int SLAT_COUNT = 10;

        canvas.save();
        // The slat row is shifted left by 1.5 radii and up by a quarter of the 20dp thumb width
        // from the slider center.
        int w = (int) (getRadius() * 1.5);
        float xLeft = getSliderCenterX() - w;
        float yTop = getSliderCenterY() - thumbWith / 4f;
        canvas.translate(xLeft, yTop);

        float left = getSliderCenterX() - getRadius();

        float top = 0;
        for (int i = 0; i < SLAT_COUNT; i++) {
            canvas.save();
            // Each slat sits one slat width plus 3dp further right; the per-slat save and restore
            // keep these translations from adding up.
            float dx = (mSlate.getWidth() * i) + (i * padding) + left;
            float dy = top;
            canvas.translate(dx, dy);
            Matrix matrix = new Matrix();
            int centerWidth = mSlate.getWidth() / 2;
            int centerHeight = mSlate.getHeight() / 2;

            // The angle is negated because canvas rotation turns clockwise on screen, while the
            // stick below measures progress counter-clockwise.
            matrix.postRotate(-getProgress(), centerWidth, centerHeight + padding);
            canvas.drawBitmap(mSlate, matrix, mBitmapPaint);
            canvas.restore();
        }

        //draw stick indicator
        canvas.restore();
        canvas.save();
        canvas.translate(getSliderCenterX(), getSliderCenterY());
        // The y terms are negated because screen y grows downward; at progress 90 the stick runs
        // straight up from the center, from radius-77dp to radius+15dp.
        canvas.drawLine((float) ((getRadius() - lineX) * Math.cos(Math.toRadians(getProgress()))),
                -(float) ((getRadius() - lineX) * Math.sin(Math.toRadians(getProgress()))),
                (float) ((getRadius() + lineXEnd) * Math.cos(Math.toRadians(getProgress()))),
                -(float) ((getRadius() + lineXEnd) * Math.sin(Math.toRadians(getProgress()))), m_stick_paint);

        canvas.restore();
        super.drawThumb(canvas, thumbRadius);
    }


    //Override this method to change the disabled track appearance
    @Override
    protected void drawDisabledArc(Canvas canvas, RectF arcBounds, float startAngle, float sweepAngle, Paint p) {

        // The first paint passed in is kept and recolored, and later calls use that paint instead
        // of the one they receive.
        if (m_track_paint_disabled == null) {
            m_track_paint_disabled = p;
            m_track_paint_disabled.setColor(Color.parseColor("#307f7f7f"));
        }
        p = m_track_paint_disabled;
        // Always sweeps 180 degrees from the negated start angle, whatever sweepAngle is passed.
        canvas.drawArc(arcBounds, -startAngle, 180, false, p);
    }
}
