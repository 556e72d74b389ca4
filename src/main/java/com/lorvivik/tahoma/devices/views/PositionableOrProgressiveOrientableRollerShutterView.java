/*
 * Draws an Android view of a roller shutter on the right and its tiltable slats on the left, and
 * turns touches into a closure position and slat orientation, each from 0 to 100. init converts
 * the dp constants to pixels, loads the bitmaps and works out the vertical ranges for the shutter
 * edge (mYRight) and the slat support (mYLeft). initializeWithAction maps a device's current
 * state, or a stored action, into those two coordinates. onTouchEvent moves them through
 * updatePositionRight and updatePositionLeft, and onDraw paints them. getCommand reads them back
 * through getPosition and getOrientationPosition. The flag slatsActive decides whether a left-side
 * touch drags the slats freely or only toggles them.
 */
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableOrProgressiveOrientableRollerShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableOrProgressiveOrientableRollerShutterView extends View implements DeviceView {
    private static final String TAG = PositionableOrProgressiveOrientableRollerShutterView.class.getName();

    /**
     * onTouchEvent returns this, so the view claims every touch event it receives.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    private static final int HEIGHT_DP = 220;
    private static final int WIDTH_DP = ViewGroup.LayoutParams.MATCH_PARENT;

    private final float BASE_ANGLE = -30.0f;
    private final float TOLERANCE = 0.03f;
    private final int FLECHE_HEIGHT_DP = 22;// Hauteur de la fleche du RS
    private final float X_CENTER_ROTATION_DP = 84; // Centre de rotation des slates
    private final float Y_CENTER_ROTATION_DP = 109;
    private final float X_DECALAGE_SUPPORT_DP = 11; // Decalage pour le positionnement du support des slates
    private final float Y_DECALAGE_SUPPORT_DP = 7;
    private final float MARGIN_TOP_1ST_SLATE_DP = 2;
    private final float PADDING_RIGHT_DP = 80; // Largeur de la zone tactile des slates au-dela de l'image de gauche

    /**
     * Pixel values of the matching _DP constants, filled in by init; at density 2,
     * PADDING_RIGHT_DP 80 becomes 160 px.
     */
    private float MARGIN_TOP_1ST_SLATE;
    private float FLECHE_HEIGHT;
    private float PADDING_RIGHT;
    private float X_CENTER_ROTATION;
    private float Y_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float Y_DECALAGE_SUPPORT;

    /**
     * Tilt in degrees that updateMatrix applies to each slat lying above the support.
     */
    private float ROTATION = 45;
    private float mY = 0;
    private float mX = 0;

    /**
     * mMinYLeft is the centre of the first slat and mMaxYLeft is the centre of the last slat plus
     * 2 px; mYLeft stays between them.
     */
    private float mMinYLeft; // coordonnee Y du haut
    private float mMaxYLeft; // coordonnee Y du bas
    private float mMinYRight; // coordonnee Y du haut
    private float mMaxYRight; // coordonnee Y du bas

    /**
     * mYRight is the bottom edge of the shutter bitmap, which onDraw places at mYRight minus its
     * height.
     */
    private float mYRight; // y pour le bitmap en train d'etre draw2
    private float mYLeft; //y pour le bitmap en train d'etre draw

    private Bitmap mLeft;
    private Bitmap mLeftSlate;
    private Bitmap mRightRS;
    private Bitmap mRightRSClosed;
    private Bitmap mStick;
    private Bitmap mRightTop;
    private Bitmap mRightBackground;

    private Paint mBitmapPaint;
    private Paint mPaint;
    private Paint mPaintRect;

    /**
     * One matrix per slat, allocated once in init and then reset and reused by updateMatrix.
     */
    private Matrix[] mMatrixSlate = new Matrix[7];// Pour tourner les slates

    /**
     * Set to 3% of the background bitmap height; a 200 px background gives a 6 px snap zone at
     * each end.
     */
    private float heightRightTolerance; // Tolerance sur la position du RS : une valeur proche d'une limite y est ramenee.
    private float smallTolerance; // Tolerance en pour l'orientation dans le cas d'un fermeture complete du RS.


    private float realYCenterRotation;

    private final float TOLERANCE_RIGHT = 0.03f; // Tolerance en % toute value entrer dans cette tolerance sera automatiquement rammene a la limite la plus proche.
    private final float TOLERANCE_SMALL = 0.02f;

    private float positionBottomRight; // Ordonnee du bas du background.
    private float positionTopRight; // Ordonnee du haut de la partie droite.

    /**
     * Set when the shutter reaches the bottom; while it is true, left-side touches drag the
     * support instead of toggling it.
     */
    private boolean slatsActive = false; // Les slates ne peuvent etre deplacees librement que si le RS est completement ferme.

    private String angle = "";
    private String cos = "";

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PositionableOrProgressiveOrientableRollerShutterView(Context context) {
        super(context);

        init();
    }

    public PositionableOrProgressiveOrientableRollerShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PositionableOrProgressiveOrientableRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        final float scale = getResources().getDisplayMetrics().density;
        int height = (int) (HEIGHT_DP * scale);
        setLayoutParams(new LinearLayout.LayoutParams(WIDTH_DP, height));

        PADDING_RIGHT = PADDING_RIGHT_DP * scale;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * scale;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * scale;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * scale;
        Y_DECALAGE_SUPPORT = Y_DECALAGE_SUPPORT_DP * scale;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * scale;
        FLECHE_HEIGHT = FLECHE_HEIGHT_DP * scale;

        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_soleil);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_1);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);

        heightRightTolerance = TOLERANCE_RIGHT * mRightBackground.getHeight();
        smallTolerance = TOLERANCE_SMALL * mRightBackground.getHeight();

        realYCenterRotation = Y_CENTER_ROTATION;

        for (int k = 0; k < mMatrixSlate.length; k++) {
            Matrix matrix = new Matrix();
            matrix.reset();

            // Slat k starts 1.5 slat heights below slat k-1; with a 10 px slat, a 218 px centre
            // and a 4 px margin, slat 0's top is 172 and slat 6's top is 262.
            matrix.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, (float) (realYCenterRotation - (5 * mLeftSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + 1.5 * k * mLeftSlate.getHeight()));

            mMatrixSlate[k] = matrix;
        }

        positionTopRight = 0;
        // The background sits directly under the top bitmap, so its bottom is the sum of the two
        // heights.
        positionBottomRight = positionTopRight + mRightTop.getHeight() + mRightBackground.getHeight();

        // Slat centres run from mMinYLeft to the last slat at offset 9 slat heights; in the
        // example above, the minimum is 177 and the maximum is 177 + 90 + 2 = 269.
        mMaxYLeft = realYCenterRotation - (5 * mLeftSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + ((float) mLeftSlate.getHeight() * 0.5f) + ((mMatrixSlate.length - 1) * 1.5f * mLeftSlate.getHeight()) + 2.0f;
        mMinYLeft = realYCenterRotation - (5 * mLeftSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + ((float) mLeftSlate.getHeight() * 0.5f);

        // Both ends are shifted down by the arrow height, so position 0 puts the shutter's bottom
        // edge one arrow height below the top bitmap.
        mMaxYRight = positionBottomRight + FLECHE_HEIGHT;
        mMinYRight = positionTopRight + mRightTop.getHeight() + FLECHE_HEIGHT;

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw order sets the layering: left image, background, shutter, top cover, slats,
        // then the stick on top.
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), mRightTop.getHeight(), mBitmapPaint);

        // The closed bitmap is used only when getPosition gives exactly 100, which happens when
        // mYRight sits at mMaxYRight.
        canvas.drawBitmap(getPosition() == 100 ? mRightRSClosed : mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

        for (int k = 0; k < mMatrixSlate.length; k++) {
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[k], mBitmapPaint);
        }

        // The stick is centred vertically on mYLeft and shifted left of the rotation centre.
        canvas.drawBitmap(mStick, X_CENTER_ROTATION - X_DECALAGE_SUPPORT, mYLeft - (mStick.getHeight() / 2), mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Init the view with action or with device
     *
     * @param device       (if action is null)
     * @param action       view need the last action to init itself
     * @param iSteerType : indicate if it's an execution or a modification of an execution
     * @return View
     */
    @Override
    public View initializeWithAction(final Device device, final Action action, SteerType iSteerType) {
        // mSteerType is only stored here.
        mSteerType = iSteerType;
        TPositionableOrProgressiveOrientableRollerShutter d = (TPositionableOrProgressiveOrientableRollerShutter) device;

        int position;
        int orientation;
        if (action == null) {
            position = d.getCurrentClosurePosition();
            orientation = d.getCurrentSlatesOrientation();
        } else {
            position = d.getClosurePositionFromAction(action);
            orientation = d.getSlateOrientationFromAction(action);
        }

        // On passe en mode graphique donc ce n'est pas la meme chose le 0. Donc on inverse.
        orientation = 100 - orientation;

        Log.i(TAG, "position " + position);
        Log.i(TAG, "orientation " + orientation);

        // Linear mapping: position 50 puts mYRight halfway between mMinYRight and mMaxYRight.
        mYRight = mMinYRight + (position * (mMaxYRight - mMinYRight) / 100f);
        mYLeft = mMinYLeft + (orientation * (mMaxYLeft - mMinYLeft) / 100f);

        // slatsActive is only ever set here, never cleared, so a value from an earlier state
        // carries over.
        if (position == 100)
            slatsActive = true;

        updateMatrix();
        return this;
    }

    private void updateMatrix() {
        // Les slates situees au-dessus du support sont tournees de ROTATION, les autres restent a plat.
        for (int k = 0; k < mMatrixSlate.length; k++) {
            Matrix matrix = mMatrixSlate[k];
            matrix.reset();
            matrix.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, realYCenterRotation - (5 * mLeftSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + 1.5f * k * mLeftSlate.getHeight());

            float slatsYPosition = realYCenterRotation - (5 * mLeftSlate.getHeight()) + MARGIN_TOP_1ST_SLATE + ((float) mLeftSlate.getHeight() * 0.5f) + k * 1.5f * mLeftSlate.getHeight();
            // Only slats whose centre is strictly above mYLeft are tilted. At mMinYLeft no slat
            // tilts, because the first centre equals the minimum. At mMaxYLeft all seven tilt,
            // because the last centre lies 2 px above the maximum.
            float rotation = (slatsYPosition < mYLeft ? ROTATION : 0);
            matrix.postRotate(rotation, X_CENTER_ROTATION, slatsYPosition);
        }
    }

    private void updatePositionLeft() {
        // The touch Y is clamped into the slat range.
        if (mY > mMaxYLeft) {
            mYLeft = mMaxYLeft;
        } else if (mY < mMinYLeft) {
            mYLeft = mMinYLeft;
        } else {
            mYLeft = mY;
        }
        updateMatrix();
        // The shutter is parked smallTolerance above the bottom, so getPosition reads just under
        // 100 and the open bitmap is drawn. slatsActive stays true, so later left-side touches
        // keep dragging the support.
        mYRight = mMaxYRight - smallTolerance;
    }

    private void updatePositionRight() {
        // Any touch above mMinYRight plus the tolerance snaps to the top, and any touch below
        // mMaxYRight minus the tolerance snaps to the bottom, so mYRight never leaves its range.
        mYRight = mY;
        // Moving the shutter flattens the slats and disables free dragging, unless the touch snaps
        // to the bottom.
        mYLeft = mMinYLeft;
        updateMatrix();
        slatsActive = false;

        if (mYRight <= (mMinYRight + heightRightTolerance)) {
            mYRight = mMinYRight;
        } else if (mYRight >= (mMaxYRight - heightRightTolerance)) {
            mYRight = mMaxYRight;
            slatsActive = true;
        }
    }

    public int getPosition() {
        // The result is truncated, so 49.9 becomes 49.
        return (int) (100 * (mYRight - mMinYRight) / (mMaxYRight - mMinYRight));
    }

    public int getOrientationPosition() {
        // Reverses the inversion done in initializeWithAction, so a device orientation of 0 comes
        // back as 0.
        return 100 - (int) (100 * (mYLeft - mMinYLeft) / (mMaxYLeft - mMinYLeft));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();
        // Touches from the left image's width plus PADDING_RIGHT to the right edge control the
        // shutter; anything further left controls the slats.
        if(mX >= PADDING_RIGHT + mLeft.getWidth()) {
            updatePositionRight();
        }
        else {
            // When the shutter is not at the bottom and slatsActive is false, only ACTION_DOWN
            // acts, flipping the support between its two ends; move events are ignored.
            if (mYRight != mMaxYRight && !slatsActive) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mYLeft == mMinYLeft) {
                        mYLeft = mMaxYLeft;
                    } else {
                        mYLeft = mMinYLeft;
                    }
                    updateMatrix();
                }
            }
            else {
                updatePositionLeft();
            }
        }
        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return TOUCH_SENSITIVE;
    }

    /**
     * Listeners are not kept.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // Both values travel in a single command: the closure position and the orientation, which
        // is re-inverted by getOrientationPosition.
        commands.add(DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(getPosition(), getOrientationPosition()));
        return commands;
    }

    @Override
    public void clear() {
        // Drops the bitmap references, and onDraw dereferences them, so clear must come after the
        // last draw.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }

    @Override
    public String getLabelActionGroup() {
        // This view supplies an empty label.
        return "";
    }
}
