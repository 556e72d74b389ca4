/*
 * Draws an Android view of a straight screen that slides vertically under a header, and turns the
 * touch height into a percentage for a device command and a label. The vertical coordinate mY
 * marks the screen's bottom edge: initializeWithAction presets it to the middle, and touch events
 * overwrite it and clamp it through updatePosition. Until the first touch, the whole drawing is
 * half transparent and getCommand returns null. After that, each touch also notifies the parent
 * TouchLinearLayout.
 */
package com.lorvivik.tahoma.devices.group.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableScreenView extends View implements DeviceView {

    public static final String TAG = VirtualPositionableScreenView.class.getName();
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * Converted to pixels in init. Together with the header height, it gives the highest allowed
     * mY.
     */
    private final int FLECHE_HEIGHT_DP = 26;
    private final int WIDTH_DP = 215;
    private final int HEIGHT_DP = 256;
    private final float TOLERANCE = 0.03F;
    /**
     * Converted to pixels in init and used as the left x of the screen bitmap in onDraw.
     */
    private final int RIGHT_MARGIN_DP = 5;
    private Bitmap mVolet;
    private Bitmap mTop;
    private Bitmap mBackground;
    private Paint mPaint;
    private Paint mPaintRect;
    private float mFlecheHeight;
    private float mY = 0;
    private float mX = 0;
    private float heightTolerance;
    private float RIGHT_MARGIN;
    private Paint mBitmapPaint;
    private boolean isFirstTouch = true;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    public VirtualPositionableScreenView(Context context) {
        super(context);
        init();
    }

    public VirtualPositionableScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VirtualPositionableScreenView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Computes the pixel sizes and decodes its own bitmaps with BitmapFactory. These must exist
     * before initializeWithAction or onDraw runs, since both read their heights.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int)(WIDTH_DP * density),
                (int) (HEIGHT_DP* density));
        setLayoutParams(params);
        RIGHT_MARGIN = RIGHT_MARGIN_DP * density;
        mFlecheHeight = FLECHE_HEIGHT_DP * density;
        mBackground = BitmapFactory
                .decodeResource(getResources(), R.drawable.view_blind_bg);
        mTop = BitmapFactory.decodeResource(getResources(),
                R.drawable.view_blind_haut);
        mVolet = BitmapFactory
                .decodeResource(getResources(), R.drawable.view_blind);
        heightTolerance = (mBackground.getHeight() - mTop
                .getHeight()) * TOLERANCE;
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstTouch) {
            mBitmapPaint.setAlpha(125);
        } else {
            mBitmapPaint.setAlpha(255);
        }
        // Centers the background under the header with integer division; a 400 px header and a 380
        // px background give x = 10.
        canvas.drawBitmap(mBackground, (mTop.getWidth() - mBackground
                .getWidth()) / 2, 0, mBitmapPaint);
        canvas.drawBitmap(mVolet, RIGHT_MARGIN, mY - mVolet.getHeight(),
                mBitmapPaint);
        // The white band, the header's height across the full width, hides any part of the screen
        // bitmap that reaches above the header before the header is drawn over it.
        canvas.drawRect(0, 0, getWidth(), mTop.getHeight(), mPaintRect);
        canvas.drawBitmap(mTop, 0, 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public View initializeWithAction(Device pD, Action pAction, SteerType type) {
        mSteerType = type;
        mY = (mBackground.getHeight() - mTop.getHeight()) * 50 / 100
                + mFlecheHeight + mTop.getHeight();
        return this;
    }

    /**
     * Clamps mY to the range fleche + header to fleche + background. TOUCH_SENSITIVE is a true
     * constant, so the bottom clamp always applies.
     */
    private void updatePosition() {
        if (mY <= (mFlecheHeight + mTop.getHeight())) {
            mY = (mFlecheHeight + mTop.getHeight());
        } else if (TOUCH_SENSITIVE && mY >= (mFlecheHeight
                + mBackground.getHeight())) {
            mY = (mFlecheHeight + mBackground.getHeight());
        }
    }

    /**
     * The exact float comparisons match the endpoints because updatePosition assigns these same
     * expressions. Between them the result is truncated: mY 272 in the example above gives (272 -
     * 92) * 100 / 360 = 50.
     */
    public int getPositionPercent() {
        if (mY == (mFlecheHeight + mTop.getHeight())) {
            return 0;
        } else if (mY == (mFlecheHeight + mBackground.getHeight())) {
            return 100;
        } else {
            return (int) ((mY - mFlecheHeight - mTop.getHeight()) * 100F
                    / (mBackground.getHeight() - mTop.getHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();
        // The first touch only reveals the position. It clamps mY but returns early without
        // notifying the parent.
        if (isFirstTouch) {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        } else {
            updatePosition();
            invalidate();
            // The parent must be a TouchLinearLayout, or this cast throws.
            DeviceHelper.setTouchNotify(((TouchLinearLayout) this.getParent()));
        }
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        if(isFirstTouch) {
            return null;
        } else {
            ArrayList<Command> cmds = new ArrayList<Command>();
            cmds.add(DeviceCommandUtils.getCommandForClosureOrOpenClose
                    (getPositionPercent()));
            return cmds;
        }
    }

    @Override
    public String getLabelActionGroup() {
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", ""+getPositionPercent());            
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener pListener) {

    }

    @Override
    public void clear() {
        mBackground = null;
        mTop = null;
        mVolet = null;
    }
}
