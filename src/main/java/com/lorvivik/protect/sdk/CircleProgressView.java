/*
 * Draws progress as a ring of short tick lines. onMeasure makes the view square, using the smaller
 * of the offered width and height and capping it at maxWidth. onSizeChanged precomputes tick
 * geometry for degrees 0 to 360, and onDraw reads from it, so a size change must happen before the
 * first draw. Touches are never consumed.
 */
package com.lorvivik.protect.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class CircleProgressView extends View {

	/**
	 * Defaults to Integer.MAX_VALUE when the attribute is absent, which means no cap.
	 */
	private int maxWidth;
	/**
	 * Fraction of the full circle; 1 covers 360 degrees.
	 */
	private float progress;
	private Paint paint;
	private SparseArray tickPoints;

	public CircleProgressView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// attrs is null from the one-argument constructor, and then the default applies.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.MyfoxMaxWidthLinearLayout);
		maxWidth = attributes.getDimensionPixelSize(R.styleable.MyfoxMaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
		attributes.recycle();

		paint = new Paint();
		paint.setColor(ContextCompat.getColor(context, R.color.white));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// 1.8dp in pixels, truncated by the int cast: at density 2, 3.6 becomes 3.
		paint.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, getContext().getResources().getDisplayMetrics()));

		progress = 0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example: progress 0.5 loops over i from 0 to 179 and draws ticks at 4, 8, ... 176, which
		// is 44 lines; degree 0 never gets a tick.
		for (int i = 0; i < progress * 360; i++) {
			// Ticks
			if (i > 0 && i % 4 == 0) {
				ArcPoints point = ((ArcPoints) tickPoints.get(i));
				canvas.drawLine(point.startPoint.x, point.startPoint.y, point.endPoint.x, point.endPoint.y, paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 1080 by 600 spec with maxWidth 400 gives 400 by 400.
		int widthHeight = desiredWidth > desiredHeight ? desiredHeight : desiredWidth;
		widthHeight = widthHeight > maxWidth ? maxWidth : widthHeight;
		setMeasuredDimension(widthHeight, widthHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Save every ticks points
		tickPoints = new SparseArray<>();

		// Compute the points of each tick
		for (int i = 0; i <= 360; i++) {
			// Built from the width alone, which relies on the square size set in onMeasure.
			ArcPoints arcPoints = new ArcPoints(w, i);
			tickPoints.put(i, arcPoints);
		}
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves every touch unconsumed, so it goes on to the views behind.
		return false;
	}
}
