package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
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
import com.lorvivik.tahoma.devices.TPositionableOrOrientableRollerShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/*
 View of the Positionable Or Orientable Roller Shutter device
 */
public class PositionableOrOrientableRollerShutterView extends View implements DeviceView
{
    private final static String TAG = PositionableOrOrientableRollerShutterView.class.getCanonicalName();

    private static final int WIDTH_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 240;

    private static final boolean TOUCH_SENSITIVE = true;

    // bitmap corresponding to the different parts of the view
    private Bitmap mLeft;
    private Bitmap mStick;
    private Bitmap mLeftSlate;

    private Bitmap mRightBackground;
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;

    // general rendering object
    private Paint mBitmapPaint;
    // red paint
    private Paint mPaint;
    private Paint mPaintRect;
    //used to move the bitmaps
    private Matrix mMatrix = new Matrix();
    private Matrix[] mMatrixSlate = new Matrix[7];

    private float rotation;
    // position of the pressed part of the screen
    private float mX, mY;
    // base angle to normalize the rotation
    private final float BASE_ANGLE = -30;

    // constant for tolerance
    private final float TOLERANCE = 0.03f;
    private final int FLECHE_HEIGHT_DP = 22;

    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;

    // dimensions in dp, scaled by the screen density
    private final float X_CENTER_ROTATION_DP = 54;
    private final float Y_CENTER_ROTATION_DP = 109;
    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    private final float MARGIN_TOP_1ST_SLATE_DP = 4;
    private final float PADDING_RIGHT_DP = 50;
    private float realYCenterRotation;

    //distance between the top of its parent to the top of the widget
    private float positionTopRight;
    //distance between the top of its parent to the bottom of the widget
    private float positionBottomRight;
    //distance between the top of its parent to the bricks when the widget is rocker mode
    private float positionRocker;
    //height of the red arrow allowing to reach the bottom of the screen
    private float mFlecheHeight;
    //vertical position of the bricks
    private float mYRight;
    //ratio of the background height used as tolerance
    private final float TOLERANCE_RIGHT = 0.05f;
    //tolerance used to snap the bricks to the top or the bottom of the widget
    private float heightRightTolerance;

    //indicate if you as entered in rocker mode
    boolean mIsInRockerPosition = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableOrOrientableRollerShutterView(Context context) {
        super(context);
        init();
    }

