/*
 * A vertical level control drawn in the left half of the view. It shows a light bar from half a
 * sixth to five and a half sixths of the height, a darker fill from the current level down to the
 * bar's bottom, four white lines splitting the bar into five bands, and a triangle in the right
 * half pointing at the level. A touch maps y to a level from 0 to 100, which setPathFromPosition
 * stores, turns into fill and arrow paths, and reports to the listener. onMeasure rebuilds every
 * path from the new size and then re-applies the stored level.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DimmerExteriorHeatingWidget extends View {
	private static final int WIDTH_DP = 290;
	private static final int HEIGHT_DP = 252;
	private static final int OFFSET = 5;
	/**
	 * Half the measured width: the bar fills the first half and the arrow the second.
	 */
	private int							widthInterval;
	/**
	 * One sixth of the measured height, the unit for every vertical coordinate.
	 */
	private int							heightInterval;
	private Paint						paintForground;
	private Paint						paintBackground;
	private Paint						paintBlank;
	private Path						pathArrow;
	private Path						pathSeekBar;
	private Path						pathProgress;
	private boolean						atInit		= false;
	private float						density		= 0;
	private OnIntensityChangeListener	listener;
	private int							position;

	public interface OnIntensityChangeListener {
		public void onIntensityChange(int value);
	}

	public DimmerExteriorHeatingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DimmerExteriorHeatingWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		int w = (int) (WIDTH_DP * density);
		int h = (int) (HEIGHT_DP * density);

		// Requests a fixed 290 × 252 dp size, converted to pixels with the screen density.
		this.setLayoutParams(new LinearLayout.LayoutParams(w, h));

		paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintForground = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintBlank = new Paint(Paint.ANTI_ALIAS_FLAG);
		pathArrow = new Path();
		pathSeekBar = new Path();
		pathProgress = new Path();

		paintBlank.setColor(Color.parseColor("#FFFFFF"));
		paintForground.setColor(Color.parseColor("#A3C76A"));
		paintBackground.setColor(Color.parseColor("#DFF5C1"));
		paintBlank.setStrokeWidth(4f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heigth = MeasureSpec.getSize(heightMeasureSpec);

		initRect(width, heigth);
	}

	private void initRect(int width, int heigth) {
		widthInterval = (width) / 2;
		heightInterval = (heigth) / 6;

		pathSeekBar.reset();
		pathArrow.reset();
		pathProgress.reset();

		pathSeekBar.moveTo(0f + OFFSET * density, heightInterval * 0.5f);
		pathSeekBar.lineTo(widthInterval - OFFSET * density, heightInterval * 0.5f);
		pathSeekBar.lineTo(widthInterval- OFFSET*density, heightInterval*5.5f );
		pathSeekBar.lineTo(0f+OFFSET*density, heightInterval*5.5f );
		pathSeekBar.close();
		
		pathProgress.moveTo(0f+OFFSET*density, heightInterval*5.5f );
		pathProgress.lineTo(widthInterval - OFFSET * density, heightInterval * 5.5f);
		pathProgress.lineTo(widthInterval- OFFSET*density, heightInterval*2.5f );
		pathProgress.lineTo(0f+OFFSET*density, heightInterval*2.5f );
		pathProgress.close();

		pathArrow.moveTo(widthInterval - OFFSET * density, heightInterval * 2.5f);
		pathArrow.lineTo(widthInterval * 1.5f - OFFSET * density, heightInterval * 2.25f);
		pathArrow.lineTo(widthInterval * 1.5f - OFFSET * density, heightInterval * 2.75f);
		pathArrow.close();

		// The fill and arrow built at two and a half sixths above are replaced here by the stored
		// level, so the listener is also notified on every measure.
		setPathFromPosition(getLevel());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(pathSeekBar, paintBackground);
		canvas.drawPath(pathProgress, paintForground);
		
		canvas.drawLine(0f+OFFSET*density, heightInterval*1.5f, widthInterval- OFFSET*density, heightInterval*1.5f, paintBlank);
		canvas.drawLine(0f+OFFSET*density, heightInterval*2.5f, widthInterval-OFFSET* density, heightInterval*2.5f, paintBlank);
		canvas.drawLine(0f+OFFSET*density, heightInterval*3.5f, widthInterval-OFFSET* density, heightInterval*3.5f, paintBlank);
		canvas.drawLine(0f+OFFSET*density, heightInterval*4.5f, widthInterval-OFFSET* density, heightInterval*4.5f, paintBlank);
		
		canvas.drawPath(pathArrow, paintForground);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentY = event.getY();
		
		// Above the bar's top gives 0, and below about five and a third sixths gives 100. In
		// between, the level is y over the bar's bottom edge: with a height of 600 the sixth is
		// 100, so y 300 gives 30000 / 550 = 54, and y 540 gives 100.
		if (currentY < heightInterval * 0.5f) {
			setPathFromPosition(0);
		} else if (currentY > heightInterval * 5 + heightInterval / 3) {
			setPathFromPosition(100);
		} else {
			setPathFromPosition((int) (currentY * 100 / (heightInterval * 5.5f)));
		}

		invalidate();
		return true;
	}

	public void setOnIntensityChangeListener(OnIntensityChangeListener listener) {
		this.listener = listener;
	}

	public void setPathFromPosition(int position) {

		// A value of 101 leaves the level, the paths and the listener untouched.
		if (position != 101) {
			this.position = position;
			
			// Levels 1 to 8 would put the arrow above the bar's top at half a sixth, while 9 gives
			// 9 × 5.5 / 100 = 0.495 sixths, at the top. The field keeps the raw value, so getLevel
			// can return 5 while the listener receives 9.
			if(position <9 && position != 0){
				position = 9;
			}

			// Level 0 puts the arrow at the top with the bar fully filled, and 100 puts it at the
			// bottom edge with no fill, because the fill runs from this y down to five and a half
			// sixths.
			float currentY = position == 0 ? heightInterval * 0.5f : position * (heightInterval * 5.5f) / 100;

			pathArrow.reset();
			pathProgress.reset();

			pathProgress.moveTo(0f+OFFSET*density, currentY );
			pathProgress.lineTo(widthInterval - OFFSET * density, currentY );
			pathProgress.lineTo(widthInterval- OFFSET*density, heightInterval*5.5f );
			pathProgress.lineTo(0f+OFFSET*density, heightInterval*5.5f );
			pathProgress.close();

			pathArrow.moveTo(widthInterval - OFFSET * density, currentY );
			pathArrow.lineTo(widthInterval * 1.5f - OFFSET * density, currentY  - heightInterval * 0.25f);
			pathArrow.lineTo(widthInterval * 1.5f - OFFSET * density, currentY  + heightInterval * 0.25f);
			pathArrow.close();
			
			if (listener != null) {
				listener.onIntensityChange(position);
			}
		}
	}

	public int getLevel() {
		return position;
	}
}
