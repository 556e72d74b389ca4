/*
 * Draws a blind made of a background, a blind bitmap whose lower edge sits at the vertical
 * coordinate mY, and a header strip on top, and lets the user drag that edge to choose a closure
 * percentage. initializeWithAction turns the device's current or action-derived position into mY
 * through getMyForPosition. Touches move mY and updatePosition clamps it. getPositionPercent maps
 * mY back to 0–100 for getCommand and getLabelActionGroup. While isFirstTouch is set, a
 * placeholder is drawn and no command is produced. Each constructor calls init, which loads the
 * bitmaps and pixel sizes that drawing and the mapping read.
 */
package com.lorvivik.tahoma.devices.views.PositionabelScreen;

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
import com.drarefen.epos.device.overkiz.PositionableScreen;
import com.drarefen.epos.device.overkiz.PositionableScreenUno;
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

public class PositionableScreenView extends PositionableScreenGenericView implements DeviceView
{
    public static final String TAG = PositionableScreenView.class.getCanonicalName();
    private final int FLECHE_HEIGHT_DP = 26;
    private final int WIDTH_DP = 215;
    private final int HEIGHT_DP = 256;
    /**
     * Fraction of the blind's travel span. With a 400 px background and an 80 px header,
     * heightTolerance is (400 - 80) * 0.03 = 9.6 px.
     */
    private final float TOLERANCE = 0.03f;
    private final int RIGHT_MARGIN_DP = 5;

    private float RIGHT_MARGIN;
    private float heightTolerance;
    private float mFlecheHeight;

    private static final boolean TOUCH_SENSITIVE = true;

    private Bitmap mVoletArrow;
    private Bitmap mBackground;
    private Bitmap mTop;
    private Bitmap mVolet;
    private Bitmap mUnknown;

    private Paint mBitmapPaint;
    private Paint mPaint;
    private Paint mPaintRect;

    /**
     * Y of the blind's lower edge in view pixels. It is the state shared by drawing, touch
     * handling and the percent mapping.
     */
    private float mY = 0f;
    private float mX = 0f;

    /**
     * True while no position has been chosen by touch. initializeWithAction sets it and the first
     * touch event clears it.
     */
    private boolean isFirstTouch = true;
    private boolean isUnoDevice = false;

    SteerType mSteerType = SteerType.SteerTypeExecution;

