/*
 * Draws an interactive schematic of a pergola side screen and turns the drawn drop into a closure
 * position from 0 to 100. initializeWithAction sets the starting position and the atInit flag.
 * onMeasure then calls initRect, which cuts the view into a 9 by 13 grid and builds the fixed
 * paths plus the store and arrow paths for that position. onDraw only paints the cached paths and
 * lines. onTouchEvent rebuilds the store and arrow paths from the finger height, updates position
 * and redraws. getCommand and getLabelActionGroup read that shared position field, so they report
 * whatever was last set by initialization or touch.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.PergolaSideScreen;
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

public class PergolaSideScreenView extends View implements DeviceView {


    private Path pathArrow;
    private Path pathBackground;
    private Path pathStore;
    private Path pathGarage;

    private Paint paintLine;
    private Paint paintArrow;
    private Paint paintBackground;
    private Paint paintBlank;
    private Paint paintStore;
    private Paint paintGarage;
    private Paint paintMaxLine;
    private Paint mBitmapPaint;

    private Bitmap bitmapTop;
    private SteerType steerType;


    private float density = 0;
    /**
     * Pixel size of one grid column and one grid row. Every path, line and touch bound is a
     * multiple of these, so they must be set by initRect before drawing or touch handling gives
     * useful coordinates.
     */
    private float widthInterval = 0;
    private float heightInterval = 0;

    /**
     * Closure percentage. At 0 the store has no height and the arrow sits at its top spot; at 100
     * the store reaches its lowest rows.
     */
    private int position = 0;
    /**
     * Set only by initializeWithAction; tells initRect to build the store and arrow for the stored
     * position instead of the default arrow.
     */
    private boolean atInit = false;
    private static final int WIDTH_DP = 290;
    private static final int HEIGHT_DP = 252;
    /**
     * Scaled by density when drawing the arrow, but used unscaled (2 * 10 = 20 px) in the touch
     * threshold for snapping to 100.
     */
    private static final int ARROW_DECALAGE = 10;
    /**
     * Shifts the rail, ovals, store, arrow and one frame line left by 5 dp, scaled by density.
     */
    private static final int WIDTH_OFFSET = 5;
    private RectF ovalLeft;
    private RectF ovalRight;
    private Bitmap mBackground;


    public PergolaSideScreenView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        // Fixed size of 290 by 252 dp; at density 2 this requests 580 by 504 px.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));

        pathArrow = new Path();
        pathBackground = new Path();
        pathGarage = new Path();
        pathStore = new Path();

        paintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGarage = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMaxLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStore = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlank = new Paint(Paint.ANTI_ALIAS_FLAG);

        paintArrow.setColor(Color.parseColor("#A3C76A"));
        paintBackground.setColor(Color.parseColor("#CCE0B1"));
        paintLine.setColor(Color.parseColor("#5CB523"));
        paintGarage.setColor(Color.parseColor("#A3C76A"));
        paintStore.setColor(Color.parseColor("#DFF5C1"));
        paintMaxLine.setColor(Color.parseColor("#A3C76A"));
        paintBlank.setColor(Color.parseColor("#FFFFFF"));

        paintLine.setStrokeWidth(2);
        paintBlank.setStrokeWidth(2);
        paintMaxLine.setStrokeWidth(4);

        paintBlank.setStyle(Paint.Style.STROKE);

        paintBackground.setAlpha(125);
        paintMaxLine.setAlpha((int) (0.0f * 255));
        // 0.7 * 255 = 178.5, truncated to 178, so the store is drawn semi-transparent over the
        // rail.
        paintStore.setAlpha((int) (0.7f * 255));

        mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mBackground = ImageCacheHelper.getBitmap(R.drawable.view_pergola_side_screen_top_new);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        this.steerType = steerType;
        // The device must be a PergolaSideScreen, or this cast throws ClassCastException.
        PergolaSideScreen d = (PergolaSideScreen) device;
        // With no action the view shows the device's current closure; with an action it shows the
        // position that action would set.
        if (action == null) {
            position = d.getCurrentClosurePosition();
        } else {
            position = d.getClosurePositionFromAction(action);
        }
        atInit = true;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are used as given, whatever the spec mode; with the fixed layout params
        // they are normally the requested 290 by 252 dp in pixels.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        initRect(width, height);
    }

    private void initRect(int width, int height) {
        // Integer division happens before the result is stored as a float, so the remainder is
        // dropped: 580 / 9 gives 64, and 504 / 13 gives 38.
        widthInterval = width / 9;
        heightInterval = height / 13;

        bitmapTop = ImageCacheHelper.getBitmap(R.drawable.view_pergola_side_screen_top);

        // Two ellipses, one grid cell tall, sit at the two ends of the sloping rail, near columns
        // 1 and 5.
        ovalLeft = new RectF(widthInterval * .8f - density * WIDTH_OFFSET, heightInterval * 2, widthInterval * 1.2f - density * WIDTH_OFFSET, heightInterval * 3);
        ovalRight = new RectF(widthInterval * 4.8f - density * WIDTH_OFFSET, heightInterval * 4, widthInterval * 5.2f - density * WIDTH_OFFSET, heightInterval * 5);

        pathBackground.reset();
        // Translucent wall from column 1 to column 4; its bottom edge slopes from row 10 up to row
        // 8.
        pathBackground.moveTo(widthInterval * 1.0f, heightInterval * 2);
        pathBackground.lineTo(widthInterval * 1.0f, heightInterval * 10);
        pathBackground.lineTo(widthInterval * 4.0f, heightInterval * 8);
        pathBackground.lineTo(widthInterval * 4.0f, heightInterval * 0);
        pathBackground.close();

        pathGarage.reset();
        // Top rail: a band one row thick that drops two rows from column 1 to column 5, matching
        // the slope of the store's bottom edge.
        pathGarage.moveTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 2);
        pathGarage.lineTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 3);
        pathGarage.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 5);
        pathGarage.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 4);
        pathGarage.close();

        // Arrow at its starting position (position 0)
        pathArrow.reset();
        pathArrow.moveTo(widthInterval * 2.5f - density * WIDTH_OFFSET, heightInterval * 3.5f + density * ARROW_DECALAGE);
        pathArrow.lineTo(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 5 + density * ARROW_DECALAGE);
        pathArrow.lineTo(widthInterval * 3.5f - density * WIDTH_OFFSET, heightInterval * 4 + density * ARROW_DECALAGE);
        pathArrow.close();

        // Without a prior initializeWithAction, the default arrow above stays and pathStore keeps
        // whatever it held.
        if (atInit) {
            // Store height in pixels for the position, out of a 7-row range. Example:
            // heightInterval 38 and position 50 give 38 * 7 * 50 / 100 = 133.
            float currentHeight = (heightInterval * 7) * position / 100;
            pathArrow.reset();
            pathStore.reset();

            pathStore.moveTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 3);
            pathStore.lineTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 3 + currentHeight);
            // The right edge sits two rows lower than the left, so the bottom edge keeps the
            // rail's slope. At position 100 the left edge ends at row 10 and the right edge at row
            // 12, the same shape onTouchEvent builds when it snaps to 100.
            pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 3 + currentHeight + 2 * heightInterval);
            pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 5);

            pathArrow.moveTo(widthInterval * 2.5f - density * WIDTH_OFFSET, heightInterval * 3.5f + currentHeight + density * ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 5 + currentHeight + density * ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 3.5f - density * WIDTH_OFFSET, currentHeight + heightInterval * 4 + density * ARROW_DECALAGE);

            paintMaxLine.setAlpha(position == 100 ? 255 : 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //background
        canvas.drawPath(pathBackground, paintBackground);
        // Background bitmap, drawn at 0.55 of a column from the left and 3.5 dp from the top.
        canvas.drawBitmap(mBackground, (int) (widthInterval * .55), (int) (density * 3.5), mBitmapPaint);
        // Outline lines for the rest of the frame, drawn straight from the grid on every draw.
        canvas.drawLine(widthInterval * 5.0f, heightInterval * 4, widthInterval * 5.0f, heightInterval * 12, paintLine);

        canvas.drawLine(widthInterval * 4.0f, heightInterval * 0, widthInterval * 8.0f, heightInterval * 2, paintLine);
        canvas.drawLine(widthInterval * 8.0f, heightInterval * 2, widthInterval * 8.0f, heightInterval * 10, paintLine);
        canvas.drawLine(widthInterval * 5.0f, heightInterval * 4, widthInterval * 8.0f, heightInterval * 2, paintLine);
        canvas.drawLine(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 3, widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 11, paintLine);

        // Paint order matters: rail, then ovals, then the translucent store, then the arrow on
        // top, so the arrow is never hidden by the store.
        canvas.drawPath(pathGarage, paintGarage);
        canvas.drawOval(ovalLeft, paintGarage);
        canvas.drawOval(ovalRight, paintGarage);
        // A second pass with the white stroke paint outlines the right oval over its fill.
        canvas.drawOval(ovalRight, paintBlank);
        canvas.drawPath(pathStore, paintStore);

        canvas.drawPath(pathArrow, paintArrow);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger distance below row 4, the top of the store's right edge. Every MotionEvent action
        // (down, move, up) goes through the same handling.
        float fact = event.getY() - heightInterval * 4;
        // Touches left of column 1 or right of column 5 are consumed but change nothing.
        if (event.getX() < widthInterval * 1.0f || event.getX() > widthInterval * 5.0f) {
            return true;
        } else {

            pathArrow.reset();
            pathStore.reset();

            pathStore.moveTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 3);
            // Anything above row 4 snaps to 0 and brings back the default arrow; pathStore gets
            // only its start point, so no store area is drawn.
            if (fact < heightInterval * 0) {
                pathArrow.moveTo(widthInterval * 2.5f - density * WIDTH_OFFSET, heightInterval * 3.5f + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 5 + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.5f - density * WIDTH_OFFSET, heightInterval * 4 + density * ARROW_DECALAGE);

                paintMaxLine.setAlpha(0);
                position = 0;
            } else if (fact > heightInterval * 7 - 2 * ARROW_DECALAGE) {
                pathStore.lineTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 10);
                pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 12);
                pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 5);

                pathArrow.moveTo(widthInterval * 2.5f - density * WIDTH_OFFSET, heightInterval * 10.5f + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 12 + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.5f - density * WIDTH_OFFSET, heightInterval * 11 + density * ARROW_DECALAGE);

                paintMaxLine.setAlpha(255);
                position = 100;
            } else {

                pathStore.lineTo(widthInterval * 1.0f - density * WIDTH_OFFSET, heightInterval * 3 + fact);
                pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 3 + fact + 2 * heightInterval);
                pathStore.lineTo(widthInterval * 5.0f - density * WIDTH_OFFSET, heightInterval * 5);

                pathArrow.moveTo(widthInterval * 2.5f - density * WIDTH_OFFSET, heightInterval * 3.5f + fact + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.0f - density * WIDTH_OFFSET, heightInterval * 5 + fact + density * ARROW_DECALAGE);
                pathArrow.lineTo(widthInterval * 3.5f - density * WIDTH_OFFSET, fact + heightInterval * 4 + density * ARROW_DECALAGE);

                paintMaxLine.setAlpha(0);
                // Truncated to an int. Example: fact 240 with heightInterval 38 gives 24000 / 266
                // = 90.2, so position 90. A touch at fact 133 gives 50, the reverse of the sizing
                // done in initRect.
                position = (int) (fact * 100 / (heightInterval * 7));
            }

            pathStore.close();
            pathArrow.close();

            // invalidate schedules onDraw with the new paths, then the enclosing layout is
            // notified of the touch.
            invalidate();
            // The parent must be a TouchLinearLayout, or this cast throws ClassCastException.
            TouchLinearLayout tll = (TouchLinearLayout) getParent();
            DeviceHelper.setTouchNotify(tll);
            return true;
        }
    }

    @Override
    public String getLabelActionGroup() {
        String command;
        // 0 uses the open string and 100 the close string. Any other value fills the ${pos}
        // placeholder of the set-at string with the number, for example 42.
        switch (position) {
            case 0:
                command = getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
                break;
            case 100:
                command = getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
                break;
            default:
                command = getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + Math.round(position));
                break;
        }
        return command;
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commandsList = new ArrayList<>(1);
        // Always one command, built by DeviceCommandUtils from the current position.
        commandsList.add(DeviceCommandUtils.getCommandForDeployement(position));
        return commandsList;
    }

    @Override
    public void clear() {

    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    public int getPosition() {
        return position;
    }
}
