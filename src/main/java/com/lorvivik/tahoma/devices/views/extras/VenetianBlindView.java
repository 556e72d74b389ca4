/*
 * Shows and edits an exterior venetian blind's closure and slate tilt, with a rotating slate
 * mechanism on the left and a vertical position gauge on the right. initializeWithAction reads
 * closure and orientation from the device's live state or from an existing action. It turns them
 * into the view's own state: an indicator y in mYRight and a rotation in degrees. updateMatrix
 * then turns the rotation into the matrices onDraw uses. Touches on the left change the rotation,
 * touches on the right move the gauge, and touches that reach the end of onTouchEvent redraw and
 * report both percents to the listener. getCommand and getLabelActionGroup read the same state
 * back through getPositionPercentRight and getAnglePercent, so initializeWithAction must run
 * before the view is drawn, touched or asked for commands.
 */
package com.lorvivik.tahoma.devices.views.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.lorvivik.tahoma.devices.views.PositionableExteriorVenetianBlindView;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields. init sets pixel sizes and bitmaps, initializeWithAction sets the
 * device state, and the touch handlers change mYRight, rotation and the choice flags that onDraw
 * and the getters read.
 */
public class VenetianBlindView extends View implements DeviceView {

    private static final String TAG = PositionableExteriorVenetianBlindView.class.getName();

    /**
     * Constant true, so whether the choice block in onTouchEvent runs depends only on
     * isActionPresent.
     */
    private static final boolean TOUCH_SENSITIVE = true;

    private final float BASE_ANGLE = -30F;
    /**
     * Lower bound of rotation for each choice. Rotation runs from this value up to 90: a 90-degree
     * sweep with the first choice and 180 with the second. getRotationForOrientation and
     * getAnglePercent both divide by the absolute value of maxAngle minus 90.
     */
    private final float MAX_ANGLE_1 = 0F;
    private final float MAX_ANGLE_2 = -90F;

    /**
     * Tolerance en dégrès pour la détection du toucher sur le mécanisme gauche
     */
    private final int TOLERANCE = 4;
    /**
     * Tolerance en pourcentage pour le toucher de la fléche à droite
     */
    private float heightRightTolerance;
    /**
     * Hauteur de la fleche de droite (qui sert à déplacer la lamelle à droite
     */
    private final int FLECHE_HEIGHT_DP = 19;
    /**
     * Point (en dp) du centre de rotation de la lamelle
     */
    private final float X_CENTER_ROTATION_DP = 54;
    private final float Y_CENTER_ROTATION_DP = 107;
    /**
     * Decalage (en dp) du point du centre de rotation de la lamelle
     */
    private final float X_DECALAGE_SUPPORT_DP = 11;
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    /**
     * Marge au dessus de la première lamelle
     */
    private final float MARGIN_TOP_1ST_SLATE_DP = 0f;

    private final float PADDING_RIGHT_DP = 40;
    /**
     * Angle maximal selon le choix sélectionné
     */
    private float mMaxAngle = 0;
    /**
     * Taille du texte pour les choix
     */
    private final int TEXT_SIZE_DP = 16;
    private final int TEXT_COLOR_ON = Color.WHITE;
    private final int TEXT_COLOR_OFF = 0xFFFF9900; // Color.argb(255,255,153,0)
    private final int PADDING_DP = 12;
    private final int SEPARATOR_WIDTH_DP = 2;
    private final int SEPARATOR_HEIGHT_DP = 24;

    /**
     * Passed unscaled as the layout width; -1 is the value LinearLayout.LayoutParams treats as
     * MATCH_PARENT. The height, by contrast, is scaled by density in init.
     */
    private static final int WIDTH_DP = -1;
    private static final int HEIGHT_DP = 255;

    /**
     * Stored preference values compared in initializeWithAction: "90" selects the first choice,
     * and "180" or any other non-null value selects the second.
     */
    private static final String PREF_CHOICE1 = "90";
    private static final String PREF_CHOICE2 = "180";

    /**
     * Libellé du choix 1
     */
    private final String CHOICE_1 = "0°/+90°";
    /**
     * Libellé du choix 2
     */
    private final String CHOICE_2 = "-90°/+90°";

    /**
     * Choix1 est-il choisit
     */
    private boolean mIsChoice1 = true;

    /**
     * Cache sur le left du mecanisme
     */
    private Bitmap mLeft;
    /**
     * mLeft2 is the background for the second choice. mLeftDisabled is shown for an open blind
     * that is not WP2, and mLeftFullDisabled is the only disabled background used for WP2 blinds.
     */
    private Bitmap mLeft2;
    private Bitmap mLeftDisabled;
    private Bitmap mLeftFullDisabled;

