/*
 * Renders a positionable venetian blind control and turns touches into a closure position and a
 * slat orientation command. The left half draws ten slats and a stick, each rotated by the angle
 * in rotation; the right half draws a sliding panel whose bottom edge sits at mYRight.
 * initializeWithAction maps a device state or a stored action into those two values, and touches
 * change them directly. getPositionPercentRight and getAnglePercent map the values back to
 * percentages for getCommand and getLabelActionGroup. onDraw uses the matrices that updateMatrix
 * rebuilds, so any change to rotation must be followed by updateMatrix before the next draw.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableVenetianBlind;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableVenetianBlindView
        extends View
        implements DeviceView {

    //constants
    private static final String TAG = PositionableVenetianBlindView.class.getName();
    private static final int WIDTH_DP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Height in dp; init multiplies it by the screen density to fix the view's pixel height, while
     * the width matches the parent.
     */
    private static final int HEIGHT_DP = 255;
    private final float BASE_ANGLE = -30;
    /**
     * Lower end of the slat angle range in degrees. The upper end is 90, so the full span is 180
     * degrees, and both percentage mappings divide by that span.
     */
    private final float MAX_ANGLE_2 = -90;
    /**
     * Snap margin in degrees: a dragged angle within 4 of either end of the range is set to that
     * end.
     */
    private final int TOLERANCE = 4;
    private final int FLECHE_HEIGHT_DP = 21;
    /**
     * Pivot shared by the stick and the slat stack, in dp; init converts it to pixels in
     * X_CENTER_ROTATION and Y_CENTER_ROTATION.
     */
    private final float X_CENTER_ROTATION_DP = 73;
    private final float Y_CENTER_ROTATION_DP = 107;
    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    private final float MARGIN_TOP_1ST_SLATE_DP = 0;
    private final float SPACE_BETWEEN_SLATE_DP = 4;
    private final float PADDING_RIGHT_DP = 40;
    private static final boolean TOUCH_SENSITIVE = true;
    //attributs
    private Device mDevice;
    //locals var
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;
    private float mMaxAngle = MAX_ANGLE_2;
    /**
     * Slat angle in degrees, from 90 down to mMaxAngle. 90 corresponds to a device orientation of
     * 100, and mMaxAngle to 0.
     */
    private float rotation = 90;
    /**
     * Last touch position in view pixels, read by the two updatePosition methods.
     */
    private float mY = 0;
    private float mX = 0;
    /**
     * Y of the bottom edge of the sliding right panel. Closure 0 puts it at the top limit,
     * positionTopRight + mFlecheHeight + the cap height, and closure 100 at the bottom limit,
     * positionBottomRight + mFlecheHeight.
     */
    private float mYRight;
    private float mSpaceBetweenSlate;
    private float mFlecheHeight;
    private float positionBottomRight;
    private float positionTopRight;
    private Matrix mMatrix = new Matrix();
    /**
     * One transform per slat. updateMatrix rewrites these in place, and the array length sets how
     * many slats are drawn.
     */
    private Matrix[] mMatrixSlate = new Matrix[10];
    private Bitmap mLeft;
    private Bitmap mStick;
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightBackground;
    private Bitmap mSlate;
    private final float TOLERANCE_RIGHT = 0.03f;
    private float heightRightTolerance;

    private Paint mBitmapPaint;
    boolean mNeedAskUserForPreferences = true;
    SteerType mSteerType = SteerType.SteerTypeExecution;


    public PositionableVenetianBlindView(Context context) {
        super(context);
        init();
    }

    public PositionableVenetianBlindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableVenetianBlindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this. It converts the dp constants to pixels, loads the bitmaps and
     * builds the transforms for the initial rotation of 90, so the view can draw before
     * initializeWithAction runs.
     */
    private void init() {
        Resources r = getResources();
        float density = r.getDisplayMetrics().density;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (WIDTH_DP, (int) (HEIGHT_DP * density));
        setLayoutParams(params);

        PADDING_RIGHT = PADDING_RIGHT_DP * density;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * density;
        mSpaceBetweenSlate = SPACE_BETWEEN_SLATE_DP * density;
        mFlecheHeight = FLECHE_HEIGHT_DP * density;

        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_positionable_blind_background);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);

        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_top_pvb);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_pvb_2);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);
        mSlate = ImageCacheHelper.getBitmap(R.drawable.slate_pvb);

        // Snap distance for the panel is 3 percent of the background height in pixels; a 400 px
        // background snaps within 12 px of either end.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix m = new Matrix();
            m.reset();
            // Stacks the slats centred on Y_CENTER_ROTATION. Slat 0 starts 4.5 gaps plus 5 slat
            // heights above the pivot, and each next slat starts one height plus one gap lower, so
            // slat 9 ends the same distance below it.
            float y = Y_CENTER_ROTATION - mSpaceBetweenSlate * 4.5f - mSlate.getHeight() * 5 +
                    i * (mSlate.getHeight() + mSpaceBetweenSlate);
            m.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
                    y);
            // Each slat turns about its own centre by 450 - rotation degrees. At the initial
            // rotation of 90 that is 360, which leaves the slat unrotated.
            m.postRotate(360 - rotation + 90, X_CENTER_ROTATION, y + mSlate.getHeight() * .5f);

            mMatrixSlate[i] = m;
        }

        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT,
                Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        // The stick turns about the shared pivot by 330 - rotation degrees, which is 240 at the
        // initial rotation of 90.
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        positionTopRight = 0;
        // The panel's travel spans the background bitmap height, measured from the top of the
        // view.
        positionBottomRight = 0 + mRightBackground.getHeight();

        // Bitmap filtering smooths the rotated slat and stick bitmaps.
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);

        // Draw order sets the layering. The panel is placed so its bottom edge lands at mYRight,
        // the top cap is drawn over it, and the stick is drawn last, over the slats.
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);
        canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);
        for (int i = 0; i < mMatrixSlate.length; i++) {
            canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
        }
        canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;

        TPositionableVenetianBlind d = (TPositionableVenetianBlind) device;
        int percentVolet;
        int orientationPercent;
        if (action == null) {
            percentVolet = d.getCurrentClosurePosition();
            orientationPercent = d.getCurrentSlateOrientation();
        } else {
            percentVolet = d.getClosurePositionFromAction(action);
            orientationPercent = d.getSlateOrientationFromAction(action);
        }
        // Flips the device orientation, and rotation below becomes 90 - percent * 180 / 100.
        // Device 100 gives 90, device 50 gives 0, and device 25 gives 90 - 75 * 1.8 = -45.
        orientationPercent = 100 - orientationPercent;

        Log.i(TAG,"position " + percentVolet);
        Log.i(TAG,"orientation " + orientationPercent);

        //position volet
        if (percentVolet == 100) {
            // Between the two limits the edge moves linearly over the background height minus the
            // cap height. With a 400 px background, a 40 px cap and a 21 px arrow, closure 50
            // gives 21 + 40 + 180 = 241.
            mYRight = positionBottomRight + mFlecheHeight;
        } else if (percentVolet == 0) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else {
            // The offset is kept in fractional pixels before it is added.
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight() +
                    (mRightBackground.getHeight() - mRightTop.getHeight()) * percentVolet / 100f;
        }
        Log.i(TAG,"mYRight " + mYRight);

        //position orientation
        rotation = 90f - orientationPercent / 100f *
                Math.abs(((int) mMaxAngle - 90));

        Log.i(TAG,"rotation " + rotation);

        // Only rotation needs rebuilt transforms; onDraw reads mYRight directly.
        updateMatrix();
        return this;
    }

    /**
     * Recomputes the stick and slat transforms from rotation with the same layout as init. It
     * reuses the Matrix objects already in mMatrixSlate and does not call invalidate itself.
     */
    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT,
                Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix m = mMatrixSlate[i];
            m.reset();
            float y = Y_CENTER_ROTATION - mSpaceBetweenSlate * 4.5f - mSlate.getHeight() * 5 +
                    i * (mSlate.getHeight() + mSpaceBetweenSlate);

            m.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
                    y);
            //angle cursor + 90;
            m.postRotate(360 - rotation + 90, X_CENTER_ROTATION, y + mSlate.getHeight() * .5f);
        }

    }

    private void updatePositionLeft() {

        // Touches left of the pivot are ignored, which keeps the horizontal offset non-negative
        // for the angle below.
        if (mX < X_CENTER_ROTATION) return;
        double distanceBetweenCenters =
                Math.sqrt(
                        Math.pow((mX - X_CENTER_ROTATION),2)
                                +
                                (Math.pow((mY - Y_CENTER_ROTATION),2))
                );
        double a = Math.pow(mX - X_CENTER_ROTATION,2);
        // The acos of horizontal offset over distance is the angle from the horizontal, from 0 to
        // 90 degrees; a touch 30 px right of and 30 px above the pivot gives 45. A touch exactly
        // on the pivot gives 0/0, which is NaN, and Math.round turns NaN into 0.
        double angle = Math.acos(Math.sqrt(a) / distanceBetweenCenters);
        rotation = (float)Math.round(angle * 180 / Math.PI);
        // Screen y grows downward, so a touch below the pivot gives a negative angle, reaching
        // mMaxAngle straight below it.
        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }

        // With mMaxAngle at -90 this is -86, so angles below -86 snap to -90. The next check snaps
        // angles above 86 to 90.
        float value = (mMaxAngle > 0) ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE;
        if (rotation < value) rotation = mMaxAngle;

        if (rotation > 90 - TOLERANCE) rotation = 90;

        updateMatrix();
    }

    /**
     * Moves the panel edge to the touch y and snaps it to the top or bottom limit when it comes
     * within heightRightTolerance of that limit. Touches past either limit also meet these checks,
     * so the edge stays within the range. No matrix rebuild is needed because the panel is drawn
     * without one.
     */
    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");

        //snap to top
        mYRight = mY;
        if (mYRight <= positionTopRight + mFlecheHeight +
                mRightTop.getHeight() + heightRightTolerance) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance){
            mYRight = positionBottomRight + mFlecheHeight;
        }
    }

    /**
     * Inverse of the mapping in initializeWithAction. The exact float comparisons only match
     * values set by snapping or by 0 and 100 from a device. Anything else is scaled and rounded.
     */
    public int getPositionPercentRight() {
        if (mYRight == positionBottomRight + mFlecheHeight) {
            return 100;
        } else if (mYRight == positionTopRight + mFlecheHeight + mRightTop.getHeight()) {
            return 0;
        }
        // With a 400 px background, a 40 px cap and a 21 px arrow, mYRight 241 gives 100 * 180 /
        // 360 = 50.
        return Math.round(100 * (mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight)
                / (mRightBackground.getHeight() - mRightTop.getHeight()));
    }

    public int getAnglePercent() {
        // Rounded to the nearest percent. Rotation 0 gives 100*90/180 = 50, and rotation -45
        // gives 75.
        return Math.round(100 * Math.abs(rotation - 90) / Math.abs(((int) mMaxAngle - 90)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        mY = event.getY();
        mX = event.getX();

        // The split line is the left bitmap's width plus PADDING_RIGHT. Touches left of it steer
        // the slats, and the rest move the panel.
        if (mX <  mLeft.getWidth() + PADDING_RIGHT) {
            updatePositionLeft();
        } else {
            updatePositionRight();
        }
        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public void clear() {
        // Both onDraw and onTouchEvent dereference these bitmaps, so after this call the view must
        // not be drawn or touched again.
        mLeft = null;
        mStick = null;

        mRightTop = null;
        mRightRS = null;
        mRightBackground = null;
        mSlate = null;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>(1);
        // Orientation is flipped back with 100 - getAnglePercent, undoing the flip in
        // initializeWithAction, so rotation 90 is sent as 100.
        Command command = TPositionableVenetianBlind.getCommand(getPositionPercentRight(), 100 - getAnglePercent());
        commands.add(command);
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // Uses the same device-side orientation as getCommand. Positions 0 and 100 get the open
        // and close labels, and any other position gets the set-at label with ${pos} filled in.
        String angle = ((Integer)(100 - getAnglePercent())).toString();
        if (getPositionPercentRight() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open) + " - " +
                    getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
        } else if (getPositionPercentRight() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close) + " - " +
                    getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
        }
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ((Integer)getPositionPercentRight()).toString())
                + " " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", angle);
    }
}
