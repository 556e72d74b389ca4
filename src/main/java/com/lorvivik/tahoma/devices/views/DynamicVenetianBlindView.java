/*
 * Draws and edits a venetian blind's closure position and slat tilt as an Android view. The right
 * strip holds a blind image whose bottom edge (mYRight) tracks the closure percent. The left area
 * shows a stick and eight slats, all rotated by one shared angle, rotation. initializeWithAction
 * reads the device's current state or an action's targets, turns orientation into rotation and
 * position into mYRight, and picks the tilt range (mMaxAngle 0 or -90 degrees) from the stored
 * preference. Touches change rotation or mYRight, report each change through the parent layout and
 * invalidate, so onDraw repaints from the same fields. getCommand and getLabelActionGroup turn
 * those fields back into percents, closure and tilt commands, and a text label.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.feature.OpenClosePositionFeature;
import com.drarefen.epos.device.feature.TiltPositionFeature;
import com.drarefen.epos.device.overkiz.DynamicVenetianBlind;
import com.drarefen.epos.device.overkiz.ExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindUno;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindWithWP2;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicVenetianBlind;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindUno;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlindWithWP2;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicVenetianBlindView extends View implements DeviceView {
    private static final String TAG = PositionableExteriorVenetianBlindView.class.getName();
    private Bitmap mLeft, mLeft2, mLeftDisabled, mLeftFullDisabled;
    private Bitmap mStick, mStickDisabled;
    private Bitmap mRightTop, mRightRS, mRightRSClosed, mRightRSArrow, mRightRSClosedArrow, mRightRSBlade, mRightRSBladeUnknown, mRightBackground;
    private Bitmap mSlate;
    private Bitmap mPuceOn, mPuceOff;
    private Bitmap mMyOn, mMyOff;

    /**
     * Pixel values filled in init by multiplying the matching *_DP constants by the display
     * density. X/Y_CENTER_ROTATION is the pivot of the stick and the horizontal centre of every
     * slat.
     */
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float PADDING_RIGHT;

    private static final boolean TOUCH_SENSITIVE = true;

    private static final int HEIGHT_DP = 255;
    private static final int WIDTH_DP = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * Tilt angle in degrees shared by drawing, touch and commands. It is 90 at orientation 0 and
     * falls to mMaxAngle at orientation 100. Touch handling snaps it to mMaxAngle..90.
     */
    private float rotation;
    /**
     * Added only to the stick's rotation in updateMatrix, not to the slats' rotation.
     */
    private final float BASE_ANGLE = -30f;
    private final float MAX_ANGLE_1 = 0;
    private final float MAX_ANGLE_2 = -90f;
    /**
     * Snap band in degrees: a touched angle within 4 of either limit is set to that limit.
     */
    private final int TOLERANCE = 4;

    /**
     * Y of the bottom edge of the right-side blind image, which onDraw draws at mYRight minus the
     * image height. It runs from the header bottom plus mFlecheHeight (0 %) to positionBottomRight
     * plus mFlecheHeight (100 %).
     */
    private float mYRight;
    private float mTotalChoiceRectWidth;
    private float mFlecheHeight;
    private final int FLECHE_HEIGHT_DP = 19;
    private final float X_CENTER_ROTATION_DP = 54f;
    private final float Y_CENTER_ROTATION_DP = 107f;
    private final float X_DECALAGE_SUPPORT_DP = 11f;
    private final float Y_DECALAGE_SUPPORT_DP = 7f;
    private final float MARGIN_TOP_1ST_SLATE_DP = 0f;
    private final float PADDING_RIGHT_DP = 40f;

    /**
     * Lower tilt limit in degrees and only ever 0 or -90. MAX_ANGLE_1 gives a 90-degree span and
     * MAX_ANGLE_2 a 180-degree span, used as the divisor in getRotationForOrientation and
     * getAnglePercent.
     */
    private float mMaxAngle = 0;

    private Paint mPaintOn;
    private Paint mPaintOff;
    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_COLOR_ON = 0xFFFFFFFF;
    private final int TEXT_COLOR_OFF = 0xFFFF9900;
    private final int PADDING_DP = 12;
    private final int SEPARATOR_WIDTH_DP = 2;
    private final int SEPARATOR_HEIGHT_DP = 24;

    private final String CHOICE_1 = "0°/+90°";
    private final String CHOICE_2 = "-90°/+90°";
    /**
     * Preference values as compared in initializeWithAction: "90" selects the 0..+90 range and
     * "180" the -90..+90 range.
     */
    private static final String PREF_CHOICE1 = "90";
    private static final String PREF_CHOICE2 = "180";

    private RectF mChoice1Rect;
    private RectF mChoice2Rect;
    private float mSeparatorWidth;
    private float mSeparatorHeight;
    private float mPadding;
    private float mTextSize;

    /**
     * Chooses between the two tilt ranges. updateChoice maps true to MAX_ANGLE_1 and false to
     * MAX_ANGLE_2, and onDraw uses it to pick mLeft or mLeft2 as the left background.
     */
    private boolean mIsChoice1 = true;

    private float positionBottomRight;
    private float positionTopRight;
    private float mY = 0f;
    private float mX = 0f;

    private Matrix mMatrix = new Matrix();
    /**
     * One matrix per slat, allocated once in init and rebuilt in place by updateMatrix, so onDraw
     * always draws eight slats.
     */
    private Matrix[] mMatrixSlate = new Matrix[8];
    private Paint mBitmapPaint;

    /**
     * Fraction of the right background's height used as a snap band at each end of the position
     * slider. For a 300 px background, heightRightTolerance is 12 px.
     */
    private final float TOLERANCE_RIGHT = 0.04f;
    private float heightRightTolerance;
    private boolean isSecondChecked = false;
    private boolean mIsOriginalChoice1 = true;

    private boolean isMySelected = false;
    private boolean isWP2Device = false;

    float density;

    //commands
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * True only for the scenario steer type. It skips the choice-button handling in onTouchEvent
     * and, with no stored preference, starts the view on the -90..+90 range.
     */
    private boolean isActionPresent = false;
    /**
     * Set only for Uno devices opened without an action. onDraw then draws at half alpha with the
     * blade-unknown image and no slats, the first touch just clears the flag, and getCommand
     * returns null until then.
     */
    private boolean isFirstTouch = false;
    /**
     * Target closure of an Uno device, capped at 100, drawn as an arrow marker while isFirstTouch
     * holds.
     */
    private int initPosition = 0;
    private boolean isUnoDevice = false;
    private Device mDevice;

    private String mUserPreferenceOid;

    public DynamicVenetianBlindView(Context context) {
        super(context);
        init();
    }

    /**
     * @see android.view.View#View(android.content.Context,
     * * android.util.AttributeSet)
     */
    public DynamicVenetianBlindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @see android.view.View#View(android.content.Context,
     * * android.util.AttributeSet, int)
     */
    public DynamicVenetianBlindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Width matches the parent and height is 255 dp, for example 510 px at density 2.
        setLayoutParams(new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * density)));

        PADDING_RIGHT = PADDING_RIGHT_DP * density;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * density;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * density;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * density;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * density;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * density;

        mPadding = PADDING_DP * density;
        mTextSize = TEXT_SIZE_DP * density;
        mSeparatorWidth = SEPARATOR_WIDTH_DP * density;
        mSeparatorHeight = SEPARATOR_HEIGHT_DP * density;

        mFlecheHeight = FLECHE_HEIGHT_DP * density;


        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_90);
        mLeft2 = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_background);
        mLeftDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_disabled);
        mLeftFullDisabled = ImageCacheHelper.getBitmap(R.drawable.view_evb_background_full_disabled);

        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);

        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);

        mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);

        mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
        mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);

        mMyOn = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_on);
        mMyOff = ImageCacheHelper.getBitmap(R.drawable.ic_device_lorvivik_my_off);

        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;

        // Initial slat placement, later rebuilt by updateMatrix. Each slat is centred on
        // X_CENTER_ROTATION and stacked from 6 slat heights above the pivot in steps of 1.5
        // heights. With a 10 px slat, the eight tops sit at -60, -45 … +45 px from
        // Y_CENTER_ROTATION.
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
                    (float) (Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5 * mSlate.getHeight()));
            mMatrixSlate[i] = matrix;
        }

        mMatrix.reset();
        // Places the stick bitmap so that its point (X_DECALAGE_SUPPORT, Y_DECALAGE_SUPPORT) lands
        // on the rotation centre, the pivot that updateMatrix rotates about.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

        // The right panel spans y from 0 to the background's height. getMyRight and
        // getPositionPercentRight measure against these two ends.
        positionTopRight = 0;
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

        // Each choice area is its label plus padding on both sides of a selection dot. The two
        // areas and the separator, plus 60 px, are centred across the left bitmap's width plus
        // PADDING_RIGHT and placed one padding below that bitmap.
        float textWidth1 = mPaintOn.measureText(CHOICE_1) + mPadding + mPuceOn.getWidth() + mPadding;
        float textWidth2 = mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_2);

        mTotalChoiceRectWidth = textWidth1 + mSeparatorWidth + textWidth2 + 60;

        mChoice1Rect = new RectF((mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2, mLeft.getHeight() + mPadding, (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth) / 2 + textWidth1, mLeft.getHeight() + mPadding + mSeparatorHeight);
        mChoice2Rect = new RectF(mChoice1Rect.right + mSeparatorWidth, mLeft.getHeight() + mPadding, mChoice1Rect.right + mSeparatorWidth + textWidth2, mLeft.getHeight() + mPadding + mSeparatorHeight);

    }

    @Override
    public View initializeWithAction(final Device device, Action action, SteerType steerType) {
        this.mSteerType = steerType;
        this.mDevice = device;

        isUnoDevice = device instanceof TPositionableExteriorVenetianBlindUno;
        isWP2Device = device instanceof PositionableExteriorVenetianBlindWithWP2;
        int position = 0;
        int orientation = 0;

        // Uno devices without an action start from the target closure state, and orientation is 90
        // only when that position is exactly 100. The arrow and blade bitmaps that onDraw uses
        // during isFirstTouch are loaded only on this path.
        if (device instanceof TPositionableExteriorVenetianBlindUno) {
            isUnoDevice = true;
            PositionableExteriorVenetianBlindUno panopticDevice = (PositionableExteriorVenetianBlindUno) device;
            if (action == null) {
                position = panopticDevice.getTargetClosureState();
                orientation = 0;
                if (position != 0 && position == 100) {
                    orientation = 90;
                }

                if (position > 100)
                    position = 100;

                initPosition = position;
                mRightRSArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_arrow);
                mRightRSClosedArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed_only_arrow);
                mRightRSBlade = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade);
                mRightRSBladeUnknown = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade_unknown);
            } else {
                position = panopticDevice.getClosurePositionFromAction(action);
                orientation = panopticDevice.getSlatesOrientationFromAction(action);
            }

        } else if (device instanceof ExteriorVenetianBlind) {
            ExteriorVenetianBlind extBlindDevice = (ExteriorVenetianBlind) device;

            if (action == null) {
                // use current position and orientation of the device
                position = extBlindDevice.getCurrentClosurePosition();
                orientation = extBlindDevice.getCurrentSlatesOrientation();
            } else {
                // use target position and orientation of the action
                position = extBlindDevice.getClosurePositionFromAction(action);
                orientation = extBlindDevice.getSlatesOrientationFromAction(action);
            }

            // Zigbee blinds get their orientation flipped here. With no action, the flip further
            // down flips it back, so 30 becomes 70 and then 30 again.
            if (extBlindDevice.isProtocol(Protocol.ZIGBEE)) {
                orientation = 100 - orientation;
            }
        } else {
            // Any other device is cast to DynamicVenetianBlind, so a device of another type throws
            // ClassCastException here.
            DynamicVenetianBlind dynDevice = (DynamicVenetianBlind) device;

            if (action == null) {
                // use current position and orientation of the device
                position = dynDevice.getCurrentClosurePosition();
                orientation = dynDevice.getCurrentTiltPosition();
            } else {
                // use target position and orientation of the action
                position = dynDevice.getClosurePositionFromAction(action);
                orientation = dynDevice.getTiltPositionFromAction(action);

                // A "my" action replaces the action's targets with the memorized position and
                // orientation, with -1 read as 0.
                isMySelected = TPositionableExteriorVenetianBlindWithWP2.isMy(action);
                if (isMySelected) {
                    int[] myPositionPositionAndOrientation = getMyPositionPositionAndOrientation(device);
                    position = myPositionPositionAndOrientation[0];
                    orientation = myPositionPositionAndOrientation[1];
                }
            }
        }

        if (position > 100)
            position = 100;

        // Orientation is inverted before it becomes rotation in these cases: always for WP2
        // devices, always when there is no action, and for actions on positionable or dynamic
        // blinds after a leading close or open command forces 100 or 0. Other cases keep the value
        // as it is.
        if (mDevice instanceof PositionableExteriorVenetianBlindWithWP2 || action == null) {
            orientation = 100 - orientation;
        } else if (action != null && (device instanceof PositionableExteriorVenetianBlind || device instanceof DynamicVenetianBlind)) {

            List<Command> command = action.getCommands();

            if (command != null && command.size() > 0) {
                Command actionCommand = command.get(0);
                if (actionCommand.getCommandName().equals("close")) {
                    orientation = 100;
                } else if (actionCommand.getCommandName().equals("open")) {
                    orientation = 0;
                }
            }
            orientation = 100 - orientation;
        }

        Log.i(TAG, "position " + position);
        Log.i(TAG, "orientation " + orientation);

        if (mSteerType == SteerType.SteerTypeScenario) {
            isActionPresent = true;
        }

        mYRight = getMyRight(position);
        Log.i(TAG, "mYRight " + mYRight);

        // For Uno devices without an action, the blind image sits at 100 if the target is 100 and
        // otherwise at 99, just above closed; the real target is shown by the arrow. With an
        // action, the action's position is used.
        if (isUnoDevice) {
            mYRight = getMyRight(initPosition == 100 ? 100 : 99);

            if (action != null)
                mYRight = getMyRight(position);
        }

        // Preference "180" and any unknown value select the -90..+90 range, and "90" selects the
        // 0..+90 range. With no preference, scenarios get the wide range and other steer types
        // keep the current fields, which are 0..+90 on a fresh view.
        String preferenceValue = TDynamicVenetianBlind.Companion.getPreferenceValue(mDevice);

        if (preferenceValue != null) {
            if (PREF_CHOICE2.equals(preferenceValue)) {
                mMaxAngle = MAX_ANGLE_2;
                mIsChoice1 = false;
                isSecondChecked = true;
            } else if (PREF_CHOICE1.equals(preferenceValue)) {
                mMaxAngle = MAX_ANGLE_1;
                mIsChoice1 = true;
                isSecondChecked = false;
            } else {
                mMaxAngle = MAX_ANGLE_2;
                mIsChoice1 = false;
                isSecondChecked = true;
            }
        } else if (isActionPresent) {
            mMaxAngle = MAX_ANGLE_2;
            mIsChoice1 = false;
            isSecondChecked = false;
        }

        mIsOriginalChoice1 = mIsChoice1;
        // mMaxAngle must be set before this call because it sets the span. For example,
        // orientation 70 gives 27 degrees with the 0 limit and -36 with the -90 limit.
        rotation = getRotationForOrientation(orientation);


        Log.i(TAG, "rotation " + rotation);
        updateMatrix();

        isFirstTouch = isUnoDevice && action == null;

        return this;
    }

    /**
     * Maps an orientation percent linearly onto rotation: 0 gives 90 and 100 gives mMaxAngle. With
     * mMaxAngle -90, orientation 50 gives 90 - 0.5 * 180 = 0.
     */
    private float getRotationForOrientation(int orientation) {
        return 90 - (orientation / 100f * (Math.abs(((int) mMaxAngle) - 90)));
    }

    /**
     * Reads memorized position 1 and its orientation, replacing -1 with 0, and returns {position,
     * orientation}. The device is cast to PositionableExteriorVenetianBlind.
     */
    private int[] getMyPositionPositionAndOrientation(Device device) {
        int[] positionPositionAndOrientation = new int[2];
        PositionableExteriorVenetianBlind extBlindDevice = (PositionableExteriorVenetianBlind) device;

        positionPositionAndOrientation[0] = extBlindDevice.getCurrentMemorized1Position() == -1 ? 0 : extBlindDevice.getCurrentMemorized1Position();
        positionPositionAndOrientation[1] = extBlindDevice.getCurrentMemorized1OrientationState() == -1 ? 0 : extBlindDevice.getCurrentMemorized1OrientationState();

        return positionPositionAndOrientation;
    }

    /**
     * Converts a closure percent to mYRight. With a 300 px background, a 20 px header and a 38 px
     * arrow height, 50 gives 140 + 20 + 38 = 198, 0 gives 58 and 100 gives 338.
     */
    private float getMyRight(int position) {
        if (position == 100) {
            return positionBottomRight + mFlecheHeight;
        } else if (position == 0) {
            return (mRightTop.getHeight() + mFlecheHeight) + positionTopRight;
        } else {
            // The product is kept fractional. For example, 33 * 301 / 100 = 99.33.
            return (position * (mRightBackground.getHeight() - mRightTop.getHeight()) / 100f) + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
        }
    }

    /****************** SLATES *********************/
    private void updateMatrix() {
        // Rebuilds the stick and slat matrices from rotation; onDraw shows a new rotation only
        // after this call. The stick turns by 360 + BASE_ANGLE - rotation, for example 240 degrees
        // at rotation 90 and 330 at rotation 0.
        mMatrix.reset();

        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(360 + BASE_ANGLE - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);

        // Slats turn by 450 - rotation. At rotation 90 that is 360, which leaves the bitmap as
        // drawn; at rotation 0 it is a quarter turn.
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = mMatrixSlate[i];
            matrix.reset();
            matrix.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2,
                    Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight());
            // each slate turns around its own middle
            matrix.postRotate(360 - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - mSlate.getHeight() * 6 + MARGIN_TOP_1ST_SLATE + i * 1.5f * mSlate.getHeight() + mSlate.getHeight() * 0.5f);

        }
    }

    /**
     * Sets rotation from the finger's angle above or below the horizontal line through the pivot.
     * Touches left of the pivot are ignored.
     */
    private void updatePositionLeft() {
        if (mX < X_CENTER_ROTATION)
            return;

        // acos(|dx| / distance) is that angle in 0..90 degrees, made negative below the pivot
        // because screen y grows downward. dx 50, dy -50 gives 45, and dx 50, dy 50 gives -45. A
        // touch exactly on the pivot gives 0/0, which is NaN, and Math.round turns that into 0.
        double distanceXY = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2));
        double angle = (Math.acos(Math.sqrt(
                Math.pow(mX - X_CENTER_ROTATION, 2))
                / distanceXY)
                * 180 / Math.PI);

        rotation = Math.round(angle);

        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }

        // Because mMaxAngle is only 0 or -90, the band is mMaxAngle + TOLERANCE. With limit 0, any
        // angle below 4, including -20, becomes 0.
        if (rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE)) {
            rotation = mMaxAngle;
        }

        if (rotation > 90 - TOLERANCE) {
            rotation = 90;
        }

        updateMatrix();
        // The parent must be a TouchLinearLayout or this cast throws. The same call follows every
        // user change in this view.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * Moves the blind image to the touch y and snaps it to either end within heightRightTolerance.
     * Any y therefore ends up inside the 0..100 range.
     */
    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");

        mYRight = mY;

        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance) {
            mYRight = positionBottomRight + mFlecheHeight;
        }

        // At the ends the slats follow: fully open sets rotation 0, and fully closed sets 90,
        // which getAnglePercent reads as 0 %.
        if (getPositionPercentRight() == 0) {
            rotation = 0;
            updateMatrix();
        } else if (getPositionPercentRight() == 100) {
            rotation = 90;
            updateMatrix();
        }

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    /**
     * Inverse of getMyRight. The ends are matched by exact equality, which relies on the snapping
     * in updatePositionRight and on getMyRight's exact end values. Other values are rounded.
     */
    public int getPositionPercentRight() {
        int positionConverted;
        if (mYRight == (positionBottomRight + mFlecheHeight)) {
            positionConverted = 100;
        } else if (mYRight == (positionTopRight + mRightTop.getHeight() + mFlecheHeight)) {
            positionConverted = 0;
        } else {
            // Between the ends, using the same sizes as getMyRight's example, mYRight 198 gives
            // round(100 * 140 / 280) = 50.
            positionConverted = Math.round(100 * (mYRight - positionTopRight - mRightTop.getHeight() - mFlecheHeight) / (mRightBackground.getHeight() - mRightTop.getHeight()));
        }

        return positionConverted;
    }

    /**
     * Inverse of getRotationForOrientation: 0 at rotation 90 and 100 at mMaxAngle. A fully open
     * blind always reports 100. With limit -90, rotation 0 gives 90 * 100 / 180 = 50.
     */
    public int getAnglePercent() {
        int anglePercent;

        if (getPositionPercentRight() == 0) {
            anglePercent = 100;
        } else {
            // Rounded to the nearest percent, so fractional degrees are kept.
            anglePercent = Math.round(Math.abs(rotation - 90) * 100 / Math.abs((int) mMaxAngle - 90));
        }
        return anglePercent;
    }

    /**
     * Applies the tilt-range choice. A rotation below the new limit plus TOLERANCE is raised to
     * the limit, so -45 becomes 0 when switching to the 0..+90 range. The matrices are then
     * rebuilt and the view redrawn.
     */
    private void updateChoice() {
        if (mIsChoice1) {
            mMaxAngle = MAX_ANGLE_1;

            if (rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE))
                rotation = mMaxAngle;

            updateMatrix();
        } else {
            mMaxAngle = MAX_ANGLE_2;

            if (rotation < mMaxAngle + (mMaxAngle > 0 ? -TOLERANCE : TOLERANCE))
                rotation = mMaxAngle;

            updateMatrix();
        }
        invalidate();
    }

    /******************** DRAWING ************************/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half alpha marks the Uno state before the first touch.
        mBitmapPaint.setAlpha(isFirstTouch ? 125 : 255);

        // A fully open blind disables the left side.
        boolean isFullDisabled = getPositionPercentRight() == 0;
        // WP2 device with "my" selected while not fully closed: slates are hidden
        boolean isMyPositionShown = false;

        if (isWP2Device) {
            if (!isMySelected || getPositionPercentRight() == 100) {
                if (getPositionPercentRight() == 100) {
                    isFullDisabled = false;
                } else {
                    isFullDisabled = true;
                }
            } else {
                isMyPositionShown = true;
            }
        }

        // For WP2 devices, only a fully closed blind gets the normal left background; every other
        // state, including a shown "my" position, gets the fully disabled one.
        if (isWP2Device) {
            canvas.drawBitmap(isFullDisabled || isMyPositionShown ? mLeftFullDisabled : mIsChoice1 ? mLeft : mLeft2, 0, 0, mBitmapPaint);
        } else {
            canvas.drawBitmap(isFullDisabled ? mLeftDisabled : mIsChoice1 ? mLeft : mLeft2, 0, 0, mBitmapPaint);
        }

        // The right strip is right-aligned using mRightRS's width, and every right-side image uses
        // that same x.
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

        // A fully closed blind with angle 0 % uses the closed image, and other states use the
        // regular one. During isFirstTouch on Uno devices, the blade-unknown image is drawn
        // instead, plus an arrow at initPosition.
        if (getPositionPercentRight() == 100) {
            if (getAnglePercent() == 0) {
                if (isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                    if (initPosition != -1)
                        canvas.drawBitmap(mRightRSClosedArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                } else {
                    // The blade-unknown bitmap is dropped once isFirstTouch is over. Only the Uno
                    // no-action path of initializeWithAction reloads it, and that path is also the
                    // only one that sets isFirstTouch.
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }

            } else {
                if (isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                    if (initPosition != -1)
                        canvas.drawBitmap(mRightRSArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                } else {
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }
            }

        } else {
            if (isUnoDevice && isFirstTouch) {
                canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                if (initPosition != -1)
                    canvas.drawBitmap(mRightRSArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
            } else {
                mRightRSBladeUnknown = null;
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            }
        }

        // The header is drawn after the blind image so that it covers the image's top.
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);

        // WP2 devices hide the slats while disabled, before the first touch, or while a "my"
        // position is shown, and they also hide the stick when disabled. Other devices hide the
        // slats only before the first touch and swap in the disabled stick when fully open.
        if (isWP2Device) {
            if (!isFullDisabled) {
                if (!isFirstTouch && !isMyPositionShown) {
                    for (int i = 0; i < mMatrixSlate.length; i++) {
                        canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
                    }
                }
                canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
            }

            // The "my" button is drawn only for WP2 devices, and its touch area below reacts only
            // for them.
            canvas.drawBitmap(isMySelected ? mMyOn : mMyOff, getWidth() / 2, getHeight() - mMyOn.getHeight(), mBitmapPaint);
        } else {
            if (!isFirstTouch) {
                for (int i = 0; i < mMatrixSlate.length; i++) {
                    canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
                }
            }
            canvas.drawBitmap(isFullDisabled ? mStickDisabled : mStick, mMatrix, mBitmapPaint);
        }
    }

    /******************** TOUCH ************************/
    private int mClickedButton = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // The first touch on an Uno view only reveals the controls; its coordinates are not
        // applied.
        if (isFirstTouch) {
            isFirstTouch = false;
            invalidate();
            return true;
        }

        Log.i(TAG, "updatePositionLeft " + getAnglePercent());

        // Outside scenarios, ACTION_UP never moves the controls. It applies a pending choice
        // button (1 for 0..+90, 2 for -90..+90) or just clears it. In scenarios, the UP position
        // is applied like a move.
        if (!isActionPresent) {
            if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 1) {
                mClickedButton = 0;
                mIsChoice1 = true;
                updateChoice();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2) {
                mClickedButton = 0;
                mIsChoice1 = false;
                updateChoice();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                mClickedButton = 0;
                return true;
            }

            if (mClickedButton != 0) {
                return true;
            }
        }

        mY = event.getY();
        mX = event.getX();

        // touch on the "my" button
        if (isWP2Device && mX > getWidth() / 2 && mX < getWidth() / 2 + mMyOn.getWidth() && mY > getHeight() - mMyOn.getHeight()) {
            // Only ACTION_DOWN toggles, so moves inside the button do nothing. Both selecting and
            // deselecting move the controls to memorized position 1, with its orientation inverted
            // as in initializeWithAction.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isMySelected = !isMySelected;
                mYRight = positionBottomRight + mFlecheHeight;

                int[] myPositionPositionAndOrientation = getMyPositionPositionAndOrientation(mDevice);
                mYRight = getMyRight(myPositionPositionAndOrientation[0]);
                rotation = getRotationForOrientation(100 - myPositionPositionAndOrientation[1]);

                updateMatrix();
                invalidate();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        } else {
            // Any touch outside the "my" button cancels the "my" selection.
            isMySelected = false;

            // The left area is the left bitmap's width plus PADDING_RIGHT. A fully open blind
            // refuses tilt by returning false, and on ACTION_DOWN Android then stops sending the
            // rest of that gesture to this view.
            if (mX < mLeft.getWidth() + PADDING_RIGHT) {
                if (getPositionPercentRight() == 0)
                    return false;

                updatePositionLeft();
            } else {
                updatePositionRight();
            }
        }

        invalidate();
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // No commands are produced before the first touch of an Uno view.
        if (isFirstTouch)
            return null;

        ArrayList<Command> commands = new ArrayList<Command>(1);

        // Tilt is 100 minus the angle percent, which undoes the inversion in initializeWithAction.
        // A current tilt of 30 becomes 70, then rotation 27 with limit 0, then angle percent
        // round(63 * 100 / 90) = 70, and finally tilt 30 again.
        int positionPercentLeft = 100 - getAnglePercent();
        int positionPercentRight = getPositionPercentRight();

        // Closure comes first, then tilt. A fully open blind always sends tilt 0 because
        // getAnglePercent reports 100.
        commands.add(OpenClosePositionFeature.Companion.getCommandForClosure(positionPercentRight));
        commands.add(TiltPositionFeature.Companion.getCommandForTiltPosition(positionPercentLeft));

        return commands;
    }

    /**
     * Builds a single setClosureAndOrientation command whose two INTEGER parameters carry the
     * position and then the orientation, as decimal strings.
     */
    private Command getCommand(int position, int orientation) {
        Command command = new Command();
        CommandParameter parameter = new CommandParameter();

        command.setCommandName("setClosureAndOrientation");
        parameter.setType(CommandParameter.Type.INTEGER);
        parameter.setValue("" + position);
        command.addParameter(parameter);

        parameter = new CommandParameter();
        parameter.setType(CommandParameter.Type.INTEGER);
        parameter.setValue("" + orientation);
        command.addParameter(parameter);

        return command;
    }

    /**
     * Shows the open text at 0 %, and the close text when fully closed with angle 0 %. Otherwise
     * it shows the position (the close text at 100, else setat with ${pos}) joined by " - " to the
     * orientation text, with ${angle} set to 100 minus the angle percent. For example, 40 % with
     * angle 70 % gives setat 40 and angle 30.
     */
    @Override
    public String getLabelActionGroup() {
        String actionLabel;

        if (getPositionPercentRight() == 0) {
            actionLabel = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            int leftValue = 100 - getAnglePercent();
            if (getPositionPercentRight() == 100 && getAnglePercent() == 0) {
                actionLabel = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
            } else {
                String positionValue = ((getPositionPercentRight() == 100) ? getResources().getString(R.string.vendor_common_common_js_commands_motor_close) : getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercentRight()));
                String tiltValue = getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", "" + leftValue);
                actionLabel = positionValue + " - " + tiltValue;
            }
        }

        return actionLabel;
    }

    /**
     * True after a "my" action in initializeWithAction or a toggle of the "my" button, and false
     * after any other touch.
     */
    public boolean isMySelected() {
        return isMySelected;
    }

    /**
     * Drops references to most bitmaps. onDraw, onTouchEvent and the position getters read several
     * of them, so the view must not be drawn, touched or queried afterwards.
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
        mRightRSBladeUnknown = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the display density in a field; the view's size itself comes from the layout
        // parameters set in init.
        density = this.getResources().getDisplayMetrics().density;
    }

    /**
     * The listener is ignored. Changes are reported through DeviceHelper.setTouchNotify on the
     * parent instead.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) { }
}
