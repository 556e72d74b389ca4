/*
 * Draws a vertical thermostat gauge on which the user drags a set-point between a minimum and
 * maximum temperature, and turns that position into a target-temperature command. init converts
 * the dp constants to pixels, loads the bitmaps and fixes the gauge rectangle mClickableJauge.
 * initializeWithAction then sets the 4–28 range, the starting target and the rectangles of the
 * filled part; it must run before any touch, since it creates the rectangles that touches move.
 * Touches move mYJauge and the fill edge, onDraw paints from those fields, and getJaugePosition
 * maps mYJauge back to a rounded temperature for getCommand and getLabelActionGroup.
 */
package com.lorvivik.tahoma.devices.group.heatingsystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;

public class VirtualProgrammableAndProtectableThermostatSetPointView extends View implements DeviceView {
    public static final String TAG = VirtualProgrammableAndProtectableThermostatSetPointView.class.getName();
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Slice of the full-on bitmap that is copied. Its top is kept at mJaugeDest.top minus the
     * gauge top, so the fill shows the matching part of the bitmap.
     */
    private Rect mJaugeSource;
    /**
     * Where the fill is drawn: from the set-point line down to the gauge bottom.
     */
    private Rect mJaugeDest;
    private Bitmap mBackground;
    private Bitmap mJaugeBackGround;
    private Bitmap mJaugeFullOn;
    private Bitmap mIndicator;
    private Paint mBitmapPaint;
    private Paint mBitmapPaintToUse;

    private TextPaint mTextPaint;
    private TextPaint mTextCurrentTempPaint;//for current temp
    private TextPaint mTextjaugePaint; // for jauge position
    private RectF mClickableJauge;
    private int mWidth;
    private int mHeight;

    private final int WIDTH_DP = 270;
    private final int HEIGHT_DP = 285;
    private final int PADDING_PAC_JAUGE_DP = 55;
    private final int PADDING_JAUGE_TEXT_DP = 3;
    private final int PADDING_CURRENT_TEMP_DP = 10;

    private final int TEXT_TEMP_COLOR = Color.WHITE;
    private final int TEXT_TEMP_SIZE_DP = 22;

    private final int TEXT_COLOR = -10210164;
    private final int TEXT_SIZE_DP = 1;

    private final int TEXT_JAUGE_COLOR = -1690832;
    private final int TEXT_JAUGE_SIZE_DP = 14;

    private float padding_pac_jauge;
    private float padding_jauge_text;
    private float padding_current_temp;

    private String warning;
    private final int TEXT_WARNING_COLOR = ColorUtils.getColorFromRes(R.color.lorvivik_device_gray);
    private final int TEXT_WARNING_SIZE_DP = 12;
    private TextPaint mTextwarningPaint;
    private StaticLayout mWarningLayout;
    private RectF mWarningTextRect;

    private final int RECT_SEUIL_COLOR = -1759980;
    private Paint mPaint;

    /**
     * Temperature range mapped linearly onto the gauge height; initializeWithAction replaces these
     * defaults with 4 and 28.
     */
    private float mMinTemp = 0;
    private float mMaxTemp = 30;
    /**
     * Last touch coordinates, in view pixels.
     */
    private float mY = 0;
    private float mX = 0;
    /**
     * Y of the set-point line in view pixels, kept between rect_seuil_top_top and
     * rect_seuil_bottom_top.
     */
    private float mYJauge;
    /**
     * Y for mMaxTemp, the upper drag limit; rect_seuil_bottom_top is the Y for mMinTemp, the lower
     * limit.
     */
    private float rect_seuil_top_top;
    private float rect_seuil_bottom_top;
    private boolean mShowWarning = false;
    /**
     * While true, onDraw draws the indicator and the target text beside it.
     */
    private boolean haveDeviceState = true;
    private float mTargetTemperature = 0;
    private float mCurrentTemperature = 0;
    /**
     * Controls whether onDraw writes mCurrentTemperature above the base; initializeWithAction sets
     * it to false.
     */
    private boolean haveCurrentTEmp = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;


    public VirtualProgrammableAndProtectableThermostatSetPointView(Context context) {
        super(context);
        init();
    }


    public VirtualProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float textSizePx;
        float jaugeTexSizePx;
        float warningSizePx;
        // Holds the display density, the dp-to-pixel factor. At 2.0 the view is 540 by 570 pixels.
        float scaledDensity = getResources().getDisplayMetrics().density;

        // The view fixes its own size as LinearLayout parameters; mWidth and mHeight keep the same
        // pixel values for the gauge geometry.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * scaledDensity), (int) (HEIGHT_DP * scaledDensity)));

        mWidth = (int) (WIDTH_DP * scaledDensity);
        mHeight = (int) (HEIGHT_DP * scaledDensity);

