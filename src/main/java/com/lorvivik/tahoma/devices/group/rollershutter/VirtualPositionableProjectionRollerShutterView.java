/*
 * Draws an interactive roller shutter that can be shown flat or tilted out (projected). The user
 * drags it to a closure percentage and taps a corner button to switch modes, and the result
 * becomes one closure-and-projection command. Each measure pass calls initRect, which builds every
 * drawing rect in pixels and, until the first drag, places the shutter edge mY (flat) and
 * projectedMY (projected) from initialPercPos. Touch events first go through detectButtonTouch;
 * the rest copy the touch Y into both edges, and updatePosition clamps them and moves the rects
 * before the view redraws. getPosition turns the edge of the current mode back into a percentage
 * for getCommand and getLabelActionGroup.
 */
package com.lorvivik.tahoma.devices.group.rollershutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.helper.ImageCacheHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class VirtualPositionableProjectionRollerShutterView extends View implements DeviceView {
    private static final String TAG = VirtualPositionableProjectionRollerShutterView.class.getName();
    private final static boolean TOUCH_SENSITIVE  = true;
    /**
     * The dp sizes below are turned into pixels in initRect by multiplying by the display density
     * and rounding up, e.g. 226 dp at density 2 gives a 452 px shutter area.
     */
    private static int       BACKGROUND_HEIGHT_DP     = 226;        // size of the background in dp
    private static int       FLECHE_HEIGHT_DP         = 30;         // size of the border fleche in dp
    private static int       LEFT_OFFSET_BACKGROUND_DP= 25;         // left offset of the projected shutter in dp
    private static int       PROJECTED_FLECHE_HEIGHT_DP= 30;         // size of the projected border fleche in dp
    /**
     * Fraction of the full projected travel within which a drag snaps to fully closed in projected
     * mode.
     */
    private static final float       TOLERANCE                 = 0.04f;
    // the position when the view begin to coun as a full close shutter in %
    private static final float END_BEGIN_TOLERANCE = 0.03f;

    private static final int       HEIGHT_DP                = 282;        // size of the view in dp
    private static final int       WIDTH_DP                 = 254;        // size of the view in dp
    /**
     * Tilt of the projected shutter in degrees; it is used only through tangente to shift the
     * tilted bitmap sideways.
     */
    private final float ANGLE = 10.1f;
    // the full rect that get the max height and width of the view
    private Rect mFullRect;
    // the rect refering at the big background flat
    private Rect mBackgroundRect;
    // the rect refering at the button to get orientation
    private Rect mButtonOrientationRect;
    // the limit rectangle to draw the top of volet
    private Rect mTopRect;
    /**
     * Destination of the projected-mode header; initRect makes it 5 dp wider to the left than
     * mTopRect.
     */
    Rect mTopProjREct;
    // tangent of the tilt angle of the projected shutter
    double tangente = Math.tan((Math.PI * ANGLE) /180);
    private boolean drawVoletClose   = false; // true if the volet is full close
    /**
     * Y in pixels of the lower edge of the flat shutter, measured from the top of the view.
     */
    private float   mY                  = 0f;
    /**
     * Y in pixels of the lower edge of the tilted shutter, measured from the top of the view.
     */
    private float projectedMY = 0f;
    private int mFlecheHeight;
    private int mProjectedArrowHeight;
    private int mLeftOffset;
    private boolean isPressingButton = false;
    // top of the volet close
    private Bitmap mTop;
    // middle of the volet
    private Bitmap mVoletMiddle;
    // the bitmap in case the volet is full close
    private Bitmap mVoletClose;
    // When we do not know the position of the volet
    private Bitmap mUnknown;
    // The background in projected state
    private Bitmap mProjectionBackgroundProjected;
    // background in flat mode
    private Bitmap mProjectionBackgroundFlat;
    // background in flat mode without the jauge
    private Bitmap mProjectionBackgroundFlatUnknown;
    // the projected top part
    private Bitmap mProjectedTop;
    // the projected middle
    private Bitmap mProjectedVoletMiddle;
    // the rect to get the exact shutter size to draw
    private Rect mVoletDestRect, mProjectedVoletDestRect;
    // the rect to get the exact part of the bitmap close volet to draw
    private Rect mVoletCloseRect;
    // the rect to get the exact part of the bitmap shutter to draw
    private Rect mVoletSourceRect;
    // paint the bitmaps
    private Paint mBitmapPaint;
    /**
     * Left edge in pixels where the tilted shutter bitmap is drawn, recomputed from projectedMY.
     */
    int x = 0;
    /**
     * Percentage used to place both shutter edges on each measure pass until the user drags.
     */
    int initialPercPos;
    int initialProjection = 100;
    /**
     * Stays true until the first touch; while true the unknown-position picture is drawn and
     * getCommand returns null.
     */
    private boolean isFirstTouch = true;
    // true once the user has dragged the shutter, so a remeasure keeps the chosen position
    private boolean hasDragged = false;
    private float density = 1.0f;
    private enum ProjectionState {ProjectionStateFlat, ProjectionStateProjected};
    /**
     * Chooses which edge getPosition reads, which picture is drawn, and the projection value sent.
     */
    private ProjectionState currentProjectionState;
    SteerType mSteerType = SteerType.SteerTypeExecution;
    public VirtualPositionableProjectionRollerShutterView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        /**
         * Single constructor
         *
         * @param context
         */
        public VirtualPositionableProjectionRollerShutterView(Context context) {
            super(context);
            init();
        }

        /**
         * double constructor
         *
         * @param context
         * @param attrs
         */
        public VirtualPositionableProjectionRollerShutterView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

    Paint p, pAlpha;


    private void init() {
        // Fixes the view at 254 x 282 dp in pixels, e.g. 508 x 564 px at density 2.
        setLayoutParams(new LinearLayout.LayoutParams(
                (int) (WIDTH_DP * getResources().getDisplayMetrics().density),
                (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_projected);
        mTop = ImageCacheHelper.getBitmap(R.drawable.view_rs_haut);
        mVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_shutter);
        mVoletClose = ImageCacheHelper.getBitmap(R.drawable.view_rs_volet_closed);
        mUnknown = ImageCacheHelper.getBitmap(R.drawable.rs_unknown_position);
        mProjectionBackgroundFlatUnknown = ImageCacheHelper.getOpaqueImage(R.drawable.view_projection_background_flat);
        mProjectedTop = ImageCacheHelper.getBitmap(R.drawable.view_positionabletiltedrollershutter_header);
        mProjectedVoletMiddle = ImageCacheHelper.getBitmap(R.drawable.view_projection_tilted_shutter);

        mProjectionBackgroundFlat = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_flat);
        mProjectionBackgroundProjected = ImageCacheHelper.getBitmap(R.drawable.view_projection_background_projected);
        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Both line paints use the same color; pAlpha is drawn at half opacity (128 of 255). The
        // stroke width uses the density field, which still holds 1.0 here.
        p = new Paint();
        p.setColor(Color.parseColor("#FABC6E"));
        p.setStrokeWidth(density * 2);
        pAlpha = new Paint();
        pAlpha.setColor(Color.parseColor("#FABC6E"));
        pAlpha.setStrokeWidth(density * 2);
        pAlpha.setAlpha(128);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        // With a null device the listed defaults, including the projection state, are left unset.
        if (device == null) return this;
        initialPercPos = 50;
        initialProjection = 100;
        currentProjectionState = ProjectionState.ProjectionStateFlat;
        return this;
    }

    @Override
    public ArrayList<Command> getCommand() {
        // No command is produced until the user has touched the view at least once.
        if (isFirstTouch) return null;
        ArrayList<Command> commands = new ArrayList<Command>();
        Command command = new Command();
        // Sends the current closure percentage together with 0 or 100 for the projection, as given
        // by getProjection.
        command = DeviceCommandUtils.getCommandForClosureAndProjection(getPosition(), getProjection());
        commands.add(command);
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener l) {

    }


    @Override
    public String getLabelActionGroup() {
        // Builds "open", "close" or a "set at N" label, then appends the folded or unfolded text
        // for the current mode.
        int position = getPosition();
        String positionLabel;
        if (position == 0) {
            positionLabel = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (position == 100) {
            positionLabel = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            // Fills the ${pos} placeholder of the resource string with the percentage.
            positionLabel = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + getPosition());
        }
        positionLabel += " - ";
        positionLabel +=
                currentProjectionState == ProjectionState.ProjectionStateProjected ? getResources().getString(R.string.vendor_common_common_js_commands_motor_folded) :
                        getResources().getString(R.string.vendor_common_common_js_commands_motor_unfolded);

        return positionLabel;
    }

    /**
     * Maps the edge of the current mode back to 0..100, the inverse of the placement in initRect.
     * Example in flat mode with a 40 px top, 60 px arrow and 452 px full rect: mY 306 gives
     * 100*(306-40-60)/(452-40) = 50.
     */
    public int getPosition() {
        if (currentProjectionState == ProjectionState.ProjectionStateFlat) {
            // At or above the top-plus-arrow line the shutter counts as open; a snapped-closed
            // shutter counts as 100 without using the formula.
            if (mY <= mTop.getHeight() + mFlecheHeight) return 0;
            if (drawVoletClose) return 100;
            return (int) (100 * (mY - mTop.getHeight() - mFlecheHeight) / (mFullRect.bottom - mTop.getHeight()));
        } else {
            if (projectedMY <= mTop.getHeight() + mFlecheHeight) return 0;
            // The full projected travel ends at the tilted bitmap height plus the top height,
            // which counts as fully closed.
            if (projectedMY >= mProjectedVoletMiddle.getHeight() + mTop.getHeight() ) return 100;
            return (int) (100 * (projectedMY - mTop.getHeight() - mProjectedArrowHeight) / (mProjectedVoletMiddle.getHeight() - mTop.getHeight()));
        }
    }

    public int getProjection(){
        // Projected mode is sent as projection 0 and flat mode as 100.
        if (currentProjectionState == ProjectionState.ProjectionStateProjected) return 0;
        return 100;
    }

    /**
     * Rebuilds all pixel rects for a w x h view; it reads the bitmaps' sizes, so the bitmaps
     * loaded in init must still be set.
     */
    private void initRect(int w, int h) {
        float density = getResources().getDisplayMetrics().density;
        mFullRect = new Rect(0, 0, w, (int) Math.ceil((double) BACKGROUND_HEIGHT_DP * getResources().getDisplayMetrics().density));
        mFlecheHeight = (int) Math.ceil((double) FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mProjectedArrowHeight = (int) Math.ceil((double) PROJECTED_FLECHE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        mLeftOffset = (int) Math.ceil((double) LEFT_OFFSET_BACKGROUND_DP * getResources().getDisplayMetrics().density);
        mBackgroundRect = new Rect(0, 0, w, h);
        // The flat shutter is right-aligned and runs from the top of the view down to mY.
        mVoletDestRect = new Rect(w - mVoletMiddle.getWidth(), 0, w - mVoletMiddle.getWidth() + mVoletMiddle.getWidth(), (int) mY);
        // Takes the lowest mY pixel rows of the shutter bitmap, so the slats look as if they slide
        // down instead of stretching.
        mVoletSourceRect = new Rect(0, mVoletMiddle.getHeight() - (int) mY, mVoletMiddle.getWidth(), mVoletMiddle.getHeight());
        mVoletCloseRect = new Rect(0, 0, mVoletClose.getWidth(), mVoletClose.getHeight());
        float margin = 45 * density;
        int height = (int) (100 * density);
        // Orientation button hit area: a 100 dp square at the left edge whose top is 45 dp above
        // the view bottom.
        mButtonOrientationRect = new Rect(0,
                (int) (mBackgroundRect.bottom - margin),
                height,
                (int) (mBackgroundRect.bottom - margin) + height);
        mTopRect = new Rect(
                w - mVoletMiddle.getWidth(),
                0,
                w - mVoletMiddle.getWidth() + mVoletMiddle.getWidth(),
                mTop.getHeight());
        mTopProjREct = new Rect(
                (int) (w - mVoletMiddle.getWidth() - 5 * density),
                0,
                w - mVoletMiddle.getWidth() + mVoletMiddle.getWidth(),
                mTop.getHeight());
        Log.i(TAG, "initialPercPos " + initialPercPos);
        // A dragged position survives remeasures; otherwise the edge is set from initialPercPos.
        if (hasDragged) {
            // keeps the dragged mY
        } else if (initialPercPos == 100) {
            // Closed puts the edge one arrow height below the full rect, the same spot
            // updateFlatPosition snaps to.
            mY = mFullRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else if (initialPercPos == 0) {
            drawVoletClose = false;
            mY = mTop.getHeight() + mFlecheHeight;
        } else {
            drawVoletClose = false;
            // Linear placement between the open line and the full rect, shifted down by the arrow,
            // e.g. 50% with a 40 px top, 60 px arrow and 452 px bottom gives 40 + 206 + 60 = 306.
            mY = mTop.getHeight() + ((float) initialPercPos / 100f) * (mFullRect.bottom - mTop.getHeight()) + mFlecheHeight;
        }
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;

        // projected part
        if (hasDragged) {
            // keeps the dragged projectedMY
        } else if (initialPercPos == 0) {
            projectedMY = mTop.getHeight() + mFlecheHeight;
        } else if (initialPercPos == 100) {
            projectedMY = mProjectedVoletMiddle.getHeight() + mTop.getHeight();
        } else {
            // Same linear placement over the tilted bitmap's travel instead of the full rect.
            projectedMY = mTop.getHeight() + ((float) initialPercPos / 100f) * (mProjectedVoletMiddle.getHeight() - mTop.getHeight()) + mProjectedArrowHeight;
        }
        // The higher the edge, the further right the tilted bitmap starts: tan(10.1°) is about
        // 0.178, so raising the edge by 100 px moves x right by about 17 px; when fully closed x
        // equals mLeftOffset.
        x = (int) (tangente * (mProjectedVoletMiddle.getHeight() - projectedMY + mTop.getHeight())) + mLeftOffset;
        // The right edge is 1.165 times the view width.
        mProjectedVoletDestRect = new Rect( x, 0, (int)(w * 1.165), (int) projectedMY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        Log.i(TAG, "parentWidth " + parentWidth);
        Log.i(TAG, "parentHeight " + parentHeight);
        // Every measure pass rebuilds all rects; mY and projectedMY are reset from initialPercPos
        // only until the user has dragged the shutter.
        this.initRect(parentWidth, parentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch only leaves the unknown state and sets 50% as the start; it does not
        // move the shutter.
        super.onTouchEvent(event);
        if (isFirstTouch) {
            isFirstTouch = false;
            initialPercPos = 50;
            invalidate();
            return true;
        }
        // Events that belong to a press on the orientation button are consumed and never move the
        // shutter.
        if (detectButtonTouch(event)) {
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            return true;
        }
        // Both edges follow the same touch Y; updatePosition then clamps each to its own range.
        mY = event.getY();
        projectedMY = event.getY();
        // From now on remeasures keep these edges instead of resetting them from initialPercPos.
        hasDragged = true;
        updatePosition();
        invalidate();
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        return true;
    }

    /**
     * Snaps the flat edge to the ends of its travel. With a 452 px rect, 60 px arrow and 40 px
     * top, a Y at or past 0.97*452+60 = 498.44 becomes 512 and counts as closed, and a Y at or
     * above 60+40+0.03*452 = 113.56 becomes 100 (open).
     */
    private void updateFlatPosition(){
        if (mY >= (1 - END_BEGIN_TOLERANCE) * mFullRect.bottom + mFlecheHeight) {
            mY = mFullRect.bottom + mFlecheHeight;
            drawVoletClose = true;
        } else {
            drawVoletClose = false;
        }

        if (mY <= mFlecheHeight + mTop.getHeight() + END_BEGIN_TOLERANCE * mFullRect.bottom) {
            mY = mFlecheHeight + mTop.getHeight();
        }

        // Keeps the destination and source rects in step with the clamped edge, as initRect does.
        mVoletDestRect.bottom = (int) mY;
        mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
    }

    private void updatePosition(){
        updateProjectedPosition();
        updateFlatPosition();

    }

    /**
     * Limits the tilted edge to the top line, snaps it to fully closed within the last 4% of its
     * travel, and moves the bitmap's left edge to follow the tilt.
     */
    private void updateProjectedPosition() {
        if (projectedMY <= mTop.getHeight() + mProjectedArrowHeight) {
            projectedMY = mTop.getHeight() + mProjectedArrowHeight;
        } else if (projectedMY >= (mProjectedVoletMiddle.getHeight() + mTop.getHeight())* (1 - TOLERANCE )) {
            projectedMY = mProjectedVoletMiddle.getHeight() + mTop.getHeight();
        }
        // Same tilt offset formula as initRect, so both keep x in step with projectedMY.
        x = (int) (tangente * (mProjectedVoletMiddle.getHeight() - projectedMY + mTop.getHeight())) + mLeftOffset;
        mProjectedVoletDestRect.bottom = (int) projectedMY;
        mProjectedVoletDestRect.left = x;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawBoth(canvas);
    }


    private void drawBoth(Canvas canvas) {
        density = getResources().getDisplayMetrics().density;
        if (isFirstTouch) {
            // While the position is unknown the edge is pinned to the bottom of the full rect, and
            // the unknown picture is drawn over the whole shutter area with a translucent top
            // (alpha 185).
            mY = mFullRect.bottom;
            mVoletDestRect.bottom = (int) mY;
            mVoletSourceRect.top = mVoletMiddle.getHeight() - (int) mY;
            canvas.drawBitmap(mProjectionBackgroundFlatUnknown, null, mBackgroundRect, mBitmapPaint);
            canvas.drawBitmap(mUnknown, mVoletCloseRect, mVoletDestRect, mBitmapPaint);
            Paint alphaPat = new Paint(Paint.FILTER_BITMAP_FLAG);
            alphaPat.setAlpha(185);
            canvas.drawBitmap(mTop, null, mTopRect, alphaPat);
            return;
        }

        // Flat mode draws background, then shutter (the closed bitmap when snapped shut), then the
        // top, so the top covers the shutter's upper end.
        if (currentProjectionState == ProjectionState.ProjectionStateFlat) {
            canvas.drawBitmap(mProjectionBackgroundFlat, null,  mBackgroundRect, mBitmapPaint);
            if (drawVoletClose) canvas.drawBitmap(mVoletClose, mVoletCloseRect, mVoletDestRect, mBitmapPaint);
            else canvas.drawBitmap(mVoletMiddle, mVoletSourceRect, mVoletDestRect, mBitmapPaint);
            canvas.drawBitmap(mTop, null, mTopRect, mBitmapPaint);
        } else {
            canvas.drawBitmap(mProjectionBackgroundProjected, null,  mBackgroundRect, mBitmapPaint);
            // Draws the guide lines of the projected picture, placed from the tilted bitmap's size
            // plus fixed dp offsets; the third line uses the half-opacity paint.
            int densityOffset = 9;
            int globalLeft = 33;

            canvas.drawLine(globalLeft*density + mProjectedVoletMiddle.getWidth() , 0, -densityOffset*density + mProjectedVoletMiddle.getWidth() , mProjectedVoletMiddle.getHeight() + 7*density, p);
            densityOffset = 8;
            canvas.drawLine(28*density, mProjectedVoletMiddle.getHeight() + 7*density, -densityOffset * density + mProjectedVoletMiddle.getWidth(), mProjectedVoletMiddle.getHeight() + 7 * density, p);
            canvas.drawLine(globalLeft*density + mProjectedVoletMiddle.getWidth() - mProjectedVoletMiddle.getWidth()/2 + 17*density , 0, -7 *density + mProjectedVoletMiddle.getWidth() - mProjectedVoletMiddle.getWidth()/2 + 17*density, mProjectedVoletMiddle.getHeight() + 7 * density, pAlpha);
            // The tilted bitmap is drawn at full size and shifted up so its lower edge sits at
            // projectedMY.
            canvas.drawBitmap(mProjectedVoletMiddle, x, projectedMY - mProjectedVoletMiddle.getHeight(), mBitmapPaint);
            canvas.drawBitmap(mProjectedTop, null, mTopProjREct, mBitmapPaint);
        }
    }


    /**
     * Tracks one press on the orientation button across events: a DOWN inside the area starts it,
     * later events are consumed while it lasts, and the UP toggles between flat and projected and
     * redraws. An UP with no press returns false, so the caller still moves the shutter to it.
     */
    public boolean detectButtonTouch(MotionEvent event) {
        if (mButtonOrientationRect.contains((int) event.getX(), (int) event.getY()) && event.getAction() == MotionEvent.ACTION_DOWN) {
            isPressingButton = true;
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && isPressingButton) {
            isPressingButton = false;
            if (currentProjectionState == ProjectionState.ProjectionStateFlat) currentProjectionState = ProjectionState.ProjectionStateProjected;
            else currentProjectionState = ProjectionState.ProjectionStateFlat;
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isPressingButton = false;
            return false;
        }
        return isPressingButton;
    }

    @Override
    public void clear() {
        // Drops the view's references to the shutter and background bitmaps; measuring or drawing
        // afterwards would read their sizes, so the view must not be laid out or drawn after this
        // call.
        mTop = null;
        mVoletMiddle = null;
        mVoletClose = null;
        mProjectionBackgroundFlat = null;
        mProjectionBackgroundProjected = null;
        mProjectedTop = null;
        mProjectedVoletMiddle = null;
    }
}
