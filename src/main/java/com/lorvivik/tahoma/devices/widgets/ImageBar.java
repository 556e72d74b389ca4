/*
 * Draws a vertical gauge that the user drags to pick a temperature. An indicator bitmap and a text
 * label follow the touch point, and the part of the "on" bitmap below that point is drawn over the
 * "off" background. The single pixel value mYJauge drives everything: onTouchEvent and
 * setTemperature write it, onDraw reads it, and getPositionByHundred turns it into a 0–100
 * position that getTemperatureInCelcius maps linearly onto the min/max range. The drawing
 * rectangles are built only in onMeasure.
 */
package com.lorvivik.tahoma.devices.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.helper.ImageCacheHelper;

public class ImageBar extends View{
	
	public interface ImageBarListener {
		public void onBarChanged();
	}
	
	private float mY = 0;
	private float mX = 0;
	
	private boolean isActive = true;
	
	private final int TEXT_JAUGE_COLOR = 0xFFE63330;
	private final int TEXT_JAUGE_SIZE_DP = 14;
	
	private float mMinTemp = 5F;
	private float mMaxTemp = 18F;
	
	private Bitmap mJaugeBackGround;
	private Bitmap mJaugeFullOn;
	private Bitmap mIndicator;

	
	private Paint mBitmapPaint;
	
	private Paint mTextjaugePaint;
	
	private Rect mJaugeDest;
	private Rect mJaugeSource;
	
	/**
	 * Vertical centre of the indicator in view pixels, kept between half the indicator height and
	 * that plus the background height.
	 */
	private float mYJauge;
	
	private float padding_pac_jauge;
	private final int PADDING_PAC_JAUGE_DP = 35;
	
	private float rect_seuil_top_top;
	private float rect_seuil_bottom_top;
	
	private Paint mBitmapPaintToUse;
	
	private boolean isInverse = false;
	
	private ImageBarListener mListener = null;
	private boolean roundToHalf = true;
	private boolean includeDegreeCelcius = Boolean.FALSE;
	
	
	public ImageBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public ImageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageBar(Context context) {
		super(context);
		init();
	}
	
	public void registerListener(ImageBarListener lis) {
		mListener = lis;
	}
	
	private void notifyListener() {
		if(mListener != null) {
			mListener.onBarChanged();
		}
	}
	
