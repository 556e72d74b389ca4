/*
 * Draws a horizontal percentage slider for a ventilation outlet: a logo at the top, a six-segment
 * bar at the bottom, and a draggable indicator with a percent label above the bar. The only slider
 * state is mX, the indicator's centre in pixels. initializeWithAction sets mX from the device
 * state or from an action, and onTouchEvent sets it from the finger. updateDisplay clamps mX and
 * moves the edge between the filled and empty parts of the bar. getPosition turns mX back into a
 * percent for the label, the command and the action-group text.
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
import com.lorvivik.tahoma.devices.TVentilationOutlet;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VentilationOutletView extends View implements DeviceView {

    public static final String TAG = "com.lorvivik.tahoma.devices.views.VentilationOutletView";
    private static final boolean TOUCH_SENSITIVE = true;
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
     * Fixed view size in dp; init multiplies it by the screen density, so 275 dp at density 2
     * becomes 550 px.
     */
    private final int WIDTH_DP = 275;
    private final int HEIGHT_DP = 260;
    private final int FINAL_COLOR_ALPHA = 0xffd9dadb;
    private final int EMPTY_COLOR = 0xffffffff;
    private final int SEPARATOR_COLOR = 0xff949799;
    private final int RECT_HEIGHT_DP = 20;
    private final int PADDING_RECT_DP = 2;
    /**
     * Number of equal bar segments; onDraw fills each of the JAUGE_RECT_NUMBER - 1 gaps between
     * them with a separator.
     */
    private final int JAUGE_RECT_NUMBER = 6;
    private final int TEXT_SIZE_DP = 14;
    /**
     * Pixel width fixed in init and used for all slider math instead of getWidth(), which is still
     * 0 before layout.
     */
    private int mWidth;

    private float mY = 0;
    private float mX = 0;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    public VentilationOutletView(Context context) {
        super(context);
        init();
    }

    public VentilationOutletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VentilationOutletView(Context context, AttributeSet attrs, int defStyle) {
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

        // Splits the width into six equal segments after removing half a tracker at each end and
        // five padding gaps; 550 px wide, a 50 px tracker and 4 px padding give (550 - 50 - 20) /
        // 6 = 80 px.
        mRectWidth = (width - mTracker.getWidth() - ((JAUGE_RECT_NUMBER - 1) * mRectPadding)) / JAUGE_RECT_NUMBER;

        // Leaves one padding strip below the bar for the bottom border.
        mTopRectPosition = height - mRectHeight - mRectPadding;

        // The filled part runs from the left track end to mX and the empty part from mX to the
        // right end. Both ends are inset by half the tracker width (integer division), so the
        // indicator can reach either end without leaving the view.
        this.mJauge = new RectF(mTracker.getWidth() / 2, mTopRectPosition, mX, mTopRectPosition + mRectHeight);
        this.mEmpty = new RectF(mX, mTopRectPosition, width - (mTracker.getWidth() / 2), mTopRectPosition + mRectHeight);

        // Borders one padding thick frame the bar: the top and bottom strips span the track, and
        // the side strips fill the height between them.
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
        // The bar fill is drawn first, so the separators, borders, indicator and label paint over
        // it.
        canvas.drawRect(mJauge, mJaugePaint);
        canvas.drawRect(mEmpty, mEmptyPaint);
        for (int i = 1; i < JAUGE_RECT_NUMBER; i++) {
            // Separator i covers the gap after segment i; with the numbers above, i = 1 spans 105
            // to 109 px and i = 2 spans 189 to 193 px.
            canvas.drawRect(mTracker.getWidth() / 2 + (i * mRectWidth) + (i - 1) * mRectPadding, mTopRectPosition, mTracker.getWidth() / 2 + (i * mRectWidth) + (i * mRectPadding), mTopRectPosition + mRectHeight, mSeparatorPaint);
        }

        canvas.drawRect(mBordureTop, mSeparatorPaint);
        canvas.drawRect(mBordureBottom, mSeparatorPaint);
        canvas.drawRect(mBordureLeft, mSeparatorPaint);
        canvas.drawRect(mBordureRight, mSeparatorPaint);

        // The indicator is centred on mX, resting on the bar's top border, and the percent text is
        // centred one padding above it.
        canvas.drawBitmap(mTracker, mX - (mTracker.getWidth() / 2), mBordureTop.top - mTracker.getHeight(), mBitmapPaint);
        float textWidth = mTextPaint.measureText(getPosition() + "%");
        canvas.drawText(getPosition() + "%", mX - textWidth / 2, mBordureTop.top - mTracker.getHeight() - mRectPadding, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        TVentilationOutlet outlet = (TVentilationOutlet) device;
        // Maps a percent onto the track: with mWidth 550 and a 50 px tracker, 50 gives 50 * 500 /
        // 100 + 25 = 275. A null action shows the device's current state, and the cast requires a
        // TVentilationOutlet.
        mX = (action == null ? outlet.getCurrentAirOutputState() : outlet.getAirOutputFromAction(action))
                * (mWidth - mTracker.getWidth()) / 100f + (mTracker.getWidth() / 2);
        updateDisplay();
        return this;
    }

    private void updateDisplay() {
        if (TOUCH_SENSITIVE) {
            // Keeps the indicator centre between the track ends (25 to 525 px in the example),
            // which also keeps getPosition within 0 to 100.
            if (mX < mTracker.getWidth() / 2) {
                mX = mTracker.getWidth() / 2;
            } else if (mX > mWidth - (mTracker.getWidth() / 2)) {
                mX = mWidth - (mTracker.getWidth() / 2);
            }
        }
        // Both rectangles share this edge, so moving it on both keeps the bar continuous.
        mJauge.right = mX;
        mEmpty.left = mX;
    }

    /**
     * return in percent
     */
    public int getPosition() {
        // Inverse of the mapping in initializeWithAction, rounded to the nearest percent: mX 275
        // gives 250 * 100 / 500 = 50.
        return Math.round((mX - (mTracker.getWidth() / 2)) * 100 / (mWidth - mTracker.getWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Only touches below a line two tracker heights above the bar move the indicator, so
        // touches on the logo area are ignored.
        float controlY = mTopRectPosition - 2 * mTracker.getHeight();
        if (TOUCH_SENSITIVE && mY > controlY) {
            mX = event.getX();
            updateDisplay();
            invalidate();
            // Notifies the enclosing layout of the touch; the parent must be a TouchLinearLayout
            // or the cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        }
        // Returning true for every event keeps the rest of the gesture coming to this view,
        // including events outside the active band.
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        commands.add(DeviceCommandUtils.getCommandForVentilation(getPosition()));
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // Replaces the ${pos} placeholder of the localized label with the current percent.
        return getResources().getString(com.lorvivik.tahoma.R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
    }

    @Override
    public void clear() {
        // Drops both bitmap references; drawing, touch handling and getPosition all read mTracker,
        // so this must be the last call on the view.
        mImageCenter = null;
        mTracker = null;
    }
}
