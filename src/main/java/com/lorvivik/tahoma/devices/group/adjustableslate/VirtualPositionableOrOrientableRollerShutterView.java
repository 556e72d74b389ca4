/*
 * Draws an interactive roller shutter with orientable slats and turns the user's touches into a
 * closure-and-orientation command. init converts the dp constants to pixels, loads the bitmaps and
 * places a stick and seven slats around a pivot. Touches left of a split point rotate the stick
 * and its slats, and touches to the right slide the shutter bitmap up or down. Both touch handlers
 * store their result in mYRight and rotation. getPositionPercentRight and getAnglePercent turn
 * those into the 0–100 values read by getCommand and getLabelActionGroup. onDraw renders from the
 * same state and stays half transparent until the first touch.
 */
package com.lorvivik.tahoma.devices.group.adjustableslate;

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
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableOrOrientableRollerShutterView extends View implements DeviceView {

    private static final String TAG = VirtualPositionableOrOrientableRollerShutterView.class.getName();
    
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * The view height in dp; init derives the vertical centring offset of every part from it, so
     * the geometry assumes the view really gets this height.
     */
    private static final int HEIGHT_DP = 240;
    private static final int WIDTH_DP = -1;

    /**
     * Lowest allowed rotation in degrees; the range from -30 to 90 spans 120 degrees, which
     * getAnglePercent maps onto 0 to 100.
     */
    private final float BASE_ANGLE = -30f;
    private final float TOLERANCE = 0.03f;
    /**
     * Offset added to every vertical bound of the right-hand shutter, used in pixels as
     * mFlecheHeight.
     */
    private final int FLECHE_HEIGHT_DP = 22;
    private final float X_CENTER_ROTATION_DP = 54f;
    /**
     * Pivot of the stick, measured from the top of the support bitmap; realYCenterRotation shifts
     * it into view coordinates.
     */
    private final float Y_CENTER_ROTATION_DP = 109f;
    private final float X_DECALAGE_SUPPORT_DP = 11f;
    private final float Y_DECALAGE_SUPPORT_DP = 7f;
    private final float MARGIN_TOP_1ST_SLATE_DP = 4f;
    /**
     * Added to the support width to find where a touch stops counting as the left-hand control.
     */
    private final float PADDING_RIGHT_DP = 50f;

    private float PADDING_RIGHT;

    private float Y_CENTER_ROTATION;
    private float X_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT, Y_DECALAGE_SUPPORT, MARGIN_TOP_1ST_SLATE;

    private Bitmap mLeft;
    private Bitmap mLeftSlate;
    private Bitmap mStick;
    private float mY = 0;
    private float mX = 0;
    private Paint mPaint;

    /**
     * Y of the bottom edge of the shutter bitmap in pixels; right-hand touches keep it between the
     * top end (positionTopRight + top height + fleche) and the bottom end (positionBottomRight +
     * fleche).
     */
    private float mYRight;
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;
    private Bitmap mRightBackground;
    /**
     * 5% of the background height; a right-hand touch this close to either end snaps to that end,
     * so 0 and 100 are reachable.
     */
    private float heightRightTolerance;
    private Matrix mMatrix = new Matrix();
    /**
     * One matrix per slat; onDraw loops exactly seven times, so the array length has to stay
     * seven.
     */
    private Matrix[] mMatrixSlate = new Matrix[7];

    /**
     * Set to 93% of the bottom end's y; any left-hand touch moves the shutter here.
     */
    private float positionRocker;
    /**
     * positionTopRight is the top of the centred support bitmap, shared by the right-hand top
     * part; positionBottomRight is the bottom of the background below it.
     */
    private float positionTopRight, positionBottomRight;

    private Paint mPaintRect;

    private Paint mBitmapPaint;
    private float mFlecheHeight;

    /**
     * Pivot y in view coordinates. With density 2 and a 400 px support bitmap it is 218 + (480 -
     * 400) / 2 = 258.
     */
    private float realYCenterRotation;

    private final float TOLERANCE_RIGHT = 0.05f;
    /**
     * Records whether the last input came from the left control, so initializeWithAction can keep
     * the shutter at the rocker position.
     */
    boolean mIsInRockerPosition = false;

    /**
     * Stick angle in degrees; 90 gives an angle percent of 100 and BASE_ANGLE gives 0.
     */
    private float rotation;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualPositionableOrOrientableRollerShutterView(Context context) {
        super(context);
        init();
    }

    public VirtualPositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableOrOrientableRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float coef = getResources().getDisplayMetrics().density;
        // WIDTH_DP is -1, which LayoutParams treats as MATCH_PARENT. The height is converted to
        // pixels.
        setLayoutParams(new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * coef)));
        PADDING_RIGHT = PADDING_RIGHT_DP * coef;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * coef;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * coef;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * coef;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * coef;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * coef;
        mFlecheHeight = FLECHE_HEIGHT_DP * coef;

        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_support);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);

        // Snap distance for the right-hand ends, computed once from the background bitmap.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        realYCenterRotation = Y_CENTER_ROTATION + (HEIGHT_DP * coef - mLeft.getHeight()) / 2f;

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix mMatrix = new Matrix();
            mMatrix.reset();
            // Slat i starts 5 slat heights above the pivot, plus the margin, and each slat sits
            // 1.5 slat heights below the previous one. With a height of 10, slat 0 is at pivot -
            // 50 + margin and slat 6 is at pivot + 40 + margin.
            mMatrix.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, (float) (realYCenterRotation - mLeftSlate.getHeight() * 5 + MARGIN_TOP_1ST_SLATE + i * 1.5 * mLeftSlate.getHeight()));
            mMatrixSlate[i] = mMatrix;
        }

        mMatrix.reset();
        // This equals the translation updateMatrix applies before rotating, because
        // Y_CENTER_ROTATION plus the centring offset is realYCenterRotation.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION + (HEIGHT_DP * coef - mLeft.getHeight()) / 2 - Y_DECALAGE_SUPPORT);

        positionTopRight = (HEIGHT_DP * coef - mLeft.getHeight()) / 2;
        positionBottomRight = positionTopRight + mRightTop.getHeight() + mRightBackground.getHeight();
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
        
        // The rocker spot lies just above the bottom end.
        positionRocker = (positionBottomRight + mFlecheHeight) * 0.93f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draws everything at half opacity until onTouchEvent clears iFirstTouch.
        if (iFirstTouch) {
            mBitmapPaint.setAlpha(128);
        } else {
            mBitmapPaint.setAlpha(255);
        }

        // Orientable support part
        canvas.drawBitmap(mLeft, 0, (getHeight() - mLeft.getHeight()) / 2, mBitmapPaint);

            // Controllable modules
        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);

        // Right side part VR
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), (getHeight() - mLeft.getHeight()) / 2 + mRightTop.getHeight(), mBitmapPaint);

            // Right side part Volet Roulant
        canvas.drawBitmap(getPositionPercentRight() == 100 ? mRightRSClosed : mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);

        // Paints white from the view top down to the top of the right-hand part. The shutter
        // bitmap is placed by its bottom edge and can reach above that line; mRightTop is drawn
        // after this rectangle, so it stays visible.
        canvas.drawRect(getWidth() - mRightRS.getWidth(), 0f, getWidth(), (getHeight() - mLeft.getHeight()) / 2, mPaintRect);

            // top part
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), (getHeight() - mLeft.getHeight()) / 2, mBitmapPaint);

        // First slate pattern
        for (int i = 0; i < 7; i++) {
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[i], mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(final Device device, final Action action, SteerType steerType) {
        mSteerType = steerType;

            Log.i(TAG, "position 0");
            Log.i(TAG, "orientation 0");

            // A prior left-hand touch keeps the shutter at the rocker spot; otherwise it starts
            // halfway down the background, which getPositionPercentRight reports as 50.
            if (mIsInRockerPosition) {
                mYRight = positionRocker;
            } else {
                mYRight = mRightBackground.getHeight() * 50 / 100f + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
            }

            Log.i(TAG, "mYRight " + mYRight);
            // Starts the slats at BASE_ANGLE, an angle percent of 0.
            rotation = BASE_ANGLE;
            Log.i(TAG, "rotation " + rotation);
            updateMatrix();
        return this;
    }

    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, realYCenterRotation - Y_DECALAGE_SUPPORT);
        // Rotation -30 gives 360 degrees, the same as no turn; rotation 90 gives 240.
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, realYCenterRotation);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix slateMatrix = mMatrixSlate[i];
            slateMatrix.reset();

            float x = X_CENTER_ROTATION - mLeftSlate.getWidth() / 2;
            float y = realYCenterRotation - mLeftSlate.getHeight() * 5f + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight();

            slateMatrix.setTranslate(x, y);
            // Each slat turns about its own centre, 120 degrees further than the stick: 480, which
            // is 120, at -30, and 360, drawn unrotated, at 90.
            slateMatrix.postRotate(330 - rotation + 120, X_CENTER_ROTATION, realYCenterRotation - mLeftSlate.getHeight() * 5f + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight() + mLeftSlate.getHeight() * .5f);
        }
    }

    private void updatePositionLeft() {
        // Any left-hand touch moves the shutter to the rocker spot, even one the early return
        // below ignores.
        mYRight = positionRocker;
        mIsInRockerPosition = true;

        double coef_x1 = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2f));
        double coef_x2 = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2f) + Math.pow(mY - realYCenterRotation, 2f));
        // Touches left of the pivot keep the previous rotation.
        if (mX < X_CENTER_ROTATION) return;

        // acos(horizontal / distance) is the angle from the horizontal, from 0 to 90. A touch 100
        // px right of and 100 px above the pivot gives acos(100 / 141.4) = 45 degrees, rounded to
        // whole degrees.
        double angleRad = Math.acos(coef_x1 / coef_x2);
        float angleDeg = (float) (Math.round(angleRad * 180d / Math.PI));
        rotation = mY > realYCenterRotation ? -angleDeg : angleDeg;

        if (rotation < BASE_ANGLE) {
            rotation = BASE_ANGLE;
        }

        // Angles close to vertical snap to exactly 90, so getAnglePercent can return 100.
        if (rotation > 87.3f) {
            rotation = 90f;
        }

        updateMatrix();
    }

    private void updatePositionRight() {
        mYRight = mY;
        mIsInRockerPosition = false;

        // Moving the shutter forces the slats to 90 degrees, an angle percent of 100.
        if (getAnglePercent() != 100) {
            rotation = 90f;
            updateMatrix();
        }

        // Any y at or above the top tolerance band becomes the top end, and any y at or below the
        // bottom band becomes the bottom end, so mYRight never leaves that range.
        if (mYRight <= (positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance)) {
            mYRight = mRightTop.getHeight() + mFlecheHeight + positionTopRight;
        } else if (mYRight >= (positionBottomRight + mFlecheHeight - heightRightTolerance)) {
            mYRight = positionBottomRight + mFlecheHeight;
        }
    }

    public int getPositionPercentRight() {
        // Exact float equality holds because updatePositionRight assigns these same expressions
        // when it snaps.
        if (mYRight == positionBottomRight + mFlecheHeight) {
            return 100;
        } else if (mYRight == mRightTop.getHeight() + mFlecheHeight + positionTopRight) {
            return 0;
        } else {
            // Distance below the top end as a share of the background height. With a 200 px
            // background, 100 px down gives 50.
            return Math.round((mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) * 100f / mRightBackground.getHeight());
        }
    }

    public int getAnglePercent() {
        if (rotation == 90f) {
            return 100;
        } else if (rotation == BASE_ANGLE) {
            return 0;
        } else {
            // The cast truncates before integer division. Rotation 45 gives 45 * 100 / 120 = 37,
            // so 63; rotation 30 gives 50.
            return 100 - (int) Math.abs(rotation - 90f) * 100 / 120;
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();
        iFirstTouch = false;

        // Every action type, whether down, move or up, is routed by x alone.
        if (mX - PADDING_RIGHT < mLeft.getWidth()) {
            updatePositionLeft();
        } else {
            updatePositionRight();
        }

        invalidate();
        // The parent has to be a TouchLinearLayout, or the cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /* (non-Javadoc)
     * @see com.lorvivik.tahoma.interfaces.device.DeviceView#getCommand()
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();

        // A single command carries both the shutter percent and the slat angle percent.
        Command closureCommand = DeviceCommandUtils.getCommandForClosureOrOrientation(getPositionPercentRight(), getAnglePercent());
        commands.add(closureCommand);

        return commands;
    }

    /* (non-Javadoc)
     * @see com.lorvivik.tahoma.interfaces.device.DeviceView#getLabelActionGroup()
     */
    @Override
    public String getLabelActionGroup() {
        String labelActionGroup = "";

        int positionPercentLeft = getPositionPercentRight();
        int anglePercent = getAnglePercent();
        // Fully open slats give the open, close or position label, depending on position; any
        // other angle gives close plus the orientation text, whatever the position.
        if (positionPercentLeft == 0 && anglePercent == 100)
            labelActionGroup = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else if (positionPercentLeft == 100 && anglePercent == 100)
            labelActionGroup = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else if (anglePercent != 100)
            labelActionGroup = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " +
                    Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", anglePercent + "");
        else
            labelActionGroup = Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", positionPercentLeft + "");

        return labelActionGroup;
    }

    @Override
    public void clear() {
        // onDraw dereferences these bitmaps, so the view must not be drawn after clear.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }

    /**
     * True until the first touch, so onDraw keeps the half-transparent look until the user
     * interacts.
     */
    private boolean iFirstTouch = true;

}
