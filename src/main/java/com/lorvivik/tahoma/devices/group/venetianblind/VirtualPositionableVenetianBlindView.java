/*
 * Draws a venetian blind that the user sets by touch and turns the chosen setting into one device
 * command and a text label. The slat tilt is set on the left and the closure position on a slider
 * on the right. init converts the dp constants to pixels, decodes the bitmaps and builds the
 * drawing matrices. initializeWithAction then resets the view to 50 % closure and 0 % tilt. A
 * touch on the left becomes a rotation angle around the pivot, which updateMatrix applies to the
 * stick and every slat; a touch on the right moves mYRight, snapping it at both ends. onDraw
 * paints rotation and mYRight, while getCommand and getLabelActionGroup read them back as
 * percentages.
 */
package com.lorvivik.tahoma.devices.group.venetianblind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableVenetianBlindView extends View implements DeviceView {

    private static final String TAG = VirtualPositionableVenetianBlindView.class.getName();

    private Bitmap mLeft, mStick, mRightTop, mRightRS, mRightBackground, mSlate;

    /**
     * Slat tilt in degrees, kept between mMaxAngle (-90) and 90 by touch handling; 90 reads as 0 %
     * orientation and -90 as 100 %.
     */
    private float rotation = 90;
    private Matrix mMatrix = new Matrix();
    /**
     * One matrix per slat; the array length sets how many slats are drawn, and updateMatrix
     * rewrites these same objects in place.
     */
    private Matrix[] mMatrixSlate = new Matrix[10];
    private float mY, mX;

    private Device mDevice;

    /**
     * Pixel y of the bottom edge of the moving right-hand bitmap; touch handling keeps it between
     * the top end (positionTopRight + mRightTop height + mFlecheHeight) and the bottom end
     * (positionBottomRight + mFlecheHeight).
     */
    private float mYRight;
    private float mFlecheHeight;
    private float PADDING_RIGHT;

    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;

    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;

    private float MARGIN_TOP_1ST_SLATE;

    private float mSpaceBetweenSlate;

    boolean mNeedAskUserForPreferences = true;

    private float positionTopRight;
    private float positionBottomRight;

    private Paint mBitmapPaint; //Canvas is already set up to draw for bitmap

    SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Negative end of the tilt range: getAnglePercent divides by |(-90) - 90| = 180, and
     * updatePositionLeft snaps to this value.
     */
    private float mMaxAngle = -90;

    /* ***************** ALTERABLE FIELDS ********************* */

    private final float BASE_ANGLE = -30;
    private final float MAX_ANGLE_2 = -90;

    private final int TOLERANCE = 4;// snaps the angle to the max angle when close to it

    private final int FLECHE_HEIGHT_DP = 21; // in dp

    private final static int WIDTH_DP = -1;// total width of the view : -1 == match_parent (in dp)

    private final static int HEIGHT_DP = 255;// total height of the view (in dp)

    /* FIELDS IN DP, WILL BE CONVERTED */
    private final float X_CENTER_ROTATION_DP = 73; // in dp

    private final float Y_CENTER_ROTATION_DP = 107; // in dp

    private final float X_DECALAGE_SUPPORT_DP = 11; // in dp

    private final float Y_DECALAGE_SUPPORT_DP = 7; // in dp

    private final float MARGIN_TOP_1ST_SLATE_DP = 0; // in dp

    private final float SPACE_BETWEEN_SLATE_DP = 4; // in dp

    private final float PADDING_RIGHT_DP = 40; // in dp

    // Bitmaps are drawn half-transparent until the user first touches the view
    private boolean isFirstTouch = true;

    public VirtualPositionableVenetianBlindView(Context context) {
        super(context);
        init();
    }

    public VirtualPositionableVenetianBlindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableVenetianBlindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init values for positions
     */
    private void init() {
        // The density scale turns every *_DP constant into pixels; with density 2,
        // PADDING_RIGHT_DP 40 becomes 80 px.
        float scale = getResources().getDisplayMetrics().density;
        // convert values
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * scale));
        setLayoutParams(param);
        PADDING_RIGHT = PADDING_RIGHT_DP * scale;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * scale;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * scale;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * scale;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * scale;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * scale;
        mSpaceBetweenSlate = SPACE_BETWEEN_SLATE_DP * scale;
        mFlecheHeight = FLECHE_HEIGHT_DP * scale;

        mLeft = BitmapFactory.decodeResource(getResources(), R.drawable.view_positionable_blind_background);
        mStick = BitmapFactory.decodeResource(getResources(), R.drawable.view_rs_orientable_controllable);
        mRightTop = BitmapFactory.decodeResource(getResources(), R.drawable.view_top_pvb);
        mRightRS = BitmapFactory.decodeResource(getResources(), R.drawable.view_pvb_2);
        mRightBackground = BitmapFactory.decodeResource(getResources(), R.drawable.view_evb_background);
        mSlate = BitmapFactory.decodeResource(getResources(), R.drawable.slate_pvb);

        // Snap distance for the slider ends, 3 % of the background height; with a 500 px
        // background it is 15 px.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        Matrix matrix;
        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            matrix = new Matrix();
            matrix.reset();
            // Stacks the slats symmetrically around Y_CENTER_ROTATION: slat 0 starts 4.5 gaps plus
            // 5 slat heights above it, and slat 9 ends the same distance below it.
            float yMatrixSlate = Y_CENTER_ROTATION - 4.5f * mSpaceBetweenSlate - 5
                    * mSlate.getHeight() + i
                    * (mSpaceBetweenSlate + mSlate.getHeight());
            matrix.setTranslate(X_CENTER_ROTATION - (mSlate.getWidth() / 2), yMatrixSlate);

            // Each slat turns about its own centre by 450 - rotation degrees: at rotation 90 that
            // is 360, so unrotated; at -90 it is 540, a half turn.
            matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, yMatrixSlate + mSlate.getHeight() * 0.5f);
            mMatrixSlate[i] = matrix;
        }
        mMatrix.reset();
        // The stick pivots on the rotation centre; its angle 330 - rotation is 240 at the default
        // rotation of 90.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        positionTopRight = 0;
        // With the top at 0, the slider's bottom limit is the background height.
        positionBottomRight = positionTopRight + mRightBackground.getHeight();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isFirstTouch) {
            mBitmapPaint.setAlpha(128);// from 0 (transparent) to 255 (opaque)
        } else {
            mBitmapPaint.setAlpha(255);// from 0 (transparent) to 255 (opaque)
        }
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);
        // The moving bitmap is placed so that its bottom edge sits at mYRight.
        canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);

        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
        }

        // The stick is drawn last so that it stays above the slats.
        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Has no field initializer, so the value that init assigns during construction is not
     * overwritten.
     */
    private float heightRightTolerance;
    private final float TOLERANCE_RIGHT = 0.03f;// 3 % tolerance when a move action is detected at an edge of the rollershutter

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        // The action is not read. The next lines put mYRight halfway along the slider's travel, so
        // getPositionPercentRight gives 50, and set rotation to 90, which getAnglePercent reports
        // as 0.
        Log.i(TAG, "position 50");
        Log.i(TAG, "orientation 0");

        // y en right == position.
        mYRight = positionTopRight + (mRightBackground.getHeight() - mRightTop.getHeight()) * (50) / 100f+ mRightTop.getHeight() + mFlecheHeight;
        Log.i(TAG, "mYRight " + mYRight);

        // la rotation = angle
        rotation = 90 - (0) / 100.0f * Math.abs((int) (mMaxAngle) - 90);// get the right angle corresponding to the percentage
        // where 0 is the min position
        Log.i(TAG, "rotation " + rotation);

        // Must run after rotation is set so that the stick and slats are drawn at the new angle.
        updateMatrix();

        mSteerType = steerType;
        return this;
    }

    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix matrix = mMatrixSlate[i];
            matrix.reset();
            float yMatrixSlate = Y_CENTER_ROTATION - 4.5f * mSpaceBetweenSlate - 5
                    * mSlate.getHeight() + i
                    * (mSpaceBetweenSlate + mSlate.getHeight());
            matrix.setTranslate(X_CENTER_ROTATION - (mSlate.getWidth() / 2), yMatrixSlate);

            matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, yMatrixSlate + mSlate.getHeight() * 0.5f);
        }
    }

    private void updatePositionLeft() {
        // Touches left of the pivot are ignored; this keeps co non-negative, so acos returns 0 to
        // 90 degrees.
        if (mX < X_CENTER_ROTATION)
        {
            return;
        }
        // ca is the vertical offset from the pivot and co the horizontal one.
        double ca = mY - Y_CENTER_ROTATION;
        double co = mX - X_CENTER_ROTATION;
        double hyp = Math.sqrt(Math.pow(ca, 2) + Math.pow(co, 2));
        // Example: a touch 30 px right of and 30 px above the pivot gives co/hyp 0.707 and acos 45
        // degrees, so rotation is 45; the same offset below the pivot gives -45. A touch exactly
        // on the pivot divides 0 by 0, and Math.round of NaN yields 0.
        rotation = Math.round(180 * Math.acos(co / hyp) / Math.PI);
        if (mY > Y_CENTER_ROTATION)
        {
            rotation = -rotation;
        }

        // With mMaxAngle at -90 the threshold is -86, so any value under -86 snaps to -90; the
        // next check mirrors this at the top, snapping values above 86 to 90.
        if (rotation < mMaxAngle + ((mMaxAngle > 0) ? -TOLERANCE : TOLERANCE))
        {
            rotation = mMaxAngle;
        }
        if (rotation > 86)
        {
            rotation = 90;
        }

        updateMatrix();
    }

    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");
        mYRight = mY;
        // Touches within heightRightTolerance of either end, or beyond it, snap to that end, so
        // the percentage can reach exactly 0 or 100.
        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance) {
            mYRight = positionBottomRight + mFlecheHeight;
        }
    }

    public int getPositionPercentRight() {
        int percent;

        // These exact float matches hold because updatePositionRight assigns the same expressions
        // when it snaps.
        if (mYRight == positionBottomRight + mFlecheHeight) {
            percent = 100;
        } else if (mYRight == positionTopRight + mRightTop.getHeight() + mFlecheHeight) {
            percent = 0;
        } else {
            // Example: with a 500 px background, a 50 px top, a 21 px fleche and mYRight 296, the
            // result is (296 - 50 - 21) * 100 / 450 = 50.
            percent = Math.round(((mYRight - positionTopRight) - mRightTop.getHeight() - mFlecheHeight) * 100 / (mRightBackground
                    .getHeight() - mRightTop.getHeight()));
        }

        return percent;
    }

    public int getAnglePercent() {
        // The arithmetic is integer, so it truncates: rotation 45 gives 45 * 100 / 180 = 25,
        // rotation 0 gives 50, and -90 gives 100.
        return (int) Math.abs(rotation - 90) * 100 / Math.abs((int) (mMaxAngle) - 90);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // The first event of any kind switches drawing to full opacity.
        isFirstTouch = false;

        mY = event.getY();
        mX = event.getX();

        // Touches left of the blind bitmap's width plus PADDING_RIGHT steer the tilt; the rest
        // move the slider. Down, move and up events are all handled the same way.
        if (mX < mLeft.getWidth() + PADDING_RIGHT) {
            updatePositionLeft();
        } else {
            updatePositionRight();
        }

        // Schedules onDraw with the new rotation and mYRight; the parent must be a
        // TouchLinearLayout for the cast that follows.
        invalidate();

        // notify touch to deactivate view pager touch
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>();

        int percent = getPositionPercentRight();

        // Position and tilt are sent together in one command.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOrientation(percent, getAnglePercent()));

        return commands;
    }

    @Override
    public String getLabelActionGroup() {

        int percent = getPositionPercentRight();
        // Fully open gets the open label. Only fully closed with 100 % tilt gets the close label.
        // Anything else, including closed at a lower tilt, gets the set-at label with both
        // percentages.
        if (percent == 0)
        {
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_open) + " - "
                    + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
                            .replace("${angle}", "" + getAnglePercent());
        }
        else if (percent == 100 && getAnglePercent() == 100)
        {
            return this.getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - "
                    + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
                            .replace("${angle}", "" + getAnglePercent());
        }
      return "" + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat)
              .replace("${pos}", "" + getPositionPercentRight())
              + " " + this.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation)
              .replace("${angle}", "" + getAnglePercent());

    }

    @Override
    public void clear() {
        // Drawing, touch handling and the percentage getters all dereference these bitmaps, so
        // after this the view must not be drawn, touched or asked for commands.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightBackground = null;
        mSlate = null;

    }

    /**
     * No listener is kept; callers read the state through getCommand.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
        // do nothing

    }

}
