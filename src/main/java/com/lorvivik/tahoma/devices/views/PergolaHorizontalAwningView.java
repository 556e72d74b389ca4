/*
 * Shows a pergola awning as stacked bitmaps whose shutter image slides along a diagonal as the
 * user drags horizontally, and converts the drag position into a 0–100 deployment percent for a
 * command or a label. The horizontal position mX is the only state that matters. It is clamped to
 * a window set by the offset and minimum margin, and getPositionPercent maps that window linearly
 * onto 0–100. initializeWithAction stores a start percent, and the next measure pass turns it into
 * mX with the inverse mapping, after which touches drive mX directly.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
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
import com.lorvivik.tahoma.devices.TPergolaHorizontalAwning;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PergolaHorizontalAwningView extends View implements DeviceView {
    ////////////////////////////
    // Constantes
    ////////////////////////////
    private static final String TAG = com.lorvivik.tahoma.devices.views.PergolaHorizontalAwningView.class.getCanonicalName();
    private static final boolean TOUCH_SENSITIVE = true;
    /**
     * View size in dp; init converts both to pixels for the layout params.
     */
    private static final int WIDTH_DP = 290;
    private static final int HEIGHT_DP = 252;

    ////////////////////////////
    // Variables
    ////////////////////////////
    private final float TOLERANCE = .03f;
    private float densiy;
    /**
     * Vertical nudge of the shutter image in pixels, built from B_DP.
     */
    private float voletTopOffset;
    private float mY = 0;
    /**
     * Horizontal drag position in pixels, kept between offset + mMinX and the shutter bitmap width
     * minus offset; the percent is derived from it.
     */
    private float mX = 0;
    private RectF rect;
    private RectF rectGuide;
    private Bitmap mBackground;
    private Bitmap mCache;
    private Bitmap mVolet;
    private Bitmap mGuide;
    private Paint mPaint;
    private Paint mBitmapPaint;
    private Paint mPaintRect;
    private float heightTolerance;
    private final float zeroOffset = 0;
    private final int B_DP = 5;
    private final int MIN_X_DP = 20;
    private final int DECALAGE_FLECHE_X_DP = 45;
    private float mMinX;
    /**
     * Horizontal distance in pixels between mX and the right edge of the drawn shutter.
     */
    private float mDecalageFlecheX;
    int position = 0;
    boolean atInit = false;
    /**
     * Margin in dp at both ends of the drag range; onMeasure converts it to offset in pixels.
     */
    float offsetDP = 130;
    float offset = 0;
    SteerType mSteerType = SteerType.SteerTypeExecution;

    public PergolaHorizontalAwningView(Context context) {
        super(context);
        init();
    }

    public PergolaHorizontalAwningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PergolaHorizontalAwningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));
        voletTopOffset = B_DP * density;
        mDecalageFlecheX = DECALAGE_FLECHE_X_DP * density;
        mMinX = MIN_X_DP * density;

        // All three bitmaps come from ImageCacheHelper, and onDraw, onTouchEvent and
        // getPositionPercent read them.
        mBackground = ImageCacheHelper.getBitmap(R.drawable.steer_pergola_background);
        mGuide = ImageCacheHelper.getBitmap(R.drawable.steer_pergola_guide);
        mVolet = ImageCacheHelper.getBitmap(R.drawable.steer_pergola_shutter);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        TPergolaHorizontalAwning pergolaAwning = (TPergolaHorizontalAwning) device;
        // Without an action the current deployment is used; otherwise the position comes from the
        // action.
        if (action == null)
            position = pergolaAwning.getCurrentDeployement();
        else
            position = pergolaAwning.getDeployementPositionFromAction(action);
        atInit = true;

        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBackground, null, rect, mBitmapPaint);
        // The shutter's right edge sits at mX + mDecalageFlecheX and its top at a third of that
        // minus its own height, so dragging right moves it down and to the right along a 1-in-3
        // slope.
        canvas.drawBitmap(mVolet, mX + mDecalageFlecheX - mVolet.getWidth(),
                ((mX + mDecalageFlecheX) * 1 / 3) - mVolet.getHeight() + voletTopOffset, mBitmapPaint);
        canvas.drawBitmap(mGuide, null, rectGuide, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        densiy = getResources().getDisplayMetrics().density;
        // offset must be set before initRect, because the start position is converted to mX there.
        offset = offsetDP * densiy;
        initRect(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void initRect(int width, int height) {
        // The background fills the left half of the view and stops 10 dp above the bottom, while
        // the guide covers nearly the full width.
        rect = new RectF(0f, // gauche
                0f, //haut
                width / 2, // droit
                height - 10 * densiy // bas
        );

        rectGuide = new RectF(0f, // gauche
                0f, //haut
                width - 5 * densiy, // droit
                height // bas
        );

        // Inverse of getPositionPercent. Example: at density 2 offset is 260 and mMinX is 40, so a
        // 1000-pixel shutter gives a range of 300–740, and 50 percent gives mX = 520.
        if (atInit)
            mX = (position / 100f) * (mVolet.getWidth() - offset - (offset + mMinX)) + offset + mMinX;

        atInit = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        mY = event.getY();
        // Touches lower than half the background bitmap's own pixel height are ignored but still
        // consumed.
        if (mY > mBackground.getHeight() / 2) return true;
        mX = event.getX();

        // Keeps mX inside the same window used by the percent mapping.
        if (mX > mVolet.getWidth() - offset)
            mX = mVolet.getWidth() - offset;
        else if (mX < offset + mMinX)
            mX = offset + mMinX;

        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        Log.d(TAG, "position:" + getPositionPercent());
        invalidate();
        return true;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>(1);
        commands.add(DeviceCommandUtils.getCommandForDeployement(getPositionPercent()));
        return commands;
    }

    @Override
    public String getLabelActionGroup() {
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPositionPercent());
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    @Override
    public void clear() {
        // Drops the bitmap references, so the view must not be drawn, touched or queried after
        // this call.
        mBackground = null;
        mCache = null;
        mVolet = null;
        mGuide = null;
    }

    public int getPositionPercent() {
        // Clamps mX as a side effect before converting.
        if (mX > mVolet.getWidth() - offset)
            mX = mVolet.getWidth() - offset;
        else if (mX < offset + mMinX)
            mX = offset + mMinX;

        // Linear map of the clamped window onto 0–100. With the numbers above, mX = 630 gives (630
        // − 300) / 440 * 100 = 75.
        return Math.round((mX - offset - mMinX) / (mVolet.getWidth() - offset - (offset + mMinX)) * 100);
    }
}