	private void init() {
		float density = getResources().getDisplayMetrics().density;
		
		setLayoutParams(new LinearLayout.LayoutParams(
		          LinearLayout.LayoutParams.WRAP_CONTENT,
		          LinearLayout.LayoutParams.MATCH_PARENT));

		mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off);
		mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
		mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on);
		
		mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	    
	    mTextjaugePaint = new TextPaint();
	    mTextjaugePaint.setTextSize(TEXT_JAUGE_SIZE_DP * density);
	    mTextjaugePaint.setColor(TEXT_JAUGE_COLOR);
	    mTextjaugePaint.setTypeface(Typeface.SANS_SERIF);
	    
	    padding_pac_jauge = PADDING_PAC_JAUGE_DP * density;
	    
	    rect_seuil_top_top = mIndicator.getHeight()/2;
	    rect_seuil_bottom_top = (mIndicator.getHeight()/2)+mJaugeBackGround.getHeight();
	    
	    // Starts at the top of the gauge, which is position 0, or 100 when inverted.
	    mYJauge = mIndicator.getHeight()/2;
	    
	    if (mYJauge > rect_seuil_bottom_top) {
			mYJauge = rect_seuil_bottom_top;
		} else if (mYJauge < rect_seuil_top_top){
			mYJauge = rect_seuil_top_top;
		}
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        rect_seuil_top_top = mIndicator.getHeight()/2;
	    rect_seuil_bottom_top = (mIndicator.getHeight()/2)+mJaugeBackGround.getHeight();
        
        // Rebuilding here re-reads mYJauge, so a value that setTemperature set before layout takes
        // effect at the first measure.
        initRectangle();
    }
	
	private void initRectangle() {
	    // The destination runs from the indicator centre to the gauge bottom. The source starts
	    // half an indicator higher because the background is drawn offset by that half, so the two
	    // copy the lower part of the "on" bitmap into place.
	    mJaugeDest = new Rect((int) padding_pac_jauge, (int) mYJauge, (int)(mJaugeFullOn.getWidth() + padding_pac_jauge), (int)Math.ceil(mJaugeBackGround.getHeight() + (mIndicator.getHeight()/2)));
	    mJaugeSource = new Rect(0, mJaugeDest.top-mIndicator.getHeight()/2, (int)(mJaugeFullOn.getWidth() + padding_pac_jauge), (int)Math.ceil(mJaugeBackGround.getHeight() + (mIndicator.getHeight()/2)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// An inactive bar still consumes the touch, but the value and the listener are left alone.
		if (!isActive) {
			return true;
		} else {
		
			mY = event.getY();
			mX = event.getX();
			
			// Touches over the text column are consumed without moving the indicator or notifying
			// the listener.
			if (mX < padding_pac_jauge) {
				return true;
			} else {
				
				// With a 10-pixel half indicator and a 200-pixel background, y = 250 is clamped to
				// 210 and y = 3 to 10.
				if (mY > rect_seuil_bottom_top) {
					mYJauge = rect_seuil_bottom_top;
				} else if (mY < rect_seuil_top_top){
					mYJauge = rect_seuil_top_top;
				} else {
					mYJauge = mY;
				}
		    
				mJaugeDest.top = (int)mYJauge;
				mJaugeSource.top = mJaugeDest.top-mIndicator.getHeight()/2;
			}
			invalidate();
			notifyListener();
			return true;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    
	    // The indicator is drawn right of the gauge and centred on mYJauge; the label is drawn at
	    // the left edge with its baseline at mYJauge.
	    canvas.drawBitmap(mIndicator, mJaugeSource.right, mYJauge-(mIndicator.getHeight()/2), mBitmapPaint);
	    String text = roundToHalf ? (getTemperatureInFloat() + "") : (getTemperature() + "");
        if(includeDegreeCelcius) {
    		text += " ℃";
    	}
		canvas.drawText(text, 0, mYJauge, mTextjaugePaint);
	    
	    mBitmapPaintToUse = mBitmapPaint;
	    
	    canvas.drawBitmap(mJaugeBackGround, padding_pac_jauge, mIndicator.getHeight()/2, mBitmapPaintToUse);
	    canvas.drawBitmap(mJaugeFullOn, mJaugeSource, mJaugeDest, mBitmapPaintToUse);
	    
	}
	
	/** RETURN POSITION ON THE TABLE FROM 0 TO 100 **/
	public int getPositionByHundred() {
		float heightMax = (int)Math.ceil(mJaugeBackGround.getHeight());
		// With a 200-pixel background and a 10-pixel half indicator, mYJauge 60 gives ceil(50 /
		// 200 * 100) = 25, or 75 when inverted.
		int positionByHundred = (int)Math.ceil(((mYJauge-(mIndicator.getHeight()/2)) / heightMax) * 100);
		
		if (isInverse) {
			return (100 - positionByHundred);
		}
		
		return positionByHundred;
	}
	
	/** INJECT POSITION BY HUNDRED AND RETURN THE TEMP **/
	public float getTemperatureInCelcius(int position) {
		// Position 50 with the default range 5 to 18 gives 50 * 13 / 100 + 5 = 11.5;
		// getTemperature rounds that up to 12.
		return (((position * (mMaxTemp - mMinTemp))/100) + mMinTemp);
	}
	
	public float getTemperatureInFloat() {
		if(roundToHalf) {
			return (float) roundToHalf(getTemperatureInCelcius(getPositionByHundred()));
		} else {
			return getTemperatureInCelcius(getPositionByHundred());
		}
	}
	
	public int getTemperature() {
		return ((int)Math.ceil(getTemperatureInCelcius(getPositionByHundred())));
	}
	
	public static double roundToHalf(double d) {
	    // 11.3 gives round(22.6) / 2 = 11.5, and 11.2 gives 11.0.
	    return Math.round(d * 2) / 2.0;
	}
	
	public void setMinMax(float min, float max) {
		mMinTemp = min;
		mMaxTemp = max;
	}
	
	public void inverseTable() {
		isInverse = true;
	}
	
	public void setTemperature(float temp, boolean isInit) {
		int percentage = getPercentageForRange(mMinTemp, mMaxTemp, temp);
		
		if (temp < mMinTemp) {
			percentage = 0;
		}
		
		if (temp > mMaxTemp) {
			percentage = 100;
		}
		
		// Range 5 to 18, temp 8.25: 25 percent, or 75 inverted. With a 200-pixel background and a
		// 10-pixel half indicator, mYJauge becomes 60 or 160, and getPositionByHundred reads back
		// 25 either way.
		if (isInverse) {
			percentage = 100 - percentage;
		}
		
		float heightMax = (int)Math.ceil(mJaugeBackGround.getHeight());
		
		if (isInverse) {
			mYJauge = ((heightMax * percentage)/100) + (mIndicator.getHeight()/2);
		} else {
			mYJauge = ((heightMax * percentage)/100) + (mIndicator.getHeight()/2);
		}
		
		// The rectangles follow only when isInit is true and need a measured view; nothing here
		// invalidates.
		if (isInit) {
			mJaugeDest.top = (int)mYJauge;
			mJaugeSource.top = mJaugeDest.top-mIndicator.getHeight()/2;
		}
	}
	
	public void activate(boolean active) {
		isActive = active;
	}
	
	private int getPercentageForRange(float min, float max,float value ) {
	    return (int)(((value - min) / (max -min)) * 100);
	}
	
	public void roundToHalf(boolean round) {
		this.roundToHalf = round;
	}
	
	public void includeDegreeCelcius(boolean include) {
		this.includeDegreeCelcius = include;
	}
	
}
