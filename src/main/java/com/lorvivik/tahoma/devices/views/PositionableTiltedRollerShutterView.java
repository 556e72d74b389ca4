/*
 * Draws a tilted roller shutter from stacked bitmaps and lets the user drag the shutter's bottom
 * edge to pick a closure percentage. initializeWithAction sets the starting percentage from the
 * device's current closure or from an action. initRect runs on every measure and turns that
 * percentage into the bottom edge y (mY) and a sideways offset x along the tilted frame. Touches
 * overwrite mY, updatePosition clamps it, and the view is marked as dragged, after which
 * getPosition converts mY back into a percentage. getCommand and getLabelActionGroup both read
 * getPosition, and clear drops the bitmaps that drawing and measuring read.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lorvivik.tahoma.devices.TPositionableTiltedRollerShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableTiltedRollerShutterView extends View implements DeviceView {
    private static final String TAG = PositionableTiltedRollerShutterView.class.getName();

    private static final int HEIGHT_DP = 263;
    private static final int WIDTH_DP = 232;

    /**
     * Tilt of the frame in degrees; tangente caches its tangent, about 0.178, so x moves about
     * 0.178 px sideways per pixel of vertical distance.
     */
    private final float ANGLE = (float) 10.1;

    /**
     * Fraction of the lower limit within which a drag snaps to fully closed: with background 500
     * and mFlecheHeight 32, any mY from 532 × 0.96 = 510.72 down to the bottom becomes 532.
     */
    private static final float TOLERANCE = 0.04f;

    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mTop;
    private Bitmap mBackground;
    private Paint mBitmapPaint;

    /**
     * Left edge in pixels where the shutter bitmap is drawn; initRect and updatePosition both
     * recompute it from mY.
     */
    int x;
    private double tangente = Math.tan((ANGLE * Math.PI) / 180.0);

    private Rect mVoletDestRect;
    private Rect mTopRect;
    private Rect mBackgroundRect;
    /**
     * Y in view pixels of the shutter's bottom edge; onDraw subtracts the bitmap height so the
     * shutter hangs above this line.
     */
    private float mY = 0;
    private int mFlecheHeight;
    private static final int FLECHE_HEIGHT_DP = 32;

    private static final boolean TOUCH_SENSITIVE = true;

    int initialPercPos = 0;

    /**
     * Once true, getPosition reads mY instead of initialPercPos and initRect keeps mY;
     * initializeWithAction sets it back to false.
     */
    private boolean mDragged = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableTiltedRollerShutterView(Context context) {
        super(context);
        init();
    }

    public PositionableTiltedRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableTiltedRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fixed size from the dp constants, for example 464 × 526 px at density 2.
        setLayoutParams(new LinearLayout.LayoutParams(
                (int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
        mTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_header);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_background);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_volet);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_volet_closed);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        // The order is background, then shutter, then header, so the header covers the top of the
        // shutter; the closed bitmap is chosen only at exactly 100.
        canvas.drawBitmap(getPosition() == 100 ? mVoletClose : mVoletMiddle, x, mY - mVoletMiddle.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass; mY is rebuilt from initialPercPos only until the user drags
        // the shutter.
        initRect(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Besides mY, rebuilds x; x shrinks as mY grows: with background 500, header 100 and mY 316, x
     * = 0.178 × 284 ≈ 50.
     */
    private void initRect(int width, int height) {
        Log.i(TAG, "iniRect");
        // Rounded up so a fractional density never shrinks the arrow band; at density 1.5 this
        // gives 48.
        mFlecheHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * (double) FLECHE_HEIGHT_DP);
        if (mDragged) {
            // keep the dragged position
        } else if (initialPercPos == 0) {
            // 0% places the bottom edge at the top of the track, just below the header and the
            // arrow band.
            mY = mFlecheHeight + mTop.getHeight();
        } else {
            // For example, 50% with background 500, mFlecheHeight 32 and header 100 gives
            // mY = 0.5 * 432 + 100 = 316.
            mY = initialPercPos * (mBackground.getHeight() + mFlecheHeight - mTop.getHeight()) / 100.0f + mTop.getHeight();
        }
        // horizontal offset of the shutter so it follows the tilted frame
        x = (int) (this.tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        // Background is drawn at its own pixel size from the origin, and the header is
        // right-aligned to the measured width.
        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(), mBackground.getHeight());
        mTopRect = new Rect(width - mTop.getWidth(), 0, width, mTop.getHeight());
        mVoletDestRect = new Rect(0, 0, width, (int) mY);
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }


    @Override
    public View initializeWithAction(Device device, Action actionClosure, SteerType steerType) {
        this.mSteerType = steerType;
        // Cleared so the new initial percentage drives both mY and getPosition until the next
        // drag.
        mDragged = false;
        TPositionableTiltedRollerShutter positionableTiltedRollerShutter = (TPositionableTiltedRollerShutter) device;
        if (actionClosure == null) {
            initialPercPos = positionableTiltedRollerShutter.getCurrentClosurePosition();
        } else {
            initialPercPos = positionableTiltedRollerShutter.getClosurePositionFromAction(actionClosure);
        }
        return this;
    }

    /**
     * Clamps a touched mY into the track: exactly at the top limit, snapping within TOLERANCE at
     * the bottom, then moves x and the rect edges to match.
     */
    private void updatePosition() {
        // snap to fully open / fully closed near the ends of the track
        if (mY <= mFlecheHeight + mTop.getHeight()) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= (mBackground.getHeight() + mFlecheHeight) * (1.0f - TOLERANCE)) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }

        x = (int) (Math.tan((ANGLE * Math.PI) / 180.0) * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (this.tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        mVoletDestRect.bottom = (int) mY;
        mVoletDestRect.left = x;
    }

    /**
     * Inverse of initRect's mapping: mY 316 with header 100 and track 432 gives 216 × 100 / 432 =
     * 50, and the closed limit 532 gives exactly 100.
     */
    public int getPosition() {
        if (!mDragged) return initialPercPos;
        if (mY <= mFlecheHeight + mTop.getHeight()) return 0;
        return (int) (((mY - mTop.getHeight()) * 100) / (mBackground.getHeight() + mFlecheHeight - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (TOUCH_SENSITIVE) {
            // Every touch action, whether down, move or up, moves the edge to the finger's y.
            mY = event.getY();
            mDragged = true;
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
        list.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return list;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 get the close and open labels; any other value fills ${pos} in the set-at
        // text, for example 37.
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
        // Only the bitmap references are dropped; onDraw and initRect read all of them.
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
    }
}
