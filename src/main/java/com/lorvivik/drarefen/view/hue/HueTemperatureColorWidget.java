/*
 * Draws a vertical colour bar from a fixed 258-entry colour table and lets the user pick a point
 * on it by touch. Each table index pairs a colour with an integer from a second table, and both go
 * to the listener when the thumb moves. onDraw computes the pixels-per-entry factor that
 * onTouchEvent uses to turn the thumb's y into an index, so a touch depends on a prior draw. No
 * thumb is drawn until the first touch.
 */
package com.lorvivik.drarefen.view.hue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class HueTemperatureColorWidget extends View 
{
	private int[] mHueBarTemperatureColors = new int[258];
	private int[] mHueBarTemperature = new int[258];

    private int parentWidth = 0;
    private int parentHeight = 0;
    
    private float density = 1;
    private float mThumbRadius;
    private float mThumbX;
    private float mThumbY;
    
    private float mFactor = 1.0f;
    private Paint mPaint;
    
    private Paint thumb_paint = null;
    private Paint thumb_paint_inside = null;
    private boolean isFirstTouch = true;
    private HueLightTemperatureWidgetListener mListener;

    public HueTemperatureColorWidget(Context context) {
        super(context);
        init(context);
    }
    
    public HueTemperatureColorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public HueTemperatureColorWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void registerListener(HueLightTemperatureWidgetListener listener) {
        mListener = listener;
    }

    private void init(Context c){

        initTemperatureColors();

        DisplayMetrics display = c.getResources().getDisplayMetrics();
        density = display.density;
        // The thumb radius is 10 dp, and the bar is inset by it on every side so the thumb fits
        // inside the view.
        mThumbRadius = density * 10f;
        mThumbY = mThumbRadius;
        mThumbX = mThumbRadius;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12.0f);
                
        thumb_paint = new Paint();
        thumb_paint.setStrokeWidth(density * 2);
        thumb_paint.setColor(Color.BLACK);
        thumb_paint.setStyle(Paint.Style.STROKE);
        thumb_paint.setAntiAlias(true);
        
        thumb_paint_inside = new Paint();
        thumb_paint_inside.setColor(Color.WHITE);
        thumb_paint.setStyle(Paint.Style.FILL);
        thumb_paint_inside.setAntiAlias(true);
    }
    
    private void initTemperatureColors(){
    	int max = 256+2;
    	int[] temp = new int[max];
    	
    	int i = 0;
    	int x = 0;
    	int a;
    	while(i < max){
    		// Builds three bands: indices below 120 rise from rgb(203,216,254), 120..140 are plain
    		// white, and above 140 a counter starting at 1 lowers each channel at its own rate.
    		if(i < 120) {
    			 a = (int) ((double)203 + ((double)i / 2.3));
    			 temp[i] = Color.rgb(a, 216 +  (int)((double)i / 3.07), 254);
    		 } else if (i > 140) {
    			 x++;
    			 temp[i] = Color.rgb((int)(253 - (double)x / 42.6), (int)(255 - (double)x / 2.52), (int)(255 - (double)x / 1.4));
    		 } else {
    			 temp[i] = Color.rgb( 255, 255, 255);
    		 }	    		 
    		 i++;
    	}
    	
    	 for (int j = 0; j < max; j ++) {
    		 // Reverses the table, so index 0 holds the last computed colour (x = 117 gives
    		 // rgb(250,208,171)) and index 257 holds rgb(203,216,254).
    		 mHueBarTemperatureColors[j] = temp[max - 1 - j];
        }

    	for (int j = 0; j < max; j ++) {
    		// Spreads the paired values evenly: index 0 gives 2000 and index 257 gives
    		// (int)(4482.08 + 2000) = 6482.
    		mHueBarTemperature[j] = (int)(j * 17.44 + 2000);
       }
   	
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure spec, not the measured size, and are used for drawing and
        // for clamping the thumb.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
       
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);    
    	
    	int val = 256;
    	// For example a 532 px high view with a 10 px thumb radius gives (532 - 20) / 256 = 2 px
    	// per table entry.
    	mFactor = (parentHeight - (mThumbRadius * 2)) / (float)val;
    	for(int i = 0; i < val; i++){
    		mPaint.setColor(mHueBarTemperatureColors[i]);
    		// The extra pixel of stroke makes each line overlap the next, so no gaps appear at
    		// fractional spacing.
    		mPaint.setStrokeWidth(mFactor + 1);
    		canvas.drawLine(mThumbRadius, mThumbRadius + i*mFactor, parentWidth - mThumbRadius, mThumbRadius + i*mFactor + 1, mPaint);
    	}
    	
    	if(isFirstTouch)
    		return;
    	
    	canvas.drawCircle(mThumbX, mThumbY, mThumbRadius, thumb_paint);
    	canvas.drawCircle(mThumbX, mThumbY, mThumbRadius - 2*density, thumb_paint_inside);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        
        float y = event.getY();
        float x = event.getX();
        // Clamps the thumb centre to stay a full radius inside the view on both axes.
        if(x < mThumbRadius)	
        	mThumbX = mThumbRadius;
        else if(x > (parentWidth - mThumbRadius))
        	mThumbX = parentWidth - mThumbRadius;
        else
        	mThumbX = x;
        if(y < mThumbRadius)
        	mThumbY = mThumbRadius;
        else if(y > (parentHeight - mThumbRadius))
        	mThumbY = parentHeight - mThumbRadius;
        else
        	mThumbY = y;
		
        // For example y = 266 with mFactor 2 gives index 133; the result is then clamped to the
        // table's 0..257 range.
        int i = (int) (mThumbY / mFactor);
        
        if(i > 257) i = 257;
        if(i < 0) i = 0;
        isFirstTouch = false;
        thumb_paint_inside.setColor(mHueBarTemperatureColors[i]);
        invalidate();
        
        if(mListener != null)
            mListener.onColorTemperatureChanged(mHueBarTemperature[i], mHueBarTemperatureColors[i]);

        // Returning true claims the whole gesture, so move events keep arriving and the thumb
        // follows the finger.
        return true;
    }
    
}
