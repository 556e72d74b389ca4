/*
 * Draws and edits the target state of a user-built group of orientable roller shutters: the right
 * side shows a shutter sliding down its frame, and the left side shows a column of seven slats
 * with a stick. Touches set two screen heights, mYRight for closure and mYLeft for slat
 * orientation. Each is held between a min and a max that init computes once from the display
 * density and the bitmap sizes. getPosition and getOrientationPosition turn these heights into
 * 0–100 values. Slats can be dragged only after the shutter reaches the bottom of its frame; until
 * then a left tap toggles orientation between its two extremes, and any right-side touch resets
 * orientation to zero. getCommand and getLabelActionGroup build the closure-and-orientation
 * command and its text from those two values.
 */
package com.lorvivik.tahoma.devices.group.adjustableslate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

/**
 * The Class VirtualPositionableOrProgressiveOrientableRollerShutterView.
 * Vue particulière pour les Volets roulants orientable pour un groupe créé par l'utilisateur.
 */

public class VirtualPositionableOrProgressiveOrientableRollerShutterView extends View implements DeviceView
{
    /**
     * The Constant TAG.
     */
    public static final String TAG = "com.lorvivik.tahoma.devices.group.adjustableslate.VirtualPositionableOrProgressiveOrientableRollerShutterView";
    /**
     * The Constant TOUCH_SENSITIVE.
     */
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * The Constant HEIGHT_DP.
     */
    private static final int HEIGHT_DP = 220;
    /**
     * The Constant WIDTH_DP.
     */
    private static final int WIDTH_DP = LinearLayout.LayoutParams.MATCH_PARENT;
    /**
     * Sizes in dp; init multiplies each by the display density into the matching pixel field
     * below.
     */
    private final int FLECHE_HEIGHT_DP = 22;
    private final float X_CENTER_ROTATION_DP = 84.f;
    private final float Y_CENTER_ROTATION_DP = 109f;
    private final float X_DECALAGE_SUPPORT_DP = 11.f;
    private final float MARGIN_TOP_1ST_SLATE_DP = 2.f;
    private final float PADDING_RIGHT_DP = 80.f;
    /**
     * Pixel values derived in init; ROTATION is the tilt in degrees given to a slat that lies
     * above the stick.
     */
    private float Y_CENTER_ROTATION;
    private float realYCenterRotation;
    private float X_CENTER_ROTATION;
    private float X_DECALAGE_SUPPORT;
    private float MARGIN_TOP_1ST_SLATE;
    private float ROTATION = 45;
    private float PADDING_RIGHT;
    /**
     * The fleche height.
     */
    private float mFlecheHeight;
    /**
     * The m paint rect.
     */
    private Paint mPaintRect;
    /**
     * The m bitmap paint.
     */
    private Paint mBitmapPaint;
    /**
     * The m bitmap.
     */
    private Bitmap mLeft;
    /**
     * The m stick.
     */
    private Bitmap mStick;
    /**
     * The m right.
     */
    private Bitmap mRightTop;
    /**
     * The m right rs.
     */
    private Bitmap mRightRS;
    /**
     * The m right rs closed.
     */
    private Bitmap mRightRSClosed;
    /**
     * The m right background.
     */
    private Bitmap mRightBackground;
    /**
     * Single slat bitmap, drawn seven times through mMatrixSlate.
     */
    private Bitmap mLeftSlate;
    /**
     * Tableau de slate.
     */
    private Matrix[] mMatrixSlate = new Matrix[7];
    /**
     * The m Y.
     */
    private float mY = 0;

