/*
 * Draws an awning whose deployment the user sets by dragging, and turns the dragged height into a
 * roll-out percent command. Sizes are fixed in dp and converted to pixels once at construction.
 * One shared value, mY, links the methods: initializeWithAction sets it from the device's closure
 * percent, touch events overwrite it, updatePosition clamps it and resizes the awning's
 * destination rectangle, and onDraw paints from it. Until the first touch, only an overlay is
 * drawn and getCommand returns null.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.feature.RollUpRollOutPositionFeature;
import com.drarefen.epos.device.overkiz.DynamicAwning;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicAwning;
import com.lorvivik.tahoma.devices.TPositionableHorizontalAwningUno;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DynamicAwningSlidingView extends View implements DeviceView {

    /**
     * View size in dp; with a density of 2.0, init lays the view out at 534 by 542 pixels.
     */
    private static final int WIDTH_DP = 267;
    private static final int HEIGHT_DP = 271;
    /**
     * Limits for mY in dp. The lower limit is further raised by the footer bitmap's height, so the
     * footer never goes above it.
     */
    private final int MAX_AWNING_HEIGHT_DP = 217;
    private final int MIN_AWNING_HEIGHT_DP = 30;

    private static final boolean TOUCH_SENSITIVE = true;

    public static final String TAG = PositionableHorizontalAwningView.class.getName();

    private float mMaxAwningHeight;
    private float mMinAwningHeight;
    /**
     * Lower edge of the footer in view pixels, measured from the top; larger values mean a more
     * deployed awning.
     */
    private float mY = 0;


    private Bitmap mBackgroundUnknown;
    private Bitmap mBackground;
    private Rect mAwningSourceRect;
    private Rect mAwningDestRect;
    private Bitmap mAwning;
    private Bitmap mBottom;
    private Bitmap mBottomArrow;

    private Paint mBitmapPaint;
    private Paint mPaint;

    /**
     * True while the awning is hidden behind the overlay; it blocks getCommand and suppresses the
     * parent notification on the first touch.
     */
    private boolean isFirstTouch = true;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    private boolean isUnoDevice = false;
    /**
     * Closure percent taken from the device. The value -1 is handled specially: no arrow is drawn
     * and the view stays in its first-touch state.
     */
    private int initPosition = 0;


    public DynamicAwningSlidingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int w, h;
        float display = getResources().getDisplayMetrics().density;

        w = (int) (WIDTH_DP * display);
        h = (int) (HEIGHT_DP * display);

        // resize
        setLayoutParams(new LinearLayout.LayoutParams(w, h));
        mMaxAwningHeight = MAX_AWNING_HEIGHT_DP * display;
        mMinAwningHeight = MIN_AWNING_HEIGHT_DP * display;

        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_awning_background);
        mBackgroundUnknown = ImageCacheHelper.getBitmap(R.drawable.view_awning_background_unknown);
        mAwning = ImageCacheHelper.getBitmap(R.drawable.view_awning_store);
        mBottom = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer);
        mBottomArrow = ImageCacheHelper.getBitmap(R.drawable.view_awning_footer_only_arrow);

        // Starts with zero height; updatePosition sets its bottom, so the awning image is
        // stretched from the top of the view down to the footer.
        mAwningDestRect = new Rect(0, 0, mAwning.getWidth(), (int) mY);
        mAwningSourceRect = new Rect(0, 0, mAwning.getWidth(), mAwning.getHeight());

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset on every frame because the arrow branch below lowers the shared paint's alpha to
        // 125.
        mBitmapPaint.setAlpha(255);
        canvas.drawBitmap(mBackground, 0, 0, mBitmapPaint);
        if (isFirstTouch) {
            canvas.drawBitmap(mBackgroundUnknown, 0, 0, mBitmapPaint);
            // Recomputed on each hidden frame so the arrow sits at the device's reported position.
            mY = getMyPosition(initPosition);
            // For an Uno device with a known position, a half-transparent arrow footer shows where
            // the awning is. It is right-aligned, with its top at mY minus the footer height.
            if (isUnoDevice && initPosition != -1) {
                mBitmapPaint.setAlpha(125);
                canvas.drawBitmap(mBottomArrow, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
            }
        } else {
            // The source is the whole bitmap and the destination ends at mY minus the footer
            // height, so the awning stretches as the footer is dragged.
            canvas.drawBitmap(mAwning, mAwningSourceRect, mAwningDestRect, mBitmapPaint);
            canvas.drawBitmap(mBottom, getWidth() - mBottom.getWidth(), (float) Math.floor(mY - mBottom.getHeight()), mBitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType stType) {
        mSteerType = stType;

        boolean isUno = device instanceof TPositionableHorizontalAwningUno;
        isUnoDevice = isUno;

        // A DynamicAwning reports its closure percent for the action; any other device starts at
        // 0.
        if (device instanceof DynamicAwning) {
            initPosition = ((TDynamicAwning)device).getClosurePositionCalculated(action);
        } else {
            initPosition = 0;
        }

        mY = getMyPosition(initPosition);
        updatePosition();

        // The awning is shown at once when the position is known and either an action is given or
        // the device is not Uno; otherwise the user must touch first.
        if (initPosition != -1 && (action != null || !isUnoDevice)) {
            isFirstTouch = false;
        } else {
            isFirstTouch = true;
        }
        return this;
    }

    private float getMyPosition(int pos) {
        // Linear map from percent to pixels: 0 gives mMinAwningHeight plus the footer height, and
        // 100 gives mMaxAwningHeight. With density 2 (min 60, max 434) and a 40-pixel footer, 50
        // gives 334 * 0.5 + 100 = 267.
        return ((mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()) * pos) / 100.0f + mMinAwningHeight + mBottom.getHeight();
    }

    public int getPositionPercent() {
        // This is the inverse of getMyPosition, rounded to the nearest percent, so an unchanged Y
        // reads back the percent it was made from.
        return Math.round((mY - mMinAwningHeight - mBottom.getHeight()) * 100 / (mMaxAwningHeight - mMinAwningHeight - mBottom.getHeight()));
    }

    public void updatePosition() {
        // Clamps mY into the range getMyPosition produces, so getPositionPercent stays within 0 to
        // 100 for any touch Y, including one outside the view.
        if (mY > (mMaxAwningHeight)) {
            mY = mMaxAwningHeight;
        } else if (mY < (mMinAwningHeight + mBottom.getHeight())) {
            mY = mMinAwningHeight + mBottom.getHeight();
        }
        mAwningDestRect.bottom = (int) mY - mBottom.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // The first touch only reveals the awning. Its Y is clamped but not reported to the
        // parent until the next event.
        if (isFirstTouch) {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        }
        updatePosition();
        invalidate();
        // Tells the parent that a value changed; the parent must be a TouchLinearLayout or the
        // cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout)getParent());
        return true;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        // No command until the user has revealed the awning.
        if (isFirstTouch) return null;
        ArrayList<Command> command = new ArrayList<Command>(1);
        command.add(RollUpRollOutPositionFeature.Companion.getCommandForSetRollingOut(getPositionPercent()));
        return command;
    }

    @Override
    public String getLabelActionGroup() {
        // Labels by the rounded percent: 100 reads as deploy, 0 as undeploy, and any other value
        // fills ${pos} in the set-at text.
        if(getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if(getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",""+getPositionPercent());
        }
    }

    /**
     * Drops the bitmap references. onDraw and the position methods read mBottom, so the view must
     * not be drawn or queried afterwards.
     */
    @Override
    public void clear() {
        mBackground = null;
        mAwning = null;
        mBottom = null;
    }
}
