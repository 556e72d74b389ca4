/*
 * Draws an interactive roller shutter that the user drags to pick a closure position and switches
 * between a flat and a projected (tilted) mode, then turns that choice into a device command and a
 * label. initializeWithAction seeds the position and mode from a device or action, and onMeasure
 * rebuilds the drawing rects from that seed. Touches either toggle the mode through the
 * orientation button or move both drag heights at once, and draw paints whichever mode is current.
 * getPosition maps the drag height back to a 0–100 value, which getCommand and getLabelActionGroup
 * read.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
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
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TPositionableProjectionRollerShutter;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PositionableProjectionRollerShutterView extends View implements DeviceView
{
    private static final String TAG = "com.lorvivik.tahoma.devices.views.PositionableProjectionRollerShutterView";

    private Bitmap mTop;
    private Bitmap mVoletMiddle;
    private Bitmap mVoletClose;
    private Bitmap mProjectedTop;
    private Bitmap mProjectedVoletMiddle;
    private Paint mBitmapPaint;
    private Rect  mFullRect;
    private Rect mBackgroundRect;
    private Rect mVoletDestRect;
    private Rect mVoletSourceRect;
    private Rect mVoletCloseRect;
    private Rect mButtonOrientationRect;
    private Rect mTopRect;
    private Rect mTopProjREct;
    private int mFlecheHeight;
    private int mProjectedArrowHeight;
    private int mLeftOffset;
    private Rect mProjectedVoletDestRect;
    private Bitmap mProjectionBackgroundFlat;
    private Bitmap mProjectionBackgroundProjected;
    private final float ANGLE         = 10.1F;
    /**
     * Tangent of 10.1 degrees, about 0.178; it sets how far the projected shutter slides sideways
     * per pixel of vertical travel.
     */
    double tangente = Math.tan(10.1f / 180.0f * Math.PI);
    /**
     * True only when the flat shutter is snapped fully shut; draw then paints the whole closed
     * bitmap, and getPosition returns 100 without computing.
     */
    private boolean drawVoletClose = false;
    private enum ProjectionState { ProjectionStateFlat, ProjectionStateProjected }

    private ProjectionState currentProjectionState;
    private static int BACKGROUND_HEIGHT_DP = 226;
    private static int FLECHE_HEIGHT_DP = 30;
    private static final int   HEIGHT_DP               = 282;
    private static final int   WIDTH_DP                = 254;
    /**
     * Snap margin for the flat shutter, as a fraction of the background height, at both the open
     * and the closed end.
     */
    private static final float END_BEGIN_TOLERANCE    = 0.03f;
    /**
     * Snap margin for the projected shutter, as a fraction of its full travel, used only at the
     * closed end.
     */
    private static final float TOLERANCE               = 0.04f;
    private static final boolean TOUCH_SENSITIVE = true;
    private static int PROJECTED_FLECHE_HEIGHT_DP = 30;
    private static int LEFT_OFFSET_BACKGROUND_DP = 25;
    /**
     * Y of the flat shutter's bottom edge in view pixels; it includes the arrow and top-bitmap
     * offsets, so the open state is never 0.
     */
    private float mY                       = 0f;
    /**
     * Y of the projected shutter's bottom edge, set from the same touch Y as mY but clamped to its
     * own range.
     */
    private float projectedMY = 0f;
    private boolean isPressingButton = false;
    private int initialPercPos             = 0;
    /**
     * Set by the first drag and never cleared here; once set, initRect keeps mY and projectedMY
     * instead of recomputing them from initialPercPos.
     */
    private boolean mDragged = false;
    private int initialProjection          = 100;
    private int x                          = 0;
    private TextPaint mTextwarningPaint;
    private final int TEXT_WARNING_COLOR  = getResources().getColor(R.color.lorvivik_device_gray);
    private final int TEXT_WARNING_SIZE_DP = 12;
    private RectF mWarningTextRect;
    private StaticLayout mWarningLayout;
    private boolean showWarning = false;
    float density = 1.0F;
    Paint p;
    Paint pAlpha;


    SteerType mSteerType = SteerType.SteerTypeExecution;
    /**
     * Mode captured when initializeWithAction ran; getCommand compares it with the current mode to
     * decide whether projection must be sent.
     */
    private ProjectionState    oldProjState        = null;
    private boolean hasAction = false;

    public PositionableProjectionRollerShutterView(Context context)
    {
        super(context);
        init();
    }

    public PositionableProjectionRollerShutterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PositionableProjectionRollerShutterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns true to claim the event for the orientation button. A DOWN inside the button rect
     * starts a press; an UP anywhere while pressed toggles the mode, and an UP without a press
     * returns false so it still counts as a drag. Other events such as MOVE return
     * isPressingButton, so a gesture that began on the button never moves the shutter.
     */
    public boolean detectButtonTouch(MotionEvent me)
    {
        if (mButtonOrientationRect.contains((int) me.getX(), (int) me.getY()))
        {
            if (me.getAction() == MotionEvent.ACTION_DOWN)
            {
                isPressingButton = true;
                return true;
            }
        }

        if (me.getAction() == MotionEvent.ACTION_UP)
        {
            if (isPressingButton)
            {
                isPressingButton = false;

                if (currentProjectionState == ProjectionState.ProjectionStateFlat)
                {
                    currentProjectionState = ProjectionState.ProjectionStateProjected;
                }
                else
                {
                    currentProjectionState = ProjectionState.ProjectionStateFlat;
                }

                invalidate();

                return true;
            }
        }

        if (me.getAction() == MotionEvent.ACTION_UP)
        {
            isPressingButton = false;
            return false;
        }

        return isPressingButton;
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        drawBoth(canvas);
    }

    private void drawBoth(Canvas canvas)
    {
        // Density is refreshed on every draw because the guide-line offsets below are expressed in
        // dp.
        density = getResources().getDisplayMetrics().density;
        if (currentProjectionState == ProjectionState.ProjectionStateFlat)
        {
            // Flat mode: background, then the shutter, then the top bitmap last so it covers the
            // shutter's upper edge.
            canvas.drawBitmap(mProjectionBackgroundFlat, null, mBackgroundRect, mBitmapPaint);

            if (drawVoletClose)
            {
                canvas.drawBitmap(mVoletClose, mVoletCloseRect, mVoletDestRect, mBitmapPaint);
            }
            else
            {
                // mVoletSourceRect holds only the bottom mY pixels of the shutter bitmap,
                // stretched into 0..mY, so the shutter seems to slide down from the top.
                canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
            }

            canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
        }
        else
        {
            canvas.drawBitmap(mProjectionBackgroundProjected, null, mBackgroundRect, mBitmapPaint);

            // Projected mode: the guide lines are placed relative to the projected bitmap's size
            // and drawn before it so the bitmap covers them; the third line uses the
            // half-transparent paint.
            canvas.drawLine(mProjectedVoletMiddle.getWidth()+ (density*33), 0,
                    mProjectedVoletMiddle.getWidth() - density*9 , mProjectedVoletMiddle.getHeight()+(density*7), p);

           canvas.drawLine(density*28, mProjectedVoletMiddle.getHeight()+(density*7),
                    mProjectedVoletMiddle.getWidth() - density*8 , mProjectedVoletMiddle.getHeight()+(density*7), p);

            canvas.drawLine(mProjectedVoletMiddle.getWidth()+ (density*33) - mProjectedVoletMiddle.getWidth()/2 + density*17, 0,
                    mProjectedVoletMiddle.getWidth()- density*7 - mProjectedVoletMiddle.getWidth()/2 + density*17 , mProjectedVoletMiddle.getHeight()+(density*7), pAlpha);

          // The bitmap is drawn at its natural size with its bottom at projectedMY and its left at
          // x, which updateProjectedPosition derives from the slope.
          canvas.drawBitmap(mProjectedVoletMiddle, x, projectedMY - mProjectedVoletMiddle.getHeight(), mBitmapPaint);


            canvas.drawBitmap(mProjectedTop, null, mTopProjREct, mBitmapPaint);
        }

    }

    /**
     * Also true before initializeWithAction has run, since both fields start null.
     */
    public boolean hasSameProjectionState()
    {
        if (oldProjState == currentProjectionState)
        {
            return true;
        }

        return false;
    }

    @Override
    public ArrayList<Command> getCommand()
    {
        ArrayList<Command> commands = new ArrayList<Command>(1);

        // Only closure is sent when the mode is unchanged and the view shows a live device rather
        // than an action; a mode switch or any edited action sends closure and projection
        // together.
        if (hasSameProjectionState() && hasAction == false)
        {
            commands.add(DeviceCommandUtils.getCommandForClosure(getPosition()));
        }
        else
        {
            commands.add(DeviceCommandUtils.getCommandForClosureAndProjection(getPosition(), getProjection()));
        }

        return commands;
    }

    @Override
    public String getLabelActionGroup()
    {
        // Position 0 and 100 use the open and close strings; any other value is put in place of
        // the ${pos} placeholder in the set-at string.
        int position = getPosition();
        String  labelAction = "";

        if (position == 0)
        {
            labelAction = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        }
        else if ((position == 100))
        {
            labelAction = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        }
        else
        {
            labelAction = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}",
                    "" + getPosition());
        }

        labelAction += " - ";

        // The projected mode appends the folded string and the flat mode the unfolded string.
        if (currentProjectionState == ProjectionState.ProjectionStateProjected)
        {
            labelAction += getResources().getString(R.string.vendor_common_common_js_commands_motor_folded);
        }
        else
        {
            labelAction += getResources().getString(R.string.vendor_common_common_js_commands_motor_unfolded);
        }

        return labelAction;
    }

    /**
     * Reverses initRect's mapping. With density 2 (arrow 60 px, background bottom 452 px) and a
     * 40-px top bitmap, mY 306 gives 100*(306-40-60)/(452-40) = 50. Anything at or above the open
     * height returns 0, and a snapped-closed shutter returns 100.
     */
    public int getPosition()
    {
        int increments = 0;

        if (currentProjectionState == ProjectionState.ProjectionStateFlat)
        {
            if (mY <= mFlecheHeight + mTop.getHeight())
            {
                return 0;
            }

            if (drawVoletClose)
            {
                return 100;
            }
            else
            {
                increments = (int) (100.0f * (mY - mTop.getHeight() - mFlecheHeight) /
                                (mFullRect.bottom - mTop.getHeight()));
            }
        }
        else
        {
            // Projected range: at or below the open height gives 0, and at or above the bitmap
            // height plus the top height gives 100. With a 300-px projected bitmap, 40-px top and
            // 60-px arrow, projectedMY 230 gives 100*(230-40-60)/(300-40) = 50.
            if (projectedMY <= mFlecheHeight + mTop.getHeight())
            {
                return 0;
            }
            else if (projectedMY >= mProjectedVoletMiddle.getHeight() + mTop.getHeight())
            {
                return 100;
            }
            else
            {
                increments = (int) (100.0f * (projectedMY - mTop.getHeight() - mProjectedArrowHeight) /
                                (mProjectedVoletMiddle.getHeight() - mTop.getHeight()));
            }
        }

        return increments;
    }

    /**
     * Projection is binary here: 0 when projected, 100 when flat, which matches how
     * initializeWithAction reads it back.
     */
    public int getProjection()
    {
        if (currentProjectionState == ProjectionState.ProjectionStateProjected)
        {
            return 0;
        }

        return 100;
    }

    /**
     * Fixes the view at 254 x 282 dp, for example 508 x 564 px at density 2, loads the bitmaps
     * from the shared image cache and builds the paints; it runs before any measure or draw.
     */
    private void init()
    {
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));

        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_projected);

        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_shutter);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);

        mProjectedTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_header);
        mProjectedVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_tilted_shutter);

        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable
                .view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable
                .view_projection_background_projected);

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        float density = getResources().getDisplayMetrics().density;

        mTextwarningPaint = new TextPaint();
        mTextwarningPaint.setTextSize(density * TEXT_WARNING_SIZE_DP);
        mTextwarningPaint.setColor(TEXT_WARNING_COLOR);
        mTextwarningPaint.setTypeface(Typeface.SANS_SERIF);

        float density1 = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        p = new Paint();
        // Both guide-line paints share color and a 2-dp stroke; pAlpha differs only by its alpha
        // of 128, roughly half opacity.
        p.setColor(Color.parseColor("#FABC6E"));
        p.setStrokeWidth(density1*2);


        pAlpha = new Paint();
        pAlpha.setColor(Color.parseColor("#FABC6E"));
        pAlpha.setStrokeWidth(density1*2);
        pAlpha.setAlpha(128);


    }

    @Override
    public View initializeWithAction(Device d, Action a, SteerType steerType)
    {
        mSteerType = steerType;

        // A null device leaves the earlier state in place and returns only after storing the steer
        // type.
        if (d == null)
        {
            return this;
        }
        initialPercPos = 0;
        initialProjection = 100;

        // The device must be a TPositionableProjectionRollerShutter, or this cast throws
        // ClassCastException.
        TPositionableProjectionRollerShutter rs = (TPositionableProjectionRollerShutter) d;

        if (a == null)
        {
            // Without an action the view reflects the device's current state and hasAction stays
            // false, allowing a closure-only command.
            initialPercPos = rs.getCurrentClosurePosition();
            initialProjection = rs.getCurrentProjection();
            hasAction = false;
        }
        else
        {
            initialPercPos = rs.getClosurePositionFromAction(a);
            initialProjection = rs.getProjectionFromAction(a);
            hasAction = true;
            showWarning = (initialProjection == 0);
        }

        Log.i(TAG, "initialPercPos " + initialPercPos);
        Log.i(TAG, "initialProjection " + initialProjection);

        // Only a projection of exactly 100 counts as flat; every other value, such as 40, opens
        // the view in projected mode.
        if (initialProjection == 100)
        {
            currentProjectionState = ProjectionState.ProjectionStateFlat;
        }
        else
        {
            currentProjectionState = ProjectionState.ProjectionStateProjected;
        }

        // Snapshot of the starting mode for hasSameProjectionState.
        oldProjState = currentProjectionState;

        showWarning = false;

        if (oldProjState == ProjectionState.ProjectionStateProjected) {
            showWarning();
        }

        return this;
    }

    /**
     * Runs on every measure pass and rebuilds every rect. The positions are recomputed from
     * initialPercPos only until the user drags the shutter. The bitmaps loaded in init must still
     * be present; after clear() this throws.
     */
    private void initRect(int parentWidth, int parentHeight)
    {
        float density = getResources().getDisplayMetrics().density;

        // The background height is rounded up to whole pixels: 226 dp at density 1.5 is 339 px, at
        // 2 it is 452 px.
        mFullRect = new Rect(0, 0, parentWidth,
                (int) Math.ceil((double) BACKGROUND_HEIGHT_DP * getResources().getDisplayMetrics().density));
        mFlecheHeight = (int) Math.ceil((double) FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);

        mProjectedArrowHeight = (int) Math.ceil((double) PROJECTED_FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mLeftOffset = (int) Math.ceil((double) LEFT_OFFSET_BACKGROUND_DP * getResources().getDisplayMetrics().density);

        mBackgroundRect = new Rect(0, 0, parentWidth, parentHeight);

        mVoletDestRect = new Rect(parentWidth - mVoletMiddle.getWidth(), 0, mVoletMiddle
                .getWidth() + (parentWidth - mVoletMiddle.getWidth()), (int) mY);

        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle
                .getWidth(), mVoletMiddle.getHeight());

        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());

        int decoal = (int) (100 * density);
        float hauteur = 45.0F * density;
        // A 100-dp square on the left edge whose top sits 45 dp above the background bottom, so
        // only its upper 45 dp lie inside the background.
        mButtonOrientationRect = new Rect(0, (int) (mBackgroundRect.bottom - hauteur), decoal, (int)
                (mBackgroundRect.bottom - hauteur) + decoal);

        mTopRect = new Rect(parentWidth - mVoletMiddle.getWidth(), 0, mVoletMiddle
                .getWidth() + (parentWidth - mVoletMiddle.getWidth()), mTop.getHeight());

        mTopProjREct = new Rect((int) (parentWidth - mVoletMiddle.getWidth() - 5* density), 0, mVoletMiddle
                .getWidth() + (parentWidth - mVoletMiddle.getWidth()), mTop.getHeight());

        Log.i(TAG, "initialPercPos " + initialPercPos);

        if (mDragged)
        {
            // keep the dragged position
        }
        else if (initialPercPos == 100)
        {
            // Closed: the shutter reaches the bottom of the background plus the arrow offset, and
            // the full closed bitmap is drawn instead of a slice.
            mY = mFullRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        }
        else if (initialPercPos == 0)
        {
            drawVoletClose = false;
            mY = mFlecheHeight + mTop.getHeight();
        }
        else
        {
            drawVoletClose = false;
            // Linear map from percent to pixels; with density 2 and a 40-px top, 50% gives
            // 0.5*(452-40)+40+60 = 306.
            mY = (((float) initialPercPos / (float) 100) * (mFullRect.bottom - mTop.getHeight())) + mTop.getHeight()
                    + mFlecheHeight;
        }

        // The rects were just built from the old mY, so they are brought in line with the newly
        // chosen height.
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;

        if (mDragged)
        {
            // keep the dragged position
        }
        else if (initialPercPos == 0)
        {
            projectedMY = mTop.getHeight() + mFlecheHeight;
        }
        else if (initialPercPos == 100)
        {
            projectedMY = mProjectedVoletMiddle.getHeight() + mTop.getHeight();
        }
        else
        {
            // Same linear map over the projected bitmap's travel, offset by the projected arrow
            // height.
            projectedMY = (((float) initialPercPos / (float) 100) *
                            (mProjectedVoletMiddle.getHeight() - mTop.getHeight())) + mTop
                            .getHeight() + mProjectedArrowHeight;
        }

        // The left offset grows as the shutter rises: at full closure it is just mLeftOffset, and
        // 200 px higher it is about 0.178*200 = 35 px more.
        x = (int) (tangente * (mProjectedVoletMiddle.getHeight() - projectedMY + mTop.getHeight())) + mLeftOffset;
        mProjectedVoletDestRect = new Rect(x, 0, (int) (parentWidth * 1.165), (int) projectedMY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Rects use the spec sizes directly, so every measure pass rebuilds them for whatever size
        // the parent offers.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);

        initRect(parentWidth, parentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);

        // The parent must be a TouchLinearLayout, or these casts throw ClassCastException.
        if (detectButtonTouch(event))
        {
            // Envoyer une notification de touch à la cellule parente
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            return true;
        }

        // Both heights follow the finger together, so switching modes after a drag shows a
        // matching position in the other mode.
        mY = event.getY();

        projectedMY = event.getY();
        mDragged = true;

        updatePosition();

        invalidate();

        // Envoyer une notification de touch à la cellule parente
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());

        return true;
    }

    /**
     * Snaps near the ends. With density 2 and a 40-px top, a Y at or above 452*0.97+60 = 498.4
     * becomes 512 and marks the shutter closed; a Y at or below 60+40+13.56 = 113.6 becomes 100,
     * fully open.
     */
    private void updateFlatPosition()
    {
        if (mY >= mFullRect.bottom * (1 - END_BEGIN_TOLERANCE) + mFlecheHeight)
        {
            mY = mFullRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        }
        else
        {
            drawVoletClose = false;
        }

        // Checked after the close test, so a height snapped open still leaves drawVoletClose false
        // from the branch above.
        if (mY <= mFlecheHeight + mTop.getHeight() + mFullRect.bottom * END_BEGIN_TOLERANCE)
        {
            mY = mFlecheHeight + mTop.getHeight();
        }

        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    private void updatePosition()
    {
        updateProjectedPosition();
        updateFlatPosition();
    }

    /**
     * Clamps the projected height to the arrow line at the top and snaps it shut within 4% of full
     * travel; with a 300-px bitmap and 40-px top, any Y at or above 326.4 becomes 340. It then
     * moves x along the slope.
     */
    private void updateProjectedPosition()
    {
        if (projectedMY <= mTop.getHeight() + mProjectedArrowHeight)
        {
            projectedMY = mTop.getHeight() + mProjectedArrowHeight;
        }
        else if (projectedMY >= (mProjectedVoletMiddle.getHeight() + mTop.getHeight()) * (1 - TOLERANCE))
        {
            projectedMY = mProjectedVoletMiddle.getHeight() + mTop.getHeight();
        }

        x = (int) (tangente * (mProjectedVoletMiddle.getHeight() - projectedMY + mTop.getHeight())) + mLeftOffset;
        mProjectedVoletDestRect.bottom = (int) (projectedMY);
        mProjectedVoletDestRect.left = x;
    }

    /**
     * Drops the bitmap references; draw dereferences them too, so it must not run after this.
     */
    @Override
    public void clear()
    {
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mProjectionBackgroundFlat = null;
        mProjectionBackgroundProjected = null;
        mProjectedTop = null;
        mProjectedVoletMiddle = null;
    }

    private void showWarning()
    {
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener)
    {

    }
}
