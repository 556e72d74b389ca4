/*
 * Draws an Android view of a tilted roller shutter that the user drags vertically, and turns the
 * dragged height into a percentage for a device command and a label. Touch events set the vertical
 * coordinate mY, and updatePosition clamps it and derives the sideways offset x from tan(ANGLE),
 * so the shutter moves along a slant. Until the first touch, isFirstTouch keeps the view in an
 * unknown state: onDraw shows the mUnknown image and getCommand returns null. initializeWithAction
 * sets initialPercPos, which initRect uses during measure passes only while that unknown state
 * lasts.
 */
package com.lorvivik.tahoma.devices.group.rollershutter;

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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableTiltedRollerShutterView extends View
        implements DeviceView {
    private static final String                        TAG              = VirtualPositionableTiltedRollerShutterView.class
                                                                            .getName();
    private static final boolean TOUCH_SENSITIVE        = true;

    /**
     * Added to the header height to give the highest allowed mY; initRect converts it to pixels,
     * rounding up.
     */
    private static final int FLECHE_HEIGHT_DP  = 32;
    /**
     * Width and height are converted to pixels in init, so at density 2 the view asks for 464 x
     * 526 px.
     */
    private static final int WIDTH_DP          = 232;
    private static final int HEIGHT_DP         = 263;
    /**
     * Fraction of (background height + fleche height) below which a drag is not snapped to fully
     * closed. With a 400 px background and a 32 px fleche, any mY of 414.72 or more becomes 432.
     */
    private static final float               TOLERANCE        = 0.04F;
    private final float                      ANGLE            = 10.1F;
    private Bitmap mVoletClose;
    private Bitmap mVoletMiddle;
    private Bitmap mTop;
    private Bitmap mBackground;
    private Bitmap mUnknown;
    /**
     * Precomputed tangent of ANGLE in degrees, about 0.178. With a 400 px background, a 40 px
     * header and mY 240, x = 0.178 * 200, which truncates to 35.
     */
    double tangente        = Math
                                                                            .tan(Math
                                                                                    .toRadians(ANGLE));
    private int                              mFlecheHeight;
    /**
     * Bottom edge of the shutter bitmap in view pixels; onDraw places the bitmap at mY minus its
     * height.
     */
    private float                            mY               = 0;
    private Paint                            mBitmapPaint;
    private Rect                             mBackgroundRect;
    private Rect                             mTopRect;
    private Rect                             mVoletDestRect;
    private boolean                          isFirstTouch     = true;
    /**
     * 0 until initializeWithAction sets 50; only read by initRect while isFirstTouch is true.
     */
    int                                      initialPercPos   = 0;
    int                                      x;
    SteerType mSteerType         = SteerType.SteerTypeExecution;

    public VirtualPositionableTiltedRollerShutterView(Context context) {
        super(context);
        init();
    }

    public VirtualPositionableTiltedRollerShutterView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableTiltedRollerShutterView(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Fixes the layout size in pixels from the dp constants and loads all five bitmaps from the
     * image cache, so they exist before any measure or draw.
     */
    private void init() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density));
        setLayoutParams(params);
        mTop = ImageCacheHelper.getBitmap(
                R.drawable.view_positionabletiltedrollershutter_header);
        mBackground = ImageCacheHelper.getBitmap(
                R.drawable.view_positionabletiltedrollershutter_background);
        mUnknown = ImageCacheHelper
                .getBitmap(R.drawable.view_tilted_rs_default);
        mVoletMiddle = ImageCacheHelper.getBitmap(
                R.drawable.view_positionabletiltedrollershutter_volet);
        mVoletClose = ImageCacheHelper.getBitmap(
                R.drawable.view_positionabletiltedrollershutter_volet_closed);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        if (isFirstTouch) {
            canvas.drawBitmap(mUnknown, null, mBackgroundRect, mBitmapPaint);
        } else {
            // The closed bitmap is used only when getPosition is exactly 100, which the bottom
            // snap in updatePosition makes reachable.
            Bitmap bitmapToDRaw = getPosition() == 100 ? mVoletClose : mVoletMiddle;
            // Both shutter bitmaps are placed using mVoletMiddle's height, so their bottom edges
            // line up at mY.
            canvas.drawBitmap(bitmapToDRaw, x,
                    mY - mVoletMiddle.getHeight(), mBitmapPaint);
        }
        canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pWidth = MeasureSpec.getSize(widthMeasureSpec);
        int pHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every measure pass rebuilds the rects; mY and x are reset from initialPercPos only until
        // the first touch.
        initRect(pWidth, pHeight);

    }

    /**
     * Rebuilds the drawing rects for the measured size. Before the first touch it also places mY:
     * at the top limit when initialPercPos is 0, otherwise at that percentage of the space below
     * the header. For example, with 50 %, a 526 px height and a 40 px header, mY = 0.5 * 486 + 40
     * = 283.
     */
    private void initRect(int pWidth, int pHeight) {
        Log.i(TAG, "iniRect");
        mFlecheHeight = (int) Math.ceil(
                FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        if (!isFirstTouch) {
            // keep the dragged position
        } else if (initialPercPos == 0) {
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            mY = ((float) initialPercPos / 100F)
                    * (pHeight - mTop.getHeight()) + mTop.getHeight();
        }
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        mBackgroundRect = new Rect(0, 0, mBackground.getWidth(),
                mBackground.getHeight());
        // Right-aligns the header within the measured width.
        mTopRect = new Rect(pWidth - mTop.getWidth(), 0, pWidth,
                mTop.getHeight());
        mVoletDestRect = new Rect(0, 0, pWidth, (int) (mY));
    }

    @Override
    public View initializeWithAction(Device pD, Action pAction,
            SteerType type) {
        mSteerType = type;
        initialPercPos = 50;
        return this;
    }

    /**
     * Clamps mY between the top limit (header + fleche) and the bottom snap zone, then recomputes
     * x from tan(ANGLE) so the drawing shifts with height. It must run after every change to mY,
     * because onDraw and getPosition read mY and x directly.
     */
    private void updatePosition() {
        if (mY <= 1.0F * (mFlecheHeight + mTop.getHeight())) {
            mY = mFlecheHeight + mTop.getHeight();
        } else if (mY >= (1F - TOLERANCE) * (mBackground.getHeight()
                + mFlecheHeight)) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }
        x = (int) (Math.tan(Math
                .toRadians(ANGLE))
                * (mBackground.getHeight() - mY + mFlecheHeight));
        x = (int) (tangente * (mBackground.getHeight() - mY + mTop.getHeight()));
        mVoletDestRect.bottom = (int) (mY);
        mVoletDestRect.left = x;
    }

    /**
     * Maps mY to a truncated percentage of the range from the header to background + fleche. With
     * a 40 px header, a 400 px background and a 32 px fleche, mY 432 gives 392 * 100 / 392 = 100
     * and mY 283 gives 61. Anything at or above the top limit returns 0.
     */
    public int getPosition() {
        if (mY <= 1.0F * (mFlecheHeight + mTop.getHeight())) {
            return 0;
        }
        return (int) ((mY - mTop.getHeight()) * 100F
                / (mBackground.getHeight() + mFlecheHeight
                        - mTop.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Unposition to fixe position
        if (isFirstTouch) {
            // The first touch only leaves the unknown state. Its y is clamped, but the parent is
            // not notified.
            isFirstTouch = false;
            initialPercPos = 50;
            updatePosition();
        } else {
            updatePosition();
            // The parent must be a TouchLinearLayout, or this cast throws.
            DeviceHelper.setTouchNotify(((TouchLinearLayout) this.getParent()));
        }
        invalidate();
        return true;
    }

    /**
     * Returns null while the position is still unknown; otherwise one command built from the
     * current percentage.
     */
    public ArrayList<Command> getCommand() {
        if (isFirstTouch) {
            return null;
        } else {
            ArrayList<Command> cmds = new ArrayList<Command>();
            cmds.add(DeviceCommandUtils
                    .getCommandForClosureOrOpenClose(getPosition()));
            return cmds;
        }
    }

    /**
     * 100 selects the close text and 0 the open text. Any other value fills the ${pos}
     * placeholder, so 61 yields the set-at text with 61.
     */
    public String getLabelActionGroup() {
        if (getPosition() == 100) {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_open);
        } else {
        	return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+getPosition());
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener pListener) {

    }

    /**
     * Once this is called, the view must not be measured or drawn again, because those paths
     * dereference these fields.
     */
    public void clear() {
        mBackground = null;
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
    }
}
