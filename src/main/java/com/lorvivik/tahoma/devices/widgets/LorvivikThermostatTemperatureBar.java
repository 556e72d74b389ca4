/*
 * Draws a horizontal thermostat bar whose gradient-filled part ends at the pixel column mX, with
 * white dividers, an arrow below that point and a temperature label above it. Touches and
 * setTemperature both set mX. getTemperature derives the temperature from mX as a whole percentage
 * of the bar width, and syncTemp caches it in mTemperature for the label. The bar rectangle and
 * gradient are laid out in onMeasure, so a temperature set earlier waits in mPendingTemperature
 * and is applied there.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvivik.tahoma.R;

import java.text.DecimalFormat;

public class LorvivikThermostatTemperatureBar extends View{
	
	public interface LorvivikThermostatTemperatureBarListener {
		public void onTemperatureChange(float temperature);
	}
 	
	private Rect bounds = new Rect();
	private float density;
	private float div_width = 0;
	private int parentwidth = 0;
	private LinearGradient gradient;
	
	private Rect mRect;
	
	
	private Paint mTextPaint;
	private Paint mRectPaint;
	private Paint mEmptyPaint;
	private Paint mBitmapPaint;
	private Paint mDividerPaint;
	
	private Bitmap mArrow;
	
	private boolean drawArrow=true;
	private boolean drawText = true;
	private boolean activateTouch = true;
	
	private float min_temp = 15;
	private float max_temp = 26;
	private float mTemperature = min_temp;
	private int num_seperator = 11;
	private LorvivikThermostatTemperatureBarListener mListener = null;
	
	private DecimalFormat mDecimalFactor = new DecimalFormat("##");
	private boolean roundToHalf = false;
	private int rectRight=0;
	private float arrowWidth=0;
	private int mColorStart;
	private int mColorEnd;
	/**
	 * NaN means no temperature is waiting for layout.
	 */
	private float mPendingTemperature = Float.NaN;

	public LorvivikThermostatTemperatureBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public LorvivikThermostatTemperatureBar(Context context) {
		super(context);
		init(context,null);
	}
	
	public LorvivikThermostatTemperatureBar(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    init(context,attrs);
	}
	
	public void setDecimalFactor(String format) {
		mDecimalFactor = new DecimalFormat(format);
	}
	
	public void roundToHalf() {
		roundToHalf = true;
	}
	
	private void init(Context context, AttributeSet attrs) {
		density = getResources().getDisplayMetrics().density;
		mRectPaint = new Paint();
		mColorStart = Color.parseColor("#811398");
		mColorEnd = Color.parseColor("#F8262D");
		mRectPaint.setColor(Color.parseColor("#ff2233"));
		mEmptyPaint = new Paint();
		mEmptyPaint.setColor(Color.parseColor("#fdc2c2"));
		mDividerPaint = new Paint();
		mDividerPaint.setColor(Color.WHITE);
		mTextPaint = new Paint();
		mTextPaint.setColor(ContextCompat.getColor(context, R.color.lorvivik_device_red));
		mTextPaint.setTextSize(12 * density);
		mRect = new Rect();
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mArrow = BitmapFactory.decodeResource(getResources(), R.drawable.bar_lorvivik_thermostat);
		arrowWidth = mArrow.getWidth();
		mX = mArrow.getWidth()/2;
	}
	
	public void setNumSeparator(int count) {
		num_seperator = count;
		// At least one section keeps the integer division for div_width in onMeasure from dividing
		// by zero.
		if(num_seperator < 1) num_seperator = 1;
	}
	
	public void setMinMax(float min, float max, LorvivikThermostatTemperatureBarListener listener) {
		min_temp = min;
		max_temp = max;
		mListener = listener;
		// mX is not moved, so the next syncTemp reads the old position against the new range.
		mTemperature = min_temp;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		density = getResources().getDisplayMetrics().density;
		MeasureSpec.getSize(heightMeasureSpec);
		parentwidth = MeasureSpec.getSize(widthMeasureSpec);
		// Built from the measured size, so colours given to setBarColor appear only after the next
		// measure.
		gradient =new LinearGradient(
				0,
				0, 
				getMeasuredWidth(), 
				getMeasuredHeight(), 
				mColorStart, 
				mColorEnd,
				Shader.TileMode.MIRROR); 
		mRectPaint.setShader(gradient);
		// The bar is inset by one arrow width on each side, so a centred arrow or label at either
		// end stays inside the view.
		rectRight = parentwidth-mArrow.getWidth();
		mRect.left=mArrow.getWidth();
		mRect.top=mArrow.getHeight();
		mRect.right=rectRight;
		mRect.bottom = (int)(40*density);
		// Integer division: a 300-pixel bar with 11 sections puts dividers every 27 pixels, and
		// the remainder goes to the last section.
		div_width = (mRect.right-mRect.left)/num_seperator; 
		if(!Float.isNaN(mPendingTemperature)) {
			float pending = mPendingTemperature;
			// Cleared first, so setTemperature can store it again if the bar still has no width.
			mPendingTemperature = Float.NaN;
			setTemperature(pending);
		}
    }
	
	public static double roundToHalf(float d) {
	    return Math.round(d * 2) / 2.0;
	}

	public static double roundToHalf(double d) {
	    return Math.round(d * 2) / 2.0;
	}
	
	int mX=0;
	@Override  
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(mRect,mEmptyPaint);
		// The shared rectangle is narrowed to mX to draw only the filled part, then restored
		// because the dividers, update and getPosition read its right edge.
		mRect.right=mX;
		canvas.drawRect(mRect,mRectPaint);
		mRect.right=rectRight;
		// Lines fall only between sections: 11 sections give 10 lines.
		for(int i=1;i<num_seperator;i++){
			float posi = (mRect.left+(i*div_width));
			canvas.drawLine(posi, mRect.top, posi, mRect.bottom, mDividerPaint);
		}
		if(drawArrow) {
			canvas.drawBitmap(mArrow, mX-(arrowWidth/2), mRect.bottom, mBitmapPaint);
	    }
	    
	    String t = mDecimalFactor.format(mTemperature)+" ℃";
	    if(roundToHalf) {
	    	t = roundToHalf(mTemperature) + " ℃";
	    }
	    
	    mTextPaint.getTextBounds(t, 0, t.length(), bounds);
	    if(drawText) {
	    	// The text is centred on mX, with its baseline one text height above the bar top,
	    	// lowered by 7 dp.
	    	canvas.drawText(t,mX-(bounds.width()/2),mRect.top-bounds.height() + density*7,mTextPaint);
	    }
	   
	}
	
	private void syncTemp() {
		mTemperature = getTemperature();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		// When this returns false on a down event, the view gets no further events from that
		// gesture.
		if(!activateTouch) return false;
		mX = (int)event.getX();
		update();
		if(mListener != null) {
			// Called on every touch event, including moves and the release, with the value from
			// the clamped mX.
			mListener.onTemperatureChange(getTemperature());
		}
		invalidate();
		return true;
	}
	
	private void update() {
		mRect.right=rectRight;
		if(mX<mRect.left) {
			mX = mRect.left;
		} else if(mX>mRect.right) {
			mX = mRect.right;
		}
		syncTemp();
	}
	
	private int getPosition(float x) {
		if(mRect==null) return 0;
		float mainWidth = mRect.right-mRect.left;
		float relativeWidth = x-mRect.left;
		// Truncates: with the bar spanning 50 to 350, x = 200 and x = 202 both give 50.
		return (int)(((relativeWidth / mainWidth)*100));
	}
	
	private int getPosition() {
		return getPosition((float) mX);
	}
	
	private void setPosition(int percent) {
		float mainWidth = mRect.right-mRect.left;
		float pixel = percent*mainWidth/100;
		// 50 percent of a 300-pixel bar starting at 50 gives mX 200.
		mX = (int) Math.ceil(mRect.left + (double) pixel);
		syncTemp();
		invalidate();
	}
	
	public void setTemperature(float temp) {
		// The rectangle stays 0 by 0 until onMeasure sets it.
		if(mRect.right <= mRect.left) {
			mPendingTemperature = temp;
			return;
		}
		// With range 15 to 26, 20.5 gives round(5.5 * 100 / 11) = 50 percent.
		int percent = Math.round((temp - min_temp)*(100/(max_temp-min_temp)));
		setPosition(percent);
	}
	
	public double getTemperatureInHalf() {
		// Reflects mX only as of the last syncTemp.
		return roundToHalf(mTemperature);
	}
	
	

	public float getTemperature() {
		// Steps by a hundredth of the range: with 15 to 26, position 50 gives 50 / (100 / 11) + 15
		// = 20.5.
		float conv = 100/(max_temp-min_temp);
		return (getPosition()/conv)+min_temp;
	}
	
	@Deprecated
	public void setDrawArrow(boolean draw) {
		setDrawArrowAndText(draw, true);
	}
	
	public void setDrawArrowAndText(boolean draw, boolean drawText) {
		drawArrow = draw;
		// Hiding the arrow also turns touch input off.
		activateTouch = draw;
		this.drawText = drawText;
		syncTemp();
		invalidate();
	}
	
	public void setBarColor(int startColor, int endColor) {
		mColorStart = startColor;
		mColorEnd = endColor;
	}
	
	public void setBarEmptyColor(int color) {
		mEmptyPaint.setColor(color);
	}
	
	public void setTextColor(int color) {
		mTextPaint.setColor(color);
	}
	
	public void setNewArrow(int resId) {
		// The bar insets depend on the arrow size and are recomputed only at the next measure.
		mArrow = BitmapFactory.decodeResource(getResources(), resId);
		arrowWidth = mArrow.getWidth();
	}
	
	
	
	
}
