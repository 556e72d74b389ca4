/*
 * A hand-drawn awning control whose deployment is a pixel height, mY, measured from the top of the
 * view and converted to and from a 0–100 percent. initializeWithAction reads a percent from the
 * device or from an action and converts it to mY. Touches move mY to the finger's Y,
 * updatePosition keeps it in range, and the awning bitmap is stretched down to it with the footer
 * drawn under it. While isFirstTouch is set, the view shows an "unknown" background and getCommand
 * returns null. After the first touch, getCommand and getLabelActionGroup derive their result from
 * getPositionPercent.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning;
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwningUno;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableHorizontalAwningUno;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableHorizontalAwningView extends View implements DeviceView {
    public static final String TAG = PositionableHorizontalAwningView.class.getName();
    /**
     * Fixed view size in dp; init multiplies by density to get pixels.
     */
    private static final int WIDTH_DP = 267;
    private static final int HEIGHT_DP = 271;
    /**
     * Bounds for mY in dp; init converts them to pixels, and the lower bound also adds the footer
     * height.
     */
    private final int MAX_AWNING_HEIGHT_DP = 217;
    private final int MIN_AWNING_HEIGHT_DP = 30;
    private Bitmap mBackground;
    private Bitmap mBackgroundUnknown;
    private Bitmap mAwning;
    private Bitmap mBottom;
    private Bitmap mBottomArrow;
    private Paint mPaint;
    private Paint mBitmapPaint;
    private Rect mAwningDestRect;
    private Rect mAwningSourceRect;
    private float mY = 0;
    private float mMaxAwningHeight;
    private float mMinAwningHeight;
    /**
     * True while no position has been chosen on screen; it controls drawing, command output and
     * the handling of the first touch.
     */
    private boolean isFirstTouch = true;
    private static final boolean TOUCH_SENSITIVE = true;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    private boolean isUnoDevice = false;
    /**
     * The percent read at initialization, or -1 when the device reports none; onDraw uses it to
     * place the faint footer arrow in the unknown state.
     */
    private int initPosition = 0;

    public PositionableHorizontalAwningView(Context context) {
        super(context);
        init();
    }

    public PositionableHorizontalAwningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PositionableHorizontalAwningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;

        // Layout params are in pixels, so the dp constants are scaled by density; heights in the
        // rest of the class are pixels too.
        this.setLayoutParams(new LinearLayout.LayoutParams((int) ((float) WIDTH_DP * density), (int) ((float) HEIGHT_DP * density)));

        mMaxAwningHeight = MAX_AWNING_HEIGHT_DP * density;
        mMinAwningHeight = MIN_AWNING_HEIGHT_DP * density;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_awning_background);
        mBackgroundUnknown = ImageCacheHelper.getBitmap(R.drawable.view_awning_background_unknown);
        mAwning = ImageCacheHelper.getBitmap(R.drawable.view_awning_store);
        mBottom = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer);
        mBottomArrow = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer_only_arrow);

        // The destination rect starts with zero height because mY is 0; updatePosition sets its
        // bottom later.
        mAwningDestRect = new Rect(0, 0, mAwning.getWidth(), (int) mY);
        mAwningSourceRect = new Rect(0, 0, mAwning.getWidth(), mAwning.getHeight());
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // first draw background
        {
            mBitmapPaint.setAlpha(255);
            // Drawn at full alpha every time, because the arrow branch below can leave the paint
            // at 125.
            canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
        }

        if (isFirstTouch) {

            // draw special background to show that no command is set yet
            canvas.drawBitmap(mBackgroundUnknown, 0, 0, mBitmapPaint);
            // In the unknown state mY is recomputed from initPosition and is not clamped. Only an
            // Uno device with a known position shows the footer arrow, at half alpha, with its
            // bottom edge at mY.
            mY = getMyPosition(initPosition);
            if (isUnoDevice && initPosition != -1) {
                mBitmapPaint.setAlpha(125);
                canvas.drawBitmap(mBottomArrow, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
            }

        } else {
            //draw awning
            canvas.drawBitmap(mAwning, mAwningSourceRect, mAwningDestRect, mBitmapPaint);

            //draw bottom
            canvas.drawBitmap(mBottom, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action actionState, SteerType steerType) {

        mSteerType = steerType;
        isUnoDevice = device instanceof TPositionableHorizontalAwningUno;
        int position = 0;
        if (device instanceof TPositionableHorizontalAwningUno) {
            PositionableHorizontalAwningUno oDevice = (PositionableHorizontalAwningUno) device;


            if (actionState == null) {
                position = oDevice.getTargetClosureState();
            } else {
                position = oDevice.getDeploymentPositionFromAction(actionState);
            }
            isUnoDevice = true;
        } else if (device instanceof PositionableHorizontalAwning) {

            PositionableHorizontalAwning oDevice = (PositionableHorizontalAwning) device;
            if (actionState == null) {
                position = oDevice.getCurrentDeploymentPosition();
            } else {
                position = oDevice.getDeploymentPositionFromAction(actionState);
            }
        }
        initPosition = position;
        mY = getMyPosition(position);
        updatePosition();


        isFirstTouch = position == -1 || (actionState == null && isUnoDevice) ? true : false;
        return this;
    }


    /**
     * Maps a percent onto the pixel range so that the footer's bottom lands between min plus
     * footer height and the maximum. With density 1 and a 20 px footer: per 0 gives 30 + 0 + 20 =
     * 50, per 50 gives 30 + 83.5 + 20 = 133.5, and per 100 gives 217.
     */
    private float getMyPosition(int per) {
        return mMinAwningHeight + per * (mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()) / 100 + mBottom.getHeight();
    }

    /**
     * Inverse of getMyPosition, rounded to the nearest whole percent. With the numbers above, mY
     * 133.5 gives 50 and mY 216 gives 99.
     */
    public int getPositionPercent() {
        return Math.round(100 * (mY - mMinAwningHeight - mBottom.getHeight()) / (mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()));
    }

    /**
     * Clamps mY to [min + footer height, max] and ends the stretched awning where the footer
     * begins. With the numbers above, a touch at Y 10 becomes 50 and the awning ends at 30.
     */
    public void updatePosition() {
        if (mY > mMaxAwningHeight) {
            mY = mMaxAwningHeight;
        } else if (mY < mMinAwningHeight + mBottom.getHeight()) {
            mY = mMinAwningHeight + mBottom.getHeight();
        }

        mAwningDestRect.bottom = (int) mY - mBottom.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Every event in a gesture (down, move, up) moves the position, and returning true keeps
        // the rest of the gesture coming to this view.
        mY = ev.getY();


        // The first touch only leaves the unknown state. Its Y is clamped, but it skips parent
        // notification, so positioning takes effect from the next event.
        if (isFirstTouch) {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        }

        updatePosition();
        invalidate();

        // The parent must be a TouchLinearLayout, or this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return TOUCH_SENSITIVE;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Returns null rather than an empty list until the user has touched the view, so callers
        // must handle null.
        if (isFirstTouch) {
            return null;
        }
        ArrayList<Command> mm = new ArrayList<Command>(1);
        mm.add(DeviceCommandUtils.getCommandForDeployement(getPositionPercent()));

        return mm;
    }

    @Override
    public String getLabelActionGroup() {
        // 100 and 0 get the fixed deploy and undeploy strings; any other percent is put into the
        // "${pos}" placeholder, for example 50 gives the set-at text with 50.
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercent());
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    /**
     * Drops the bitmaps, after which onDraw and updatePosition would dereference null; call this
     * only once the view is no longer drawn or touched.
     */
    @Override
    public void clear() {
        mBackground = null;
        mAwning = null;
        mBottom = null;
    }

}
