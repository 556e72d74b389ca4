/*
 * Draws an Android view of a tilted screen that the user drags vertically, and turns the height
 * into a percentage for a device command and a label. There is no unknown state: before any drag,
 * measure passes place mY from initialPercPos through initRect, and the first touch sets mDragged
 * so later measures keep the dragged position. Each touch clamps mY, recomputes the slant offset x
 * from tan(ANGLE), redraws and notifies the parent. getCommand always returns a command, and
 * getPosition divides by the view's actual height rather than by the bitmap range.
 */
package com.lorvivik.tahoma.devices.group.screen;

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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableTiltedScreenView extends View
        implements DeviceView {
    private static final String TAG = VirtualPositionableTiltedScreenView.class
            .getName();

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * With 0, the bottom snap threshold is exactly background + fleche, so only touches at or
     * below it are moved to that value.
     */
    private static final float END_BEGIN_TOLERANCE = 0F;
    private static final int FLECHE_HEIGHT_DP = 26;
    private static final int WIDTH_DP = 249;
    private static final int HEIGHT_DP = 256;
    /**
     * Left x of the background in pixels, rounded up in initRect; it stays 0 until the first
     * measure pass.
     */
    private static final int MARGIN_LEFT_DP = 7;
    private final float ANGLE = 10.1F;
    private Bitmap mVoletMiddle;
    private Bitmap mTop;
    private Bitmap mBackground;
    private float mFlecheHeight;
    /**
     * Tangent of ANGLE in degrees, about 0.178, used to shift the screen sideways as mY changes.
     */
    private double tangente = Math.tan(Math.toRadians(ANGLE));
    private float mY = 0;
    private float mMarginLeft;
    private Paint mBitmapPaint;
    int initialPercPos = 0;
    /**
     * Set by the first touch and never reset here; from then on, onMeasure stops calling initRect.
     */
    private boolean mDragged = false;
    int x;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualPositionableTiltedScreenView(Context context) {
        super(context);
        init();
    }

    public VirtualPositionableTiltedScreenView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableTiltedScreenView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
        setLayoutParams(params);
        mTop = ImageCacheHelper
                .getBitmap(R.drawable.view_positionabletiltedscreen_header);
        mBackground = ImageCacheHelper.
                getBitmap(R.drawable.view_positionabletiltedscreen_background);
        mVoletMiddle = ImageCacheHelper
                .getBitmap(R.drawable.view_positionabletiltedscreen_screen);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, mMarginLeft, 0, mBitmapPaint);
        canvas.drawBitmap(mVoletMiddle, x, mY - mVoletMiddle.getHeight(),
                mBitmapPaint);
        canvas.drawBitmap(mTop, getWidth() - mTop.getWidth(), 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Until the user drags, every measure pass resets mY and x from initialPercPos.
        if (!mDragged) {
            initRect(pWidth, pHeight);
        }

    }

    /**
     * Places mY at the top limit when initialPercPos is 0, otherwise at that percentage below the
     * header. For example, at 50 % with a 512 px height and a 40 px header, mY = 0.5 * 472 + 40 =
     * 276, and x = 0.178 * (background height - 276 + 40).
     */
    private void initRect(int pWidth, int pHeight) {
        Log.i(TAG, "iniRect");
        mFlecheHeight = (float) Math.ceil(
                (double) FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mMarginLeft = (float) Math.ceil(
                (double) MARGIN_LEFT_DP * getResources().getDisplayMetrics().density);
        Log.i(TAG, "initialPercPos " + this.initialPercPos);
        if (initialPercPos == 0) {
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            mY = ((float) initialPercPos / 100F)
                    * (pHeight - mTop.getHeight()) + mTop.getHeight();
        }
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        Log.i(TAG, "mY " + mY);
        Log.i(TAG, "x " + x);
    }

    @Override
    public View initializeWithAction(Device pD, Action pAction,
            SteerType type) {
        mSteerType = type;
        initialPercPos = 50;
        return this;
    }

    /**
     * Clamps mY to the range from fleche + header to background + fleche, then recomputes x from
     * the clamped value. With a 400 px background and a 52 px fleche, any touch at 452 or lower
     * becomes 452.
     */
    private void updatePosition() {
        if (mY <= 1.0F * (mFlecheHeight + mTop.getHeight())) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= ((1F - END_BEGIN_TOLERANCE) * mBackground.getHeight())
                + mFlecheHeight) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }
        x = (int) (Math.tan(Math.toRadians(10.1))
                * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
    }

    /**
     * Uses the laid-out view height as the full range, so mY 276 in a 512 px view with a 40 px
     * header gives 236 * 100 / 472 = 50, truncated. Anything at or above the top limit returns 0.
     */
    public int getPosition() {
        if (mY <= 1.0F * (mFlecheHeight + mTop.getHeight())) {
            return 0;
        }
        return (int) ((mY - mTop.getHeight()) * 100F
                / (this.getHeight() - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        mDragged = true;
        updatePosition();
        if (TOUCH_SENSITIVE) {
            invalidate();
        }
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify(((TouchLinearLayout) this.getParent()));
        return true;
    }

    /**
     * Always one command; before any drag, the percentage comes from the position placed by
     * initRect.
     */
    public ArrayList<Command> getCommand() {

        ArrayList<Command> cmds = new ArrayList<Command>();
        cmds.add(
                DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return cmds;
    }

    /**
     * 100 maps to close, 0 to open, and any other value fills ${pos} with the percentage.
     */
    public String getLabelActionGroup() {
        if (getPosition() == 100) {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources()
                    .getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", "" + getPosition());
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener pListener) {
    }

    @Override
    public void clear() {
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
    }
}
