/*
 * Draws a vertical thermometer gauge for a heating set-point device and lets the user drag a
 * target temperature along it. initializeWithAction reads the min, max, target and current
 * temperatures, either from the device's own state or from a stored action. It then turns them
 * into pixel positions for the two thresholds, the indicator and the filled part of the gauge. It
 * must run before onDraw, which reads mJaugeDest and mJaugeSource. onTouchEvent moves mYJauge
 * between the thresholds and redraws. getJaugePosition converts that pixel back to a temperature
 * rounded to half a degree, which getCommand and getLabelActionGroup both use.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.HeatingSetPoint;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

// Unfortunately not done with a gesture detector...
public class HeatingSetPointView extends View implements DeviceView {
    public static final String TAG = HeatingSetPointView.class.getName();

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Fixed view size in dp; init multiplies this and every other _DP constant by the display
     * density to get pixels.
     */
    private final int WIDTH_DP = 240;
    private final int HEIGHT_DP = 285;
    private final int PADDING_PAC_JAUGE_DP = 35;
    private final int PADDING_PAC_BOTTOM_DP = 15;
    private final int PADDING_PAC_PUCE_DP = 10;
    private final int PADDING_JAUGE_TEXT_DP = 3;
    private final int PADDING_CURRENT_TEMP_DP = 10;
    private final int TEXT_TEMP_COLOR = 0xffffffff; //-1
    private final int TEXT_TEMP_SIZE_DP = 22;
    private final int TEXT_COLOR = 0xff64348c; //-10210164
    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_JAUGE_COLOR = 0xffe63330; //-1690832;
    private final int TEXT_JAUGE_SIZE_DP = 14;
    private final int RECT_SEUIL_COLOR = 0xffe52514; //-1759980;
    private final int RECT_SEUIL_WIDTH_DP = 20;
    private final int RECT_SEUIL_HEIGHT_DP = 2;

    /** The Indicator is drawn beside the jauge and marks the target temperature*/
    private Bitmap mIndicator;
    private Bitmap mJaugeBackGround;
    private Bitmap mJaugeFullOn;
    private Bitmap mBackground;
    private Paint mPaint;
    private Paint mBitmapPaint;
    private Paint mBitmapPaintToUse;
    private TextPaint mTextPaint;
    private TextPaint mTextCurrentTempPaint;
    private TextPaint mTextjaugePaint;

    /**
     * Defaults until initializeWithAction loads the device's settable limits; every
     * temperature-to-pixel mapping divides by (mMaxTemp - mMinTemp), so the two must differ.
     */
    private float mMinTemp = 0;
    private float mMaxTemp = 30;

    private int mWidth;
    private int mHeight;

    private float padding_pac_jauge;
    private float padding_pac_bottom;
    private float padding_pac_puce;
    private float padding_jauge_text;
    private float padding_current_temp;
    private float rect_seuil_width;
    private float rect_seuil_height;

    /**
     * Current y Position of the touch event
     */
    private float mY = 0;
    /**
     * Current X Position of the touch event
     */
    private float mX = 0;
    /** The index shows on which point the user had clicked*/
    private float mYJauge;

    /**
     * Pixel area of the gauge, starting right of the background bitmap plus padding and running to
     * the right edge, and vertically centred; its top maps to mMaxTemp and its bottom to mMinTemp.
     */
    private RectF mClickableJauge;

    /**
     * Y pixel of mMaxTemp, which is the smallest y the indicator may take because higher
     * temperatures sit higher on screen.
     */
    private float rect_seuil_top_top;

    /**
     * Y pixel of mMinTemp, which is the largest y the indicator may take.
     */
    private float rect_seuil_bottom_top;

    private Device mDevice = null;

    private boolean haveDeviceState = true;
    private float mTargetTemperature = 0;
    private float mCurrentTemperature = 0;
    private boolean haveCurrentTEmp = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;


    public HeatingSetPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HeatingSetPointView(Context context) {
        super(context);
        init();
    }

    public HeatingSetPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The bitmaps must be loaded before mClickableJauge is built, because its bounds depend on the
     * background width and the gauge height.
     */
    private void init() {
        final float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(WIDTH_DP * density),(int) (HEIGHT_DP * density));
        setLayoutParams(params);

        mWidth = (int) (WIDTH_DP * density);
        mHeight = (int) (HEIGHT_DP * density);
        padding_pac_jauge = PADDING_PAC_JAUGE_DP * density;
        padding_pac_bottom = PADDING_PAC_BOTTOM_DP * density;
        padding_pac_puce = PADDING_PAC_PUCE_DP * density;
        padding_jauge_text = PADDING_JAUGE_TEXT_DP * density;
        rect_seuil_width = RECT_SEUIL_WIDTH_DP * density;
        rect_seuil_height = RECT_SEUIL_HEIGHT_DP * density;
        padding_current_temp = PADDING_CURRENT_TEMP_DP * density;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_evohome_setpoint);
        mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off);
        mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
        mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on);

        // Setup Bitmap Paint to draw the background
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Setup Paint
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE_DP * density);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);

        mTextCurrentTempPaint = new TextPaint();
        mTextCurrentTempPaint.setTextSize(TEXT_TEMP_SIZE_DP * density);
        mTextCurrentTempPaint.setColor(TEXT_TEMP_COLOR);
        mTextCurrentTempPaint.setTypeface(Typeface.SANS_SERIF);

        mTextjaugePaint = new TextPaint();
        mTextjaugePaint.setTextSize(TEXT_JAUGE_SIZE_DP * density);
        mTextjaugePaint.setColor(TEXT_JAUGE_COLOR);
        mTextjaugePaint.setTypeface(Typeface.SANS_SERIF);

        mPaint = new Paint();
        mPaint.setColor(RECT_SEUIL_COLOR);

        // Vertical bounds use integer division: with density 2, mHeight is 570, so a 400 px gauge
        // gives top 85 and bottom 485.
        mClickableJauge = new RectF(
                mBackground.getWidth() + padding_pac_jauge,
                (mHeight - mJaugeBackGround.getHeight()) / 2,
                mWidth,
                (mHeight + mJaugeBackGround.getHeight()) / 2);
    }
    /**
     * Draws in layers: the background, the current temperature if known, the indicator and target
     * label, then the off gauge with the on gauge cropped over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float density = getResources().getDisplayMetrics().density;

        // Draw the background
        canvas.drawBitmap(mBackground, 0, (getHeight() - mBackground.getHeight()) / 2, mBitmapPaint);
        if (haveCurrentTEmp) {
            final String currentTempValue;
            // -Float.MAX_VALUE is printed as a dash instead of a number.
            if (mCurrentTemperature == -Float.MAX_VALUE)
                currentTempValue = "-";
            else
                currentTempValue = mCurrentTemperature + " \u2103";
            final float currentTempLabelWidth = mTextCurrentTempPaint.measureText(mCurrentTemperature + " \u2103");
            canvas.drawText(currentTempValue,
                    (mBackground.getWidth() - currentTempLabelWidth) / 2,
                    (getHeight() - mBackground.getHeight()) / 2 + mTextCurrentTempPaint.getTextSize() + padding_current_temp, mTextCurrentTempPaint);
        }
        // The indicator sits just right of the gauge bitmap, centred on mYJauge, and the label
        // shows the rounded temperature at that height.
        if (haveDeviceState) {
            // Draw the "position" of the heat pump indicator
            canvas.drawBitmap(mIndicator, mClickableJauge.left + mJaugeBackGround.getWidth(), mYJauge - mIndicator.getHeight() / 2, mBitmapPaint);
            // Draw the target temperature
            canvas.drawText("" + getJaugePosition(), 155 * density + mIndicator.getWidth() + padding_jauge_text, mYJauge + mTextjaugePaint.getTextSize() / 2, mTextjaugePaint);
        }

        // Set up the Bitmap painter
        mBitmapPaintToUse = mBitmapPaint;

        // Draw the ON jauge.
        mJaugeDest.top = (int) Math.ceil(getYPositionForTemperature(getJaugePosition()));
        // The filled bitmap is drawn only from the target's y down to the gauge bottom. The source
        // top is shifted by the same offset so its pixels line up with the off gauge: gauge top 85
        // and target y 285 give source top 200.
        mJaugeSource.top = (int) (mJaugeDest.top - mClickableJauge.top);
        // The off gauge is drawn whole first, so the part above the target shows through.
        canvas.drawBitmap(mJaugeBackGround, mClickableJauge.left, mClickableJauge.top, mBitmapPaintToUse);
        canvas.drawBitmap(mJaugeFullOn, mJaugeSource, mJaugeDest, mBitmapPaintToUse);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Rect mJaugeDest;
    private Rect mJaugeSource;

    /**
     * Casts device to HeatingSetPoint, so only that type can be shown. Without an action the
     * values come from the device's live state, otherwise from the action.
     */
    @Override
    public View initializeWithAction(final Device device, Action action, SteerType steerType) {

        mSteerType = steerType;
        haveDeviceState = true;
        mMinTemp = 0;
        mTargetTemperature = 0;
        mCurrentTemperature = 0;

        HeatingSetPoint hsp = (HeatingSetPoint) device;
        if (action == null) {
            mMaxTemp = hsp.getMaxSettableValue();
            mMinTemp = hsp.getMinSettableValue();
            // Rounds to the nearest half degree: 21.3 * 2 = 42.6 rounds to 43, and 43 / 2.0 gives
            // 21.5.
            mTargetTemperature = (float) (Math.round(hsp.getCurrentTargetTemperature() * 2) / 2.0);
            mCurrentTemperature = hsp.getCurrentTemperature();
        }
        else {
            mMaxTemp = hsp.getMaxSettableValue();
            mMinTemp = hsp.getMinSettableValue();
            mTargetTemperature = (float) (Math.round(hsp.getTargetTemperatureFromAction(action) * 2) / 2.0);
            mCurrentTemperature = hsp.getTemperatureFromAction(action);
        }
        // Both -Float.MAX_VALUE and -1 mean no reading; only other values turn the label on, and
        // nothing here turns it off again.
        if (mCurrentTemperature != -Float.MAX_VALUE && mCurrentTemperature != -1)
            haveCurrentTEmp = true;


        // Computed after the min and max are set, because getYPositionForTemperature reads them.
        rect_seuil_top_top = getYPositionForTemperature(mMaxTemp);
        rect_seuil_bottom_top = getYPositionForTemperature(mMinTemp);

        // The indicator should not go out of the seuil
        mYJauge = getYPositionForTemperature(mTargetTemperature);
        // Keeps the indicator between the two threshold pixels.
        if (mYJauge > rect_seuil_bottom_top) {
            mYJauge = rect_seuil_bottom_top;
        } else if (mYJauge < rect_seuil_top_top) {
            mYJauge = rect_seuil_top_top;
        }

        // The filled area runs from the current temperature's y down to the gauge bottom; onDraw
        // later moves its top to the target's y.
        mJaugeDest = new Rect(
                (int) Math.ceil(mClickableJauge.left),
                (int) Math.ceil(getYPositionForTemperature(mCurrentTemperature)),
                (int) Math.ceil(mClickableJauge.left + mJaugeFullOn.getWidth()),
                (int) Math.ceil(mClickableJauge.bottom));

        // The source top is offset by the same amount as the destination top, so the bitmap is
        // cropped rather than stretched.
        mJaugeSource = new Rect(
                0, (int) (mJaugeDest.top - mClickableJauge.top),
                mJaugeFullOn.getWidth(), mJaugeFullOn.getHeight());

        return this;
    }

    /**
     * Clamps to [mMinTemp, mMaxTemp] and then maps linearly from bottom to top. With range 5..35,
     * top 85 and bottom 485, a value of 20 gives (85-485)*15/30+485 = 285.
     */
    public float getYPositionForTemperature(float temperature) {
        if (temperature > mMaxTemp) {
            temperature = mMaxTemp;
        } else if (temperature < mMinTemp) {
            temperature = mMinTemp;
        }
        return (mClickableJauge.top - mClickableJauge.bottom) * (temperature - mMinTemp) / (mMaxTemp - mMinTemp) + mClickableJauge.bottom;
    }

    /**
     * Inverse of getYPositionForTemperature, rounded to half a degree: with the same gauge, y 285
     * gives (285-485)*30/(-400)+5 = 20.0.
     */
    public float getJaugePosition() {
        return (float) (Math.round((((mYJauge - mClickableJauge.bottom) * (mMaxTemp - mMinTemp) / (mClickableJauge.top - mClickableJauge.bottom)) + mMinTemp) * 2) / 2.0);
    }

    /**
     * Each event type (down, move and up) moves the indicator. Touches more than 10 px left of the
     * gauge are ignored, but returning true still consumes them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();

        //The user can interact only with the jauge
        if (mX >= mClickableJauge.left - 10) { //Interaction with jauge thermometer
            // The indicator should not go out of the seuil
            if (mY > rect_seuil_bottom_top) {
                // Clamps the finger position to the threshold pixels, so the indicator never
                // leaves the min..max range.
                mYJauge = rect_seuil_bottom_top;
            } else if (mY < rect_seuil_top_top) {
                mYJauge = rect_seuil_top_top;
            } else {
                mYJauge = mY;
            }

            invalidate();

            // Casts the parent to TouchLinearLayout, so the view must be placed inside one before
            // it is touched.
            DeviceHelper.setTouchNotify((TouchLinearLayout)this.getParent());
        }

        return true;
    }

    /**
     * Holds at most one command, for the rounded gauge temperature; the list is empty when
     * DeviceCommandUtils returns null.
     */
    @Override
    public ArrayList<Command> getCommand() {
        final ArrayList<Command> commands = new ArrayList<Command>(1);
        final Command jaugeCommand = DeviceCommandUtils.getCommandForTargetTemperature(getJaugePosition());
        if (jaugeCommand != null)
            commands.add(jaugeCommand);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Replaces the ${temp} placeholder with the rounded value and the degree sign, for example
        // "21.5℃".
        return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint).replace("${temp}", getJaugePosition() + "\u2103");
    }

    /**
     * Listeners are ignored; callers must ask getCommand for the value.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * Drops the bitmap references; the view must not be drawn or reinitialized afterwards, since
     * onDraw and initializeWithAction read them.
     */
    @Override
    public void clear() {
        mBackground = null;
        mJaugeBackGround = null;
        mJaugeFullOn = null;
        mIndicator = null;
    }
}
