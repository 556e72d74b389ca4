/*
 * Lets the user drag a marker along a vertical gauge to pick a heating setpoint, then emits a
 * target-temperature command and a label for it. init sizes the view and fixes the gauge rectangle
 * mClickableJauge. initializeWithAction must run before the first draw, because it sets the
 * temperature range, the clamp rows and the fill rectangles that onDraw uses.
 * getYPositionForTemperature and getJaugePosition convert between temperatures and pixel rows of
 * the gauge, and the marker row mYJauge is the only state that later touches change. The first
 * touch only lifts the half-transparent idle look.
 */
package com.lorvivik.tahoma.devices.group.evohome;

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

/**
 * This class is used to set the target temperature of heating devices.
 *
 */
public class VirtualHeatingSetPointView extends View implements DeviceView {
    public static final String TAG = "com.lorvivik.tahoma.devices.group.evohome.VirtualHeatingSetPointView";

    private static final boolean TOUCH_SENSITIVE = true;

    private static final int WIDTH_DP = 290;
    private static final int HEIGHT_DP = 285;

    private static final int PADDING_PAC_JAUGE_DP = 35;
    private static final int PADDING_PAC_BOTTOM_DP = 15;
    private static final int PADDING_PAC_PUCE_DP = 10;
    private static final int PADDING_JAUGE_TEXT_DP = 3;
    private static final int PADDING_CURRENT_TEMP_DP = 10;
    private static final int TEXT_TEMP_COLOR = 0xFFFFFFFF;
    private static final int TEXT_TEMP_SIZE_DP = 22;
    private static final int TEXT_COLOR = 0xFF64348C;
    private static final int TEXT_SIZE_DP = 16;
    private static final int TEXT_JAUGE_COLOR = 0xFFE63330;
    private static final int TEXT_JAUGE_SIZE_DP = 14;
    private static final int RECT_SEUIL_COLOR = 0xFFE52514;
    private static final int RECT_SEUIL_WIDTH_DP = 20;
    private static final int RECT_SEUIL_HEIGHT_DP = 2;

    private Paint mBitmapPaint;
    private Paint mPaint;

    private Bitmap mBackground;
    private Bitmap mJaugeBackGround;
    private Bitmap mJaugeFullOn;
    private Bitmap mIndicator;

    private Paint mBitmapPaintAlpha;
    private Paint mBitmapPaintToUse;
    private Rect mJaugeDest;
    private Rect mJaugeSource;

    private int mWidth;
    private int mHeight;

    /**
     * Pixel row of the setpoint marker, kept between rect_seuil_top_top and rect_seuil_bottom_top;
     * getJaugePosition turns it into the setpoint.
     */
    private float mYJauge;

    private TextPaint mTextPaint;
    private TextPaint mTextCurrentTempPaint;
    private TextPaint mTextjaugePaint;

    private float mMinTemp = 0;
    private float mMaxTemp = 30;

    private RectF mClickableJauge;

    private float padding_pac_jauge;
    private float padding_pac_bottom;
    private float padding_pac_puce;
    private float padding_jauge_text;
    private float padding_current_temp;

    private float rect_seuil_width;
    private float rect_seuil_height;

    /**
     * Pixel rows of the maximum and minimum temperatures; the top row is the smaller number
     * because rows grow downward.
     */
    private float rect_seuil_top_top;
    private float rect_seuil_bottom_top;

    private float mY = 0;
    private float mX = 0;

    private Device mDevice = null;

    private boolean haveDeviceState = true;

    private float mTargetTemperature = 0;
    private float mCurrentTemperature = 0;
    private boolean haveCurrentTEmp = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * True until the first touch; while it is set, the background is drawn at half opacity and the
     * marker and value text are hidden.
     */
    private boolean isInit = true;

    public VirtualHeatingSetPointView(Context context) {
        super(context);
        init();
    }

    public VirtualHeatingSetPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualHeatingSetPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (WIDTH_DP * density);
        int height = (int) (HEIGHT_DP * density);

        setLayoutParams(new LinearLayout.LayoutParams(width, height));

