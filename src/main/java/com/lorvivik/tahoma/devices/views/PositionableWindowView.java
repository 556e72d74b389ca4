/*
 * Draws a tilting window on a canvas and turns the user's drag of a handle circle into one closure
 * command. The window hinges at the bottom-right corner (right, bottom) and opens 0 to 20 degrees,
 * and the view position is that angle times 5, so it runs 0 to 100. initializeWithAction sets the
 * starting angle from an action or the device state, and moveWindowAtAngle recomputes the handle
 * and top-edge coordinates. onDraw renders them, and onTouchEvent drags the handle through
 * movingCircle. For a PositionableWindowUno with no action the view starts faded and dashed, and
 * the first tap only unlocks it; until then getCommand returns null.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PositionableWindow;
import com.drarefen.epos.device.overkiz.PositionableWindowUno;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;
import com.lorvivik.tahoma.utils.ColorUtils;

import java.util.ArrayList;

public class PositionableWindowView extends View implements DeviceView {

    private final static String TAG = "PositionableTiltedWindowView";

    /**
     * Set once a PositionableWindowUno is seen and never reset, so it also steers the non-Uno
     * branch if the same view is initialized again.
     */
    private boolean isUnoDevice = false;
    /**
     * True while the view shows a faded, dashed preview that the user has not yet touched;
     * onTouchEvent clears it and getCommand refuses to build a command while it is set.
     */
    private boolean isFirstTouch = false;

    private int HEIGHT = 400;
    private int WIDTH = 200;
    /**
     * angle is the current opening in degrees, clamped to 0..20 by movingCircle.
     */
    private int angle, radius;
    private int top, bottom, left, right;
    private int width, height;
    private int x1, y1;
    private int centerWidth, centerHeight;
    private Paint paint, mPaintOn;
    private Paint paintDash;
    private String coordinatesX, coordinatesY;
    /**
     * Holds the current angle as text; getPosition parses it, so it must always hold a plain
     * integer.
     */
    private String rotationDegree;
    float density = 1;
    private int aboveLinestartX, aboveLinestopX;
    private float aboveLinestartY, aboveLinestopY, cx, cy;
    private double angleInRadians;
    private boolean touchedInside;
    private static final boolean TOUCH_SENSITIVE = true;
    private int storeX, storeY, storeEndX, storeEndY;
    private SteerType mSteerType = SteerType.SteerTypeExecution;
    private int initPosition = 0,initAngle=0;
    /**
     * Handle centre computed from the device's target state, drawn in place of (cx, cy) while the
     * Uno preview is shown.
     */
    private float[] initCxCy = new float[2];
    private DashPathEffect dashEffect = null;
    RectF rect = new RectF();
    RectF arc = new RectF();

    public PositionableWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the direction from (x1, y1) to (x2, y2) in degrees, between -180 and 180, with
     * screen y growing downward.
     */
    public float getAngle(int x1, int y1, int x2, int y2) {

        double rad = Math.atan2(y2 - y1, x2 - x1);

        return (float)Math.toDegrees(rad);
    }

    @Override
    public String getLabelActionGroup() {
        // Position 100 (angle 20) reads as open and 0 as closed; otherwise the shown value is 100
        // minus position, e.g. position 60 shows 40.
        if (getPosition() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        } else if (getPosition() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + (100 - getPosition()));
        }
    }

    public PositionableWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void clear() {

    }

    public PositionableWindowView(Context context) {
        super(context);
        init();
    }

    public int getPosition() {
        // Angle 20 gives 100; integer angles make every position a multiple of 5.
        return Integer.parseInt(rotationDegree) * 5;
    }

    /**
     * Geometry comes from the whole display's metrics, not the view's own size. The rectangle is
     * offset from a point at 1/2.8 of the screen width and 1/2.3 of its height, with offsets in dp
     * scaled by density.
     */
    private void init() {

        paint = new Paint();
        paintDash = new Paint();
        mPaintOn = new Paint();
        density = Tahoma.CONTEXT.getResources().getDisplayMetrics().density;
        int h = Tahoma.CONTEXT.getResources().getDisplayMetrics().heightPixels;
        int w = Tahoma.CONTEXT.getResources().getDisplayMetrics().widthPixels;
        centerWidth = (int)(w / 2.8);
        centerHeight = (int)(h / 2.3);
        top = (int)(centerHeight - 90 * density);
        bottom = (int)(centerHeight + 60 * density);
        left = (int)(centerWidth - 72 * density);
        right = (int)(centerWidth + 37 * density);


        radius = (int)(7 * density);
        angle = 20;
        rotationDegree = "0";
        // The handle starts at (right, top - 80), which is where moveWindowAtAngle puts it for
        // angle 0, since the sine is 0 and the cosine is 1.
        cx = right;
        cy = top - 80;
        storeX = right;
        storeY = top - 80;
        coordinatesX = String.valueOf(right);
        coordinatesY = String.valueOf(storeY);
        storeEndX = storeX + 136;
        storeEndY = storeY + 10;

        aboveLinestartX = left;
        aboveLinestartY = top;
        aboveLinestopX = right;
        aboveLinestopY = top;

    }

    @Override
    public View initializeWithAction(Device d, Action action, SteerType steerType) {
        mSteerType = steerType;
        int pos = 50;
        if (d instanceof PositionableWindowUno) {
            isUnoDevice = true;
            PositionableWindowUno uno = (PositionableWindowUno) d;
            if (action == null) {

                // For a Uno with no action the starting point is the device's target closure, e.g.
                // 0 gives initAngle (100 - 0) / 5 = 20, the fully open mark.
                initPosition = uno.getTargetClosureState();
                if (isUnoDevice) {
                    isFirstTouch = true;
                    initAngle = (100 - initPosition) / 5;
                } else {
                    pos = 0;
                }
            } else {
                pos = uno.getClosurePositionFromAction(action);
            }
        } else {
            PositionableWindow uno = (PositionableWindow) d;
            if (action != null) {
                pos = uno.getClosurePositionFromAction(action);
            } else {
                // Reached only when isUnoDevice is still false, so the live closure position seeds
                // the angle.
                int currentPos = uno.getCurrentClosurePosition();
                if (isUnoDevice) {
                    isFirstTouch = true;
                } else {
                    pos = currentPos;
                }
            }
        }

        if(isUnoDevice && action == null) {
            // Computes the preview handle first and saves it, because the next call to
            // moveWindowAtAngle overwrites cx and cy.
            moveWindowAtAngle(initAngle);
            initCxCy[0] = cx;
            initCxCy[1] = cy;
        }
        // Closure runs opposite to the angle and integer division rounds down, e.g. pos 43 gives
        // 57 / 5 = 11 degrees, which is position 55 and later closure 45.
        angle = (100 - pos) / 5;

        moveWindowAtAngle(angle);
        return this;
    }

    /**
     * Rotates clockwise about (right, bottom), matching canvas.rotate. The handle sits on a radius
     * 80 px longer than the window height, and the top edge at the window height, so at 20 degrees
     * the handle moves right by k * sin 20 ≈ 0.34k.
     */
    private void moveWindowAtAngle(int angle) {
        rotationDegree = String.valueOf(angle);
        angleInRadians = Math.toRadians(angle);
        cx = (int)(right + (bottom - top + 80) * Math.sin(angleInRadians));
        cy = (int)(bottom - (bottom - top + 80) * Math.cos(angleInRadians));

        aboveLinestartX = (int)(left + (bottom - top) * Math.sin(angleInRadians));
        aboveLinestopX = (int)(right + (bottom - top) * Math.sin(angleInRadians));
        aboveLinestartY = (int)(bottom - (bottom - top) * Math.cos(angleInRadians));
        aboveLinestopY = (int)(bottom - (bottom - top) * Math.cos(angleInRadians));

        // Schedules onDraw so the new coordinates show up on screen.
        invalidate();
    }

    private void movingCircle() {
        coordinatesX = String.valueOf(x1);
        coordinatesY = String.valueOf(y1);
        // The base direction, straight up from the hinge, is -90 degrees, so the difference
        // measures the angle clockwise from vertical.
        float baseAngle = getAngle(right, bottom, right, top);
        angle = (int)(getAngle(right, bottom, x1, y1) - baseAngle);
        // A touch level with the hinge on its right gives 0 - (-90) = 90, clamped to 20; a touch
        // left of vertical gives a negative value, clamped to 0.
        if (angle < 0) {
            angle = 0;
        } else if (angle > 20) {
            angle = 20;
        }

        moveWindowAtAngle(angle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaintOn.setColor(Color.WHITE);
        mPaintOn.setTypeface(Typeface.SANS_SERIF);
        mPaintOn.setTextSize(10 * density);

        paint.setColor(getResources().getColor(R.color.orange_shadow));
        paint.setStyle(Paint.Style.FILL);
        // The shared paint is restyled before each shape because every earlier step leaves its
        // colour, style and alpha behind.
        paint.setAlpha(isFirstTouch ? 125 : 255);

        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;

        canvas.drawRect(rect, paint);
        
        paint.setStrokeWidth(4);
        // Guide lines mark the 0 and 20 degree limits, drawn 150 px above top.
        canvas.drawLine(right, bottom, right, top - 150, paint);

        canvas.save();
        canvas.rotate(20, right, bottom);
        canvas.drawLine(right, bottom, right, top - 150, paint);
        canvas.restore();


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        int k = bottom - top + 80;
        
        arc.left = right - k;
        arc.top = bottom - k;
        arc.right = right + k;
        arc.bottom = bottom + k;
        
        // Android arc angles run clockwise from 3 o'clock, so 265 to 295 spans from 5 degrees left
        // of vertical to 25 degrees right, around the 0..20 travel.
        canvas.drawArc(arc, 265, 30, false, paint);

        paint.setColor(getResources().getColor(R.color.orange));
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(isFirstTouch ? 125 : 255);

        if(isUnoDevice && isFirstTouch) {
            // An initPosition of -1 hides the preview handle altogether.
            if(initPosition != -1) {
                canvas.drawCircle(initCxCy[0], initCxCy[1], radius, paint);
            }
        } else {
            canvas.drawCircle(cx, cy, radius, paint);
        }


        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(10 * density);

        canvas.save();
        paint.setColor(getResources().getColor(R.color.orange));
        paint.setAlpha(isFirstTouch ? 125 : 255);
        if(!isFirstTouch) {
            canvas.rotate(angle, right, bottom);
            canvas.drawLine(right, bottom + 3, right, top - 150, paint);
        }
        canvas.restore();

        paint.setColor(ColorUtils.getColorFromRes(R.color.orange));
        paint.setStyle(isFirstTouch ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(11);
        paint.setAlpha(isFirstTouch ? 125 : 255);
        if(isFirstTouch) {
            paint.setPathEffect(new DashPathEffect(new float[]{10 * density, 10 * density}, 0));
            paint.setStyle(Paint.Style.STROKE);
            // The dashed preview is drawn on a software layer for the dashed strokes.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        canvas.drawLine(right, bottom, left, bottom, paint);
        canvas.drawLine(aboveLinestartX, aboveLinestartY + 5, aboveLinestopX, aboveLinestopY + 5, paint);

        canvas.save();
        canvas.rotate(angle, left, bottom);
        canvas.drawLine(left, bottom + 3, left, top, paint);
        canvas.restore();

        canvas.save();
        canvas.rotate(angle, right, bottom);
        canvas.drawLine(right, bottom, right, top, paint);
        canvas.restore();

        // Clears the dash and style so the next frame starts from a plain fill.
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The first tap on a preview only unlocks the view and starts no drag, so the user must
        // touch again to move the handle.
        if(isFirstTouch) {
            isFirstTouch = false;
            invalidate();
            return true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                int r = radius;

                int miny = (int)(cy - r - 30);
                int maxy = (int)(cy + r + 30);

                int minx = (int)(cx - r - 30);
                int maxx = (int)(cx + r + 30);

                // These locals shadow the fields; only ACTION_MOVE updates the fields that
                // movingCircle reads.
                int x1 = (int) event.getX();
                int y1 = (int) event.getY();

                // The hit box reaches radius + 50 px on each side of the handle centre; only a
                // press inside it lets ACTION_MOVE rotate the window.
                if ((x1 > minx - 20) && (x1 < maxx + 20) && (y1 > miny - 20)  && (y1 < maxy + 20)) {
                    touchedInside = true;
                } else {
                    touchedInside = false;
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                x1 = (int) event.getX();
                y1 = (int) event.getY();

                if (touchedInside) {
                    movingCircle();
                    // The cast assumes the parent is a TouchLinearLayout.
                    DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                int x1 = (int) event.getX();
                int y1 = (int) event.getY();
                touchedInside = false;
                Log.e("", x1 + " " + y1);
                break;
            }
        }

        return true;
    }


    @Override
    public ArrayList<Command> getCommand() {
        // Returns null rather than an empty list while the preview is untouched.
        if(isFirstTouch)return null;
        ArrayList<Command> commands = new ArrayList<Command>(1);
        // Sends the closure percentage, the opposite of the view position, e.g. position 60 sends
        // 40.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(100 - getPosition()));
        return commands;
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }
}
