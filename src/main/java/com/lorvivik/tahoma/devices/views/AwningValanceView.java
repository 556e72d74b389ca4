/*
 * Draws a deployable-awning control for an AwningValance device on a canvas and lets the user drag
 * its lower edge to set a deployment position from 0 to 100. All geometry comes from a grid of 9
 * columns by 12 rows of the measured size, which initPath rebuilds on every onMeasure.
 * initializeWithAction stores the position and sets atInit so that the next measure draws the
 * awning at that position. onTouchEvent rebuilds the paths from the finger's y and updates
 * position. getCommand and getLabelActionGroup both read that position.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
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
import com.drarefen.epos.device.overkiz.AwningValance;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class AwningValanceView extends View implements DeviceView {
    /**
     * Fixed size in dp, converted to pixels by density in init. For example, density 2 gives 580
     * by 504 px.
     */
    private static final int WIDTH_DP = 290;
    private static final int HEIGHT_DP = 252;
    /**
     * Pixel offset, not scaled by density, that pushes the arrow down below the awning's lower
     * edge.
     */
    private static final int ARROW_DECALAGE = 10;

    //DRAWING
    private Path pathArrow;
    private Path pathBackground;
    private Path pathStore;
    private Path pathUnknown;

    private Paint paintArrow;
    private Paint paintBackground;
    private Paint paintGarage;
    private Paint paintStore;
    private Paint paintBlank;
    private Paint paintLine;
    /**
     * Its alpha is 255 only when position is exactly 100 and 0 otherwise.
     */
    private Paint paintMaxLine;

    private RectF ovalLeft;
    private RectF garage;

    //interval
    private int widthInterval;
    private int heightInterval;

    /**
     * 0 means the lower edge sits at row 3, and 100 means it sits at row 10.
     */
    private int position = 0;
    /**
     * When true, onDraw fills pathUnknown instead of pathStore.
     */
    private boolean isUnknown = false;

    private int parentWidth;
    private int parentHeight;
    private float density;

    private SteerType mSteerType;
    /**
     * Set by initializeWithAction. Until then initPath leaves pathStore empty, so no awning is
     * drawn.
     */
    private boolean atInit = false;

    //constructor
    public AwningValanceView(Context context) {
        super(context);
        init();
    }

    //init

    private void init() {
        density = getResources().getDisplayMetrics().density;
        // Sets LinearLayout layout params of the fixed dp size, which the enclosing layout must
        // accept.
        setLayoutParams(new LinearLayout.LayoutParams((int) ((float) WIDTH_DP * density), (int) ((float) HEIGHT_DP * density)));
        pathArrow = new Path();
        pathBackground = new Path();
        pathStore = new Path();
        pathUnknown = new Path();
        paintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintGarage = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStore = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlank = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintMaxLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        // paintBlank is stroke-only, so ovalLeft is drawn as a ring rather than a filled oval.
        paintBlank.setStyle(Paint.Style.STROKE);
        paintBlank.setStrokeWidth(4);
        paintMaxLine.setStrokeWidth(4);
        paintLine.setStrokeWidth(4);

        paintBlank.setColor(Color.parseColor("#FFFFFF"));
        paintArrow.setColor(Color.parseColor("#A3C76A"));
        paintBackground.setColor(Color.parseColor("#DFF5C1"));
        paintLine.setColor(Color.parseColor("#5CB523"));
        paintGarage.setColor(Color.parseColor("#A3C76A"));
        paintStore.setColor(Color.parseColor("#DFF5C1"));
        paintMaxLine.setColor(Color.parseColor("#A3C76A"));


        // 178 is about 70% opacity and 100 about 39%. paintMaxLine starts fully transparent.
        paintStore.setAlpha(178);
        paintBackground.setAlpha(100);
        paintMaxLine.setAlpha(0);
    }

    /**
     * Runs on every measure pass, so it must work when called repeatedly with the same or a new
     * size.
     */
    private void initPath(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;

        this.widthInterval = parentWidth / 9;
        this.heightInterval = parentHeight / 12;

        // Both rectangles span rows 2 to 3. ovalLeft is a narrow slot around column 2, and garage
        // is the bar from column 1.8 to 8.2 that the awning hangs from.
        ovalLeft = new RectF(widthInterval * 1.8f, heightInterval * 2, widthInterval * 2.2f, heightInterval * 3);
        garage = new RectF(widthInterval * 1.8f, heightInterval * 2, widthInterval * 8.2f, heightInterval * 3);
        pathBackground.reset();
        // Trapezoid from the top-left corner down to the row-2 line between columns 2 and 8, then
        // back up to column 6 on the top edge.
        pathBackground.moveTo(0, 0);
        pathBackground.lineTo(widthInterval * 2, heightInterval * 2);
        pathBackground.lineTo(widthInterval * 8, heightInterval * 2);
        pathBackground.lineTo(widthInterval * 6, 0);
        pathBackground.lineTo(0, 0);

        pathUnknown.moveTo(widthInterval * 2, heightInterval * 3);
        pathUnknown.lineTo(widthInterval * 2, heightInterval * 10);
        pathUnknown.lineTo(widthInterval * 8, heightInterval * 3);
        pathUnknown.lineTo(widthInterval * 2, heightInterval * 3);

        pathArrow.moveTo(widthInterval * 4, heightInterval * 2 + ARROW_DECALAGE);
        pathArrow.lineTo(widthInterval * 5, heightInterval * 3 + ARROW_DECALAGE);
        pathArrow.lineTo(widthInterval * 6, heightInterval * 4 + ARROW_DECALAGE);
        pathArrow.lineTo(widthInterval * 4, heightInterval * 2 + ARROW_DECALAGE);

        if (atInit) {
            // Row 3 plus position percent of the 7-row drop, computed in int arithmetic, so it
            // truncates. For example, with heightInterval 42 and position 50: 126 + 50*294/100 =
            // 126 + 147 = 273.
            float maxHeight = heightInterval * 3 + position * (heightInterval * 7) / 100;

            pathStore.reset();
            pathStore.moveTo(widthInterval * 2, heightInterval * 3);
            pathStore.lineTo(widthInterval * 2, maxHeight);
            pathStore.lineTo(widthInterval * 8, maxHeight);
            pathStore.lineTo(widthInterval * 8, heightInterval * 3);
            pathStore.lineTo(widthInterval * 2, heightInterval * 3);

            // A downward triangle one column wide and one row tall, centred on column 5, just
            // below the lower edge.
            pathArrow.reset();
            pathArrow.moveTo(widthInterval * 4.5f, maxHeight + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5, maxHeight + heightInterval + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5.5f, maxHeight + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 4.5f, maxHeight + ARROW_DECALAGE);
            // Only raises the max-line alpha. Lowering it back happens in onTouchEvent.
            if (position == 100) {
                paintMaxLine.setAlpha(255);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the raw MeasureSpec sizes, not the measured dimensions, as the basis for the grid.
        initPath(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order sets the stacking: background, then the centre guide line from row 3 to 10,
        // then the rounded bar, the ring, the awning and finally the arrow on top.
        canvas.drawPath(pathBackground, paintBackground);
        canvas.drawLine(widthInterval * 5, heightInterval * 3, widthInterval * 5, heightInterval * 10, paintLine);
        canvas.drawRoundRect(garage, 30, 30, paintGarage);
        canvas.drawOval(ovalLeft, paintBlank);
        canvas.drawPath(isUnknown ? pathUnknown : pathStore, paintStore);
        canvas.drawPath(pathArrow, paintArrow);
    }

    //other method
    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        mSteerType = steerType;
        AwningValance awning = (AwningValance) device;
        // Uses the position stored in the action when one is given, else the device's current
        // closure position.
        position = action == null ? awning.getCurrentClosurePosition() : awning.getClosurePositionFromAction(action);
        // Does not invalidate. The awning path is built on the next onMeasure via initPath.
        atInit = true;
        return this;
    }

    @Override
    public void clear() {
        // atInit stays true, so the next onMeasure rebuilds pathStore and pathArrow from position.
        pathBackground.reset();
        pathStore.reset();
        pathArrow.reset();
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }


    @Override
    public String getLabelActionGroup() {
        // 0 gives the open label and 100 the close label. Any other value fills ${pos} in the
        // set-at label, so 40 gives the template with "40" substituted.
        if (position == 0)
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_open);
        else if (position == 100)
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_close);
        else
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", position + "");

    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<>(1);
        // One deployment command carrying the raw 0 to 100 position.
        commands.add(DeviceCommandUtils.getCommandForDeployement(position));
        return commands;
    }

    //touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Touches outside columns 2 to 8 are consumed but change nothing. Returning true keeps the
        // rest of the gesture coming to this view.
        if (x < widthInterval * 2 || x > widthInterval * 8)
            return true;


        pathArrow.reset();

        pathStore.reset();
        pathStore.moveTo(widthInterval * 2, heightInterval * 3);

        // Above row 3 clamps to 0, and the awning collapses to a flat line at row 3.
        if (y < heightInterval * 3) {
            pathStore.lineTo(widthInterval * 2, heightInterval * 3);
            pathStore.lineTo(widthInterval * 8, heightInterval * 3);
            pathStore.lineTo(widthInterval * 8, heightInterval * 3);
            pathStore.lineTo(widthInterval * 2, heightInterval * 3);


            pathArrow.moveTo(widthInterval * 4.5f, heightInterval * 3 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5, heightInterval * 4 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5.5f, heightInterval * 3 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 4.5f, heightInterval * 3 + ARROW_DECALAGE);
            position = 0;
            paintMaxLine.setAlpha(0);
        } else if (y > heightInterval * 10 - 20) {
            pathStore.lineTo(widthInterval * 2, heightInterval * 10);
            pathStore.lineTo(widthInterval * 8, heightInterval * 10);
            pathStore.lineTo(widthInterval * 8, heightInterval * 3);
            pathStore.lineTo(widthInterval * 2, heightInterval * 3);

            pathArrow.moveTo(widthInterval * 4.5f, heightInterval * 10 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5, heightInterval * 11 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5.5f, heightInterval * 10 + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 4.5f, heightInterval * 10 + ARROW_DECALAGE);

            position = 100;
            paintMaxLine.setAlpha(255);
        } else {
            pathStore.lineTo(widthInterval * 2, y);
            pathStore.lineTo(widthInterval * 8, y);
            pathStore.lineTo(widthInterval * 8, heightInterval * 3);
            pathStore.lineTo(widthInterval * 2, heightInterval * 3);

            pathArrow.moveTo(widthInterval * 4.5f, y + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5, heightInterval + y + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 5.5f, y + ARROW_DECALAGE);
            pathArrow.lineTo(widthInterval * 4.5f, y + ARROW_DECALAGE);
            // Linear map of y over rows 3 to 10. With heightInterval 42, y = 273 gives
            // 100*(273-126)/294 = 50. Because the snap starts at 400, this branch tops out at 93.
            position = (int) (100f * (y - ((float) heightInterval * 3)) / (float) (heightInterval * 7));
            paintMaxLine.setAlpha(0);
        }

        // The parent must be a TouchLinearLayout. It is notified on every move, then the view is
        // redrawn.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        this.invalidate();
        return true;
    }

    private void setUnknown(boolean isUnknown) {
        this.isUnknown = isUnknown;
        // Unknown dims every paint. The known branch restores the alphas set up by init, including
        // the default full opacity for the line, bar and arrow.
        if (isUnknown) {
            paintLine.setAlpha(100);
            paintBackground.setAlpha(50);
            paintGarage.setAlpha(100);
            paintStore.setAlpha(100);
            paintArrow.setAlpha(100);
        } else {
            paintLine.setAlpha(255);
            paintBackground.setAlpha(100);
            paintGarage.setAlpha(255);
            paintStore.setAlpha(178);
            paintArrow.setAlpha(255);
        }
    }

    public int getPosition() {
        return position;
    }
}