    /**
     * Horizontal touch coordinate; only used to choose between the left and right areas.
     */
    private float mX = 0;
    /**
     * The paint.
     */
    private Paint mPaint;
    /**
     * The m y.
     */
    private float mYRight, mYLeft;
    /**
     * The position bottom.
     */
    private float mMinYLeft, positionTopRight, mMinYRight, positionBottomRight, mMaxYRight, mMaxYLeft, heightRightTolerance, smallTolerance;
    /**
     * Fractions of the background bitmap height: 3% is the snap margin at both ends of the shutter
     * travel, and 2% is the offset that keeps the shutter just above the bottom while slats are
     * dragged.
     */
    private final float TOLERANCE_RIGHT = 0.03f;
    private final float TOLERANCE_SMALL = 0.02f;
    /**
     * Stored by initializeWithAction and not read anywhere else in this class.
     */
    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Set when the shutter snaps to the bottom, cleared by any right-side touch; while true, left
     * touches drag the slats even after mYRight has moved off mMaxYRight.
     */
    private boolean slatsActive = false;
    /**
     * Keeps the drawing half transparent until the user first touches the view.
     */
    private boolean iFirstTouch = true;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public VirtualPositionableOrProgressiveOrientableRollerShutterView(Context context)
    {
        super(context);
        init();
    }

