/*
 * Draws a fixed-size gauge for a generic IO device's level, from 0 to 100 percent: a logo at the
 * top, and at the bottom a bar of six segments with a tracker bitmap and the percentage above it.
 * The tracker's x position mX is the only state. initializeWithAction maps a level to mX, touches
 * set mX directly, updateDisplay clamps it and moves the edge between the filled and empty rects,
 * and getPosition maps it back to a percentage for drawing, the command and the label. init loads
 * the bitmaps, and every size computed from mTracker depends on them.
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
import com.lorvivik.tahoma.devices.TIOGeneric;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class IOGenericView extends View implements DeviceView {
    public static final String TAG = "IOGenericView";

    /**
     * Widht in dp
     */
    private final int WIDTH_DP = 275;

    /**
     * Height in dp
     */
    private final int HEIGHT_DP = 260;

    /**
     * Color of the filled part of the gauge
     */
    private final int FINAL_COLOR_ALPHA = 0xffd9dadb;

    /**
     * Color of the empty part of the gauge
     */
    private final int EMPTY_COLOR = 0xffffffff;

    /**
     * Color of the separators, borders and text
     */
    private final int SEPARATOR_COLOR = 0xff949799;

    /**
     * The height of all the rect in dp
     */
    private final int RECT_HEIGHT_DP = 20;

    /**
     * The padding between the rect in dp
     */
    private final int PADDING_RECT_DP = 2;

    /**
     * The number of rect
     */
    private final int JAUGE_RECT_NUMBER = 6;

    /**
     * The size of the text in dp
     */
    private final int TEXT_SIZE_DP = 14;

    /**
     * Can the view be touched?
     */
    private static final boolean TOUCH_SENSITIVE = true;

    // final value
    private Bitmap mImageCenter;
    private Bitmap mTracker;
    private float mRectWidth;
    private float mRectHeight;
    private int mWidth;
    private float mRectPadding;
    private float mTopRectPosition;

    // rectangle
    private RectF mJauge;
    private Paint mJaugePaint;

    private RectF mEmpty;
    private Paint mEmptyPaint;

    private Paint mSeparatorPaint;

    private RectF mBordureLeft;
    private RectF mBordureBottom;
    private RectF mBordureRight;
    private RectF mBordureTop;

    // bitmap
    private Paint mBitmapPaint;

    // text
    private TextPaint mTextPaint;

    // position
    private float mY = 0;
    private float mX = 0;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public IOGenericView(Context context) {
        super(context);
        init();
    }

    public IOGenericView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IOGenericView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // size in px
        final float DENSITY = getResources().getDisplayMetrics().density;
        final float WIDTH = WIDTH_DP * DENSITY;
        final float HEIGHT = HEIGHT_DP * DENSITY;
        // The size is fixed in pixels, so at density 2 the view is 550 by 520 px.
        setLayoutParams(new LinearLayout.LayoutParams((int) WIDTH, (int) HEIGHT));
        // mWidth is the full view width in pixels, and the tracker math uses it instead of
        // getWidth().
        mWidth = (int) WIDTH;


        // bitmaps
        mImageCenter = ImageCacheHelper.getBitmap(R.drawable.view_generic_logo);

        mTracker = ImageCacheHelper.getBitmap(R.drawable.view_generic_indicator);
        mRectPadding = PADDING_RECT_DP * DENSITY;
        mRectHeight = RECT_HEIGHT_DP * DENSITY;
        // remove padding between module AND tracker
        mRectWidth = (WIDTH - mTracker.getWidth() - 5 * mRectPadding) / 6f;
        // top rect position
        mTopRectPosition = HEIGHT - mRectHeight - mRectPadding;
        // mJauge
        mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition, mX, mTopRectPosition + mRectHeight);
        // empty
        mEmpty = new RectF(mX, mTopRectPosition, WIDTH - mTracker.getWidth() / 2, mTopRectPosition + mRectHeight);
        // border
        mBordureTop = new RectF(mTracker.getWidth() / 2, mEmpty.top - mRectPadding, WIDTH - mTracker.getWidth() / 2,
                mEmpty.top);
        mBordureBottom = new RectF(mTracker.getWidth() / 2, HEIGHT - mRectPadding, WIDTH - mTracker.getWidth() / 2,
                HEIGHT);
        mBordureLeft = new RectF(mTracker.getWidth() / 2, mBordureTop.bottom, mTracker.getWidth() / 2 + mRectPadding,
                mBordureBottom.top);
        mBordureRight = new RectF(WIDTH - mTracker.getWidth() / 2 - mRectPadding, mBordureTop.bottom, WIDTH
                - mTracker.getWidth() / 2, mBordureBottom.top);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(SEPARATOR_COLOR);
        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);
        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(EMPTY_COLOR);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE_DP * DENSITY);
        mTextPaint.setColor(SEPARATOR_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The logo is centred horizontally at the top of the view.
        canvas.drawBitmap(mImageCenter, (getWidth() - mImageCenter.getWidth()) / 2, 0, mBitmapPaint);
        // The filled and empty parts are drawn first so that the separators and borders are
        // painted over them.
        canvas.drawRect(mJauge, mJaugePaint);
        canvas.drawRect(mEmpty, mEmptyPaint);

        // draw rect
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++)
            canvas.drawRect(mTracker.getWidth() / 2 + i * mRectWidth + (i - 1) * mRectPadding, mTopRectPosition,
                    mTracker.getWidth() / 2 + i * mRectWidth + i * mRectPadding, mTopRectPosition + mRectHeight,
                    mSeparatorPaint);
        // the border
        canvas.drawRect(mBordureTop, mSeparatorPaint);
        canvas.drawRect(mBordureBottom, mSeparatorPaint);
        canvas.drawRect(mBordureLeft, mSeparatorPaint);
        canvas.drawRect(mBordureRight, mSeparatorPaint);

        // The tracker is centred on mX and rests on top of the upper border.
        canvas.drawBitmap(mTracker, mX - mTracker.getWidth() / 2, mBordureTop.top - mTracker.getHeight(), mBitmapPaint);
        // The percentage text is centred on mX one padding above the tracker.
        canvas.drawText(getPosition() + "%", mX - mTextPaint.measureText(getPosition() + "%") / 2, mBordureTop.top - mTracker.getHeight() - mRectPadding, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        this.mSteerType = steerType;
        TIOGeneric d = (TIOGeneric) device;
        int pos;
        if (action == null) {
            // The level comes from the device's current state when there is no action, and from
            // the action otherwise.
            pos = d.getCurrentLevel();
        } else {
            pos = d.getLevelFromAction(action);
        }
        // Float arithmetic. With mWidth 550 and a 40 px tracker, 50% gives 50 * 510 / 100 + 20 =
        // 275.
        mX = pos * (mWidth - mTracker.getWidth()) / 100f + mTracker.getWidth() / 2;
        updateDisplay();
        return this;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    private void updateDisplay() {
        // border left
        if (mX < mTracker.getWidth() / 2)
            mX = mTracker.getWidth() / 2;
            // border right
        else if (mX > mWidth - mTracker.getWidth() / 2)
            mX = mWidth - mTracker.getWidth() / 2;
        // The filled and empty rects meet at mX.
        mJauge.right = mX;
        mEmpty.left = mX;
    }

    public int getPosition() {
        // Inverse of the mapping in initializeWithAction, rounded. 275 gives 255 * 100 / 510 =
        // 50.
        return Math.round((mX - mTracker.getWidth() / 2) * 100f / (mWidth - mTracker.getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (TOUCH_SENSITIVE) {
            mY = event.getY();
            // Only touches lower than two tracker heights above the bar's top move the tracker; at
            // density 2 the bar's top is 520 - 40 - 4 = 476 px.
            if (mY > mTopRectPosition - mTracker.getHeight() * 2) {
                mX = event.getX();
                updateDisplay();
                invalidate();
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        }
        // Returning true here means the view takes every touch event, including those above the
        // threshold.
        return TOUCH_SENSITIVE;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commandsList = new ArrayList<>(1);
        // One level command is built from the rounded percentage.
        commandsList.add(DeviceCommandUtils.getCommandForLevel(getPosition()));
        return commandsList;
    }

    @Override
    public String getLabelActionGroup() {
        // The label replaces ${pos} with the same rounded percentage that is drawn and sent.
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
    }

    public void clear() {
        // This drops the bitmap references, and onDraw and the position math read mTracker.
        mImageCenter = null;
        mTracker = null;
    }

}