        padding_pac_jauge = PADDING_PAC_JAUGE_DP * scaledDensity;
        padding_jauge_text = PADDING_JAUGE_TEXT_DP * scaledDensity;
        padding_current_temp = PADDING_CURRENT_TEMP_DP * scaledDensity;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_evohome_setpoint);
        mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off);
        mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
        mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textSizePx = TEXT_SIZE_DP * scaledDensity;
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(textSizePx);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
        textSizePx = TEXT_TEMP_SIZE_DP * scaledDensity;
        mTextCurrentTempPaint = new TextPaint();
        mTextCurrentTempPaint.setTextSize(textSizePx);
        mTextCurrentTempPaint.setColor(TEXT_TEMP_COLOR);
        mTextCurrentTempPaint.setTypeface(Typeface.SANS_SERIF);
        jaugeTexSizePx = TEXT_JAUGE_SIZE_DP * scaledDensity;
        mTextjaugePaint = new TextPaint();
        mTextjaugePaint.setTextSize(jaugeTexSizePx);
        mTextjaugePaint.setColor(TEXT_JAUGE_COLOR);
        mTextjaugePaint.setTypeface(Typeface.SANS_SERIF);
        warningSizePx = TEXT_WARNING_SIZE_DP * scaledDensity;
        mTextwarningPaint = new TextPaint();
        mTextwarningPaint.setTextSize(warningSizePx);
        mTextwarningPaint.setColor(TEXT_WARNING_COLOR);
        mTextwarningPaint.setTypeface(Typeface.SANS_SERIF);
        mPaint = new Paint();
        mPaint.setColor(RECT_SEUIL_COLOR);


        // Gauge area: it starts padding_pac_jauge right of the base bitmap, runs to the view's
        // right edge, and is the gauge bitmap's height centered in mHeight. Touch handling,
        // drawing and the temperature mapping all measure from it.
        mClickableJauge = new RectF(mBackground.getWidth() + padding_pac_jauge, (mHeight - mJaugeBackGround.getHeight()) / 2,
                mWidth, (mHeight + mJaugeBackGround.getHeight()) / 2);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType mSteerType) {
        this.mSteerType = mSteerType;

        haveDeviceState = true;

        // init
        mMaxTemp = 28;
        mMinTemp = 4;
        mShowWarning = true;
        mTargetTemperature = 20;
        mCurrentTemperature = 20;
        haveCurrentTEmp = false;

        // Both limits are computed before mYJauge so that the start line can be clamped against
        // them.
        rect_seuil_top_top = getYPositionForTemperature(mMaxTemp);
        rect_seuil_bottom_top = getYPositionForTemperature(mMinTemp);
        mYJauge = getYPositionForTemperature(mTargetTemperature);

        if (mYJauge > rect_seuil_bottom_top)
            mYJauge = rect_seuil_bottom_top;
        else if (mYJauge < rect_seuil_top_top)
            mYJauge = rect_seuil_top_top;


        // The fill starts at the Y of the current temperature. Both temperatures are 20 here, so
        // the fill edge and the indicator line begin together.
        mJaugeDest = new Rect((int) Math.ceil(mClickableJauge.left),
                (int) Math.ceil(getYPositionForTemperature(mCurrentTemperature)),
                (int) Math.ceil(mClickableJauge.left + mJaugeFullOn.getWidth()),
                (int) Math.ceil(mClickableJauge.bottom));

        // The source top has the same offset from the gauge top as the destination top. The copied
        // slice and its destination are therefore the same size, and the bitmap is not stretched.
        mJaugeSource = new Rect(0, (int) (mJaugeDest.top - mClickableJauge.top),
                mJaugeFullOn.getWidth(),
                mJaugeFullOn.getHeight());

        // Text shown below the base while mShowWarning is true.
        warning = getResources().getString(R.string.vendor_zwave_thermo_thermo_js_fineprint);

        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Every action type is handled the same way, so the press and each move reposition the
        // line.
        mY = event.getY();
        mX = event.getX();

        // Accepts touches from 10 pixels left of the gauge to the right. Touches further left
        // change nothing but are still consumed, because the method returns true.
        if (mX >= (mClickableJauge.left - 10)) {
            if (mY > rect_seuil_bottom_top)
                mYJauge = rect_seuil_bottom_top;
            else if (mY < rect_seuil_top_top)
                mYJauge = rect_seuil_top_top;
            else
                mYJauge = mY;

            // Moving the destination and source tops together keeps the fill edge on the set-point
            // line without scaling the bitmap.
            mJaugeDest.top = (int) mYJauge;
            mJaugeSource.top = (int) (mJaugeDest.top - mClickableJauge.top);
            invalidate();

            // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dip = getResources().getDisplayMetrics().density;
        float targetX = 0;
        // The base bitmap sits at the left edge, centered vertically in the measured height.
        float targetY = (getHeight() - mBackground.getHeight()) / 2;
        float targetYj;

        // Draw the setpoint base
        canvas.drawBitmap(mBackground, targetX, targetY, mBitmapPaint);

        // ready the current temp
        if (haveCurrentTEmp) {
            String currentTemp = mCurrentTemperature + " " + '\u2103';
            float temp_Width = mTextCurrentTempPaint.measureText(currentTemp);
            // Centers the current-temperature text over the base's width. Its baseline is one text
            // size plus padding_current_temp below the base's top.
            targetX = (mBackground.getWidth() - temp_Width) / 2;
            targetYj = (getHeight() - mBackground.getHeight()) / 2 + mTextCurrentTempPaint.getTextSize() + padding_current_temp;
            canvas.drawText(currentTemp, targetX, targetYj, mTextCurrentTempPaint);
        }

        // ready pac indicator with text temp if have_device_state = true
        if (haveDeviceState == true) {
            // The indicator sits just right of the gauge bitmap, with its middle on mYJauge.
            canvas.drawBitmap(mIndicator, mClickableJauge.left + mJaugeBackGround.getWidth(), mYJauge - mIndicator.getHeight() / 2, mBitmapPaint);
            String targetTemp = getJaugePosition() + " " + '\u2103';
            // The target text starts at a fixed 155 dp plus the indicator width and padding.
            // Adding half the text size to mYJauge roughly centers the text on the line.
            targetX = 155 * dip + mIndicator.getWidth() + padding_jauge_text;
            targetY = mYJauge + mTextjaugePaint.getTextSize() / 2;
            canvas.drawText(targetTemp, targetX, targetY, mTextjaugePaint);
        }

        // draw background fill
        mBitmapPaintToUse = mBitmapPaint;
        // The empty gauge is drawn first, then the filled slice over it from the set-point line
        // down.
        canvas.drawBitmap(mJaugeBackGround, mClickableJauge.left, mClickableJauge.top, mBitmapPaintToUse);
        canvas.drawBitmap(mJaugeFullOn, mJaugeSource, mJaugeDest, mBitmapPaintToUse);

        if (mShowWarning) {
            // The warning rectangle is rebuilt on every draw, but the StaticLayout is created
            // once, using the width from the first draw.
            initWarning();
            int textWidth = (int) mWarningTextRect.width();
            if (mWarningLayout == null) {
                mWarningLayout = new StaticLayout(warning, mTextwarningPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, false);
            }
            // draw text warning
            canvas.save();
            // calculate x and y position where your text will be placed
            float WarningX = mWarningTextRect.left;
            float WarningY = mWarningTextRect.top + mIndicator.getHeight() / 2;
            // save and restore undo this translation, so later drawing is not shifted.
            canvas.translate(WarningX, WarningY);
            mWarningLayout.draw(canvas);
            canvas.restore();
        }
    }

    public static double roundToHalf(double d) {
        // Rounds to the nearest 0.5. For example 19.6 gives round(39.2)=39, so 19.5; 19.75 gives
        // round(39.5)=40, so 20.0.
        return (double) Math.round(d * 2) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initWarning() {
        float dip = getResources().getDisplayMetrics().density;
        // A band from x 0 to the gauge's right edge, starting just under the base bitmap and 60 dp
        // tall.
        mWarningTextRect = new RectF(0, (getHeight() - mBackground.getHeight()) / 2 + mBackground.getHeight(),
                mClickableJauge.right, (getHeight() - mBackground.getHeight()) / 2 + mBackground.getHeight() + 60 * dip);
    }

    /**
     * Clamps the value into range, then maps it linearly: max goes to the gauge top and min to the
     * bottom. With top 100, bottom 300 and range 4–28, a value of 20 gives -200*16/24+300, about
     * 166.7.
     */
    public float getYPositionForTemperature(float value) {
        if (value > mMaxTemp)
            value = mMaxTemp;
        else if (value < mMinTemp)
            value = mMinTemp;

        return (mClickableJauge.top - mClickableJauge.bottom) * (value - mMinTemp) / (mMaxTemp - mMinTemp) + mClickableJauge.bottom;
    }

    public float getJaugePosition() {
        // Inverse of getYPositionForTemperature. With the same numbers, y 170 gives
        // (-130)*24/(-200)+4 = 19.6.
        float currentJaugePostionPrecise = (mYJauge - mClickableJauge.bottom) * (mMaxTemp - mMinTemp) / (mClickableJauge.top - mClickableJauge.bottom) + mMinTemp;
        // Multiplying by 10 and casting to int drops every digit past the first decimal, so 19.67
        // becomes 19.6; roundToHalf then turns that into 19.5.
        currentJaugePostionPrecise *= 10;
        float currentJaugePositionRound = (int) currentJaugePostionPrecise;
        double result = currentJaugePositionRound / 10.0;
        return (float) roundToHalf(result);
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();
        // The temperature sent is the half-degree value from getJaugePosition; a null command
        // leaves the list empty.
        Command command = DeviceCommandUtils.getCommandForTargetTemperature(getJaugePosition());
        if (command != null)
            commands.add(command);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Fills the ${pos} placeholder with the rounded set-point and the Celsius sign, for
        // example 19.5℃.
        String label = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getJaugePosition() + "\u2103");

        return label;
    }

    @Override
    public void clear() {
        // Drops this view's bitmap references; the paints and rectangles stay.
        mBackground = null;
        mJaugeBackGround = null;
        mJaugeFullOn = null;
        mIndicator = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }
}