    /**
     * Constructor.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public VirtualPositionableOrProgressiveOrientableRollerShutterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();

    }

    /**
     * Constructor.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public VirtualPositionableOrProgressiveOrientableRollerShutterView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Init.
     */
    private void init()
    {
        final float scale = getResources().getDisplayMetrics().density;
        // Width fills the parent; height is 220dp converted to pixels, for example 440px at
        // density 2.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIDTH_DP, (int) (HEIGHT_DP * scale));
        setLayoutParams(params);
        PADDING_RIGHT = PADDING_RIGHT_DP * scale;
        X_CENTER_ROTATION = X_CENTER_ROTATION_DP * scale;
        Y_CENTER_ROTATION = Y_CENTER_ROTATION_DP * scale;
        X_DECALAGE_SUPPORT = X_DECALAGE_SUPPORT_DP * scale;
        MARGIN_TOP_1ST_SLATE = MARGIN_TOP_1ST_SLATE_DP * scale;
        mFlecheHeight = FLECHE_HEIGHT_DP * scale;
        mLeft = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_soleil);
        mStick = ImageCacheHelper.getBitmap(R.drawable.view_vr_orientable_1);
        mLeftSlate = ImageCacheHelper.getBitmap(R.drawable.view_slate_orientable);
        mRightTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_haut);
        mRightRS = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr);
        mRightRSClosed = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_vr_closed);
        mRightBackground = ImageCacheHelper.getBitmap(R.drawable.view_rs_orientable_background);
        // Because the right travel equals the background height, smallTolerance puts the shutter
        // at exactly 98% (see updatePositionLeft).
        heightRightTolerance = mRightBackground.getHeight() * TOLERANCE_RIGHT;
        smallTolerance = mRightBackground.getHeight() * TOLERANCE_SMALL;
        realYCenterRotation = Y_CENTER_ROTATION;
        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix matrix = new Matrix();
            matrix.reset();
            // Slat i has its top at center - 5h + margin + 1.5h·i, so the slats sit 1.5 slat
            // heights apart. With h=10, margin=2 and center=109, the tops fall at 61, 76 … 151.
            // width/2 is integer division.
            matrix.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, (float) (realYCenterRotation - (mLeftSlate.getHeight() * 5) + MARGIN_TOP_1ST_SLATE + i * 1.5 * mLeftSlate.getHeight()));
            mMatrixSlate[i] = matrix;
        }
        // RS
        positionTopRight = 0;
        // Bottom of the shutter frame, which is the top box plus the background.
        positionBottomRight = positionTopRight + mRightTop.getHeight() + mRightBackground.getHeight();
        // Lames
        mMaxYLeft = (realYCenterRotation - (mLeftSlate.getHeight() * 5) + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f) + (mMatrixSlate.length - 1) * 1.5f * mLeftSlate.getHeight() +
        2;
        // mMinYLeft is the center of slat 0, and mMaxYLeft (set just above) is the center of slat
        // 6 plus 2px. With the stick at min no slat tilts, and at max all seven tilt.
        mMinYLeft = realYCenterRotation - (mLeftSlate.getHeight() * 5) + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f;
        // Both right limits are offset by the arrow height, so max - min equals the background
        // height exactly.
        mMaxYRight = positionBottomRight + mFlecheHeight;
        mMinYRight = positionTopRight + mFlecheHeight + mRightTop.getHeight();
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    /*
     * (non-Javadoc) @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Any touch clears iFirstTouch, so the preview drops from alpha 128 to fully opaque.
        if (iFirstTouch)
            mBitmapPaint.setAlpha(128);
        else
            mBitmapPaint.setAlpha(255);

        // PARTIE GAUCHE
        canvas.drawBitmap(mLeft, 0, 0, mBitmapPaint);


        // PARTIE DROITE
        canvas.drawBitmap(mRightBackground, getWidth() - mRightRS.getWidth(), mRightTop.getHeight(), mBitmapPaint);
        // The shutter bitmap hangs with its bottom edge at mYRight; the closed variant is chosen
        // only at exactly 100%.
        canvas.drawBitmap(getPosition() == 100 ? mRightRSClosed : mRightRS, getWidth() - mRightRS.getWidth(), mYRight - mRightRS.getHeight(), mBitmapPaint);
        // The top box is drawn after the shutter so that it covers the part of the shutter pulled
        // up past the frame.
        canvas.drawBitmap(mRightTop, getWidth() - mRightRS.getWidth(), 0, mBitmapPaint);

        // SLATE
        for (int i = 0; i < mMatrixSlate.length; i++)
            canvas.drawBitmap(mLeftSlate, mMatrixSlate[i], mBitmapPaint);

        // The stick is centered vertically on mYLeft and shifted left of the rotation axis by
        // X_DECALAGE_SUPPORT.
        canvas.drawBitmap(mStick, X_CENTER_ROTATION - X_DECALAGE_SUPPORT, mYLeft - mStick.getHeight() / 2, mBitmapPaint);
    }

    /*
     * (non-Javadoc) @see
     * android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Default measuring; the height comes from the spec the parent builds from the layout
        // params set in init.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc) @see
     * com.lorvivik.tahoma.interfaces.device.DeviceView#initializeWithAction
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType)
    {
        // device and action are not read; the view always starts fully open with slats at 0.
        mSteerType = steerType;
        int percent = 0;
        // With percent 0 both heights land on their minimum, so getPosition and
        // getOrientationPosition both return 0.
        mYRight = mMinYRight + ((mMaxYRight - mMinYRight) * percent / 100.f);
        mYLeft = mMinYLeft + (percent * (mMaxYLeft - mMinYLeft) / 100.f);
        updateMatrix();
        return this;
    }

    /**
     * Update matrix.
     */
    private void updateMatrix()
    {
        for (int i = 0; i < mMatrixSlate.length; i++)
        {
            Matrix matrix = mMatrixSlate[i];
            // Each matrix is reset to its rest place before rotating, so tilts never add up across
            // calls.
            matrix.reset();
            matrix.setTranslate(X_CENTER_ROTATION - mLeftSlate.getWidth() / 2, realYCenterRotation - (mLeftSlate.getHeight() * 5) + MARGIN_TOP_1ST_SLATE + i * 1.5f * mLeftSlate.getHeight());
            float f = realYCenterRotation - (mLeftSlate.getHeight() * 5) + MARGIN_TOP_1ST_SLATE + mLeftSlate.getHeight() * 0.5f + i * 1.5f * mLeftSlate.getHeight();
            // Tilts a slat by ROTATION about its own center when that center is above the stick.
            // Moving the stick down therefore tilts more slats: the count of tilted slats shows
            // the orientation.
            matrix.postRotate((f < mYLeft) ? ROTATION : 0, X_CENTER_ROTATION, f);
        }
    }

    /**
     * Update position left.
     */
    private void updatePositionLeft()
    {
        // Clamps the touch into [mMinYLeft, mMaxYLeft], so dragging past either end pins the stick
        // there.
        if (mY > mMaxYLeft)
            mYLeft = mMaxYLeft;
        else if (mY < mMinYLeft)
            mYLeft = mMinYLeft;
        else
            mYLeft = mY;
        updateMatrix();
        // Puts the shutter at 98%: (bgH − 0.02·bgH)·100/bgH = 98. This is one of the values
        // getLabelActionGroup treats as closed.
        mYRight = mMaxYRight - smallTolerance;
    }

    /**
     * Update position right.
     */
    private void updatePositionRight()
    {
        mYRight = mY;
        // Any change of closure resets the slats to horizontal.
        mYLeft = mMinYLeft; // mettre les volets à 0°
        updateMatrix();
        slatsActive = false;
        // Within 3% of either end the shutter snaps to that end. This also clamps touches beyond
        // the frame, so mYRight stays within [min, max].
        if (mYRight <= mMinYRight + heightRightTolerance)// marge
            mYRight = mMinYRight;
        else if (mYRight >= mMaxYRight - heightRightTolerance) // marge
        {
            mYRight = mMaxYRight;
            slatsActive = true;
        }
    }

    /**
     * Gets the position.
     *
     * @return the position
     */
    public int getPosition()
    {
        // Linear map of mYRight onto 0–100, truncated. For example, a shutter two-thirds down a
        // 300px travel gives 200·100/300 = 66.
        return (int) ((mYRight - mMinYRight) * 100 / (mMaxYRight - mMinYRight));
    }

    /**
     * Gets the orientation position.
     *
     * @return the orientation position
     */
    public int getOrientationPosition()
    {
        // Same mapping as getPosition over the stick range.
        return (int) ((mYLeft - mMinYLeft) * 100 / (mMaxYLeft - mMinYLeft));
    }

    /*
     * (non-Javadoc) @see
     * android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();
        // Touches left of PADDING_RIGHT plus the sun bitmap width act on the slats; all others
        // move the shutter.
        if (mX < PADDING_RIGHT + mLeft.getWidth())
        // Evenement gauche
        {
            // Si la partie droite est en position basse, renvoyer des slates.
            if (mYRight == mMaxYRight || slatsActive)
                updatePositionLeft();
            else
                // Presser sur le coté gauche bascule l'orientation entre min et max
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Only on ACTION_DOWN, so a single tap flips orientation once instead of on
                    // every MOVE event.
                    if (mYLeft == mMinYLeft)
                        mYLeft = mMaxYLeft;
                    else
                        mYLeft = mMinYLeft;
                    updateMatrix();
                }
        } else
            updatePositionRight();
        iFirstTouch = false;

        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return TOUCH_SENSITIVE;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvivik.tahoma.interfaces.device.DeviceView#getCommand()
     */
    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> commands = new ArrayList<Command>();
        // A single command carries both the closure and orientation percentages.
        Command command = DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(getPosition(), getOrientationPosition());
        commands.add(command);
        return commands;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lorvivik.tahoma.interfaces.device.DeviceView#getLabelActionGroup()
     */
    @Override
    public String getLabelActionGroup()
    {
        // Strings come from the application-wide Tahoma.CONTEXT rather than from this view's own
        // context.
        Resources r = Tahoma.CONTEXT.getResources();
        int position = getPosition();
        int orientation = getOrientationPosition();
        String orientationStr = "" + orientation;
        String label = null;

        // Position 0 is labelled open whatever the orientation. 100 with orientation 100 is
        // labelled closed. 100, 98 or 95 with any other orientation is labelled closed plus the
        // angle. Anything else is labelled as a set position plus the angle.
        if (position == 0)
        {
            label = r.getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (position == 100 && orientation == 100)
        {
            label = r.getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (((position == 100) || (position == 98) || (position == 95)))
        {
            // ${angle} is replaced with the orientation percentage itself, not with degrees.
            label = r.getString(R.string.vendor_common_common_js_commands_motor_close) + " - " + r.getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", orientationStr);
        } else
        {
            label = r.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", position + "")
                  + " - "
                  + r.getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("${angle}", orientationStr);
        }

        return label;
    }

    /*
     * (non-Javadoc) @see com.lorvivik.tahoma.interfaces.device.DeviceView#clear()
     */
    @Override
    public void clear()
    {
        // Drops this view's references to the cached bitmaps. onDraw and onTouchEvent dereference
        // them, so the view must not be drawn or touched afterwards.
        mLeft = null;
        mStick = null;
        mRightTop = null;
        mRightRS = null;
        mRightRSClosed = null;
        mRightBackground = null;
        mLeftSlate = null;
    }

    /**
     * Keeps no listener; touches are reported through DeviceHelper.setTouchNotify in onTouchEvent.
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {

    }
}
