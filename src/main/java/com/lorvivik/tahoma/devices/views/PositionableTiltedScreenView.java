/*
 * Draws a tilted screen from stacked bitmaps and lets the user drag its bottom edge to choose a
 * closure percentage. initializeWithAction stores the starting percentage, and initRect turns it
 * into the bottom edge y (mY) and a sideways offset x during measuring. Measuring stops resetting
 * mY once a touch has happened. Touches set mY, updatePosition clamps it and recomputes x, and
 * getPosition maps mY back to a percentage using the view's current height. initializeWithAction
 * leaves mDragged as it is, so a view that was dragged keeps reporting its dragged position.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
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
import com.lorvivik.tahoma.devices.TPositionableTiltedScreen;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableTiltedScreenView extends View implements DeviceView {
    private static final String TAG = PositionableTiltedScreenView.class.getName();

    private static final int HEIGHT_DP = 256;
    private static final int WIDTH_DP = 249;

    private final float ANGLE = (float) 10.1;

    /**
     * Multiplies both clamp limits in updatePosition; at 0 both limits apply exactly, with no
     * snapping zone.
     */
    private static final float END_BEGIN_TOLERANCE = 0.0f;

    private Bitmap mVoletMiddle;
    private Bitmap mTop;
    private Bitmap mBackground;
    private Paint mBitmapPaint;

    /**
     * Left edge in pixels of the screen bitmap, derived from mY so the screen follows the tilt.
     */
    int x;
    private double tangente = Math.tan((ANGLE * Math.PI) / 180.0);

    private float mY = 0;
    /**
     * Kept as a float so mY and the clamp limits stay fractional.
     */
    private float mFlecheHeight;
    private static final int FLECHE_HEIGHT_DP = 26;
    private static final int MARGIN_LEFT_DP = 7;
    /**
     * Left offset of the background in pixels, for example 14 at density 2.
     */
    private float mMarginLeft;

    private static final boolean TOUCH_SENSITIVE = true;

    int initialPercPos = 0;

    private boolean mDragged = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableTiltedScreenView(Context context) {
        super(context);
        init();
    }

    public PositionableTiltedScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableTiltedScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
        mTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedscreen_header);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedscreen_background);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedscreen_screen);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Background is shifted right by the margin, and the header is right-aligned using the
        // width at draw time.
        canvas.drawBitmap(mBackground, mMarginLeft, 0, mBitmapPaint);
        canvas.drawBitmap(mVoletMiddle, x, mY - mVoletMiddle.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mTop, getWidth() - mTop.getWidth(), 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass until the user drags, so a dragged mY is kept.
        if (!mDragged) {
            initRect(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    private void initRect(int width, int height) {
        Log.i(TAG, "iniRect");
        // Both values are rounded up; at density 1.5, the arrow band is 39 px and the margin is 11
        // px.
        mFlecheHeight = (float) Math.ceil(getResources().getDisplayMetrics().density * (double) FLECHE_HEIGHT_DP);
        mMarginLeft = (float) Math.ceil(getResources().getDisplayMetrics().density * (double) MARGIN_LEFT_DP);
        Log.i(TAG, "initialPercPos " + initialPercPos);
        if (initialPercPos == 0) {
            // 0% is handled apart from the formula so the edge sits below the arrow band and not
            // directly under the header.
            mY = mFlecheHeight + mTop.getHeight();
        } else {
            // The percentage scales over the measured height less the header: 50% with height 512
            // and header 100 gives 0.5 × 412 + 100 = 306.
            mY = initialPercPos / 100.0f * (height - mTop.getHeight()) + mTop.getHeight();
        }
        // horizontal offset of the screen so it follows the tilted frame
        x = (int) (this.tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        Log.i(TAG, "mY " + mY);
        Log.i(TAG, "x " + x);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }


    @Override
    public View initializeWithAction(Device device, Action actionClosure, SteerType steerType) {
        this.mSteerType = steerType;
        TPositionableTiltedScreen positionableTiltedScreen = (TPositionableTiltedScreen) device;
        if (actionClosure == null) {
            // With no action, the view starts from the device's current closure; otherwise it
            // starts from the position the action encodes.
            initialPercPos = positionableTiltedScreen.getCurrentClosurePosition();
        } else {
            initialPercPos = positionableTiltedScreen.getClosurePositionFromAction(actionClosure);
        }
        return this;
    }

    /**
     * Clamps mY between header plus arrow band and background plus arrow band: with background
     * 480, arrow 52 and header 100, a touch at 600 becomes 532 and one at 90 becomes 152.
     */
    private void updatePosition() {
        // keep the screen between fully open and fully closed
        if (mY <= (mFlecheHeight + mTop.getHeight()) * (1 + END_BEGIN_TOLERANCE)) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= (mBackground.getHeight() + mFlecheHeight) * (1.0f + END_BEGIN_TOLERANCE)) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }

        x = (int) (Math.tan((10.1 * Math.PI) / 180.0) * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (this.tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
    }

    /**
     * Divides by getHeight at call time: with height 512, header 100 and mY 306, this gives 206 ×
     * 100 / 412 = 50.
     */
    public int getPosition() {
        if (!mDragged) return initialPercPos;
        if (mY <= mFlecheHeight + mTop.getHeight()) return 0;
        return (int) (((mY - mTop.getHeight()) * 100) / (getHeight() - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (TOUCH_SENSITIVE) {
            mDragged = true;
            // Every touch action, whether down, move or up, moves the edge to the finger's y
            // before the clamp.
            mY = event.getY();
            updatePosition();
            invalidate();
        }
        // The parent must be a TouchLinearLayout, or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> list = new ArrayList<Command>(1);
        // The single command is built only from the current percentage.
        list.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return list;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 get the close and open labels; other values fill ${pos}, for example 42.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
        }
    }

    @Override
    public void clear() {
        // Drops the bitmap references that onDraw and initRect read.
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
    }
}
