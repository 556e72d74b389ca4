/*
 * Draws a curtain position slider: a background, the curtain bitmap cropped to the handle position
 * (or an unknown-position image), a horizontal track line, and an arrow handle that follows
 * touches. The handle x coordinate mX is the shared state. initializeWithAction sets it from a
 * closure percentage, onTouchEvent overwrites it, updatePosition clamps it and resizes the two
 * crop rectangles, and getPosition turns it back into a 0 to 100 percentage. onMeasure has to run
 * before onDraw, because the rectangles are only built there.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.CurtainTrackUno;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;

public class CurtainTrackView extends View implements DeviceView {

    /**
     * Fixed view size in dp, multiplied by the display density in init to give pixel layout
     * params.
     */
    private static final int HEIGHT_DP = 241;
    private static final int WIDTH_DP = 268;

    private Bitmap mCurtain;
    private Bitmap mUnknown;
    private Bitmap mArrow;
    private Bitmap mArrowRight;
    private Bitmap mArrowRightClose;
    private Rect mBackground;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private float density;
    private float rightEnd = 0;
    private Paint mBackgroundPaint;
    private Paint mBitmapPaint;
    private Paint mLinePaint;

    /**
     * Handle x position in pixels, kept by updatePosition between defaultLeft and the curtain
     * bitmap width.
     */
    private float mX;

    /**
     * Left limit of the handle, 30 dp in pixels, which getPosition reports as 0 percent.
     */
    private float defaultLeft;

    /**
     * Closure percentage used to place the arrow while the real position is still unknown.
     */
    private int initPosition = -1;

    /**
     * Closure percentage, or -1 when unknown, in which case onDraw shows the unknown image instead
     * of the curtain.
     */
    private int position = -1;

    /**
     * Stays true until the first touch, and while true getCommand returns null.
     */
    boolean isFirstTouch = true;

    public CurtainTrackView(Context context) {
        super(context);
        init(context);
    }

    public CurtainTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CurtainTrackView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
        density = getResources().getDisplayMetrics().density;

        mCurtain = ImageCacheHelper.getBitmap(R.drawable.view_rts_curtain_2_pan_close);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.curtain_track_unknown_position);
        mArrowRight = ImageCacheHelper.getBitmap(R.drawable.ic_arrow_orange_right);
        mArrowRightClose = ImageCacheHelper.getBitmap(R.drawable.ic_arrow_orange_end_right);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(Color.parseColor("#FEF2DF"));

        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(ColorUtils.getColorFromRes(R.color.lorvivik_device_orange));

        // The handle starts at the left limit, which is 0 percent.
        defaultLeft = 30 * density;
        mX = defaultLeft;

        mArrow = mArrowRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mBackground and both crop rectangles are created by initRect from onMeasure.
        canvas.drawRect(mBackground, mBackgroundPaint);
        if (position == -1) {
            canvas.drawBitmap(mUnknown, 0, 0, mBackgroundPaint);
        }else{
            // Copies the rightmost mX pixels of the bitmap into the strip from 0 to mX, so the
            // curtain's edge sits under the handle.
            canvas.drawBitmap(mCurtain, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
        }
        // Track line at half the bitmap height; the source rect's right edge is always the bitmap
        // width.
        canvas.drawLine(0, mVoletSourceRect.bottom / 2, mVoletSourceRect.right,
                mVoletSourceRect.bottom / 2, mLinePaint);

        // Before any touch with an unknown position, the arrow is placed from initPosition instead
        // of mX. Either way it is vertically centred on the track line.
        if (position == -1 && isFirstTouch) {
            canvas.drawBitmap(mArrow, getMxForPositino(initPosition),
                    mVoletSourceRect.bottom / 2 - (mArrow.getHeight() / 2), mBackgroundPaint);
        } else {
            canvas.drawBitmap(mArrow, mX, mVoletSourceRect.bottom / 2 - (mArrow.getHeight() / 2),
                    mBackgroundPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Rebuilt on every measure pass from the current mX; only the measured height is used, for
        // the destination rect.
        initRect(width, height);
    }

    private void initRect(int width, int height) {
        density = getResources().getDisplayMetrics().density;
        defaultLeft = 30 * density;
        rightEnd = mCurtain.getWidth();

        mBackground = new Rect(0, 0, (int) rightEnd, mCurtain.getHeight());

        mVoletDestRect = new Rect(0, 0, (int) mX, height);

        // Source and destination have the same width mX. Example: bitmap 600 px wide and mX 200
        // give source 400..600 and destination 0..200.
        mVoletSourceRect = new Rect((int) rightEnd - (int) mX, 0, (int) rightEnd, mCurtain.getHeight());
    }

    private void updatePosition() {
        mArrow = mArrowRight;
        // Clamps a touch outside the track to the bitmap width or the left limit.
        if (mX > mCurtain.getWidth()) {
            mX = mCurtain.getWidth();
        } else if (mX < defaultLeft) {
            mX = defaultLeft;
        }

        mVoletDestRect.right = (int) mX;
        // Moves both rectangles together so the bitmap is never stretched horizontally.
        mVoletSourceRect.left = mCurtain.getWidth() - (int) mX;

        position = getPosition();
        // From now on, onDraw places the arrow at mX and getCommand returns a command.
        isFirstTouch = false;

        // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
    }

    private float getMxForPositino(int position) {
        // Linear map of 0..100 onto defaultLeft..bitmap width, with no clamping. Example: with
        // density 2 (defaultLeft 60) and width 600, 50 gives 0.5 * 540 + 60 = 330.
        return position / 100.0f * (mCurtain.getWidth() - defaultLeft) + defaultLeft;

    }

    public int getPosition() {
        // Inverse of getMxForPositino; the cast truncates, so 330 gives 50 and 329 gives 49.
        return (int) (((mX - defaultLeft) / (mCurtain.getWidth() - defaultLeft)) * 100.0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        super.onTouchEvent(evt);
        // Every touch event, including down, move and up, moves the handle to the touch x.
        // Returning true keeps the rest of the gesture coming here.
        mX = evt.getX();
        updatePosition();
        invalidate();
        return true;
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        CurtainTrackUno currentDevice = (CurtainTrackUno) device;
        // Without an action, the target closure state only positions the arrow and position stays
        // -1, so the unknown image is shown. With an action, both values come from it.
        initPosition = (action == null) ? currentDevice.getTargetClosureState() : currentDevice.getClosurePositionFromAction(action);
        position = (action == null) ? -1 : currentDevice.getClosurePositionFromAction(action);
        // Computed from position, so with no action it maps -1 through the unclamped formula.
        mX = getMxForPositino(position);

        return this;
    }

    @Override
    public String getLabelActionGroup() {
        return null;
    }

    @Override
    public void clear() {
        // Only the touch flag is reset; mX and position keep their values.
        isFirstTouch = true;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public ArrayList<Command> getCommand() {
        if(isFirstTouch) {
            return null;
        } else {
            ArrayList<Command> commands = new ArrayList<Command>();
            // A single command carrying the handle's current percentage.
            commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPosition()));
            return commands;
        }
    }
}
