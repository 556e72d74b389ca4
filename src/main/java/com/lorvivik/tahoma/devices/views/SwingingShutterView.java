/*
 * Draws a closure slider for a swinging shutter: a centred logo, a six-segment gauge with a border
 * along the bottom, a tracker bitmap, and a percentage above the tracker. Its one moving value is
 * mX, the tracker's horizontal centre in pixels. initializeWithAction sets mX from the device or
 * the action, and touches also move it. updateDisplay clamps mX and moves the split between the
 * filled and empty gauge parts. getPosition turns mX back into a 0 to 100 percentage, which onDraw
 * prints and getCommand and getLabelActionGroup use as the closure position.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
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
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TSwingingShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class SwingingShutterView extends View implements DeviceView {

    public static final String TAG = "SwingingShutterView";

    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * These are fixed sizes in dp that init multiplies by the screen density; for example, 275 x
     * 260 dp become 550 x 520 px at density 2.
     */
    private final int WIDTH_DP = 275;
    private final int HEIGHT_DP = 260;
    private final int FINAL_COLOR_ALPHA = 0xFFD9DADB;
    private final int EMPTY_COLOR = 0xFFFFFFFF;
    private final int SEPARATOR_COLOR = 0xFF949799;

    private final int RECT_HEIGHT_DP = 20;
    private final int PADDING_RECT_DP = 2;
    /**
     * There are five separators, each PADDING_RECT_DP wide, between these segments.
     */
    private final int JAUGE_RECT_NUMBER = 6;
    private final int TEXT_SIZE_DP = 14;

    private float mRectHeight;
    private float mRectPadding;
    private float mRectWidth;
    private float mTopRectPosition;

    private Paint mEmptyPaint;
    private Paint mJaugePaint;
    private Paint mSeparatorPaint;
    private Paint mBitmapPaint;
    private TextPaint mTextPaint;

    private RectF mEmpty;
    private RectF mJauge;
    private RectF mBordureTop;
    private RectF mBordureBottom;
    private RectF mBordureLeft;
    private RectF mBordureRight;

    private Bitmap mImageCenter;
    private Bitmap mTracker;

    /**
     * Holds the tracker centre in pixels and stays 0 until initializeWithAction or a touch sets
     * and clamps it.
     */
    private float mY = 0;
    private float mX = 0;
    /**
     * This pixel width, not getWidth(), is used for every clamp and percentage.
     */
    private int mWidth;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public SwingingShutterView(Context context) {
        super(context);
        init();
    }

    public SwingingShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SwingingShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float scale = getResources().getDisplayMetrics().density;
        // The view sizes itself through these layout params; onMeasure adds nothing to this.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * scale), (int) (HEIGHT_DP * scale)));
        mWidth = (int) (WIDTH_DP * scale);
        mImageCenter = ImageCacheHelper.getBitmap(R.drawable.view_generic_logo);
        mTracker = ImageCacheHelper.getBitmap(R.drawable.view_generic_indicator);
        mRectPadding = PADDING_RECT_DP * scale;
        mRectHeight = RECT_HEIGHT_DP * scale;
        // Six segments plus five gaps fill the width left after half a tracker at each end. For
        // example, with width 550 px, a 40 px tracker and 4 px padding: (550 - 40 - 20) / 6 ≈ 81.7
        // px per segment.
        mRectWidth = ((WIDTH_DP * scale) - mTracker.getWidth() - mRectPadding * 5) / JAUGE_RECT_NUMBER;
        // Leaves one padding strip below the gauge for the bottom border; at density 2 this is 520
        // - 40 - 4 = 476 px.
        mTopRectPosition = (HEIGHT_DP * scale) - mRectHeight - mRectPadding;
        // mJauge (the filled part) and mEmpty meet at mX, and updateDisplay moves both edges
        // together. mTracker.getWidth() / 2 is integer division here and below, so an odd tracker
        // width loses half a pixel.
        mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition, mX, mTopRectPosition + mRectHeight);
        mEmpty = new RectF(mX, mTopRectPosition, (WIDTH_DP * scale) - mTracker.getWidth() / 2, mTopRectPosition + mRectHeight);
        // The top and bottom strips span the gauge width, and the left and right strips fill the
        // height between them, each one padding thick.
        mBordureTop = new RectF(mTracker.getWidth() / 2, mEmpty.top - mRectPadding, (WIDTH_DP * scale)  - mTracker.getWidth() / 2, mEmpty.top);
        mBordureBottom = new RectF(mTracker.getWidth() / 2, (HEIGHT_DP * scale) - mRectPadding, (WIDTH_DP * scale)  - mTracker.getWidth() / 2, (HEIGHT_DP * scale));
        mBordureLeft = new RectF(mTracker.getWidth() / 2, mBordureTop.bottom, mTracker.getWidth() / 2 + mRectPadding, mBordureBottom.top);
        mBordureRight = new RectF((WIDTH_DP * scale)  - mTracker.getWidth() / 2 - mRectPadding, mBordureTop.bottom, (WIDTH_DP * scale)  - mTracker.getWidth() / 2, mBordureBottom.top);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(SEPARATOR_COLOR);
        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);
        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(EMPTY_COLOR);
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE_DP * scale);
        mTextPaint.setColor(SEPARATOR_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The logo is centred on the view's actual width and drawn at the top edge.
        canvas.drawBitmap(mImageCenter, (getWidth() - mImageCenter.getWidth()) / 2, 0, mBitmapPaint);
        canvas.drawRect(mJauge, mJaugePaint);

        // Separators and borders are drawn after both gauge parts, so they cover the gauge edges.
        canvas.drawRect(mEmpty, mEmptyPaint);
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            // Separator i starts after i segments and i - 1 gaps and is one gap wide; for example,
            // i = 1 spans from halfTracker + mRectWidth to halfTracker + mRectWidth + padding.
            canvas.drawRect(mTracker.getWidth() / 2 + mRectWidth * i + (i - 1) * mRectPadding, mTopRectPosition,
                    mTracker.getWidth() / 2 + mRectWidth * i + i * mRectPadding, mTopRectPosition
                            + mRectHeight, mSeparatorPaint);
        }
        canvas.drawRect(mBordureTop, mSeparatorPaint);
        canvas.drawRect(mBordureBottom, mSeparatorPaint);
        canvas.drawRect(mBordureLeft, mSeparatorPaint);
        canvas.drawRect(mBordureRight, mSeparatorPaint);

        // The tracker is centred on mX with its bottom edge touching the top border.
        canvas.drawBitmap(mTracker, mX - mTracker.getWidth() / 2, mBordureTop.top - mTracker.getHeight(), mBitmapPaint);
        // The percentage is centred on mX, with its baseline one padding above the tracker.
        canvas.drawText(getPosition() + "%", mX - (mTextPaint.measureText(getPosition() + "%") / 2),
                mBordureTop.top - mTracker.getHeight() - mRectPadding, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        // The cast requires a TSwingingShutter; any other Device throws ClassCastException.
        TSwingingShutter tSwinging = (TSwingingShutter) device;
        // Maps a 0 to 100 closure onto the track between the two half-tracker margins. For
        // example, 50 % with mWidth 550 and a 40 px tracker gives 50 * 510 / 100 + 20 = 275, which
        // getPosition turns back into 50.
        mX = (action == null ? tSwinging.getCurrentClosurePosition() : tSwinging.getClosurePositionFromAction(action)) * (mWidth - mTracker.getWidth()) / 100 + mTracker.getWidth() / 2;
        updateDisplay();
        return this;
    }

    private void updateDisplay() {
        // Keeps mX within half a tracker of each edge, so the tracker stays whole and getPosition
        // stays in 0 to 100; for example, a touch at x = 5 with a 40 px tracker becomes 20, which
        // is 0 %. This method does not call invalidate itself.
        if (mX < mTracker.getWidth() / 2)
            mX = mTracker.getWidth() / 2;
        else if (mX > mWidth - mTracker.getWidth() / 2)
            mX = mWidth - mTracker.getWidth() / 2;
        mJauge.right = mX;
        mEmpty.left = mX;
    }

    public int getPosition() {
        // Inverts the mapping in initializeWithAction, and the int cast truncates: mX = 300 gives
        // 280 * 100 / 510 ≈ 54.9, reported as 54.
        return (int) (((mX - (mTracker.getWidth() / 2)) * 100) / (mWidth - mTracker.getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Only touches lower than two tracker heights above the gauge move the tracker; higher
        // touches change nothing but are still consumed.
        if (mY > (mTopRectPosition - mTracker.getHeight() * 2)) {
            mX = event.getX();
            updateDisplay();
            invalidate();
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        // Returning true for every event keeps the following move events coming to this view.
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // The command carries the same truncated percentage that onDraw prints.
        commands.add(DeviceCommandUtils.getCommandForClosure(getPosition()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        // The ${pos} placeholder in the string resource is replaced with the current percentage.
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }

    @Override
    public void clear() {
        // Releases both bitmaps; onDraw and getPosition read them, so the view must not be drawn
        // or queried after clear.
        mImageCenter = null;
        mTracker = null;
    }

}
