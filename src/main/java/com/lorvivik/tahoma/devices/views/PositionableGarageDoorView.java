/*
 * Draws a garage door as a bitmap slice over a background and lets the user drag it to a closure
 * percentage from 0 (open) to 100 (closed). initializeWithAction sets initialPercPos, onMeasure
 * turns it into the pixel edge mY through initRect, and onTouchEvent moves mY, snaps it near
 * either end and writes the percentage back. getCommand and getLabelActionGroup read the same
 * percentage through getPosition, so mY, drawVoletClose and initialPercPos must stay in step.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lorvivik.tahoma.devices.TPositionableGarageDoor;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class PositionableGarageDoorView extends View implements DeviceView {

    private static final String TAG = PositionableGarageDoorView.class.getName();

    /**
     * Strip in dp kept free below the background and added to every mY bound, so after
     * updatePosition the door edge never sits above mTopHeight plus this strip.
     */
    private final int FLECHE_HEIGHT_DP = 25;
    private final int WIDTH_DP = 203;
    private final int HEIGHT_DP = 218;
    private final int TOP_HEIGHT_DP = 32;
    /**
     * Fraction of the background height, not of the travel span, within which a dragged edge snaps
     * fully open or fully closed; see updatePosition.
     */
    private final float END_BEGIN_TOLERANCE = 0.03f;


    private Paint mBitmapPaint;

    // background pict
    private Bitmap mBackground;
    private Rect mBackgroundRect;

    private Bitmap mVoletMiddle;
    private Rect mVoletSourceRect;
    private Rect mVoletDestRect;

    private Bitmap mVoletClose;
    private Rect mVoletCloseRect;

    private Rect mFullRect;

    /**
     * When true, onDraw paints the closed-door bitmap over the whole view instead of the partial
     * slice, and getPosition reports 100.
     */
    private boolean drawVoletClose = false;

    private int mFlecheHeight;
    private int mTopHeight;

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Door bottom edge in view pixels, measured from the top; the drawn slice is exactly this
     * tall.
     */
    private float mY = 0;


    /**
     * Last percentage, restored into mY at each measure pass.
     */
    int initialPercPos = 0;

    SteerType mSteerType = SteerType.SteerTypeExecution;


    public PositionableGarageDoorView(Context context) {
        super(context);
        init();
    }

    public PositionableGarageDoorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PositionableGarageDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Fixes the view size at 203 x 218 dp scaled by density, whatever the parent offers, and loads
     * the three bitmaps once through the image cache.
     */
    private void init() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (getResources().getDisplayMetrics().density * WIDTH_DP), (int) (getResources().getDisplayMetrics().density * HEIGHT_DP));
        setLayoutParams(params);

        /// init image
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_garage_bg);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_garage_door);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_garage_door_closed);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null source draws the whole background scaled into mBackgroundRect; all rects come
        // from initRect, so drawing needs a prior measure pass.
        canvas.drawBitmap(mBackground, null, mBackgroundRect, mBitmapPaint);
        if (drawVoletClose) {
            canvas.drawBitmap(mVoletClose, mVoletCloseRect, mFullRect, mBitmapPaint);
        } else {
            // The source rect takes the bottom mY rows of the door bitmap and stretches them into
            // the top mY pixels of the view, so the door appears to slide down from above.
            canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);

        // Every measure pass rebuilds all rectangles and resets mY from initialPercPos, which
        // onTouchEvent keeps in step with the dragged position.
        initRect(parentWidth, parentHeight);
    }


    /**
     * Builds every rectangle from the measured size. With density 2 and a view 436 px tall: strip
     * 50, top 64, background bottom 386.
     */
    private void initRect(int parentWidth, int parentHeight) {

        float scale = getResources().getDisplayMetrics().density;
        mFullRect = new Rect(0, 0, parentWidth, parentHeight);


        mFlecheHeight = (int) Math.ceil(FLECHE_HEIGHT_DP * (double) scale);
        mTopHeight = (int) Math.ceil(TOP_HEIGHT_DP * (double) scale);

        mBackgroundRect = new Rect(0, 0, parentWidth, parentHeight - mFlecheHeight);

        // Both door rects are first built from the previous mY and corrected at the end, once mY
        // has been recomputed.
        mVoletDestRect = new Rect(0, 0, parentWidth, (int) mY);

        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());

        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

        Log.i(TAG, "initialPercPos " + initialPercPos);
        if (initialPercPos == 100) {
            // The closed edge is the full view height, 436 in the example above.
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else if (initialPercPos == 0) {
            drawVoletClose = false;
            mY = mTopHeight + mFlecheHeight;
        } else {
            drawVoletClose = false;
            // Linear map onto the span between the top and the background bottom: 25 gives
            // 0.25*322+64+50 = 194.5 with the example numbers.
            mY = initialPercPos / 100.0f * (mBackgroundRect.bottom - mTopHeight) + mTopHeight + mFlecheHeight;
        }


        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;


    }

    /**
     * Only stores the percentage; nothing is redrawn here, and the value reaches mY at the next
     * measure pass through initRect. A null action reads the door's current closure, otherwise the
     * position held by the action.
     */
    @Override
    public View initializeWithAction(final Device oDevice, final Action oAction, final SteerType steerType) {
        mSteerType = steerType;
        initialPercPos = 0;
        final TPositionableGarageDoor oTPositionableGarageDoor = (TPositionableGarageDoor) oDevice;

        if (oAction == null) {
            /// get to the currentState
            initialPercPos = oTPositionableGarageDoor.getCurrentClosurePosition();
        } else {
            /// get to the input state for the calendar
            initialPercPos = oTPositionableGarageDoor.getClosurePositionFromAction(oAction);
        }

        return this;
    }

    /**
     * Snaps a raw touch mY. With the example numbers, mY at or past 50+386*0.97 = 424.42 becomes
     * 436 and closed; at or before 114+11.58 = 125.58 it becomes 114, fully open. Between the two,
     * mY stays as touched and only the two door rects follow.
     */
    private void updatePosition() {
        Log.i(TAG, "mBackgroundRect.bottom " + mBackgroundRect.bottom);
        Log.i(TAG, "diff " + (mBackgroundRect.bottom - (mY - mFlecheHeight)));
        if (mY >= mFlecheHeight + mBackgroundRect.bottom * (1 - END_BEGIN_TOLERANCE)) { /// fermeture complete de la porte
            mY = mBackgroundRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }


        if (mY <= mTopHeight + mFlecheHeight + mBackgroundRect.bottom * END_BEGIN_TOLERANCE) { /// ouverture complete de la porte
            mY = mTopHeight + mFlecheHeight;
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    public int getPosition() {

        // Inverse of the initRect mapping, rounded. mY 275 gives 161*100/322 = 50. The open test
        // runs first; the closed flag returns 100 whatever mY is.
        if (mY <= mTopHeight + mFlecheHeight) {
            return 0;
        }
        if (drawVoletClose) {
            return 100;
        }
        return Math.round(((mY - mFlecheHeight - mTopHeight) * 100) / (float) (mBackgroundRect.bottom - mTopHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event type, down, move or up, is handled alike: the edge jumps to the finger's y.
        super.onTouchEvent(event);

        Log.i(TAG, "y " + event.getY());
        mY = event.getY();
        updatePosition();
        // Writing the percentage back keeps a later onMeasure from restoring an older position.
        initialPercPos = getPosition();
        invalidate();
        // The parent must be a TouchLinearLayout, otherwise this cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        // Returning true keeps the move and up events of the gesture coming to this view.
        return TOUCH_SENSITIVE;
    }

    @Override
    public void clear() {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> list = new ArrayList<>(1);
        // One command built from the current percentage, 0 to 100.
        list.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
        return list;
    }

    @Override
    public String getLabelActionGroup() {

        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            // Mid positions fill the ${pos} placeholder, for example 50 for a half-dragged door.
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());

        }

    }


}
