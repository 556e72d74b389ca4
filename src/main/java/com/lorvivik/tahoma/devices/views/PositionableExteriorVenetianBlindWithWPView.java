/*
 * Shows and edits an exterior venetian blind's target state: a vertical slider on the right sets
 * the closure position, and a dial on the left turns a stick and eight slat bitmaps to set the
 * slat orientation. initializeWithAction turns device or action percentages into two pieces of
 * view state, the slider y in mYRight and the angle in rotation. It then rebuilds the drawing
 * matrices. Touches change the same two fields, and getPositionPercentRight, getAnglePercent,
 * getCommand and getLabelActionGroup turn them back into percentages. For a
 * PositionableExteriorVenetianBlindWithWP2 device, a "My" toggle is also drawn and hit-tested at
 * the bottom centre.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP2;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindWithWP;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindWithWP2;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableExteriorVenetianBlindWithWPView extends View implements DeviceView {
    private static final String TAG = PositionableExteriorVenetianBlindWithWPView.class.getName();

    private final static int WIDTH_DP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * View height in dp; init multiplies it by the screen density before building the layout
     * params, while the width is the MATCH_PARENT flag and is passed through unchanged.
     */
    private final static int HEIGHT_DP = 255;
    private final static String PREF_CHOICE1 = "90";
    private final static String PREF_CHOICE2 = "180";
    private final static boolean TOUCH_SENSITIVE = true;
    //Vertical tolerance for position right (Top and bottom) (in % of the drawing of each background)
    private float heightRightTolerance;

    //Angle
    private final float BASE_ANGLE = -30;
    /**
     * Lowest allowed rotation in degrees for each choice, kept in mMaxAngle; the slat-to-percent
     * maps use |mMaxAngle - 90| as their full span, giving 90 degrees for the first choice and 180
     * for the second, and TOLERANCE is the snap distance in degrees next to either end.
     */
    private final float MAX_ANGLE_1 = 0;
    private final float MAX_ANGLE_2 = -90;

    //Value
    private final int TOLERANCE = 4;
    private final int FLECHE_HEIGHT_DP = 19;
    /*
     * X center of rotation. Needs to match the image
     */
    private final float X_CENTER_ROTATION_DP = 54;//DP

    /*
     * Y center of rotation and rotation of all the slats and support Needs to match the image
     */
    private final float Y_CENTER_ROTATION_DP = 107;//DP

    /**
     * Point of the stick bitmap, in dp from its top-left, that is placed on the rotation centre so
     * the stick turns about it.
     */
    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_DECALAGE_SUPPORT_DP = 7;

    private final float MARGIN_TOP_1ST_SLATE_DP = 0;

    /**
     * Pixel copies of the dp constants above, filled in once by init from the display density.
     */
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;

    private final float PADDING_RIGHT_DP = 40;
    private float PADDING_RIGHT;

    /**
     * Current lower bound for rotation; initializeWithAction resets it to MAX_ANGLE_1.
     */
    private float mMaxAngle = MAX_ANGLE_1;

    private final int TEXT_SIZE_DP = 16;
    private float mTextSize;

    private final int TEXT_COLOR_ON = 0xfff18613;
    private final int TEXT_COLOR_OFF = 0xffbdbcbc;


    private final int PADDING_DP = 12;
    private final int SEPARATOR_WIDTH_DP = 2;
    private final int SEPARATOR_HEIGHT_DP = 24;
    private float mPadding;
    private float mSeparatorWidth;
    private float mSeparatorHeight;
    private float mFlecheHeight;
    private float mTotalChoiceRectWidth;

    private final String CHOICE_1 = "0°/+90°";
    private final String CHOICE_2 = "-90°/+90°";

    //Background
    private Bitmap mLeft;
    /**
     * for choice 2
     */
    private Bitmap mLeft2;
    private Bitmap mLeftDisabled;
    //Support and stick
    private Bitmap mStick;
    private Bitmap mStickDisabled;
    //My bitmaps
    private Bitmap mMyOn;
    private Bitmap mMyOff;
    private Bitmap mRightTop;
    private Bitmap mRightRS;//just the stick under the control
    private Bitmap mRightRSClosed;//just the stick under the control
    private Bitmap mRightBackground;//background control part

    //For left background choice
    private Bitmap mPuceOn;
    private Bitmap mPuceOff;

    private Bitmap mSlate;
    /**
     * One matrix per slat; the length of 8 sets how many slats are placed and drawn.
     */
    private Matrix[] mMatrixSlate = new Matrix[8];
    private Matrix mMatrix;//The stick under control
    private Paint mBitmapPaint;
    private Paint mPaintOn;
    private Paint mPaintOff;
    private boolean mIsChoice1 = true;

    /**
     * Slat and stick angle in degrees; 90 maps to angle percent 0 and mMaxAngle maps to 100.
     */
    private float rotation;


    /**
     * Coordinates of the latest touch, read by updatePositionLeft and updatePositionRight.
     */
    private float mY = 0, mX = 0;
    private float positionTopRight;
    private float positionBottomRight;

    /**
     * Y of the bottom edge of the right-hand slider bitmap, including the mFlecheHeight offset;
     * 100% is positionBottomRight + mFlecheHeight and 0% is the header's bottom + mFlecheHeight.
     */
    private float mYRight;

    /**
     * Fraction of the right background height within which a drag snaps to the top or the bottom
     * end.
     */
    private final float TOLERANCE_RIGHT = 0.04f;

    private boolean mIsOriginalChoice1 = true;
    boolean mNeedAskUserForPreferences = true;

    private boolean isMySelected = false;
    /**
     * Set by initializeWithAction; turns on drawing and hit-testing of the My toggle.
     */
    private boolean isWP2Device = false;

    private int mClickedButton = 0;

    SteerType mSteerType = SteerType.SteerTypeExecution;
    private int initalPosition = 0;
    private Device mDevice;
    private String mUserPreferenceOid;

    public PositionableExteriorVenetianBlindWithWPView(Context context) {
        super(context);
        init();
    }

    public PositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableExteriorVenetianBlindWithWPView(Context context, AttributeSet attrs,
                                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by the three constructors: converts every dp value to pixels, loads the bitmaps and
     * builds the matrices and paints, so later sizes come from the bitmaps' pixel dimensions.
     */
    private void init() {
        float mPixelDensity = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * mPixelDensity)));

        PADDING_RIGHT = PADDING_RIGHT_DP * mPixelDensity;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * mPixelDensity;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * mPixelDensity;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * mPixelDensity;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * mPixelDensity;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * mPixelDensity;
        mPadding = PADDING_DP * mPixelDensity;
        mTextSize = TEXT_SIZE_DP * mPixelDensity;
        mSeparatorWidth = SEPARATOR_WIDTH_DP * mPixelDensity;
        mSeparatorHeight = SEPARATOR_HEIGHT_DP * mPixelDensity;
        mFlecheHeight = FLECHE_HEIGHT_DP * mPixelDensity;

        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
        mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
        mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_full_disabled);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mStickDisabled = ImageCacheHelper
                .getBitmap(R.drawable.view_rs_orientable_controllable_disabled);

        mMyOn = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_on);
        mMyOff = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_off);

        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);
        mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
        mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);

        // For example, a 400 px background gives a 16 px snap zone at each end of the slider.
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        // Starting layout: slats are centred on X_CENTER_ROTATION and stacked 1.5 slat heights
        // apart, the first starting 6 slat heights above the rotation centre; updateMatrix
        // rebuilds the same translation and adds the turn.
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix result = new Matrix();
            result.reset();
            result.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, (float) (Y_CENTER_ROTATION - 6 * mSlate.getHeight()
                    + MARGIN_TOP_1ST_SLATE + (1.5) * i * mSlate.getHeight()));
            mMatrixSlate[i] = result;
        }

        mMatrix = new Matrix();
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        /** The top of the right background */
        positionTopRight = 0;
        // The right slider runs from the top of the view to the full height of its background
        // bitmap.
        positionBottomRight = positionTopRight + mRightBackground.getHeight();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        float choice1Rect = mPaintOn.measureText(CHOICE_1);
        float choice2Rect = mPaintOn.measureText(CHOICE_2);

        choice1Rect = choice1Rect + mPadding + mPuceOn.getWidth();
        choice2Rect = choice2Rect + mPadding + mPuceOn.getWidth();

        mTotalChoiceRectWidth = choice1Rect + mPadding + mSeparatorWidth + choice2Rect + mPadding;
    }

    /**
     * Resets to the first choice and loads position and orientation, from the device's current
     * state when action is null or else from the action. The cast requires device to be a
     * PositionableExteriorVenetianBlindWithWP, or it throws ClassCastException.
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        mMaxAngle = MAX_ANGLE_1;
        this.mIsChoice1 = true;
        this.mNeedAskUserForPreferences = false;
        this.mDevice = device;

        isWP2Device = (device instanceof PositionableExteriorVenetianBlindWithWP2);

        int globalPosition;
        int slatOrientation;

        PositionableExteriorVenetianBlindWithWP d = (PositionableExteriorVenetianBlindWithWP) device;
        if (action == null) {
            globalPosition = d.getCurrentClosurePosition();
            slatOrientation =  d.getCurrentSlatesOrientation();
        } else {
            globalPosition = d.getClosurePositionFromAction(action);
            slatOrientation = d.getSlatesOrientationFromAction(action);
            isMySelected = TPositionableExteriorVenetianBlindWithWP2.isMy(action);
        }
        // The view measures orientation the opposite way from the device, so the value is flipped
        // here and flipped back in getCommand.
        slatOrientation = 100 - slatOrientation;
        // Worked example with a 60 px header, a 400 px background and a 19 px arrow: position 50
        // gives 0 + 60 + 50*340/100 + 19 = 249, which getPositionPercentRight maps back to 50.
        if (globalPosition == 100) {
            mYRight = positionBottomRight + mFlecheHeight;
        } else if (globalPosition == 0) {
            mYRight = mFlecheHeight + positionTopRight + mRightTop.getHeight();
        } else {
            // Position percent spans the background below the header, offset by the arrow height.
            // The term globalPosition*(height difference)/100 is computed in float, so it is
            // not truncated to whole pixels.
            mYRight = positionTopRight + mRightTop.getHeight() + globalPosition * (mRightBackground.getHeight() - mRightTop.getHeight()) / 100f + mFlecheHeight;
        }
        Log.i(TAG, "mYRight " + mYRight);


        mIsOriginalChoice1 = mIsChoice1;
        // With mMaxAngle 0 the span is 90, so a device orientation of 25 becomes 75 here and gives
        // rotation 90 - 0.75*90 = 22.5; getAnglePercent then yields 75, and getCommand sends 100 -
        // 75 = 25 again.
        rotation = 90 - (slatOrientation / 100f) * Math.abs(((int) mMaxAngle - 90));
        Log.i(TAG, "rotation " + rotation);

        // A My action overrides the values just computed: the slider goes to the bottom end and
        // the slats go to 45 degrees.
        if (isWP2Device)
            if (isMySelected) {
                mYRight = positionBottomRight + mFlecheHeight;
                rotation = 45;
            }

        updateMatrix();
        return this;
    }

    /**
     * Any position other than 100% swaps in the disabled left background and hides the slats and
     * stick. The header is drawn after the slider, so the slider is covered by it where they
     * overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean disabledApp = getPositionPercentRight() != 100;
        Bitmap leftBG;
        if (disabledApp) {
            leftBG = mLeftDisabled;
        } else if (mIsChoice1) {
            leftBG = mLeft;
        } else {
            leftBG = mLeft2;
        }

        //Left background
        canvas.drawBitmap(leftBG, 0, 0, mBitmapPaint);//0,0 on top left corner
        //Right background
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

        // The closed slider bitmap is used only at the bottom end with angle percent 0, which is
        // rotation 90.
        if (getPositionPercentRight() == 100) {
            if (getAnglePercent() == 0) {
                canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight
                        - mRightRS.getHeight(), mBitmapPaint);
            } else {
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight
                        - mRightRS.getHeight(), mBitmapPaint);
            }
        } else {
            canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight
                    - mRightRS.getHeight(), mBitmapPaint);
        }
        //Right top background
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);
        //Left

        if (!disabledApp) {
            // Each slat uses its own matrix from updateMatrix, so the matrices must be current
            // before a draw.
            for (int i = 0; i < mMatrixSlate.length; i++) {
                canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
            }
        }
        if (!disabledApp) {
            canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
        }

        // The My bitmap's left edge sits at the horizontal middle and its bottom on the view's
        // bottom, the same box onTouchEvent tests.
        if (isWP2Device) {
            Bitmap myBitmap = isMySelected ? mMyOn : mMyOff;
            canvas.drawBitmap(myBitmap, getWidth() / 2, getHeight() - mMyOn.getHeight(), mBitmapPaint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Routes each touch event to the My toggle, the left dial or the right slider by where it
     * lands. Returning true keeps the move events of a gesture coming; the one false return leaves
     * the event unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();

        // The My box is checked first, so touches inside it never reach the dial or slider.
        if (isWP2Device && mX > getWidth() / 2 && mX < getWidth() / 2 + mMyOn.getWidth()
                && mY > getHeight() - mMyOn.getHeight()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                isMySelected = !isMySelected;
                // Toggling My, in either direction, moves the slider to 100% and the slats to 45
                // degrees, as initializeWithAction does for a My action.
                mYRight = positionBottomRight + mFlecheHeight;
                invalidate();
                rotation = 45;
                updateMatrix();
                //send event to parent listView about touch
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        } else {
            // Any touch outside the My box clears the My choice, including the drag that follows.
            isMySelected = false;
            // The dial area runs from the left edge to the left background's width plus
            // PADDING_RIGHT; everything to its right drives the slider.
            if (mX < mLeft.getWidth() + PADDING_RIGHT) {
                // At the top end of the slider the dial ignores touches and the event is left
                // unhandled.
                if (getPositionPercentRight() == 0) {
                    return false;
                }
                updatePositionLeft();
            } else {

                updatePositionRight();
            }
        }
        invalidate();
        return true;
    }

    /**
     * Applies the current choice to mMaxAngle, snaps a rotation below the bound plus TOLERANCE up
     * to the bound (below 4 for the first choice, below -86 for the second), then rebuilds the
     * matrices and redraws.
     */
    private void updateChoice() {
        if (mIsChoice1) {
            mMaxAngle = MAX_ANGLE_1;
            if (rotation < (MAX_ANGLE_1 > 0 ? MAX_ANGLE_1 - TOLERANCE : MAX_ANGLE_1 + TOLERANCE)) {
                rotation = MAX_ANGLE_1;
            }
            updateMatrix();
        } else {
            mMaxAngle = MAX_ANGLE_2;
            if (rotation < (MAX_ANGLE_2 > 0 ? MAX_ANGLE_2 - TOLERANCE : MAX_ANGLE_2 + TOLERANCE)) {
                rotation = MAX_ANGLE_2;
            }
            updateMatrix();
        }
        invalidate();
    }

    /**
     * Maps rotation back to 0-100 with the same span as initializeWithAction.
     */
    public int getAnglePercent() {
        int result = 100;
        if (getPositionPercentRight() != 100) {
            return result;
        }
        // Inverse of the mapping in initializeWithAction. The result is rounded to the nearest
        // percent, so rotation 60.3 gives 29.7*100/90 = 33. The early
        // return yields 100 whenever the right part is not at 100, so orientation only counts at
        // the bottom.
        result = Math.round(Math.abs(rotation - 90) * 100 / Math.abs((int) mMaxAngle - 90));
        return result;
    }

    /**
     * Builds a one-element list holding a single command from the slider percentage and the
     * flipped angle percentage, which away from the bottom end is 100 - 100 = 0.
     */
    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> result = new ArrayList<Command>(1);
        result.add(TPositionableExteriorVenetianBlindWithWP.getCommand(getPositionPercentRight(), 100 - getAnglePercent()));
        return result;
    }

    @Override
    public String getLabelActionGroup() {
        if (getPositionPercentRight() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }

        String result;
        // Fills the ${pos} placeholder of the set-at string with the slider percentage.
        result = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercentRight());

        int slatOrientation = 100 - getAnglePercent();
        String slatOrientationLabel = "" + slatOrientation;

        // The orientation text is appended only at the bottom end, matching getAnglePercent, which
        // counts only there.
        if (getPositionPercentRight() == 100) {
            result += " " + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", slatOrientationLabel);
        }
        return result;
    }


    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    /**
     * Returns the position of the right part as a percentage, from 0 (top, just under the header)
     * to 100 (bottom of the right background).
     */

    public int getPositionPercentRight() {
        // Exact float equality matches the values that updatePositionRight and
        // initializeWithAction assign at each end, so the ends come back as exactly 100 and 0
        // without rounding.
        if (mYRight == positionBottomRight + mFlecheHeight) {
            return 100;
        } else if (mYRight == positionTopRight + mRightTop.getHeight() + mFlecheHeight) {
            return 0;
        } else {
            // Rounds to the nearest percent, so a slider y partway between two percentages maps to
            // the closer one.
            return Math.round(100 * (mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) / (mRightBackground.getHeight() - mRightTop.getHeight()));
        }
    }

    /**
     * Rebuilds all transforms from rotation; every change to rotation needs this call before the
     * next draw.
     */
    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        // We rotate the support around the rotation center
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        for (int i = 0; i < mMatrixSlate.length; i++) {
            // Each slat is turned by 450 - rotation about its own centre (x of the rotation
            // centre, y half a slat height below its top), so rotation 90 gives a full turn back
            // to the image's own angle and rotation 0 gives a quarter turn; the stick above turns
            // by 330 - rotation, 240 degrees at rotation 90.
            Matrix m = mMatrixSlate[i];
            m.reset();
            // We position the slats for the right index
            m.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, (Y_CENTER_ROTATION - 6 * mSlate.getHeight()
                    + MARGIN_TOP_1ST_SLATE + (1.5f) * i * mSlate.getHeight()));
            // We rotate them all
            m.postRotate(360 - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - 6 * mSlate.getHeight()
                    + MARGIN_TOP_1ST_SLATE + (1.5f) * i * mSlate.getHeight() + 0.5f * mSlate.getHeight());
        }
    }

    /**
     * Turns a touch into rotation by taking its angle from the horizontal through the rotation
     * centre, then snaps it and rebuilds the matrices.
     */
    private void updatePositionLeft() {
        Log.i(TAG, "updatePositionLeft ");
        // Ignore touches left of the rotation center
        if (mX < X_CENTER_ROTATION) {
            return;
        }
        // c is the distance from the centre and b the horizontal leg, so acos(b/c) is the angle
        // from the horizontal; a touch at dx 50, dy -50 gives acos(0.707), which is 45 degrees.
        double c = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2));
        double b = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2));
        // A touch exactly on the centre gives 0/0, which is NaN; Math.round of NaN is 0, so
        // rotation becomes 0 before snapping.
        rotation = (float) Math.round(Math.acos(b / c) * 180 / Math.PI);
        // Screen y grows downward, so touches below the centre give negative angles.
        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }
        // We jump to MAX if we are close to.
        if (rotation < (mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE)) {
            rotation = mMaxAngle;
        }
        // Angles within TOLERANCE of 90 snap to exactly 90, so getAnglePercent can reach 0.
        if (rotation > 90 - TOLERANCE) {
            rotation = 90;
        }
        updateMatrix();
        //send event to parent listView about touch
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * Moves the slider to the touch's y, snapping to an end within the tolerance zone or beyond
     * it, and at each end also resets rotation.
     */
    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");

        mYRight = mY;

        // Because these tests use <= and >=, y values outside the slider's range also land on the
        // ends, so mYRight never leaves it.
        if (mYRight <= (positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance)) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else if (mYRight >= (positionBottomRight + mFlecheHeight - heightRightTolerance)) {
            mYRight = positionBottomRight + mFlecheHeight;
        }
        // The top end sets rotation 0 and the bottom end sets rotation 90; positions in between
        // keep the previous angle.
        if (getPositionPercentRight() == 0) {
            rotation = 0;
            updateMatrix();
        } else if (getPositionPercentRight() == 100) {
            rotation = 90;
            updateMatrix();
        }
        //send event to parent listView about touch
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

    }

    /**
     * True after a My action was loaded or the My toggle was switched on, and false after any
     * other touch.
     */
    public boolean isMySelected() {
        return isMySelected;
    }

    /**
     * Releases this view's references to most of its bitmaps; onDraw, onTouchEvent,
     * getPositionPercentRight and updatePositionRight dereference several of them, so clear
     * belongs at the end of the view's use.
     */
    @Override
    public void clear() {
        mLeft = null;
        mLeft2 = null;
        mLeftDisabled = null;
        mStick = null;
        mStickDisabled = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mSlate = null;
        mPuceOn = null;
    }
}