    public PositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Set widget size
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this is 480 px.
        float height = HEIGHT_DP * density;
        // setting the same width as the parent
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIDTH_DP, (int) height);
        setLayoutParams(params);

        // calculate remote values for density
        PADDING_RIGHT = PADDING_RIGHT_DP * density;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * density;
        //Height of the arrow allowing to reach the bottom of the screen.
        mFlecheHeight = FLECHE_HEIGHT_DP * density;

        // Load the different images from the "drawable" folder
        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_support);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);

        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);
        // A 200 px background gives a 10 px snap band.
        heightRightTolerance = TOLERANCE_RIGHT * mRightBackground.getHeight();

        //Initialize the position of the pivot
        realYCenterRotation = Y_CENTER_ROTATION + (height - mLeft.getHeight()) / 2;
        // Initialize the different positions of the blades.
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix mSlate = new Matrix();
            mSlate.reset();
            float xPosSlates = X_CENTER_ROTATION - mLeftSlate.getWidth() / 2;
            float yPosSlates = (float) (realYCenterRotation - mLeftSlate.getHeight() * 5
                    + MARGIN_TOP_1ST_SLATE + i * 1.5 * mLeftSlate.getHeight());
            mSlate.setTranslate(xPosSlates, yPosSlates);
            mMatrixSlate[i] = mSlate;
        }
        //initialize the bitmap
        mMatrix.reset();
        // set new location for the image
        float xPosSupport = X_CENTER_ROTATION - X_DECALAGE_SUPPORT;
        float yPosSupport = (height - mLeft.getHeight()) / 2 + Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT;

        mMatrix.setTranslate(xPosSupport, yPosSupport);
        //initialize the position of the different widget
        positionTopRight = (height - mLeft.getHeight()) / 2;
        positionBottomRight = (height - mLeft.getHeight()) / 2 + mRightTop.getHeight()
                + mRightBackground.getHeight();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);

        //the 0.93f correspond to a rondin position *almost* at the end.
        positionRocker = (positionBottomRight + mFlecheHeight) * 0.93f;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // the left part corresponding to the slat is always draw the same way
        canvas.drawBitmap(
                mLeft,
                0,
                (getHeight() - mLeft.getHeight()) / 2,
                mBitmapPaint);

        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
        //the background of the roller shutter is always in the same position
        canvas.drawBitmap(
                mRightBackground,
                getWidth() - mRightRS.getWidth(),
                (getHeight() - mLeft.getHeight()) / 2 + mRightTop.getHeight(),
                mBitmapPaint);

        // the bricks itself
        canvas.drawBitmap(
                (getPositionPercentRight() == 100) ? mRightRSClosed : mRightRS,
                getWidth() - mRightRS.getWidth(),
                mYRight - mRightRS.getHeight(),
                mBitmapPaint);
        //hides the bricks above the top of the roller shutter
        canvas.drawRect(
                getWidth() - mRightRS.getWidth(),
                0,
                getWidth(),
                (getHeight() - mLeft.getHeight()) / 2,
                mPaintRect);

        //the top of the roller shutter is always in the same position
        canvas.drawBitmap(
                mRightTop,
                getWidth() - mRightRS.getWidth(),
                (getHeight() - mLeft.getHeight()) / 2,
                mBitmapPaint);

        // The count must match the length of mMatrixSlate.
        for (int i = 0; i < 7; i++)
        {
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[i], mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // custom methods
    @Override
    public View initializeWithAction(Device device, Action action, SteerType vertical)
    {
        int position;
        int orientation;
        mSteerType = vertical;

        TPositionableOrOrientableRollerShutter rs = (TPositionableOrOrientableRollerShutter) device;
        if (action == null)
        {
            position = rs.getCurrentClosurePosition();
            // Slat orientation is only read from the device in the 95% rocker state; otherwise the
            // slats are shown at 90 degrees.
            if (position != 95)
            {
                orientation = 100;
            } else
            {
                orientation = rs.getCurrentSlatesOrientation();
            }

            // display the widget in rocker mode if the roller shutter state is 95%
            if (position == 95)
                mIsInRockerPosition = true;
        } else
        {
            position = rs.getClosurePositionFromAction(action);
            orientation = rs.getSlatesOrientationFromAction(action);
        }

        Log.i(TAG, "position " + position);
        Log.i(TAG, "orientation " + orientation);

        if (mIsInRockerPosition)
            mYRight = positionRocker;
            // the roller is at 100% => meaning that it it at the bottom of the remote/blind
        else if (position == 100)
            mYRight = positionBottomRight + mFlecheHeight;
            // the roller is at 0% => meaning that it it at the top of the remote/blind
        else if (position == 0)
            mYRight = mRightTop.getHeight() + mFlecheHeight + positionTopRight;
            // the roller is in between => calculation the position using the backgroud size
        else
        {
            // The first product is kept fractional; a 200 px background at 37%
            // gives 7400 / 100 = 74 px below the top stop.
            mYRight = (mRightBackground.getHeight() * position / 100f) + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
        }

        Log.i(TAG, "mYRight " + mYRight);
        // Do some instance on the angle value to fit with slates angle
        if (orientation == 100)
            rotation = 90;
        else if (orientation == 0)
            rotation = BASE_ANGLE;
        else
            rotation = 90 - ((100 - orientation) / 100f) * 120;
        Log.i(TAG, "rotation " + rotation);
        //move all bitmap (blades and supports) using the Matrix created in the constructor.
        updateMatrix();

        return this;
    }

    /**
     * This method enables to update the position of the pivot and the slate in the different possible ways.
     */
    private void updateMatrix()
    {

        mMatrix.reset();
        float xPosSupport = X_CENTER_ROTATION - X_DECALAGE_SUPPORT;
        float yPosSupport = realYCenterRotation - Y_DECALAGE_SUPPORT;
        mMatrix.setTranslate(xPosSupport, yPosSupport);
        // The support turns about the pivot; rotation 90 gives 240 degrees and BASE_ANGLE gives
        // 360.
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, realYCenterRotation);


        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix mSlate = mMatrixSlate[i];
            mSlate.reset();
            //set new location for the image
            float xPosSlates = X_CENTER_ROTATION - mLeftSlate.getWidth() / 2;
            float yPosSlates = realYCenterRotation - mLeftSlate.getHeight() * 5
                    + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight();

            mSlate.setTranslate(xPosSlates, yPosSlates);
            // Slats turn 120 degrees further than the support, each about its own centre, which
            // sits half a slat height below its top.
            mSlate.postRotate(330 - rotation + 120, X_CENTER_ROTATION,
                    realYCenterRotation - mLeftSlate.getHeight() * 5
                            + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight()
                            + mLeftSlate.getHeight() * 0.5f);
        }
    }

    private void updatePositionLeft()
    {
        // Rocker mode is entered before the early return, so a touch left of the pivot still moves
        // the bricks to the rocker position.
        mYRight = positionRocker;
        mIsInRockerPosition = true;

        // This is |dx| / distance to the pivot, the cosine of the touch angle from the horizontal,
        // so it stays within 0..1.
        double ineq = (Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2))) / (Math.sqrt(
                Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - realYCenterRotation, 2)));

        //no action beyond the left back edge
        if (mX < X_CENTER_ROTATION)
            return;

        // acos of a value in 0..1 gives 0..90 degrees, rounded to a whole degree.
        rotation = (float) Math.round(Math.acos(ineq) * 180 / Math.PI);

        // when the touch is below the pivot (mY > realYCenterRotation) we have to invert the rotation.
        if (mY > realYCenterRotation)
            rotation = -rotation;

        if (rotation < BASE_ANGLE)
            rotation = BASE_ANGLE;


        // Within 2.7 degrees of vertical, the angle snaps to exactly 90 so getAnglePercent reports
        // 100.
        if (rotation > (90 - 2.7f))
            rotation = 90;

        updateMatrix();
    }

    /**
     * This method is used to allow the user to modify the height of the bricks. It leaves the rocker mode,
     * and the bricks snap to the top or the bottom of the widget when they are close enough.
     */
    private void updatePositionRight()
    {
        mYRight = mY;

        mIsInRockerPosition = false;

        // goes 90°
        if (getAnglePercent() != 100)
        {
            rotation = 90;
            updateMatrix();
        }

        //snap to the top or the bottom within the tolerance.
        if (mYRight <= (mFlecheHeight + positionTopRight + mRightTop.getHeight() + heightRightTolerance))
            mYRight = mFlecheHeight + positionTopRight + mRightTop.getHeight();
        else if (mYRight >= (positionBottomRight + mFlecheHeight - heightRightTolerance))
        {
            mYRight = positionBottomRight + mFlecheHeight;
        }
    }

    public int getPositionPercentRight()
    {
        // 95 is reserved for rocker mode, and initializeWithAction maps 95 back to rocker mode, so
        // this value round-trips.
        if (mIsInRockerPosition)
            return 95;

        // Exact float equality only works because every path that sets mYRight to an end stop uses
        // the same expression, as the snapping in updatePositionRight and the branches in
        // initializeWithAction do; any change to those sums must be made in all three places.
        if (mYRight == positionBottomRight + mFlecheHeight)
            return 100;
        else if (mYRight == mRightTop.getHeight() + mFlecheHeight + positionTopRight)
            return 0;
        else
            return Math.round((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100 / mRightBackground.getHeight());
    }

    public int getAnglePercent()
    {
        // The exact comparisons hold because updatePositionLeft clamps to exactly BASE_ANGLE and
        // snaps to exactly 90.
        if (rotation == 90)
            return 100;
        else if (rotation == BASE_ANGLE)
            return 0;
        else
            return 100 - Math.round(Math.abs(rotation - 90) * 100 / 120);
    }


    /**
     * This method update the mX and mY value.
     * Then it changes the position of the needful depending on the one touch by the user
     *
     * @param event TouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();
        // The left part of the view (mLeft plus the padding) steers the slats, and the rest steers
        // the bricks.
        if (mX - PADDING_RIGHT < mLeft.getWidth())
            updatePositionLeft();
        else
            updatePositionRight();

        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Every event is consumed, so move events keep reaching this view during a drag.
        return true;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {

    }

    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> listTemp = new ArrayList<>(1);
        Command c = DeviceCommandUtils.getCommandForClosureOrOrientation(getPositionPercentRight(), getAnglePercent());
        listTemp.add(c);
        return listTemp;
    }

    @Override
    public String getLabelActionGroup()
    {
        int position = getPositionPercentRight();
        // The label uses the same scale as the command, where 100 means slats at 90 degrees.
        int orientation = getAnglePercent();

        if (position == 0 && orientation == 100)
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else if (position == 100 && orientation == 100)
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else if (orientation != 100)
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "" + orientation);
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercentRight());
    }

    @Override
    public void clear()
    {
        // After this, the view must not be drawn or touched, because onDraw and onTouchEvent
        // dereference these bitmaps.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }
}
