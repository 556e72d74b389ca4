/*
 * Draws a window whose sash tilts as the user drags sideways, and turns that tilt into a closure
 * command and a label for an action group. init scales the dp constants to pixels and loads the
 * bitmaps, and it must run before anything else. Each touch clamps x and calls updateMatrix, which
 * derives the rotation in degrees and repositions the stick, the borders and the strips. onDraw
 * only paints with those precomputed matrices and rectangles, and getPositionPercent reads the
 * same rotation, so the command and label follow the last drawn pose.
 */
package com.lorvivik.tahoma.devices.group.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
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
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableWindowView extends View implements DeviceView{
    public final static String TAG = VirtualPositionableWindowView.class.getName();

    /**
     * Returned from onTouchEvent so the view keeps receiving the rest of each gesture after the
     * down event.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    private Bitmap mGuide, mStick, mLeftRightBorder, mTopBottomBorder, mWindowOpen, mWindowClose;
    private Paint mBitmapPaint, mPaint, mTextPaint;
    private float mX, mY, mRotation, mMinX, mMaxX, mMaxTopBottomHeight, mBarWidth, mTextSize, mRealBorderWidth, mPaddingLeft;
    private int mWidth, mHeight;
    /**
     * Sizes ending in DP are multiplied by screen density in init; ANGLE and DEFAULT_ANGLE are in
     * degrees, ANGLE being the rotation at full travel.
     */
    private final int PADDING_LEFT_DP = 15, WIDTH_DP = 266, HEIGHT_DP = 200, MAX_X_DP = 116, MIN_X_DP = 6, ANGLE = 51, BAR_WIDTH_DP = 5, MAX_TOP_BOTTOM_HEIGHT = 6, DEFAULT_ANGLE = 10, TEXT_SIZE_DP = 15;

    private Matrix mStickMatrix = new Matrix();
    private Matrix mBorderLeftMatrix = new Matrix();
    private Matrix mBorderRightMatrix = new Matrix();

    private Rect mTopBottomSourceRect;
    private RectF mTopDestRect, mBottomDestRect;

    SteerType mSteerType = SteerType.SteerTypeExecution;


    public VirtualPositionableWindowView(Context context) {
        super(context);
        init();

    }

    public VirtualPositionableWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    /**
     * Sends the inverse of the tilt percent: a fully tilted sash (100) yields 0 and an untilted
     * one (0) yields 100.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> lCommandList = new ArrayList<>();
        lCommandList.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(100 - getPositionPercent()));
        return lCommandList;
    }

    /**
     * Percent 100 picks the open label and 0 the close label; anything between fills ${pos} with
     * 100 minus the percent, the same value getCommand sends.
     */
    @Override
    public String getLabelActionGroup() {
        return (getPositionPercent() == 100 ? getResources().getString(R.string.vendor_common_common_js_commands_motor_open) :
                getPositionPercent() == 0 ? getResources().getString(R.string.vendor_common_common_js_commands_motor_close) :
                        getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", (100 - getPositionPercent()) + ""));
    }

    public int getPositionPercent() {
        // Maps 0..ANGLE degrees onto 0..100, rounding up; a rotation of 25.5 gives ceil(2550 / 51)
        // = 50.
        int lPercent = (int) Math.ceil(mRotation * 100 / ANGLE);
        if (lPercent < 0)
            lPercent = 0;
        else if (lPercent > 100)
            lPercent = 100;
        return lPercent;
    }

    private void init() {
        float lDensity = this.getResources().getDisplayMetrics().density;
        mWidth = (int) (WIDTH_DP * lDensity);
        mHeight = (int) (HEIGHT_DP * lDensity);
        mMaxX = MAX_X_DP * lDensity;
        mMinX = MIN_X_DP * lDensity;
        mPaddingLeft = PADDING_LEFT_DP * lDensity;
        mBarWidth = BAR_WIDTH_DP * lDensity;
        mMaxTopBottomHeight = MAX_TOP_BOTTOM_HEIGHT * lDensity;

        mTextSize = TEXT_SIZE_DP * lDensity;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mHeight);
        setLayoutParams(lp);
        mGuide = BitmapFactory.decodeResource(getResources(), R.drawable.view_win_bg_bg);
        mWindowOpen = BitmapFactory.decodeResource(getResources(), R.drawable.view_window_bg_opened);
        mWindowClose = BitmapFactory.decodeResource(getResources(), R.drawable.view_window_bg_closed);
        mStick = BitmapFactory.decodeResource(getResources(), R.drawable.view_window_controllable);
        mLeftRightBorder = BitmapFactory.decodeResource(getResources(), R.drawable.view_window_corner);
        mTopBottomBorder = BitmapFactory.decodeResource(getResources(), R.drawable.view_window_upper_bound2);


        // Diagonal of the corner bitmap, used by updateMatrix as the radius along which the bottom
        // strip is placed.
        mRealBorderWidth = (float) Math.sqrt(Math.pow(mLeftRightBorder.getWidth(), 2) + Math.pow(mLeftRightBorder.getHeight(), 2));

        mTopBottomSourceRect = new Rect(0, 0, mTopBottomBorder.getWidth(), mTopBottomBorder.getHeight());
        // The top strip runs from the hinge right of the guide to the inner edge of the right bar;
        // only its bottom changes later, in updateMatrix.
        mTopDestRect = new RectF(mPaddingLeft + mGuide.getWidth(), 0, mWidth - mBarWidth, mTopBottomBorder.getHeight());
        mBottomDestRect = new RectF();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(0xFFFF9900);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);

    }

    @Override
    public View initializeWithAction(Device pDevice, Action pAction, SteerType mSteerType) {
        this.mSteerType = mSteerType;
        int lPercent = 50;
        // Starts the stick halfway through its travel, about half of ANGLE, whatever action is
        // passed in.
        mX = mMaxX - (mMaxX - mMinX) * lPercent / 100;
        updateMatrix();
        return this;
    }


    /**
     * Stays true until the first touch; onDraw shows this state by painting at half opacity.
     */
    boolean isFirstTouch = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isFirstTouch) {
            mBitmapPaint.setAlpha(128);
            mPaint.setAlpha(128);
        } else {
            mBitmapPaint.setAlpha(255);
            mPaint.setAlpha(255);
        }
        canvas.drawBitmap(mGuide, mPaddingLeft, 0, mBitmapPaint);
        // The closed bitmap appears only at exactly zero percent; any tilt shows the open one.
        canvas.drawBitmap(getPositionPercent() == 0 ? mWindowClose : mWindowOpen, mWidth - mWindowOpen.getWidth() - mBarWidth, 0, mBitmapPaint);
        canvas.drawBitmap(mStick, mStickMatrix, mBitmapPaint);
        canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mTopDestRect, mBitmapPaint);
        canvas.drawBitmap(mTopBottomBorder, mTopBottomSourceRect, mBottomDestRect, mBitmapPaint);
        canvas.drawBitmap(mLeftRightBorder, mBorderLeftMatrix, mBitmapPaint);
        canvas.drawBitmap(mLeftRightBorder, mBorderRightMatrix, mBitmapPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();
        isFirstTouch = false;
        // Clamping keeps the rotation within 0..ANGLE, because updateMatrix derives it linearly
        // from mX.
        if (mX > mMaxX) {
            mX = mMaxX;
        } else if (mX < mMinX) {
            mX = mMinX;
        }
        updateMatrix();
        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws on every touch.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return TOUCH_SENSITIVE;
    }

    private void updateMatrix() {
        // Travel is inverted: mX at mMaxX gives 0 degrees and at mMinX gives ANGLE. At density 2,
        // mMaxX is 232 and mMinX 12, so a touch at x 122 gives 51 * 110 / 220 = 25.5.
        mRotation = ANGLE * (mMaxX - mX) / (mMaxX - mMinX);
        // Strip thickness shrinks linearly from MAX_TOP_BOTTOM_HEIGHT dp at 0 degrees to
        // BAR_WIDTH_DP dp at ANGLE.
        mTopDestRect.bottom = mMaxTopBottomHeight + mRotation * (mBarWidth - mMaxTopBottomHeight) / ANGLE;

        // Places the bottom strip along a ray from the hinge at rotation plus DEFAULT_ANGLE
        // degrees, at the corner diagonal minus the strip thickness. Cosine gives the drop and
        // sine the leftward offset.
        mBottomDestRect.top = (float) Math.cos((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom);
        mBottomDestRect.left = mPaddingLeft + mGuide.getWidth() - (float) Math.sin((mRotation + DEFAULT_ANGLE) * Math.PI / 180) * (mRealBorderWidth - mTopDestRect.bottom);
        mBottomDestRect.right = mBottomDestRect.left + mTopBottomBorder.getWidth();
        mBottomDestRect.bottom = mBottomDestRect.top + mTopDestRect.bottom;

        // Each matrix is reset with setTranslate before postRotate, so rotations never pile up
        // across calls; the stick's right edge sits on the hinge and turns around it.
        mStickMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mStick.getWidth(), 0);
        mStickMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
        mBorderLeftMatrix.setTranslate(mPaddingLeft + mGuide.getWidth() - mLeftRightBorder.getWidth() + mBarWidth, 0);
        mBorderLeftMatrix.postRotate(mRotation, mPaddingLeft + mGuide.getWidth(), 0);
        // The right border turns about the inner edge of the right bar rather than the hinge, by
        // the same angle as the left side.
        mBorderRightMatrix.setTranslate(mWidth - mLeftRightBorder.getWidth(), 0);
        mBorderRightMatrix.postRotate(mRotation, mWidth - mBarWidth, 0);
    }

    /**
     * Afterwards the view must not be drawn, touched or initialized again, because those paths
     * dereference these bitmaps.
     */
    @Override
    public void clear() {
        mGuide = null;
        mWindowOpen = null;
        mWindowClose = null;
        mStick = null;
        mLeftRightBorder = null;
        mTopBottomBorder = null;
    }
}
