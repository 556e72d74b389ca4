/*
 * Draws an exterior venetian blind for an action group and lets the user edit it. Dragging in the
 * left panel turns a stick and eight slats about a pivot, and dragging in the right panel moves
 * the blind between a top and a bottom stop. initializeWithAction loads the closure, the slat
 * orientation and the range preference into the shared fields mYRight, rotation and mMaxAngle;
 * onTouchEvent then rewrites those fields and redraws. getPositionPercentRight and getAnglePercent
 * turn the fields back into 0–100 values, which getCommand and getLabelActionGroup build into a
 * setClosureAndOrientation command and its label. init runs from every constructor and prepares
 * the bitmaps and pixel sizes that all other methods read.
 */
package com.lorvivik.tahoma.devices.group.exteriorvenetianblind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.UserPreference;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableExteriorVenetianBlind;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableExteriorVenetianBlindView extends View implements DeviceView {
    private static final String TAG =
            VirtualPositionableExteriorVenetianBlindView.class.getName();

    private static final int WIDTH_DP = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int HEIGHT_DP = 255;


    private static final float BASE_ANGLE = -30.0f;
    private static final float MAX_ANGLE_1 = 0.0f;
    private static final float MAX_ANGLE_2 = -90.0f;
    /**
     * Snap band in degrees: a slat rotation within 4 degrees past mMaxAngle is set to mMaxAngle,
     * and one above 86 is set to 90.
     */
    private static final int TOLERANCE = 4;
    /**
     * Vertical offset in dp added to both right-hand stops, so mYRight at a stop is the stop plus
     * this height.
     */
    private static final int FLECHE_HEIGHT_DP = 19;
    /**
     * Pivot of the stick and horizontal centre of every slat, in dp; the Y value is also the
     * reference for telling touches above the pivot from touches below it.
     */
    private static final float X_CENTER_ROTATION_DP = 54.0f;
    private static final float Y_CENTER_ROTATION_DP = 107.0f;
    /**
     * Offset in dp from the pivot to the stick bitmap's origin, applied before the stick is
     * rotated.
     */
    private static final float X_DECALAGE_SUPPORT_DP =  11.0f;
    private static final float Y_DECALAGE_SUPPORT_DP =  7.0f;
    private static final float MARGIN_TOP_1ST_SLATE_DP =  0.0f;
    /**
     * Widens the left touch zone past the left bitmap, and is part of the width over which the
     * choice buttons are centred.
     */
    private static final float PADDING_RIGHT_DP =  40.0f;

    /**
     * Pixel versions of the dp constants above, filled in by init from the display density.
     */
    private float PADDING_RIGHT, X_CENTER_ROTATION, Y_CENTER_ROTATION, X_DECALAGE_SUPPORT, Y_DECALAGE_SUPPORT,MARGIN_TOP_1ST_SLATE;
    /**
     * Lowest slat rotation in degrees: 0 for the first choice and -90 for the second;
     * getAnglePercent divides by its distance from 90.
     */
    private float mMaxAngle = 0.0f;
    private static final int TEXT_SIZE_DP = 16;
    private static final int TEXT_COLOR_ON = Color.WHITE;
    private static final int TEXT_COLOR_OFF = 0xFFFF9900;
    /**
     * Preference values read in initializeWithAction: "90" selects the 0 to 90 range and "180" the
     * -90 to 90 range.
     */
    private static final String PREF_CHOICE1 = "90";
    private static final String PREF_CHOICE2 = "180";
    private static final int PADDING_DP = 12;    //in dp
    private static final int SEPARATOR_WIDTH_DP = 2;   //in dp
    private static final int SEPARATOR_HEIGHT_DP = 24;  //in dp
    /**
     * Button labels; init measures them to size the two choice rectangles.
     */
    private static final String CHOICE_1 =  "0\u00b0/+90\u00b0";
    private static final String CHOICE_2 =  "-90\u00b0/+90\u00b0";

    SteerType mSteerType;
    private UserPreference pref;

    private Bitmap mLeft;
    private Bitmap mLeft2;
    private Bitmap mLeftDisabled;
    private Bitmap mStick;
    private Bitmap mStickDisabled;
    private Bitmap mRightTop;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;
    private Bitmap mRightBackground;
    private Bitmap mSlate;
    private Bitmap mPuceOn;
    private Bitmap mPuceOff;


    private float mPadding=PADDING_DP;
    private float mTextSize=TEXT_SIZE_DP;
    private float mSeparatorWidth=SEPARATOR_WIDTH_DP;
    private float mSeparatorHeight=SEPARATOR_HEIGHT_DP;
    private float mFlecheHeight = FLECHE_HEIGHT_DP;

    /**
     * Selects the left background bitmap and, through updateChoice, the value of mMaxAngle.
     */
    private boolean mIsChoice1 = true;

    /**
     * Coordinates of the latest touch, read by updatePositionLeft and updatePositionRight.
     */
    private float mY = 0;
    private float mX = 0;

    private Device mDevice;

    private Matrix mMatrix = new Matrix();
    /**
     * One matrix per drawn slat; their count sets how many slats onDraw draws.
     */
    private Matrix[] mMatrixSlate = new Matrix[8];

    /**
     * Top and bottom y of the right background bitmap; positionBottomRight is the top plus the
     * bitmap height.
     */
    private float positionTopRight;
    private float positionBottomRight;
    /**
     * Y of the lower edge of the drawn blind, because onDraw places the blind bitmap ending here;
     * getPositionPercentRight reads the closure from it.
     */
    private float mYRight;
    /**
     * Band in pixels inside which a drag snaps to a stop; for a 400 px background it is 0.04 * 400
     * = 16 px.
     */
    private float heightRightTolerance;
    /**
     * Slat angle in degrees, from mMaxAngle up to 90; it drives both updateMatrix and
     * getAnglePercent.
     */
    private float rotation;
    private final float TOLERANCE_RIGHT = 0.04f;
    /**
     * When true, onTouchEvent skips the choice buttons, onDraw covers them with a white overlay,
     * and a missing preference falls back to the first choice.
     */
    private boolean isActionPresent;

    /* the Paint to be used to draw Bitmaps. */
    private Paint   mBitmapPaint;
    /* the Paint to be used when drawing the "on" text in the widget. */
    private Paint   mPaintOn;
    /* the Paint to be used when drawing the "off" text in the widget. */
    private Paint   mPaintOff;

    /**
     * Hit areas of the two range buttons, placed under the left bitmap by init.
     */
    private RectF mChoice1Rect;
    private RectF mChoice2Rect;
    private boolean isSecondChecked=false;

    private float mTotalChoiceRectWidth;

    private String mUserPreferenceOid;
    /**
     * Choice in effect when initializeWithAction finished.
     */
    private boolean mIsOriginalChoice1=true;

    /**
     * Button pressed on ACTION_DOWN and waiting for its ACTION_UP: 0 for none, 1 or 2 for a
     * choice.
     */
    private int mClickedButton;

    /**
     * Stays true until the first touch; until then onDraw draws every bitmap at half alpha.
     */
    private boolean isFirstClick=true;

    public VirtualPositionableExteriorVenetianBlindView(Context context) {
        super(context);
        mClickedButton=0;
        isActionPresent=false;
        this.mSteerType = SteerType.SteerTypeExecution;
        init();
    }

    public VirtualPositionableExteriorVenetianBlindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickedButton=0;
        isActionPresent=false;
        this.mSteerType = SteerType.SteerTypeExecution;
        init();
    }

    public VirtualPositionableExteriorVenetianBlindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClickedButton=0;
        isActionPresent=false;
        this.mSteerType = SteerType.SteerTypeExecution;
        init();
    }

    /**
     * Converts the dp constants to pixels, loads the bitmaps and builds the starting matrices,
     * paints and button rectangles. It must run before anything else, because onDraw and the touch
     * handlers read every value it sets.
     */
    private void init() {
        final float density =this.getResources().getDisplayMetrics().density;
        // WIDTH_DP is MATCH_PARENT, not a size, so only the height is scaled by density.
        final ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * density));
        setLayoutParams(lp);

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
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable);
        mStickDisabled = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_controllable_disabled);
        mRightTop= ImageCacheHelper.getBitmap(R.drawable.view_evb_header);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_iphone_evb_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_evb_background);
        mSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mPuceOn = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_on);
        mPuceOff = ImageCacheHelper.getBitmap(R.drawable.view_evb_orientation_selection_off);

        // Must follow the bitmap loads, since it reads the background height.
        heightRightTolerance=TOLERANCE_RIGHT * mRightBackground.getHeight();
        /* initialize the matrix for slate orientable on the house*/
        for (int i = 0, l = mMatrixSlate.length; i < l; i++) {
            Matrix mat = new Matrix();
            mat.reset();
            // Stacks the slats 1.5 slat heights apart, starting 6 heights above the pivot; slat 0
            // starts at pivot - 6h and slat 7 at pivot + 4.5h. updateMatrix rebuilds the same
            // positions with a rotation added.
            mat.setTranslate(X_CENTER_ROTATION - mSlate.getWidth()/2, (float) (Y_CENTER_ROTATION-6*mSlate.getHeight()+MARGIN_TOP_1ST_SLATE+i*1.5*mSlate.getHeight()));
            mMatrixSlate[i] = mat;
        }

        mMatrix.reset();
        // The stick starts unrotated; updateMatrix adds the rotation once initializeWithAction has
        // set one.
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        positionTopRight=0;
        positionBottomRight=positionTopRight+mRightBackground.getHeight();

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaintOn = new Paint();
        mPaintOn.setColor(TEXT_COLOR_ON);
        mPaintOn.setTextSize(mTextSize);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);

        mPaintOff = new Paint();
        mPaintOff.setColor(TEXT_COLOR_OFF);
        mPaintOff.setTextSize(mTextSize);
        mPaintOff.setTypeface(Typeface.SANS_SERIF);

        // Each button is as wide as its label, the bullet bitmap and two paddings; the total adds
        // the separator and a further 60 px.
        float choiceRectWidth = mPaintOn.measureText(CHOICE_1) + mPadding + mPuceOn.getWidth() + mPadding;
        float choice2RectWidth = mPadding + mPuceOn.getWidth() + mPadding + mPaintOn.measureText(CHOICE_2) ;

        mTotalChoiceRectWidth = choiceRectWidth + mSeparatorWidth +  choice2RectWidth + 3 * 20;
        // Centres the buttons over the left bitmap plus PADDING_RIGHT. With a 300 px bitmap, 80 px
        // padding and a 280 px total, the first button starts at (300+80-280)/2 = 50; the second
        // begins one separator width after the first ends.
        mChoice1Rect = new RectF( (mLeft.getWidth()+ PADDING_RIGHT-mTotalChoiceRectWidth)/2, mLeft.getHeight() + mPadding,
                (mLeft.getWidth() + PADDING_RIGHT - mTotalChoiceRectWidth)/2 + choiceRectWidth, mLeft.getHeight() + mPadding + mSeparatorHeight);
        mChoice2Rect = new RectF(mChoice1Rect.right+mSeparatorWidth, mLeft.getHeight() + mPadding, mChoice1Rect.right+mSeparatorWidth + choice2RectWidth, mLeft.getHeight() + mPadding + mSeparatorHeight);

    }

    /********************************************************
     *                                                      *
     * View                                                 *
     *                                                      *
     ********************************************************/

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);


        // mBitmapPaint is shared by every bitmap drawn below, so this alpha dims the whole picture
        // until the first touch.
        if(isFirstClick){
            mBitmapPaint.setAlpha(128);
        }else{
            mBitmapPaint.setAlpha(255);
        }

        // A blind at 0% (top stop) shows the disabled left panel and stick, and in this state
        // onTouchEvent ignores slat drags.
        final boolean disabled = getPositionPercentRight() == 0;
        canvas.drawBitmap(  disabled ? mLeftDisabled: (mIsChoice1? mLeft:mLeft2), 0f, 0f, mBitmapPaint);

        // The background, blind and header all share one x, the view width minus the blind bitmap
        // width, so they line up on the right edge.
        canvas.drawBitmap(mRightBackground, getWidth() -  mRightRS.getWidth(), 0f, mBitmapPaint);
        // The closed blind bitmap is used only at the bottom stop with the slats at rotation 90,
        // where getAnglePercent gives 0.
        if(getPositionPercentRight()==100) {
            if(getAnglePercent()==0) {
                canvas.drawBitmap(mRightRSClosed, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            }else{
                canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
            }
        }else{
            canvas.drawBitmap(mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        }
        // The header is drawn after the blind so that it covers the blind's upper part.
        canvas.drawBitmap(mRightTop, getWidth() -  mRightRS.getWidth(), positionTopRight, mBitmapPaint);

        for (int i = 0, l = mMatrixSlate.length; i < l; i++) {
            canvas.drawBitmap(mSlate, mMatrixSlate[i], mBitmapPaint);
        }

        Paint paint;
        RectF rect;
        Paint borderPaint;
        Paint backgroundPaint;
        Paint backgroundPaintWhite;

        rect = new RectF();
        paint = new Paint();

        rect = new RectF();
        paint = new Paint();
        borderPaint = new Paint();
        borderPaint.setARGB(255, 255, 128, 0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        backgroundPaint = new Paint();
        backgroundPaint.setARGB(0, 0, 0, 0);
        backgroundPaint.setAlpha(0);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(4);


        backgroundPaintWhite = new Paint();
        backgroundPaintWhite.setColor(Color.parseColor("#F9F9F9"));
        backgroundPaintWhite.setAlpha(170);
        backgroundPaintWhite.setStyle(Paint.Style.FILL);


        int xval = mLeft.getWidth() ;

        int initialMargin1 = 25;
        int initialMargin2 = 5;

        if(isActionPresent ){
            // Uses the density field, which onMeasure fills in, so this path needs a measure pass
            // before the first draw.
            rect.set((mLeft.getWidth()+ PADDING_RIGHT-mTotalChoiceRectWidth)/2+initialMargin1*density,  mLeft.getHeight()+initialMargin2*density,  mPaintOn.measureText("0°/+90°") + 127*density , mLeft.getHeight() + mPadding + 27*density);
            canvas.drawRect(rect, backgroundPaintWhite);
        }
        // The stick is drawn last so that it appears on top of the slats.
        canvas.drawBitmap( disabled ? mStickDisabled: mStick, mMatrix, mBitmapPaint);
    }

    float density;
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored for onDraw's overlay rectangle.
        density = getResources().getDisplayMetrics().density;
    }

    /********************************************************
     *                                                      *
     * DeviceView                                           *
     *                                                      *
     ********************************************************/

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {

        // Sets closure, range and slat angle from the action, or uses 50% and anglePercent 0 when
        // the action is null, then rebuilds the matrices. The device must be a
        // PositionableExteriorVenetianBlind whenever an action is given, or the casts fail.
        this.mSteerType = steerType;
        this.mDevice   = device;

        //initialisation value: the action's closure and orientation, else halfway with rotation 90
        int position = 50, anglePercent = 0;
        if (action != null) {
            position = ((PositionableExteriorVenetianBlind) device).getClosurePositionFromAction(action);
            // getCommand sends 100 - getAnglePercent as the orientation.
            anglePercent = 100 - ((PositionableExteriorVenetianBlind) device).getSlatesOrientationFromAction(action);
        }
        Log.i(TAG,  "position" + " " + position);
        Log.i(TAG, "orientation" + " " + anglePercent);

        // Places the blind so that getPositionPercentRight reports position.
        mYRight=(mRightBackground.getHeight()-mRightTop.getHeight())*position/100f+ positionTopRight+ mRightTop.getHeight()+mFlecheHeight;
        Log.i(TAG, "mYRight " + mYRight);

        // first in Exterior venetian blind preference exist
        String orientationPrefValue = TPositionableExteriorVenetianBlind.getPreferenceValue(mDevice);
        Log.i(TAG, "orientation " + "pref0");

        // A preference value other than "90" or "180" leaves mMaxAngle and mIsChoice1 unchanged.
        if(orientationPrefValue!=null) {
            if(PREF_CHOICE2.equals(orientationPrefValue)) {
                mMaxAngle = MAX_ANGLE_2;
                mIsChoice1 = false;
                isSecondChecked=true;
            }else if(PREF_CHOICE1.equals(orientationPrefValue)){
                mMaxAngle = MAX_ANGLE_1;
                mIsChoice1 = true;
                isSecondChecked=false;
            }
        }else{//if pref not exist default pref is applied
             if(isActionPresent){
                 mMaxAngle = MAX_ANGLE_1;
                 mIsChoice1 = true;
                 isSecondChecked=false;
             }
        }

        mIsOriginalChoice1 = mIsChoice1;

        // The inverse of getAnglePercent: 0 gives rotation 90 and 100 gives mMaxAngle.
        rotation = 90.0F - (float) anglePercent / 100.0F * Math.abs(((int) mMaxAngle - 90));
        Log.i(TAG, "rotation " + rotation);

        updateMatrix();

        return this;
    }

    /**
     * Rebuilds the stick and slat matrices from rotation. The stick turns by 330 - rotation
     * degrees about the pivot. Each slat turns by 450 - rotation degrees about its own centre, so
     * rotation 90 leaves a slat as drawn and rotation 0 turns it a further 90 degrees.
     */
    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.setTranslate(X_CENTER_ROTATION - X_DECALAGE_SUPPORT, Y_CENTER_ROTATION - Y_DECALAGE_SUPPORT);
        mMatrix.postRotate(330 - rotation, X_CENTER_ROTATION, Y_CENTER_ROTATION);
        for (int i = 0, l = mMatrixSlate.length; i < l; i++) {
            Matrix mat = mMatrixSlate[i];
            mat.reset();
            mat.setTranslate(X_CENTER_ROTATION - mSlate.getWidth() / 2, Y_CENTER_ROTATION - 6 * mSlate.getHeight() + MARGIN_TOP_1ST_SLATE + 1.5f * i * mSlate.getHeight());
            // The pivot y is the slat's top plus half its height, so each slat turns in place
            // instead of swinging about the main pivot.
            mat.postRotate(360 - rotation + 90, X_CENTER_ROTATION, Y_CENTER_ROTATION - 6 * mSlate.getHeight() + MARGIN_TOP_1ST_SLATE + 1.5f * i * mSlate.getHeight() + 0.5f * mSlate.getHeight());
        }
    }

    /**
     * Turns a touch right of the pivot into a slat angle. acos(|dx|/distance) is the angle between
     * the horizontal and the pivot-to-touch line; a touch 50 px right and 50 px above gives 45,
     * and 50 px below gives -45. A touch exactly on the pivot gives NaN, which Math.round turns
     * into 0.
     */
    private void updatePositionLeft() {
        Log.i(TAG, "updatePositionLeft ");


        // Touches left of the pivot leave rotation unchanged.
        if(mX<X_CENTER_ROTATION) return;

        double distance = Math.sqrt(Math.pow(mX - X_CENTER_ROTATION, 2) + Math.pow(mY - Y_CENTER_ROTATION, 2));
        rotation = (float)Math.round((Math.acos(Math.sqrt(Math.pow((mX-X_CENTER_ROTATION), 2.0f))/distance)* 180) / Math.PI);
        if (mY > Y_CENTER_ROTATION) {
            rotation = -rotation;
        }

        // Snap to the max angle
        if(rotation  < (mMaxAngle > 0 ? (mMaxAngle - TOLERANCE) : (mMaxAngle + TOLERANCE))){
            rotation = mMaxAngle;
        }
        if(rotation>86){ //in case of 90-1or 90-2
            rotation=90;
        }

        updateMatrix();

    }

    /**
     * Moves the blind's lower edge to the touch y, snaps it to a stop when it is within
     * heightRightTolerance of one, and sets rotation to 0 at the top stop and to 90 at the bottom
     * stop.
     */
    private void updatePositionRight() {
        Log.i(TAG, "updatePositionRight ");

        mYRight=mY;

        //Adapting mY
        if(mYRight <= positionTopRight + mRightTop.getHeight() +mFlecheHeight+heightRightTolerance){//1st position
            mYRight=positionTopRight+mRightTop.getHeight() +mFlecheHeight;
        }else if(mYRight >= positionBottomRight-heightRightTolerance +mFlecheHeight){//Last position
            mYRight=positionBottomRight+mFlecheHeight;
        }

        // getPositionPercentRight matches the stops by exact float equality, which these
        // assignments meet because they set the same sums it compares against.
        if(getPositionPercentRight()==0){
            rotation=0;
            updateMatrix();
        }else if(getPositionPercentRight()==100){
            rotation=90;
            updateMatrix();
        }
    }

    /**
     * Gives the exact stops 100 and 0 before the general formula. The travel between the stops
     * equals the background height minus the header height.
     */
    public int getPositionPercentRight() {
        if(mYRight==positionBottomRight+mFlecheHeight) {
            return 100;
        }else if(mYRight==positionTopRight + mRightTop.getHeight() +mFlecheHeight)
        {
            return 0;
        }else{
            // Linear position over the travel below the header, rounded. With a 400
            // px background and a 100 px header, a point 150 px below the top stop gives
            // 100*150/300 = 50.
            return Math.round(100f*(mYRight - positionTopRight - mRightTop.getHeight() -mFlecheHeight)/ (mRightBackground.getHeight() - mRightTop.getHeight()));
        }
    }

    /**
     * At 0% closure this returns 100 whatever the rotation. Otherwise it is the distance of
     * rotation from 90 as a share of the full range, in integer math: with mMaxAngle -90, rotation
     * 0 gives 90*100/180 = 50.
     */
    public int getAnglePercent() {
    	if(getPositionPercentRight()==0 ) return 100;
    	return (int) Math.abs(rotation - 90) * 100 / Math.abs(((int)mMaxAngle - 90));
    }

    /**
     * Applies the selected range: sets mMaxAngle and pulls any rotation below the new band up to
     * it. Switching from -90/+90 to 0/+90 with rotation -40 gives 0.
     */
    private void updateChoice() {

        if(mIsChoice1) {
            mMaxAngle = MAX_ANGLE_1;
            if(rotation < (mMaxAngle > 0 ? (mMaxAngle - TOLERANCE) : (mMaxAngle + TOLERANCE))){
                rotation = mMaxAngle;
            }
            updateMatrix();
        }else{
            mMaxAngle = MAX_ANGLE_2;
            if(rotation < (mMaxAngle > 0 ? (mMaxAngle - TOLERANCE) : (mMaxAngle + TOLERANCE))){
                rotation = mMaxAngle;
            }
            updateMatrix();
        }

        invalidate();
    }

    /********************************************************
     *                                                      *
     * MotionsEventListener                                 *
     *                                                      *
     ********************************************************/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event clears isFirstClick, so onDraw switches to full alpha.
        super.onTouchEvent(event);

        isFirstClick = false;

        if(!isActionPresent) {
            // A press on a button only records it; the choice changes on the matching ACTION_UP.
            if (mChoice1Rect.contains(event.getX(), event.getY()) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                mClickedButton = 1;
                isSecondChecked=false;
                return true;
            } else if (mChoice2Rect.contains(event.getX(), event.getY()) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
                mClickedButton = 2;
                isSecondChecked=true;
                return true;
            } else if ((event.getAction() == MotionEvent.ACTION_UP) && (mClickedButton == 1)) {
                mClickedButton = 0;
                mIsChoice1 = true;

                updateChoice();

                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                return true;
            } else if ((event.getAction() == MotionEvent.ACTION_UP) && (mClickedButton == 2)) {
                mClickedButton = 0;
                mIsChoice1 = false;
                updateChoice();

                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mClickedButton = 0;
                return true;
            } else if(mClickedButton!=0){
                return true;
            }
        }

        mY = event.getY();
        mX = event.getX();

        //a touch in the left part rotates the slats, otherwise the right part moves the blind
        if (mX < mLeft.getWidth() + PADDING_RIGHT) {
            // At 0% the slats cannot be turned. Returning false here, including on ACTION_DOWN,
            // means the view does not handle this gesture.
            if (getPositionPercentRight() == 0) return false;
            updatePositionLeft();
        } else {
            updatePositionRight();
        }


        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());


        return true;

    }


    /*******************************************************
     *                                                     *
     * DeviceView                                          *
     *                                                     *
     ******************************************************/


    /*______________________________________________________________________________________________
     *
     * getter for ActionGroup
     *______________________________________________________________________________________________
     */
    @Override
    public ArrayList<Command> getCommand(){

        // Returns a single command built from the current closure and slat orientation.
        ArrayList<Command> listcmds = new ArrayList<Command>();
        listcmds.add(getCommand(getPositionPercentRight(),100-getAnglePercent()));
        return listcmds;
    }

    /**
     * Get the command to send
     *
     * @return the command with params
     */
    private Command getCommand(int intOrWill, int intOrient){
        final Command exeCmd = new Command();
        final CommandParameter intoWill = new CommandParameter();
        final CommandParameter intoOrient = new CommandParameter();

        exeCmd.setCommandName("setClosureAndOrientation");

        //initialising will (0-100) parameter
        intoWill.setType(CommandParameter.Type.INTEGER);
        intoWill.setValue(intOrWill + "");
        exeCmd.addParameter(intoWill);

        //initialising orientation (0-100) parameter
        intoOrient.setType(CommandParameter.Type.INTEGER);
        intoOrient.setValue(intOrient + "");
        exeCmd.addParameter(intoOrient);


        return exeCmd;
    }






    /**
     * Get the text of the Action done by the user
     *
     * @return string, the text of the command
     */
    @Override
    public String	 getLabelActionGroup(){

        // A blind at 0% reads as open; a blind at 100% with getAnglePercent 100 reads as closed.
        if(getPositionPercentRight() == 0) return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        if(getPositionPercentRight() == 100 && getAnglePercent() == 100) return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);

        // Orientation as sent in the command. With closure 40, rotation 45 and mMaxAngle 0,
        // getAnglePercent is 50, so ${pos} becomes 40 and ${angle} becomes 50.
        final String strAngle = (100-getAnglePercent())+"";


        String label1 = getPositionPercentRight() == 100 ? getResources().getString(R.string.vendor_common_common_js_commands_motor_close): getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", getPositionPercentRight() + "");
        String label2 = getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", strAngle);
        return label1 + " " + label2;
    }

    /*
     * release the bitmaps held by this view
     *
     * @see
     * com.lorvivik.tahoma.interfaces.device.DeviceView#clear()
     */
    @Override
    public void clear() {
        // Once these are null, onDraw, init-based sizes and the touch paths that read the bitmaps
        // cannot be used again on this view.
        this.mLeft = null;
        this.mLeft2 = null;
        this.mLeftDisabled = null;
        this.mStick = null;
        this.mStickDisabled = null;
        this.mRightTop = null;
        this.mRightRS = null;
        this.mRightRSClosed = null;
        this.mRightBackground = null;
        this.mSlate = null;
    }

    //end interface DeviceView

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

}