    /**
     * button de la roue en bas à gauche
     */
    private Bitmap mStick;
    private Bitmap mStickDisabled;

    /**
     * Bitmap de la lamelle
     */
    private Bitmap mSlate;

    /**
     * Bitmap de la partie en haut à droite
     */
    private Bitmap mRightTop;
    /**
     * Gauge indicator images: mRightRS is the regular one and mRightRSClosed is used when closed
     * with angle 0. The arrow-only and blade images are loaded only for Uno blinds initialized
     * without an action.
     */
    private Bitmap mRightRSClosed;
    private Bitmap mRightRS;
    private Bitmap mRightRSArrow;
    private Bitmap mRightRSClosedArrow;
    private Bitmap mRightRSBlade;
    private Bitmap mRightRSBladeUnknown;

    /**
     * Puces de sélection des choix
     */
    private Bitmap mPuceOn;
    private Bitmap mPuceOff;

    /**
     * Bitmap du fond de la partie de droite
     */
    private Bitmap mRightBackground;

    /**
     * Coordonnées de du bord de droite pour placer la fleche de droite
     */
    private float mYRight;

    /**
     * Pixel versions of the dp constants above, multiplied by the display density in init; all
     * geometry uses these rather than the dp values.
     */
    private float PADDING_RIGHT;
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    /**
     * Refreshed from the display metrics in onMeasure; init uses its own local density instead.
     */
    float density;

    /**
     * Paint pour les choix
     */
    private Paint mPaintOn, mPaintOff;
    /**
     * Taille du texte pour les choix
     */
    private float mTextSize;

    /**
     * Coordonnée en y du top de la zone de droite
     */
    private float positionTopRight;
    /**
     * Coordonnée en y du bas de la zone de droite
     */
    private float positionBottomRight;

    /**
     * Utilisé pour déterminer si on est au toucher du mécanisme ou non
     */
    private float mX, mY;
    private float mPadding;
    private Bitmap mMyOn;
    private Bitmap mMyOff;

    /**
     * Zones des choix
     */
    private RectF mChoice1Rect;
    private RectF mChoice2Rect;
    private float mTotalChoiceRectWidth;
    private float mSeparatorWidth;
    private float mSeparatorHeight;

    private Paint mBitmapPaint;

    /**
     * 8 Matrices pour placer les 6 lamelles et la lamelle du haut du couvercle et celle d'en dessous
     */
    private Matrix mMatrix = new Matrix();
    private Matrix[] mMatrixSlate = new Matrix[8];

    /**
     * Decalage permettant de mettre la fléche à la position souhaité
     */
    private float mFlecheHeight;

    /**
     * Fraction of the right background height within which a touch snaps to the top or bottom end.
     * init turns it into heightRightTolerance, so 0.04 of a 400 px background is 16 px.
     */
    private final float TOLERANCE_RIGHT = 0.04F;

    /**
     * Le second choix est-il fixé
     */
    private boolean isSecondChecked = false;
    /**
     * Le choix original
     */
    private boolean mIsOriginalChoice1 = true;

    private String mUserPreferenceOid;
    /**
     * State of the My icon: toggled by touching the icon and cleared by routed touches outside it.
     * On WP2 blinds it decides how onDraw disables the left mechanism.
     */
    private boolean isMySelected = false;
    private boolean isWP2Device = false;

    VenetianListener listener = null;

    /**
     * Receives the position and angle percents after each touch that reaches the end of
     * onTouchEvent; when null, no one is notified.
     */
    public void setListener(VenetianListener listener) {
        this.listener = listener;
    }
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Only ever set to true, by initializeWithAction under scenario steering. While true,
     * ACTION_UP events are not swallowed by the choice block in onTouchEvent, and a missing
     * preference selects the second choice.
     */
    private boolean isActionPresent = false;
    /**
     * True only for a Uno blind initialized without an action. While it holds, onDraw shows the
     * blade as unknown at half alpha, getCommand returns null, and the next touch only clears this
     * flag.
     */
    private boolean isFirstTouch = false;
    /**
     * Target closure of a Uno blind read at initialization. onDraw draws an arrow at this position
     * while isFirstTouch holds, unless the value is -1.
     */
    private int initPosition = 0;
    private boolean isUnoDevice = false;

    private int mClickedButton = 0;

    /**
     * Slate mechanism angle in degrees, from mMaxAngle up to 90, where 90 is angle percent 0 and
     * mMaxAngle is 100. updateMatrix must run after every change for onDraw to show it.
     */
    private float rotation;


