/*
 * A horizontal slider for choosing a closure percentage. It draws a bar of six cells split by
 * separator strips, with a tracker bitmap above it and a logo centred at the top. init converts
 * the fixed dp sizes to pixels once and builds every rectangle. Touches move mX, updateDisplay
 * clamps it and moves the edge between the filled and empty parts, and onDraw paints from that
 * shared state. getPosition maps mX to 0–100, which feeds both the closure command and the group
 * action label.
 */
package com.lorvivik.tahoma.devices.group.swingingshutter;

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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualSwingingShutterView extends View implements DeviceView {
    private static final boolean TOUCH_SENSITIVE = true;

    public static final String TAG = "VirtualSwingingShutterView";

    private final int WIDTH_DP = 275;
    private final int HEIGHT_DP = 260;

    private final int FINAL_COLOR_ALPHA = 0xffd9dadb;
    private final int EMPTY_COLOR = 0xffffffff;
    private final int SEPARATOR_COLOR = 0xff949799;

    private final int RECT_HEIGHT_DP = 20;
    private final int PADDING_RECT_DP = 2;
    private final int JAUGE_RECT_NUMBER = 6;
    private final int TEXT_SIZE_DP = 14;

    // Position
    private float mY = 0;
    private float mX = 0;

    private Bitmap mImageCenter;
    private Bitmap mTracker;

    private int mWidth;

    private RectF mJauge;
    private RectF mEmpty;
    private RectF mBordureTop;
    private RectF mBordureBottom;
    private RectF mBordureRight;
    private RectF mBordureLeft;

    private Paint mEmptyPaint;
    private Paint mJaugePaint;
    private Paint mSeparatorPaint;
    private Paint mBitmapPaint;
    private TextPaint mTextPaint;

    private float mRectWidth;
    private float mRectPadding;
    private float mRectHeight;

    private float mTopRectPosition;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VirtualSwingingShutterView(Context context) {
        super(context);
        init();
    }

    public VirtualSwingingShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualSwingingShutterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float scale = getResources().getDisplayMetrics().density;
        float width = WIDTH_DP * scale;
        float height = HEIGHT_DP * scale;
        // The view fixes its own pixel size here, so its parent must accept
        // LinearLayout.LayoutParams.
        setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));

        // Position math uses this stored width rather than getWidth(), so it works before layout
        // has run.
        mWidth = (int) width;

        // Bitmap
        mImageCenter = ImageCacheHelper.getBitmap(R.drawable.view_generic_logo);
        mTracker = ImageCacheHelper.getBitmap(R.drawable.view_generic_indicator);

        mRectPadding = PADDING_RECT_DP * scale;
        mRectHeight = RECT_HEIGHT_DP * scale;
        // Each cell's width is the space left after removing the tracker width and the five gaps,
        // split six ways. For example, at scale 1 with a 40 px tracker: (275 - 40 - 10) / 6 =
        // 37.5.
        mRectWidth = (width - mTracker.getWidth() - (mRectPadding * (JAUGE_RECT_NUMBER - 1))) / JAUGE_RECT_NUMBER;

        // Places the bar one padding strip above the bottom edge, leaving room for the bottom
        // border. At scale 1: 260 - 20 - 2 = 238.
        mTopRectPosition = height - mRectHeight - mRectPadding;

        mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition, mX, mTopRectPosition + mRectHeight);
        mEmpty = new RectF(mX, mTopRectPosition, width - (mTracker.getWidth() / 2), mTopRectPosition + mRectHeight);

        // The border strips frame the bar and are inset by half the tracker width on both sides.
        // That inset lets the tracker's centre reach both ends of the bar without its bitmap
        // leaving the view.
        mBordureTop = new RectF(mTracker.getWidth() / 2, mEmpty.top - mRectPadding, width - (mTracker.getWidth() / 2), mEmpty.top);
        mBordureBottom = new RectF(mTracker.getWidth() / 2, height - mRectPadding, width - (mTracker.getWidth() / 2), height);
        mBordureLeft = new RectF(mTracker.getWidth() / 2, mBordureTop.bottom, (mTracker.getWidth() / 2)
                + mRectPadding, mBordureBottom.top);
        mBordureRight = new RectF(width - (mTracker.getWidth() / 2) - mRectPadding, mBordureTop.bottom, width
                - (mTracker.getWidth() / 2), mBordureBottom.top);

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

        // The logo is horizontally centred at the top of the view.
        canvas.drawBitmap(mImageCenter, (getWidth() - mImageCenter.getWidth()) / 2, 0, mBitmapPaint);

        canvas.drawRect(mJauge, mJaugePaint);
        canvas.drawRect(mEmpty, mEmptyPaint);

        // Draws the five inner separators. Separator i starts at i*cellWidth + (i-1)*padding +
        // halfTracker and is one padding wide. With the numbers above, separator 1 spans 57.5 to
        // 59.5.
        for (int index = 1; index < JAUGE_RECT_NUMBER; index++) {
            canvas.drawRect((mRectWidth * index) + ((index - 1) * mRectPadding) + (mTracker.getWidth() / 2), mTopRectPosition, (mRectWidth * index)
                    + (mTracker.getWidth() / 2) + ((index) * mRectPadding), mTopRectPosition + mRectHeight, mSeparatorPaint);
        }

        canvas.drawRect(mBordureTop, mSeparatorPaint);
        canvas.drawRect(mBordureBottom, mSeparatorPaint);
        canvas.drawRect(mBordureLeft, mSeparatorPaint);
        canvas.drawRect(mBordureRight, mSeparatorPaint);

        // Centres the tracker on mX, resting on top of the top border.
        canvas.drawBitmap(mTracker, mX - (mTracker.getWidth() / 2), mBordureTop.top - mTracker.getHeight(), mBitmapPaint);

        // The percentage text is centred on mX, with its baseline one padding above the tracker.
        canvas.drawText(getPosition() + "%", mX - mTextPaint.measureText(getPosition() + "%") / 2, (mBordureTop.top - mTracker.getHeight())
                - mRectPadding, mTextPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        // Puts the tracker at the middle of its travel. Integer arithmetic truncates here: (275 -
        // 40) * 50 / 100 = 117, plus 20 gives 137. getPosition then reports (137 - 20) * 100 / 235
        // = 49, not 50.
        mX = ((mWidth - mTracker.getWidth()) * 50) / 100 + (mTracker.getWidth() / 2);

        updateDisplay();

        return this;
    }

    private void updateDisplay() {
        // Clamps mX between the left and right limits of the tracker centre, which keeps
        // getPosition within 0 to 100.
        if (mX < mTracker.getWidth() / 2) {
            mX = (mTracker.getWidth() / 2);
        } else if (mX > mWidth - (mTracker.getWidth() / 2)) {
            mX = mWidth - (mTracker.getWidth() / 2);
        }

        // The filled and empty rectangles share mX as their common edge.
        mJauge.right = mX;
        mEmpty.left = mX;
    }

    public int getPosition() {
        // Gives the tracker's offset from the left limit as a share of the travel length,
        // truncated toward zero. With the numbers above, mX 20 gives 0 and mX 255 gives 100.
        return (int) ((((mX - (mTracker.getWidth() / 2)) * 100) / (mWidth - mTracker.getWidth())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (TOUCH_SENSITIVE) {
            mY = event.getY();
            // Only touches below a line two tracker heights above the bar move the tracker. At
            // scale 1 that line is at 238 - 80 = 158. Other touches are still consumed because the
            // method returns true.
            if (mY > mTopRectPosition - mTracker.getHeight() * 2) {
                float x = event.getX();
                mX = x;
                updateDisplay();

                invalidate();

                // The cast needs the direct parent to be a TouchLinearLayout; any other parent
                // throws ClassCastException.
                DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            }
        }
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Returns a single closure command that carries the current percentage.
        ArrayList<Command> command = new ArrayList<Command>(1);
        command.add(DeviceCommandUtils.getCommandForClosure(getPosition()));
        return command;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public String getLabelActionGroup() {
        // Fills the ${pos} placeholder in the localized label with the current percentage.
        return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace(
                "${pos}", Integer.toString(getPosition()));
    }

    @Override
    public void clear() {
        // After this call the view must not be drawn, touched or asked for its position, since
        // those paths read mTracker.
        mImageCenter = null;
        mTracker = null;
    }
}