        mWidth = width;
        mHeight = height;

        padding_pac_jauge = PADDING_PAC_JAUGE_DP * density;
        padding_pac_bottom = PADDING_PAC_BOTTOM_DP * density;
        padding_pac_puce = PADDING_PAC_PUCE_DP * density;
        padding_jauge_text = PADDING_JAUGE_TEXT_DP * density;
        rect_seuil_width = RECT_SEUIL_WIDTH_DP * density;
        rect_seuil_height = RECT_SEUIL_HEIGHT_DP * density;
        padding_current_temp = PADDING_PAC_PUCE_DP * density;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_evohome_setpoint);
        mJaugeBackGround = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_off);
        mJaugeFullOn = ImageCacheHelper.getBitmap(R.drawable.view_iphone_pac_on);
        mIndicator = ImageCacheHelper.getBitmap(R.drawable.view_pac_scale_indicator_on);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mBitmapPaintAlpha = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Half opacity, used for the background while isInit is set.
        mBitmapPaintAlpha.setAlpha(128);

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

        // The gauge starts right of the background bitmap plus padding, runs to the view's right
        // edge, and is vertically centred at the gauge bitmap's height. The centring uses integer
        // division, so an odd difference drops half a pixel.
        mClickableJauge = new RectF(
                mBackground.getWidth() + padding_pac_jauge,
                ((mHeight - mJaugeBackGround.getHeight()) / 2),
                mWidth,
                ((mHeight + mJaugeBackGround.getHeight()) / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;

        if (isInit) {
            canvas.drawBitmap(mBackground, 0, (getHeight() - mBackground.getHeight()) / 2, mBitmapPaintAlpha);
        } else {
            canvas.drawBitmap(mBackground, 0, (getHeight() - mBackground.getHeight()) / 2, mBitmapPaint);
        }

        // The marker is centred on mYJauge just right of the gauge, and the text is offset by half
        // its size so that it lines up with the marker.
        if (haveDeviceState && (false == isInit)) {
            canvas.drawBitmap(mIndicator, mClickableJauge.left + mJaugeBackGround.getWidth(), mYJauge - (mIndicator.getHeight() / 2), mBitmapPaint);
            canvas.drawText(getJaugePosition() + "", 155 * density + mIndicator.getWidth() + padding_jauge_text, mYJauge + (mTextjaugePaint.getTextSize() / 2), mTextjaugePaint);

            // The fill's top follows the rounded setpoint rather than the raw touch row, so the
            // fill moves in half-degree steps; the source top is shifted by the same amount from
            // the gauge top, so the on-bitmap is cropped, not stretched.
            mJaugeDest.top = (int) Math.ceil(getYPositionForTemperature(getJaugePosition()));
            mJaugeSource.top = (int) (mJaugeDest.top - mClickableJauge.top);
        }
        {
            // The empty gauge and the fill are drawn on every frame, idle or not; mJaugeSource and
            // mJaugeDest exist only after initializeWithAction has run.
            mBitmapPaintToUse = mBitmapPaint;

            canvas.drawBitmap(mJaugeBackGround, mClickableJauge.left, mClickableJauge.top, mBitmapPaintToUse);
            canvas.drawBitmap(mJaugeFullOn, mJaugeSource, mJaugeDest, mBitmapPaintToUse);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * initialize the view with the help of all of those parameters
     *
     * @return View the ready to print view of the device.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType mSteerType) {
        this.mSteerType = mSteerType;

        haveDeviceState = true;

        // These values are fixed here, and the device and action are not read; because the current
        // temperature is 0, haveCurrentTEmp stays false.
        mTargetTemperature = 24.0f;
        mCurrentTemperature = 0.0f;
        mMinTemp = 17.0f;
        mMaxTemp = 32.0f;

        if (mCurrentTemperature != 0 && mCurrentTemperature != -1) {
            haveCurrentTEmp = true;
        }

        // The gauge top maps to 32 and the bottom to 17. With a gauge top of 100 and a bottom of
        // 400, a target of 24 gives 400 + (-300 * 7 / 15) = 260.
        rect_seuil_top_top = getYPositionForTemperature(mMaxTemp);
        rect_seuil_bottom_top = getYPositionForTemperature(mMinTemp);
        mYJauge = getYPositionForTemperature(mTargetTemperature);
        if (mYJauge > rect_seuil_bottom_top) {
            mYJauge = rect_seuil_bottom_top;
        } else if (mYJauge < rect_seuil_top_top) {
            mYJauge = rect_seuil_top_top;
        }

        // The fill starts at the current temperature. Here that is 0, which is clamped to the
        // minimum and lands on the gauge bottom, so the fill stays empty until the first touched
        // draw recomputes its top.
        mJaugeDest = new Rect(
                (int) Math.ceil(mClickableJauge.left),
                (int) Math.ceil(getYPositionForTemperature(mCurrentTemperature)),
                (int) Math.ceil(mClickableJauge.left + mJaugeFullOn.getWidth()),
                (int) Math.ceil(mClickableJauge.bottom));
        mJaugeSource = new Rect(
                0,
                (int) (mJaugeDest.top - mClickableJauge.top),
                mJaugeFullOn.getWidth(),
                mJaugeFullOn.getHeight());

        return this;
    }

    /**
     * Clamps the temperature to the range, then interpolates linearly: the minimum maps to the
     * gauge bottom and the maximum to its top.
     */
    public float getYPositionForTemperature(float temperature) {
        if (temperature > mMaxTemp) {
            temperature = mMaxTemp;
        } else if (temperature < mMinTemp) {
            temperature = mMinTemp;
        }
        float ratio = ((mClickableJauge.top - mClickableJauge.bottom) * (temperature - mMinTemp)) / (mMaxTemp - mMinTemp);
        return mClickableJauge.bottom + ratio;
    }

    public float getJaugePosition() {
        // Inverse of getYPositionForTemperature, then rounded to the nearest half degree. With top
        // 100, bottom 400 and a range of 17 to 32, row 255 gives -145 * 15 / -300 = 7.25; adding
        // 17 gives 24.25, and Math.round(48.5) = 49 gives 24.5.
        float temperature = ((mYJauge - mClickableJauge.bottom) * (mMaxTemp - mMinTemp)) / (mClickableJauge.top - mClickableJauge.bottom);
        temperature += mMinTemp;
        return (float) ((Math.round(2 * temperature)) / 2.0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();

        // The first touch only leaves the idle state; it neither moves the marker nor notifies the
        // parent.
        if (isInit) {
            isInit = false;
            invalidate();
            return true;
        }

        // Touches more than 10 pixels left of the gauge are consumed without any change; this
        // margin is in raw pixels, not dp.
        if (mX < (mClickableJauge.left - 10)) {
            return true;
        }

        // Touches above or below the range snap the marker to the maximum or minimum row.
        if (mY > rect_seuil_bottom_top) {
            mYJauge = rect_seuil_bottom_top;
        } else if (mY < rect_seuil_top_top) {
            mYJauge = rect_seuil_top_top;
        } else {
            mYJauge = mY;
        }

        invalidate();
        // The parent must be a TouchLinearLayout, or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Always returns a list, which is empty only if no command is built; before any touch it
        // still holds a command for the initial setpoint of 24.
        ArrayList<Command> commandList = new ArrayList<Command>();

        Command cmd = DeviceCommandUtils.getCommandForTargetTemperature(getJaugePosition());
        if (cmd != null) {
            commandList.add(cmd);
        }

        return commandList;
    }

    @Override
    public String getLabelActionGroup() {
        // ${temp} is replaced with the rounded setpoint, such as 24.5, followed by the degree
        // Celsius sign.
        return getResources().getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint).replace("${temp}", getJaugePosition() + "\u2103");
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {
        // Drops all four cached bitmaps; onDraw dereferences them, so it must not run afterwards.
        mBackground = null;
        mJaugeBackGround = null;
        mJaugeFullOn = null;
        mIndicator = null;
    }

}