    private void init()
    {
        float density = getResources().getDisplayMetrics().density;

        // Fixed size in dp converted to pixels and truncated to int; at density 2 the view asks
        // for 430 by 512 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density));

        setLayoutParams(params);

        RIGHT_MARGIN = density * RIGHT_MARGIN_DP;
        mFlecheHeight = density * FLECHE_HEIGHT_DP;

        mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind_bg);
        mTop = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind_haut);
        mVolet = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind);
        mVoletArrow = BitmapFactory.decodeResource(getResources(), R.drawable.view_blind_only_arrow);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.view_blind_unknown);

        heightTolerance = ((mBackground.getHeight() - mTop.getHeight()) * TOLERANCE);

        mPaint = new Paint();
        mPaint.setColor(Color.RED);

        mPaintRect = new Paint();
        mPaintRect.setColor(Color.WHITE);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    }

    public PositionableScreenView(Context context)
    {
        super(context);
        init();
    }

    public PositionableScreenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionableScreenView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Alpha is set on the shared paint and persists, so in first-touch mode the header drawn
        // at the end also uses 125.
        mBitmapPaint.setAlpha(225);
        // Integer division centres the background against the header width; a 200 px header and a
        // 180 px background give x = 10.
        canvas.drawBitmap(mBackground,
                (mTop.getWidth() - mBackground.getWidth()) / 2,
                0,
                mBitmapPaint);
        if (isFirstTouch)
        {
            mBitmapPaint.setAlpha(125);
            // The placeholder is always drawn at the fully closed position (100), and mY is
            // overwritten for this draw.
            mY = getMyForPosition(100);

            canvas.drawBitmap(mUnknown, RIGHT_MARGIN, mY - mVolet.getHeight(), mBitmapPaint);

            // For an Uno device with a known start position, an arrow bitmap marks that position
            // over the placeholder.
            if (isUnoDevice && initPosition != -1)
            {
                mY = getMyForPosition(initPosition);

                canvas.drawBitmap(mVoletArrow, RIGHT_MARGIN, mY - mVolet.getHeight(), mBitmapPaint);
            }
        }
        else
        {
            canvas.drawBitmap(mVolet, RIGHT_MARGIN, mY - mVolet.getHeight(), mBitmapPaint);
        }
        // The white rectangle and the header are drawn last, so they cover any part of the blind
        // that rises into the header strip.
        canvas.drawRect(0, 0, getWidth(), mTop.getHeight(), mPaintRect);
        canvas.drawBitmap(mTop, 0, 0, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType type)
    {
        super.initializeWithAction(device, action, type);

        mSteerType = type;
        int position = 0;

        // The Uno type is tested first. With no action it shows the target closure state,
        // otherwise the position taken from the action. A device matching neither type leaves
        // position at 0.
        if (device instanceof PositionableScreenUno)
        {
            isUnoDevice = true;
            PositionableScreenUno poScreenUno = (PositionableScreenUno) device;
            if (action == null)
            {
                position = poScreenUno.getTargetClosureState();
            }
            else
            {
                position = poScreenUno.getClosurePositionFromAction(action);
            }
        }
        else if (device instanceof PositionableScreen)
        {
            PositionableScreen poScreen = (PositionableScreen) device;
            if (action == null)
            {
                position = poScreen.getCurrentClosurePosition();
            }
            else
            {
                position = poScreen.getClosurePositionFromAction(action);
            }
        }

        initPosition = position;
        mY = getMyForPosition(position);
        // Precedence makes this position == -1 || (isUnoDevice && action == null). An unknown
        // position, or an Uno device without an action, starts in placeholder mode.
        isFirstTouch = position == -1 || isUnoDevice && action == null;
        return this;
    }

    // Maps a closure percentage to the vertical pixel position of the blind's lower edge
    private float getMyForPosition(int pos)
    {
        if (pos == 0)
        {
            return mTop.getHeight() + mFlecheHeight;
        }
        else if (pos == 100)
        {
            return mBackground.getHeight() + mFlecheHeight;
        }
        // The result is linear between the two ends, and the multiply and divide are int
        // arithmetic. With a 400 px background, an 80 px header and pos 50, this gives 320 * 50 /
        // 100 + 80 = 240, plus the arrow height.
        return (mBackground.getHeight() - mTop.getHeight()) * pos / 100 + mTop.getHeight() + mFlecheHeight;
    }

    /**
     * Clamps mY into the range from header height to background height, both plus the arrow
     * height. This matches what getMyForPosition returns for 0 and 100.
     */
    private void updatePosition()
    {
        if (mY <= mTop.getHeight() + mFlecheHeight)
            mY = mTop.getHeight() + mFlecheHeight;
        else if (mY >= mBackground.getHeight() + mFlecheHeight)
            mY = mBackground.getHeight() + mFlecheHeight;
    }
    private int initPosition = 0;

    @Override
    public int getPositionPercent()
    {
        // Inverse of getMyForPosition, truncated toward zero. With the sizes above, mY = 240 plus
        // the arrow height gives 100 * 160 / 320 = 50. The exact-equality tests catch the clamped
        // ends.
        if (mY == mTop.getHeight() + mFlecheHeight)
            return 0;
        else if (mY == mBackground.getHeight() + mFlecheHeight)
            return 100;
        else
            return (int) (100 * (mY - mFlecheHeight - mTop.getHeight()) / (mBackground.getHeight() - mTop.getHeight()));
    }

    /**
     * @return True if the event was handled, false otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);
        mY = event.getY();
        mX = event.getX();

        // The first event only leaves first-touch mode, clamps and redraws. Parent notification
        // starts with the next event.
        if (isFirstTouch)
        {
            isFirstTouch = false;
            updatePosition();
            invalidate();
            return true;
        }

        updatePosition();
        invalidate();
        // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        // Returns null rather than an empty list while no position has been chosen, so callers
        // must check for null.
        if (isFirstTouch)
            return null;

        ArrayList<Command> c = new ArrayList<>(1);
        c.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPositionPercent()));
        return c;
    }

    @Override
    public String getLabelActionGroup()
    {
        // The label follows the current percent. 100 gives the close text and 0 the open text. Any
        // other value gives the set-at text with ${pos} replaced, for example by "37".
        if (getPositionPercent() == 100)
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else if (getPositionPercent() == 0)
        {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else
        {
            String strPercent = "" + getPositionPercent();
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", strPercent);
        }
    }

    @Override
    public void clear()
    {
        // onDraw and the position mapping read these fields, so neither may run after clear.
        mBackground = null;
        mTop = null;
        mVolet = null;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener)
    {
    }

}
