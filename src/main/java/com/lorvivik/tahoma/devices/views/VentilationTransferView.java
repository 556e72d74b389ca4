/*
 * Draws a horizontal percentage slider for a ventilation transfer device: a logo at the top, a
 * six-segment bar at the bottom, and a draggable indicator with its percent shown above. All
 * slider state lives in mX, the indicator centre in pixels. initializeWithAction fills mX from the
 * current transfer state or from an action, and onTouchEvent fills it from the finger position.
 * updateDisplay clamps mX and moves the boundary between the filled and empty rectangles.
 * getPosition converts mX back to a percent for the drawn label, the outgoing command and the
 * action-group label.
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
import android.util.DisplayMetrics;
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
import com.lorvivik.tahoma.devices.TVentilationTransfer;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VentilationTransferView extends View implements DeviceView {

    public static final String TAG = "com.lorvivik.tahoma.devices.views.VentilationTransferView";
    private static final boolean TOUCH_SENSITIVE = true;

    /**
     * Fixed size in dp, converted to pixels in init; 275 dp at density 2 is 550 px.
     */
    private final int WIDTH_DP = 275;
    private final int HEIGHT_DP = 260;
    private final int FINAL_COLOR_ALPHA = 0xffd9dadb;
    private final int EMPTY_COLOR = 0xffffffff;
    private final int SEPARATOR_COLOR = 0xff949799;
    private final int RECT_HEIGHT_DP = 20;
    private final int PADDING_RECT_DP = 2;
    /**
     * Count of equal bar segments; onDraw draws a separator in each of the JAUGE_RECT_NUMBER - 1
     * gaps.
     */
    private final int JAUGE_RECT_NUMBER = 6;
    private final int TEXT_SIZE_DP = 14;
    private Paint mBitmapPaint;
    private Bitmap mTracker;
    private Bitmap mImageCenter;
    private Paint mEmptyPaint;
    private Paint mJaugePaint;
    private Paint mSeparatorPaint;
    private RectF mJauge;
    private RectF mEmpty;
    private RectF mBordureTop;
    private RectF mBordureBottom;
    private RectF mBordureLeft;
    private RectF mBordureRight;
    private float mRectHeight;
    private float mRectWidth;
    private float mTopRectPosition;
    private float mRectPadding;
    private TextPaint mTextPaint;
    /**
     * Pixel width taken in init. The slider math uses it rather than getWidth(), which reads 0
     * until the view is laid out.
     */
    private int mWidth;

    private float mY = 0;
    private float mX = 0;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VentilationTransferView(Context context) {
        super(context);
        init();
    }

    public VentilationTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VentilationTransferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float width = WIDTH_DP * density;
        float height = HEIGHT_DP * density;
        setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
        mWidth = (int) width;

        mImageCenter = ImageCacheHelper.getBitmap(R.drawable.view_generic_logo);
        mTracker = ImageCacheHelper.getBitmap(R.drawable.view_generic_indicator);

        mRectPadding = PADDING_RECT_DP * density;
        mRectHeight = RECT_HEIGHT_DP * density;

        // Divides the width left after half a tracker at each end and five padding gaps among six
        // segments; 550 px, a 50 px tracker and 4 px padding give (550 - 50 - 20) / 6 = 80 px per
        // segment.
        mRectWidth = (width - mTracker.getWidth() - ((JAUGE_RECT_NUMBER - 1) * mRectPadding)) / JAUGE_RECT_NUMBER;

        // Places the bar one padding above the bottom edge, room for the bottom border.
        mTopRectPosition = height - mRectHeight - mRectPadding;

        // The filled rectangle spans from the left track end to mX and the empty one from mX to
        // the right end. The ends sit half a tracker width in (integer division), so the indicator
        // stays inside the view at 0 and 100 percent.
        this.mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition, mX, mTopRectPosition + mRectHeight);
        this.mEmpty = new RectF(mX, mTopRectPosition, width - (mTracker.getWidth() / 2), mTopRectPosition + mRectHeight);

        // Padding-thick borders surround the bar: top and bottom span the track, and left and
        // right fill the height between them.
        this.mBordureTop = new RectF(mTracker.getWidth() / 2, mEmpty.top - mRectPadding, width - (mTracker.getWidth() / 2), mEmpty.top);
        this.mBordureBottom = new RectF(mTracker.getWidth() / 2, height - mRectPadding, width - (mTracker.getWidth() / 2), height);
        this.mBordureLeft = new RectF(mTracker.getWidth() / 2, mBordureTop.bottom, (mTracker.getWidth() / 2) + mRectPadding, mBordureBottom.top);
        this.mBordureRight = new RectF(width - (mTracker.getWidth() / 2) - mRectPadding, mBordureTop.bottom, width - (mTracker.getWidth() / 2), mBordureBottom.top);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        mSeparatorPaint = new Paint();
        mSeparatorPaint.setColor(SEPARATOR_COLOR);

        mJaugePaint = new Paint();
        mJaugePaint.setColor(FINAL_COLOR_ALPHA);
        mEmptyPaint = new Paint();
        mEmptyPaint.setColor(EMPTY_COLOR);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE_DP * density);
        mTextPaint.setColor(SEPARATOR_COLOR);
        mTextPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mImageCenter, (getWidth() - mImageCenter.getWidth()) / 2, 0, mBitmapPaint);
        // Bar fill comes first so separators, borders, indicator and text are drawn over it.
        canvas.drawRect(mJauge, mJaugePaint);
        canvas.drawRect(mEmpty, mEmptyPaint);
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            // Each separator fills the gap after segment i; with the example numbers, i = 1 covers
            // 105 to 109 px and i = 2 covers 189 to 193 px.
            canvas.drawRect(mTracker.getWidth() / 2 + (i * mRectWidth) + (i - 1) * mRectPadding, mTopRectPosition, mTracker.getWidth() / 2 + (i * mRectWidth) + (i * mRectPadding), mTopRectPosition + mRectHeight, mSeparatorPaint);
        }

        canvas.drawRect(mBordureTop, mSeparatorPaint);
        canvas.drawRect(mBordureBottom, mSeparatorPaint);
        canvas.drawRect(mBordureLeft, mSeparatorPaint);
        canvas.drawRect(mBordureRight, mSeparatorPaint);

        // The indicator bitmap is centred on mX, just above the top border.
        canvas.drawBitmap(mTracker, mX - (mTracker.getWidth() / 2), mBordureTop.top - mTracker.getHeight(), mBitmapPaint);

        float textWidth = mTextPaint.measureText(getPosition() + "%");
        // The percent text is centred on mX, one padding above the indicator.
        canvas.drawText(getPosition() + "%", mX - textWidth / 2, mBordureTop.top - mTracker.getHeight() - mRectPadding, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        TVentilationTransfer transfer = (TVentilationTransfer) device;
        // Converts a percent to a track position: with mWidth 550 and a 50 px tracker, 50 becomes
        // 50 * 500 / 100 + 25 = 275. Without an action the current transfer state is used, and the
        // device must be a TVentilationTransfer or the cast throws.
        mX = (action == null ? transfer.getCurrentAirTransferState() : transfer.getAirTransferFromAction(action))
                * (mWidth - mTracker.getWidth()) / 100f + (mTracker.getWidth() / 2);
        updateDisplay();
        return this;
    }

    private void updateDisplay() {
        if (TOUCH_SENSITIVE) {
            // Limits the indicator centre to the track ends (25 to 525 px in the example), so
            // getPosition stays between 0 and 100.
            if (mX < mTracker.getWidth() / 2) {
                mX = mTracker.getWidth() / 2;
            } else if (mX > mWidth - (mTracker.getWidth() / 2)) {
                mX = mWidth - (mTracker.getWidth() / 2);
            }
        }
        // The filled and empty rectangles meet at mX, so both edges move together.
        mJauge.right = mX;
        mEmpty.left = mX;
    }

    /**
     * return in percent
     */
    public int getPosition() {
        // Reverses the mapping in initializeWithAction, rounded to the nearest percent: mX 275
        // gives 250 * 100 / 500 = 50.
        return Math.round((mX - (mTracker.getWidth() / 2)) * 100 / (mWidth - mTracker.getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Touches at or above a line two tracker heights over the bar leave the indicator where it
        // is.
        float controlY = mTopRectPosition - 2 * mTracker.getHeight();
        if (TOUCH_SENSITIVE && mY > controlY) {
            mX = event.getX();
            updateDisplay();
            invalidate();
            // Informs the parent layout of the touch; the parent has to be a TouchLinearLayout for
            // this cast to succeed.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        // Always claiming the event keeps the gesture's later events coming here, even ones
        // outside the active band.
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // Sends a single command holding the current percent as rounded by getPosition.
        commands.add(DeviceCommandUtils.getCommandForVentilation(getPosition()));
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // Substitutes the current percent for the ${pos} placeholder in the localized label.
        return getResources().getString(com.lorvivik.tahoma.R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
    }

    @Override
    public void clear() {
        // Releases the bitmaps; since onDraw, onTouchEvent and getPosition read mTracker, nothing
        // else may be called on the view afterwards.
        mImageCenter = null;
        mTracker = null;
    }
}
