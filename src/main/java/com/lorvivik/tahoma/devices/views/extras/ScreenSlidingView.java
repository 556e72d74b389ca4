/*
 * Draws a vertical screen blind from bitmaps and maps the blind's bottom edge, in pixels, to a
 * closure percent from 0 at the top bar to 100 at the bottom of the background.
 * initializeWithAction and setPosition set the edge through getMyForPosition, touches set it
 * directly from the finger, and updatePosition clamps it. getPositionPercent converts the edge
 * back for the label, the listener and the command. Until a first touch or setPosition, the view
 * stays in a faded unknown state and returns no command.
 */
package com.lorvivik.tahoma.devices.views.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.DynamicScreen;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicScreen;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenGenericView;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class ScreenSlidingView extends PositionableScreenGenericView implements DeviceView {

    public static final String TAG = ScreenSlidingView.class.getName();

    /**
     * Converted to pixels in init; every y limit adds this strip below the top bar.
     */
    private final int FLECHE_HEIGHT_DP = 26;
    private final int WIDTH_DP = 215;
    private final int HEIGHT_DP = 256;

    private final boolean TOUCH_SENSITIVE = true;
    /**
     * init turns this into heightTolerance, 3 percent of the blind's travel.
     */
    private final float TOLERANCE = 0.03f;//correspond to 3%
    private final int RIGHT_MARGIN_DP = 5;
    private float RIGHT_MARGIN;
    private float heightTolerance;

    private Bitmap mTop;
    private Bitmap mVolet;
    private Bitmap mUnknown;
    private Bitmap mVoletArrow;
    private Bitmap mBackground;
    private Paint mPaint;
    private Paint mPaintRect;
    private Paint mBitmapPaint;
    private float mFlecheHeight;

    /**
     * Y of the blind's bottom edge in view pixels; the blind bitmap is drawn ending there.
     */
    private float mY = 0f;
    private float mX = 0f;

    /**
     * True while the position is unknown: onDraw shows the faded unknown bitmap and getCommand
     * returns null. setPosition and the first touch clear it.
     */
    private boolean isFirstTouch = true;
    private boolean isUnoDevice = false;

    public RollerShutterWidgetListener listener = null;

    public ScreenSlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScreenSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenSlidingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;

        // Fixes the view size to WIDTH_DP by HEIGHT_DP, converted with the display density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (WIDTH_DP * density),
                (int) (HEIGHT_DP * density));
        setLayoutParams(params);
        RIGHT_MARGIN = RIGHT_MARGIN_DP * density;
        mFlecheHeight = FLECHE_HEIGHT_DP * density;

        mBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_blind_bg);
        mTop = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_blind_haut);
        mVolet = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_blind);
        mVoletArrow = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_blind_only_arrow);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_blind_unknown);

        // Example: background 600 and top 100 give 500 * 0.03 = 15 pixels.
        heightTolerance = (mBackground.getHeight() - mTop.getHeight()) * TOLERANCE;

        mPaint = new Paint();
        mPaint.setColor(0xFFFF0000);

        mPaintRect = new Paint();
        mPaintRect.setColor(0xFFFFFFFF);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mBitmapPaint.setAlpha(225);
        // Centers the background horizontally under the top bitmap; the int division drops an odd
        // pixel.
        canvas.drawBitmap(mBackground, (mTop.getWidth() - mBackground.getWidth()) / 2, 0, mBitmapPaint);

        // In the unknown state mY is overwritten here, to the fully lowered edge or, for a device
        // flagged uno with a known start, to initPosition, so getPositionPercent reads that value
        // afterwards.
        if (isFirstTouch) {
            mBitmapPaint.setAlpha(125);
            mY = getMyForPosition(100);
            // The unknown image is placed as if fully lowered, its top at mY minus the blind
            // bitmap height.
            canvas.drawBitmap(mUnknown, RIGHT_MARGIN, (mY
                    - mVolet.getHeight()), mBitmapPaint);
            if (isUnoDevice && initPosition != -1) {
                mY = getMyForPosition(initPosition);
                canvas.drawBitmap(mVoletArrow, RIGHT_MARGIN, (mY
                        - mVolet.getHeight()), mBitmapPaint);
            }
        } else {
                /* dessiner l'image du volet */
            canvas.drawBitmap(mVolet, RIGHT_MARGIN, (mY
                    - mVolet.getHeight()), mBitmapPaint);
        }

        /* dessiner l'image du haut */
        canvas.drawRect(0, 0, getWidth(), mTop.getHeight(), mPaintRect);
        // The white rect and the top bitmap are drawn last, hiding the part of the blind that
        // slides up under the top bar.
        canvas.drawBitmap(mTop, 0, 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * -1 from the device marks an unknown position; onDraw and initializeWithAction test for it.
     */
    private int initPosition = 0;

    @Override
    public View initializeWithAction(Device device, Action action,
                                     SteerType steerType) {
        super.initializeWithAction(device, action, steerType);
        mSteerType = steerType;
        // Any DynamicScreen is cast to TDynamicScreen, so such devices must be of that type; other
        // devices start at 0.
        if (device instanceof DynamicScreen)
            initPosition = ((TDynamicScreen) device).getClosurePositionCalculated(action);
        else
            initPosition = 0;
        // For -1 this gives a point above the top limit, but isFirstTouch is then true and onDraw
        // resets mY.
        mY = getMyForPosition(initPosition);
        // An unknown start, or a device flagged uno without an action, keeps the faded unknown
        // state.
        isFirstTouch = (initPosition == -1 || (isUnoDevice && action == null))
                ? true : false;
        return this;
    }

    /**
     * Maps a percent to the blind's bottom edge. With background 600, top 100 and arrow height 78,
     * position 50 gives 500*50/100 + 100 + 78 = 428. The travel term stays fractional, and -1 yields an
     * unclamped value above the top limit.
     */
    private float getMyForPosition(int position) {
        float y;
        if (position == 0) {
            y = mTop.getHeight() + mFlecheHeight;
        } else if (position == 100) {
            y = mBackground.getHeight() + mFlecheHeight;
        } else {
            y = ((mBackground.getHeight() - mTop.getHeight()) * position / 100f)
                    + mTop.getHeight() + mFlecheHeight;
        }
        return y;
    }

    private void updatePosition() {
        // Clamps mY to exactly the two limits, which getPositionPercent matches with == to return
        // 0 or 100.
        if (mY <= mTop.getHeight() + mFlecheHeight) {
            mY = mTop.getHeight() + mFlecheHeight;
        } else if (mY >= mBackground.getHeight() + mFlecheHeight) {
            mY = mBackground.getHeight() + mFlecheHeight;
        }
    }

    private boolean disableTouch = false;

    public void setPosition(int newPosition, boolean disableTouch) {
        // Leaves the unknown state, sets the edge from the percent and clamps it; disableTouch
        // makes later touches return false.
        isFirstTouch = false;
        mY = getMyForPosition(newPosition);
        this.disableTouch = disableTouch;
        updatePosition();
        invalidate();
    }

    @Override
    public int getPositionPercent() {

        int pa = 0;

        // Inverts getMyForPosition. Example with background 600, top 100 and arrow height 78: mY
        // 428 gives (428 - 78 - 100) * 100 / 500 = 50.
        if (mY == mTop.getHeight() + mFlecheHeight) {
            pa = 0;
        } else if (mY == mBackground.getHeight() + mFlecheHeight) {
            pa = 100;
        } else {
            pa = Math.round((mY - mFlecheHeight - mTop.getHeight()) * 100 / (mBackground.getHeight() - mTop
                    .getHeight()));
        }
        return pa;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Disabled views return false, so the event is not consumed.
        if (disableTouch) {
            return false;
        }
        // The raw finger y becomes the blind's bottom edge before clamping.
        mY = event.getY();
        mX = event.getX();

        // The first touch only leaves the unknown state and redraws at the clamped finger y; it
        // notifies neither the listener nor the parent layout.
        if (isFirstTouch) {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        }

        updatePosition();
        invalidate();
        if (listener != null)
            listener.onPositionChanged(getPositionPercent());

        // Needs the view nested three levels under a TouchLinearLayout; otherwise the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent().getParent()
                .getParent());
        return true;
    }


    @Override
    public void clear() {
        // Drops the bitmaps; onDraw, getMyForPosition and getPositionPercent read them, so none of
        // them may run after clear.
        mBackground = null;
        mTop = null;
        mVolet = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // retourne le label selon le pourcentage du device
        if (getPositionPercent() == 100) {
            // Here 100 gives the close label and 0 the open label; other values fill ${pos} in the
            // set-at text.
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources()
                    .getString(
                            R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", "" + getPositionPercent());
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Callers get null, not an empty list, while the position is still unknown.
        if (isFirstTouch)
            return null;

        ArrayList<Command> commands = new ArrayList<Command>(1);
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPositionPercent()));
        return commands;
    }
}