    ///////////////////////////////////////////////////////////////////////////
    // Initialisation
    ///////////////////////////////////////////////////////////////////////////

    public VenetianBlindView(final Context context) {
        super(context);
        init();
    }

    public VenetianBlindView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VenetianBlindView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors: it converts dp constants to pixels, loads the bitmaps, and
     * prebuilds the matrices and choice rectangles. The bitmaps are loaded before the later steps
     * because heightRightTolerance, the slate matrices and the rectangles all read bitmap sizes.
     */
    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int width = WIDTH_DP;
        // Example: at density 2 the view is 255 * 2 = 510 px high.
        int height = (int) (HEIGHT_DP * density);
        // Dimensions
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(params);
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


        // Bitmaps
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


        // Needs mRightBackground already loaded; a 400 px background gives a 16 px snap zone at
        // each end of the gauge.
        heightRightTolerance = TOLERANCE_RIGHT * (float) mRightBackground.getHeight();

        // Initialisation des matrices
        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = new Matrix();
            matrix.reset();

            matrix.setTranslate((X_CENTER_ROTATION) - (mSlate.getWidth() / 2),
                    (float) (Y_CENTER_ROTATION - (6 * mSlate.getHeight()) + MARGIN_TOP_1ST_SLATE
                            + (1.5 * i * (double) mSlate.getHeight())));
            mMatrixSlate[i] = matrix;
        }

        mMatrix.reset();
        // Unrotated placement of the support bitmap, shifted from the rotation centre by the
        // support offsets; updateMatrix redoes it with the rotation added.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);

        // Indicateur de position du mecanisme de droite

        positionTopRight = 0;
        // The gauge spans the background's full height from y 0. The header covers its top part,
        // so the indicator travels only over the background height minus the header height.
        positionBottomRight = 0 + mRightBackground.getHeight();


        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Paint
        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        // Each choice is a bullet, padding and label; the total adds the separator and a fixed 60
        // px. The two rectangles sit side by side just below the left bitmap, centred across the
        // left bitmap width plus PADDING_RIGHT.
        float choice1Width = mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_1) + mPadding;
        float choice2Width = mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_2);
        mTotalChoiceRectWidth = choice1Width + mSeparatorWidth + choice2Width + 60f;

        mChoice1Rect = new RectF(((mLeft.getWidth() + PADDING_RIGHT) - mTotalChoiceRectWidth) / 2f,
                mLeft.getHeight() + mPadding, ((mLeft.getWidth() + PADDING_RIGHT) - mTotalChoiceRectWidth) / 2f + choice1Width,
                mLeft.getHeight() + mPadding + mSeparatorHeight);
        mChoice2Rect = new RectF(mChoice1Rect.right + mSeparatorWidth, mLeft.getHeight() + mPadding,
                mChoice1Rect.right + mSeparatorWidth + choice2Width, mLeft.getHeight() + mPadding + mSeparatorHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half transparency while a Uno blind is still in its unknown first-touch state.
        mBitmapPaint.setAlpha(isFirstTouch ? 125 : 255);

        // An open blind (position 0) has no tilt, so the left mechanism starts out disabled.
        boolean isLeftDisabled = getPositionPercentRight() == 0;
        boolean isLeftFullDisabled = false;
        // WP2 blinds enable the left part only when fully closed. Without My selected, or at 100
        // %, it is disabled unless the position is 100. With My selected and the blind not closed,
        // the fully disabled image is used. Example: My on at 40 % gives the fully disabled
        // background and no slates.
        if (isWP2Device) {
            if (!isMySelected || getPositionPercentRight() == 100) {
                isLeftDisabled = getPositionPercentRight() != 100;
            } else {
                isLeftFullDisabled = true;
            }
        }

        if (isWP2Device) {
            canvas.drawBitmap((isLeftDisabled || isLeftFullDisabled) ? mLeftFullDisabled : mIsChoice1 ? mLeft : mLeft2, 0f, 0f, mBitmapPaint);
        } else {
            canvas.drawBitmap(isLeftDisabled ? mLeftDisabled : mIsChoice1 ? mLeft : mLeft2, 0f, 0f, mBitmapPaint);
        }

        // Dessin du fond de la partie de droite
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

        // At 100 % with angle 0 the closed indicator is used, otherwise the regular one. Each
        // indicator is drawn with its bottom edge at mYRight.
        if (getPositionPercentRight() == 100) {
            if (getAnglePercent() == 0) {
                // In the Uno first-touch state, the blade is drawn as unknown at the current y,
                // and an arrow marks the target read from the device.
                if (isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);

                    if (initPosition != -1) {
                        canvas.drawBitmap(mRightRSClosedArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                    }
                } else {
                    // isFirstTouch is only set true by initializeWithAction under the same
                    // condition that loads this bitmap, so it can be dropped once that state is
                    // over.
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }

            } else {
                if (isUnoDevice && isFirstTouch) {
                    canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);

                    if (initPosition != -1) {
                        canvas.drawBitmap(mRightRSArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
                    }
                } else {
                    mRightRSBladeUnknown = null;
                    canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
                }

            }
        } else if (isUnoDevice && isFirstTouch) {
            canvas.drawBitmap(mRightRSBladeUnknown, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);

            if (initPosition != -1) {
                canvas.drawBitmap(mRightRSArrow, getWidth() - mRightRS.getWidth(), getMyRight(initPosition) - mRightRS.getHeight(), mBitmapPaint);
            }
        } else {
            mRightRSBladeUnknown = null;
            canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        }


        // Dessin du sommet de la partie de droite
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), positionTopRight, mBitmapPaint);

        if (isWP2Device) {
            if (!isLeftDisabled) {

                // Dessin des lamelles
                if (!isFirstTouch && !isLeftFullDisabled) {
                    // Slates are hidden during the first-touch state and when fully disabled; the
                    // support is still drawn whenever the left part is not disabled.
                    for (int i = 0; i < mMatrixSlate.length; i++) {
                        canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
                    }
                }

                // Dessin du support
                canvas.drawBitmap(mStick, mMatrix, mBitmapPaint);
            }

            // The icon sits at mid-width on the bottom edge; onTouchEvent tests the same
            // rectangle.
            Bitmap myBitmap = isMySelected ? mMyOn : mMyOff;


            canvas.drawBitmap(myBitmap, (getWidth() / 2), getHeight() - mMyOn.getHeight(), mBitmapPaint);


        } else {

            // Dessin des lamelles
            if (!isFirstTouch) {

                // Slates are hidden only during the first-touch state; the support switches to its
                // disabled image when the blind is open.
                for (int i = 0; i < mMatrixSlate.length; i++) {
                    canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
                }
            }

            // Dessin du support
            canvas.drawBitmap(isLeftDisabled ? mStickDisabled : mStick, mMatrix, mBitmapPaint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Measurement itself is left to super; only the current density is recorded.
        density = metrics.density;
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {

        // Loads the device state into the view and returns the view. Closure comes from the
        // device's live or target state when action is null, otherwise from the action. It is then
        // capped at 100, and the orientation is turned into the view's angle percent before it
        // becomes a rotation.
        mSteerType = steerType;

        int closurePercentage, angleFromDevice;

        mDevice = device;
        // Uno detection uses the app's TPositionableExteriorVenetianBlindUno type and WP2
        // detection the library type; both flags change how onDraw and onTouchEvent behave.
        isUnoDevice = mDevice instanceof TPositionableExteriorVenetianBlindUno;
        isWP2Device = mDevice instanceof PositionableExteriorVenetianBlindWithWP2;
        if (isUnoDevice) {
            isUnoDevice = true;
            PositionableExteriorVenetianBlindUno feature = (PositionableExteriorVenetianBlindUno) mDevice;
            if (action == null) {
                // Without an action a Uno blind only provides its target closure: 100 is taken as
                // orientation 90 and any other value as 0.
                int targetClosureState = feature.getTargetClosureState();
                if (targetClosureState == 0) {
                    angleFromDevice = 0;
                } else if (targetClosureState == 100) {
                    angleFromDevice = 90;
                } else {
                    angleFromDevice = 0;
                }

                if (targetClosureState > 100) {
                    targetClosureState = 100;
                }

                initPosition = targetClosureState;
                closurePercentage = targetClosureState;

                // Split indicator images for the first-touch display. This branch is the only
                // place that loads them and the only case that later sets isFirstTouch.
                mRightRSArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_arrow);
                mRightRSClosedArrow = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed_only_arrow);
                mRightRSBlade = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade);
                mRightRSBladeUnknown = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_only_blade_unknown);
            } else {
                closurePercentage = feature.getClosurePositionFromAction(action);
                angleFromDevice = feature.getSlatesOrientationFromAction(action);
            }
        } else if (mDevice instanceof ExteriorVenetianBlind) {
            ExteriorVenetianBlind exteriorVenetianBlind = (ExteriorVenetianBlind) mDevice;
            if (action == null) {
                closurePercentage = exteriorVenetianBlind.getCurrentClosurePosition();
                angleFromDevice = exteriorVenetianBlind.getCurrentSlatesOrientation();
            } else {
                closurePercentage = exteriorVenetianBlind.getClosurePositionFromAction(action);
                angleFromDevice = exteriorVenetianBlind.getSlatesOrientationFromAction(action);
            }
            // Orientation inversée pour le protocole ZigBee
            if (exteriorVenetianBlind.isProtocol(Protocol.ZIGBEE)) {
                // When action is null the flip further down cancels this one: a ZigBee orientation
                // of 30 becomes 70 here and 30 again below.
                angleFromDevice = 100 - angleFromDevice;
            }
        } else {
            // device instanceof DynamicVenetianBlind
            DynamicVenetianBlind deviceTyped = (DynamicVenetianBlind) mDevice;
            if (action == null) {
                closurePercentage = deviceTyped.getCurrentClosurePosition();
                angleFromDevice = deviceTyped.getCurrentTiltPosition();
            } else {

                closurePercentage = deviceTyped.getClosurePositionFromAction(action);
                angleFromDevice = deviceTyped.getTiltPositionFromAction(action);

                // When the action selects My, the memorized position and orientation replace the
                // values the action carries.
                isMySelected = TPositionableExteriorVenetianBlindWithWP2.isMy(action);

                if (isMySelected) {
                    int[] positionAndOrientation = getMyPositionPositionAndOrientation(mDevice);
                    closurePercentage = positionAndOrientation[0];
                    angleFromDevice = positionAndOrientation[1];
                }
            }
        }

        // Caps the closure so getMyRight's 100 case applies and the indicator cannot pass the
        // bottom of the gauge.
        if (closurePercentage > 100) {
            closurePercentage = 100;
        }

        // Converts device orientation into the view's angle percent, where 0 means rotation 90. It
        // is inverted for WP2 blinds and whenever no action is given. For positionable or dynamic
        // blinds with an action, a first command named close or open first forces 100 or 0, which
        // inverts to 0 or 100. Other devices with an action keep the value as it is.
        if (mDevice instanceof PositionableExteriorVenetianBlindWithWP2 || action == null) {
            angleFromDevice = 100 - angleFromDevice;
        } else if (action != null && (mDevice instanceof PositionableExteriorVenetianBlind || mDevice instanceof DynamicVenetianBlind)) {
            List<Command> commands = action.getCommands();
            if (commands != null && commands.size() > 0) {
                Command command = commands.get(0);

                if (command.getCommandName().equals("close")) angleFromDevice = 100;
                else if (command.getCommandName().equals("open")) angleFromDevice = 0;
            }

            angleFromDevice = 100 - angleFromDevice;


        }

        Log.i(TAG, "position " + closurePercentage);
        Log.i(TAG, "orientation " + angleFromDevice);

        if (mSteerType == SteerType.SteerTypeScenario) {
            isActionPresent = true;
        }

        // Must be set before any drawing, since getPositionPercentRight derives the position from
        // mYRight.
        mYRight = getMyRight(closurePercentage);
        Log.i(TAG, "mYRight " + mYRight);

        if (isUnoDevice) {
            // Without an action a Uno blind is shown at 100 % only when its target is 100,
            // otherwise at 99 %, never at the open end. An action's closure takes precedence.
            mYRight = getMyRight(initPosition == 100 ? 100 : 99);

            if (action != null) {
                mYRight = getMyRight(closurePercentage);
            }
        }

        // Check de l'orientation de départ
        String anglePosition = TDynamicVenetianBlind.Companion.getPreferenceValue(mDevice);

        if (anglePosition != null) {
            if (PREF_CHOICE2.equals(anglePosition)) {
                mMaxAngle = MAX_ANGLE_2;
                mIsChoice1 = false;
                isSecondChecked = true;
            } else if (PREF_CHOICE1.equals(anglePosition)) {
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

        // Example: angle percent 70 with the first choice gives 90 - 0.7 * 90 = 27 degrees.
        rotation = getRotationForOrientation(angleFromDevice);
        Log.i(TAG, "rotation " + rotation);

        updateMatrix();

        // Only a Uno blind initialized from its live state starts in the first-touch state.
        isFirstTouch = isUnoDevice && action == null;
        return this;
    }

    /**
     * Maps an angle percent to degrees: 0 gives 90 and 100 gives mMaxAngle. Example with the
     * second choice: 50 gives 90 - 0.5 * 180 = 0.
     */
    private float getRotationForOrientation(int angle) {
        return 90 - ((((float) angle) / 100f) * Math.abs(((int) mMaxAngle) - 90));
    }

    /**
     * Reads the memorized position and orientation, replacing -1 with 0. The device must be a
     * PositionableExteriorVenetianBlind or the cast fails. Returns {position, orientation} in the
     * device's convention, before any inversion.
     */
    private int[] getMyPositionPositionAndOrientation(Device device) {

        PositionableExteriorVenetianBlind deviceTyped = (PositionableExteriorVenetianBlind) device;

        int[] positionAndOrientation = new int[]{0, 0};

        positionAndOrientation[0] = deviceTyped.getCurrentMemorized1Position() == -1
                ? 0 : deviceTyped.getCurrentMemorized1Position();

        positionAndOrientation[1] = deviceTyped.getCurrentMemorized1OrientationState() == -1
                ? 0 : deviceTyped.getCurrentMemorized1OrientationState();

        return positionAndOrientation;
    }

    /**
     * Converts a closure percent into the y used as the indicator's bottom edge. 0 maps to just
     * below the header and 100 to the bottom of the background, both shifted down by the arrow
     * height. With background 400, header 60 and arrow 38 px, 0 gives 98 and 100 gives 438.
     */
    private float getMyRight(int closure) {
        float rectPosition = 0F;

        if (closure == 100) {
            rectPosition = positionBottomRight + mFlecheHeight;
        } else if (closure == 0) {
            rectPosition = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else {
            // The offset is kept fractional before the float fields are added. Example: background
            // 400, header 60 and closure 50 give 340 * 50 / 100 = 170 px below the header.
            rectPosition = (((mRightBackground.getHeight() - mRightTop.getHeight()) * closure) / 100f) + positionTopRight + mRightTop.getHeight() + mFlecheHeight;
        }

        return rectPosition;
    }

    /**
     * Mise à jour de la matrice de mouvement des lamelles / support et de roulette du support
     */
    private void updateMatrix() {

        // Rebuilt from scratch on every call so rotations never accumulate. The support turns by
        // 330 - rotation around the rotation centre, which is 240 degrees at rotation 90.
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(330f - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);


        for (int i = 0; i < mMatrixSlate.length; i++) {
            Matrix matrix = mMatrixSlate[i];
            matrix.reset();
            float x = (X_CENTER_ROTATION) - (mSlate.getWidth() / 2); // Centre par rapport à l'image
            float y = Y_CENTER_ROTATION - (6 * mSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + (1.5f * i * mSlate.getHeight()); // On recule de six lamelles
            matrix.setTranslate(x, y);
            // Each slate pivots on its own centre. The x is the rotation centre, which the
            // translate above made the slate's horizontal middle, and the y is the slate's top
            // plus half its height. Since 450 - rotation is a full turn at rotation 90, the slate
            // then appears as in its bitmap, and at rotation 0 it turns a quarter more.
            matrix.postRotate(360f - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - (6 * mSlate.getHeight())
                    + MARGIN_TOP_1ST_SLATE + (1.5f * i * (float) mSlate.getHeight()) + (mSlate.getHeight() * 0.5f));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Update
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Mise à jour de la position du mécanisme de gauche
     */
    private void updatePositionLeft() {

        // Touches left of the pivot are ignored, so the rotation only follows the right
        // half-plane.
        if (mX < X_CENTER_ROTATION) return;

        // Mise à jour de la rotation
        double l = Math.sqrt(Math.pow((mX - X_CENTER_ROTATION), 2) + Math.pow((mY - Y_CENTER_ROTATION), 2));
        rotation = (float) Math.round(Math.acos(Math.sqrt(Math.pow((mX - X_CENTER_ROTATION), 2)) / l) * (180.0 / Math.PI));

        // Screen y grows downward, so a touch below the pivot gives a negative angle such as -45.
        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }

        // Gestion de la liaison entre les deux extrémités des deux cercles de rotation : collage et décollage de l'angle de base

        if (rotation < (mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE)) {
            rotation = mMaxAngle;
        }
        if (rotation > (90 - TOLERANCE)) {
            rotation = 90f;
        }

        updateMatrix();
        // The cast requires the view's third ancestor to be a TouchLinearLayout.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent().getParent().getParent());

    }

    /**
     * Mise à jour de la position du mécanisme de droite
     */
    private void updatePositionRight() {

        Log.i(TAG, "updatePositionRight ");
        // The touch y becomes the indicator's bottom edge directly.
        mYRight = mY;

        // Clamps and snaps to the ends. Anything within heightRightTolerance of the top or bottom,
        // or beyond them, is set to exactly the value getMyRight gives for 0 or 100. Example with
        // top 98, bottom 438 and tolerance 16: y 110 becomes 98, and y 430 becomes 438.
        if (mYRight <= positionTopRight + mFlecheHeight + mRightTop.getHeight() + heightRightTolerance) {
            mYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        } else if (mYRight >= positionBottomRight + mFlecheHeight - heightRightTolerance) {
            mYRight = positionBottomRight + mFlecheHeight;
        }

        /*Gestion du decollage de la roulette du support*/
        if (getPositionPercentRight() == 0) {
            rotation = 0;
            updateMatrix();
        } else if (getPositionPercentRight() == 100) {
            rotation = 90;
            updateMatrix();
        }

        // Same ancestor requirement as in updatePositionLeft.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent().getParent().getParent());

    }

    /**
     * Derived on every call from mYRight, the only stored form of the position; 0 is open at the
     * top of the gauge and 100 is closed at the bottom.
     */
    public int getPositionPercentRight() {
        if (mYRight == positionBottomRight + mFlecheHeight) return 100;
        if (mYRight == positionTopRight + mFlecheHeight + mRightTop.getHeight()) return 0;
        // The exact float comparisons work because every path that reaches an end stores the same
        // expression getMyRight uses. Between the ends the percent is rounded, so a round trip
        // keeps it. With a 340 px travel, getMyRight(33) moves 112.2 px, and 100 * 112.2 / 340
        // reads back as 33.
        return Math.round((100 * (mYRight - positionTopRight - mFlecheHeight - mRightTop.getHeight())) / (mRightBackground.getHeight() - mRightTop.getHeight()));
    }

    /**
     * Derived from rotation: 0 at rotation 90 and 100 at mMaxAngle. Example with the second
     * choice: rotation 0 gives 90 * 100 / 180 = 50, and rotation -90 gives 100. The same rotation
     * therefore reads differently under the two choices.
     */
    public int getAnglePercent() {
        if (getPositionPercentRight() == 0) return 100;
        // Inverse of getRotationForOrientation, rounded to the nearest percent. The divisor is 90 or 180 and
        // never zero, because mMaxAngle only takes 0 or -90. Example: rotation 45 with the first
        // choice gives 45 * 100 / 90 = 50. A fully open blind always reports 100.
        return Math.round((Math.abs(rotation - 90) * 100) / (Math.abs(((int) mMaxAngle) - 90)));
    }

    /**
     * Mise à jour de la position en fonction du choix sélectionné
     */
    private void updateChoice() {

        // Switching to the first choice narrows the range, so a rotation below 4 degrees, such as
        // -60, snaps to 0. Switching to the second keeps the rotation unless it is below -86. The
        // angle percent changes with the range even when the rotation does not.
        if (mIsChoice1) {
            mMaxAngle = MAX_ANGLE_1;
            if (rotation < (mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE)) {
                rotation = mMaxAngle;
            }
            updateMatrix();
        } else {
            mMaxAngle = MAX_ANGLE_2;
            if (rotation < (mMaxAngle > 0 ? mMaxAngle - TOLERANCE : mMaxAngle + TOLERANCE)) {
                rotation = mMaxAngle;
            }
            updateMatrix();
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);

        // A Uno blind's first touch only leaves the unknown state and redraws, without moving
        // anything. Returning true keeps the rest of the gesture coming to this view.
        if (isFirstTouch) {
            isFirstTouch = false;
            invalidate();
            return true;
        }

        Log.i(TAG, "updatePositionLeft " + getAnglePercent());

        if (TOUCH_SENSITIVE) {
            // Outside scenario steering, every ACTION_UP returns here after clearing
            // mClickedButton, so lifting the finger neither moves the mechanism nor calls the
            // listener. While mClickedButton is non-zero, other events are consumed too. Under
            // scenario steering ACTION_UP falls through like a move.
            if (!isActionPresent) {
                if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 1) {
                    mClickedButton = 0;
                    mIsChoice1 = true;
                    updateChoice();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP && mClickedButton == 2) {
                    mClickedButton = 0;
                    mIsChoice1 = false;
                    updateChoice();
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mClickedButton = 0;
                    return true;
                } else if (mClickedButton != 0) {

                    return true;
                }
            }
        }
        // Stored in fields because updatePositionLeft and updatePositionRight read them instead of
        // taking parameters.
        mY = event.getY();
        mX = event.getX();


        // Hit area of the My icon, matching where onDraw places it (WP2 blinds only): from mid-width
        // across one icon width, inside the bottom strip one icon high.
        if (isWP2Device && mX > getWidth() / 2 && mX < (getWidth() / 2) + mMyOn.getWidth()) {
            if (mY > getHeight() - mMyOn.getHeight()) {

                // Only ACTION_DOWN toggles the icon, so a drag over it toggles once. On each
                // toggle, on or off, the memorized position and orientation are loaded into the
                // gauge and rotation, with the orientation inverted as in initializeWithAction. A
                // memorized orientation of 20 gives angle percent 80.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isMySelected = !isMySelected;
                    mYRight = positionBottomRight + mFlecheHeight;

                    int[] positionAndOrientation = getMyPositionPositionAndOrientation(mDevice);


                    int percentRight = positionAndOrientation[0];
                    int percentOrientation = 100 - positionAndOrientation[1];
                    mYRight = getMyRight(percentRight);
                    rotation = getRotationForOrientation(percentOrientation);
                    updateMatrix();
                    invalidate();
                    // This cast requires the direct parent to be a TouchLinearLayout.
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }

            } else {
                // Touches in the icon's columns but above its strip clear My and are routed like
                // any other touch.
                isMySelected = false;
                // The left zone is the left bitmap's width plus PADDING_RIGHT. On an open blind it
                // returns false, so an ACTION_DOWN there is not consumed and the view receives
                // nothing more from that gesture.
                if (mX < mLeft.getWidth() + PADDING_RIGHT) {
                    if (getPositionPercentRight() == 0) {
                        return false;
                    } else {
                        // Clic dans la zone d'angle de la lamelle
                        updatePositionLeft();
                    }
                } else {
                    // Clic dans la zone de hauteur de la partie droite
                    updatePositionRight();
                }
            }
        } else {
            // On other blinds, and outside the icon's columns on WP2 blinds, every routed touch
            // clears My first.
            isMySelected = false;
            if (mX < mLeft.getWidth() + PADDING_RIGHT) {
                if (getPositionPercentRight() == 0) {
                    return false;
                } else {
                    // Clic dans la zone d'angle de la lamelle
                    updatePositionLeft();
                }
            } else {
                // Clic dans la zone de hauteur de la partie droite
                updatePositionRight();
            }
        }

        invalidate();
        // Reports the state after every routed touch, including icon-area touches that were not
        // ACTION_DOWN.
        if (listener != null) listener.onChanged(getPositionPercentRight(), getAnglePercent());
        return true;
    } // ---- end of onTouchEvent() ----

    @Override
    public ArrayList<Command> getCommand() {
        // No commands while a Uno blind's state is still unknown, so nothing is sent before the
        // user has touched the view.
        if (isFirstTouch) return null;

        ArrayList<Command> listCommands;
        listCommands = new ArrayList<>(1);


        // The angle is turned back into the device convention as 100 minus the angle percent,
        // mirroring the inversion applied on the way in. Two commands are returned: closure first,
        // then tilt.
        int angle = 100 - getAnglePercent();
        int position = getPositionPercentRight();

        listCommands.add(OpenClosePositionFeature.Companion.getCommandForClosure(position));
        listCommands.add(TiltPositionFeature.Companion.getCommandForTiltPosition(angle));

        return listCommands;
    }

    private Command getCommand(int position, int angle) {

        Command command = new Command();
        CommandParameter parameter = new CommandParameter();

        command.setCommandName("setClosureAndOrientation");
        parameter.setType(CommandParameter.Type.INTEGER);
        parameter.setValue("" + position);
        command.addParameter(parameter);

        CommandParameter parameter2 = new CommandParameter();
        parameter2.setType(CommandParameter.Type.INTEGER);
        parameter2.setValue("" + angle);
        command.addParameter(parameter2);

        return command;
    }

    @Override
    public String getLabelActionGroup() {

        // Open at the top of the gauge, and closed only at 100 % with angle 0. Otherwise the close
        // or set-at label is joined to the orientation label, with the ${pos} and ${angle}
        // placeholders filled in. Example: position 40 and angle percent 30 give the set-at text
        // with 40, then the orientation text with 70.
        if (getPositionPercentRight() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (getPositionPercentRight() == 100 && getAnglePercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }

        String anglePercentageStr = "" + (100 - getAnglePercent());

        String str = (getPositionPercentRight() == 100
                ? (getResources().getString(R.string.vendor_common_common_js_commands_motor_close))
                : (getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",
                "" + getPositionPercentRight())))
                + " - "
                + getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", anglePercentageStr);
        return str;
    }

    /**
     * Current My icon state; getCommand does not include it.
     */
    public boolean isMySelected() {
        return isMySelected;
    }

    @Override
    public void clear() {
        // Drops references to the main bitmaps. Afterwards the view must not be drawn or touched,
        // since onDraw and the touch handlers read several of these fields.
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

    /**
     * Device given to initializeWithAction; the My toggle in onTouchEvent reads its memorized
     * values.
     */
    private Device mDevice;

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }
}
