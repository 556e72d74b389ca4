/*
 * Draws a pergola awning as a vector diagram on a grid of cells sized from the measured view,
 * turns a horizontal finger position into a 0–100 deployment percent, and reports that percent as
 * one deployment command or a label. initializeWithAction stores a start position and the steer
 * type, and the next measure pass builds the grid and applies that position once. Both that first
 * application and every accepted touch go through setPathFromPosition, which rebuilds the shutter
 * and arrow paths and stores the percent later read by getPositionPercent, getCommand and
 * getLabelActionGroup. While no position is shown, a fixed triangle is painted with dimmed paints
 * instead of the shutter.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.lorvivik.tahoma.devices.TPergolaHorizontalAwningUno;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PergolaHorizontalAwningUnoView extends View implements DeviceView {
    ////////////////////////////
    // Constantes
    ////////////////////////////
    private static final String TAG = PergolaHorizontalAwningUnoView.class.getSimpleName();
    /**
     * Arrow offset in dp; setPathFromPosition multiplies it by density before adding it to the
     * arrow points.
     */
    private static final int ARROW_DECALAGE = 20;
    /**
     * View size in dp; init multiplies both by the screen density to build the layout params.
     */
    private static final int WIDTH_DP = 226;
    private static final int HEIGHT_DP = 271;

    ////////////////////////////
    // Variables
    ////////////////////////////
    private float widthInterval = 0;

    /**
     * Size of one grid cell in pixels: initRect sets the width to a ninth of the measured width
     * and this to a thirteenth of the usable height. Every path, line and touch limit is a
     * multiple of these two values.
     */
    private float heightInterval = 0;

    /**
     * Float percent recovered from the shutter geometry; getPositionPercent and the label round
     * it.
     */
    private float percent = 0.0f;

    // Position à appliquer à l'initialisation
    private int position = 0;

    // Variables de taille et d'état
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * Set by initializeWithAction so that the next initRect applies position once; initRect clears
     * it afterwards.
     */
    private boolean atInit = false;
    /**
     * When true, onDraw fills pathUnknown instead of pathVolet; an accepted touch sets it to
     * false.
     */
    private boolean isUnknown = true;

    private float density;
    private Paint mPaintArrow;
    private Paint mPaintVolet;
    private Paint mPaintLine;
    private Paint mPaintBackgroud;
    private Paint mPaintMaxLine;
    private Path pathVolet;
    private Path pathBackgroud;
    private Path pathArrow;
    private Path pathUnknown;

    private SteerType mSteerType = SteerType.SteerTypeExecution;

    public PergolaHorizontalAwningUnoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        // Example: at density 2 the view asks for 452 by 542 pixels.
        setLayoutParams(new LinearLayout.LayoutParams((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density)));

        pathVolet = new Path();
        pathBackgroud = new Path();
        pathArrow = new Path();
        pathUnknown = new Path();

        mPaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintVolet = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackgroud = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintMaxLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaintArrow.setColor(Color.parseColor("#A3C76A"));
        mPaintVolet.setColor(Color.parseColor("#A3C76A"));
        mPaintLine.setColor(Color.parseColor("#5CB523"));
        mPaintBackgroud.setColor(Color.parseColor("#DFF5C1"));
        mPaintMaxLine.setColor(Color.parseColor("#A3C76A"));

        // Starts with the dimmed paints because isUnknown starts true.
        setAlpha(isUnknown);

        // Transparent until setPathFromPosition receives exactly 100.
        mPaintMaxLine.setAlpha(0);

        mPaintLine.setStrokeWidth(2);
        mPaintMaxLine.setStrokeWidth(4);
    }

    private void initRect(int width, int height) {
        parentWidth = width;
        // Leaves 20 dp below the 13-row grid.
        parentHeight = (int) (height - 20 * density);

        // The division happens on ints before the float assignment, so a width of 455 gives cells
        // 50 pixels wide and the last 5 pixels lie outside the grid.
        widthInterval = parentWidth / 9;
        heightInterval = parentHeight / 13;
        pathBackgroud.reset();
        // Background quadrilateral behind the awning; pathUnknown below is the triangle between
        // the rear edge and the first roof line.
        pathBackgroud.moveTo(widthInterval * 0, heightInterval * 2);
        pathBackgroud.lineTo(widthInterval * 0, heightInterval * 10);
        pathBackgroud.lineTo(widthInterval * 5, heightInterval * 8);
        pathBackgroud.lineTo(widthInterval * 5, heightInterval * 0);
        pathBackgroud.close();

        pathUnknown.reset();
        pathUnknown.moveTo(widthInterval * 0, heightInterval * 2);
        pathUnknown.lineTo(widthInterval * 4, heightInterval * 4);
        pathUnknown.lineTo(widthInterval * 5, heightInterval * 0);
        pathUnknown.close();

        Log.d(TAG, "Position: " + position);

        // A position of -1 hides the arrow and skips the rest, so no shutter path is built and no
        // redraw is requested.
        if (position == -1)
            mPaintArrow.setAlpha(0);
        else {
            // En exécution, on repasse en état inconnu
            if (mSteerType == SteerType.SteerTypeExecution) {
                // In execution mode, every measure pass with a real position puts the view back
                // into the dimmed unknown state.
                isUnknown = true;
                setAlpha(true);
            }

            // The start position is applied once. Only scenario mode shows it, and execution mode
            // keeps the unknown shape over it.
            if (atInit) {
                // En scénario, la position initiale est affichée
                if (mSteerType == SteerType.SteerTypeScenario) {
                    isUnknown = false;
                    setAlpha(false);
                }
                atInit = false;
                setPathFromPosition(position);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initRect(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(pathBackgroud, mPaintBackgroud);
        // Roof outline on the grid: side edges from (0,2) to (4,4) and from (5,0) to (9,2), the
        // rear edge, the front edge at full deployment, a middle rail, and two posts.
        canvas.drawLine(widthInterval * 0, heightInterval * 2, widthInterval * 4, heightInterval * 4, mPaintLine);
        canvas.drawLine(widthInterval * 5, heightInterval * 0, widthInterval * 9, heightInterval * 2, mPaintLine);
        canvas.drawLine(widthInterval * 0, heightInterval * 2, widthInterval * 5, heightInterval * 0, mPaintLine);
        canvas.drawLine(widthInterval * 4, heightInterval * 4, widthInterval * 9, heightInterval * 2, mPaintLine);
        canvas.drawLine(widthInterval * 2.5f, heightInterval * 1, widthInterval * 6.5f, heightInterval * 3, mPaintLine);
        canvas.drawLine(widthInterval * 3, heightInterval * 3.5f, widthInterval * 3, heightInterval * 11.5f, mPaintLine);
        canvas.drawLine(widthInterval * 8, heightInterval * 1.5f, widthInterval * 8, heightInterval * 9.5f, mPaintLine);
        // The arrow path is drawn in both cases, but it is empty until setPathFromPosition fills
        // it.
        canvas.drawPath(isUnknown ? pathUnknown : pathVolet, mPaintVolet);
        canvas.drawPath(pathArrow, mPaintArrow);
    }

    @Override
    public View initializeWithAction(Device device, Action action, SteerType steerType) {
        TPergolaHorizontalAwningUno pergolaHorizontalAwning = (TPergolaHorizontalAwningUno) device;

        mSteerType = steerType;

        // Without an action the device's target closure state is used; with one, the position is
        // read from the action.
        if (action == null) {
            position = pergolaHorizontalAwning.getTargetClosureState();
        } else {
            position = pergolaHorizontalAwning.getDeployementPositionFromAction(action);
        }
        atInit = true;

        // Si on a pas d'action et que l'on vient du scénario, pas d'init
        if (steerType == SteerType.SteerTypeScenario && action == null) {
            atInit = false;
        }

        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Only touches between the top edge and six cells down move the shutter; others are still
        // consumed because the method returns true.
        if (!(event.getY() > heightInterval * 6) && !(event.getY() < 0)) {
            isUnknown = false;
            setAlpha(false);
            // Maps the 4-cell span that starts at 2.5 cells onto 0–100. Example: with 50-pixel
            // cells a touch at x = 225 gives value 100 and position 100*100/200 = 50, and x below
            // 125 gives 0.
            float value = event.getX() - widthInterval * 2.5f;
            if (value < 0) {
                setPathFromPosition(0);
            } else {
                if (value > widthInterval * 4) {
                    setPathFromPosition(100);
                } else {
                    setPathFromPosition((int) (100 * (value) / (widthInterval * 4)));

                }
            }
            // The parent must be a TouchLinearLayout, or the cast throws.
            DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
            invalidate();
        }
        return true;
    }

    private void setPathFromPosition(int percent) {
        // x slides along the 4-cell roof width and y grows by 2 cells over the full range,
        // following the side edge from (0,2) to (4,4). Example: 50 gives x = 2 cells and y = 1
        // cell.
        float x = (percent / 100f) * (widthInterval * 4);
        float y = (x * 100f / (widthInterval * 4)) * (heightInterval * 2) / 100;
        // Recomputing from x returns the same value as the argument whenever the cell width is
        // non-zero.
        this.percent = x * 100f / (widthInterval * 4);

        pathVolet.reset();
        pathVolet.moveTo(widthInterval * 0, heightInterval * 2);

        // The shutter is a parallelogram from the rear edge (0,2)–(5,0) to a front edge shifted by
        // (x, y). At 0 it collapses to the rear edge, and at 100 it reaches the front outline.
        pathVolet.lineTo(x, heightInterval * 2 + y);
        pathVolet.lineTo(x + widthInterval * 5, y);
        pathVolet.lineTo(widthInterval * 5, heightInterval * 0);
        pathVolet.close();

        mPaintMaxLine.setAlpha(percent == 100 ? 255 : 0);

        pathArrow.reset();
        // Triangle arrow placed on the moving front edge, pushed right and down by the dp offset.
        pathArrow.moveTo(x + widthInterval * 1.3f + density * ARROW_DECALAGE, y + heightInterval * .5f + density * ARROW_DECALAGE);
        pathArrow.lineTo(x + widthInterval * 3 + density * ARROW_DECALAGE, y + heightInterval * .6f + density * ARROW_DECALAGE);
        pathArrow.lineTo(x + widthInterval * 2.5f + density * ARROW_DECALAGE, y + heightInterval * 1f);
        pathArrow.close();

        invalidate();
    }


    @Override
    public void clear() {
        // Resets the drawn paths, while pathUnknown and the stored percent stay as they are. The
        // next measure pass rebuilds the background, but the shutter and arrow return only through
        // setPathFromPosition.
        pathArrow.reset();
        pathVolet.reset();
        pathBackgroud.reset();
    }

    @Override
    public String getLabelActionGroup() {
        // Full and zero deployment get fixed labels, and any other value fills ${pos} with the
        // rounded percent.
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + Math.round(percent));
        }
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>(1);
        // Wraps a single deployment command built from the rounded percent.
        commands.add(DeviceCommandUtils.getCommandForDeployement(getPositionPercent()));
        return commands;
    }

    public int getPositionPercent() {
        // Math.round rounds halves up, so 49.5 reports 50.
        return Math.round(percent);
    }

    /**
     * Positionne la flèche selon la position spécifiée
     */
    private void setArrowPosition(int pos) {
        switch (pos) {
            case 80:
                pathArrow.reset();
                pathArrow.moveTo(0 + widthInterval + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE, heightInterval * 1 + heightInterval / 4 + 5);
                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE, heightInterval * 1 - heightInterval / 2);
                pathArrow.lineTo(0 + widthInterval + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                break;
            case 48:
                pathArrow.reset();
                pathArrow.moveTo(widthInterval + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 3 - heightInterval / 2);

                pathArrow.lineTo(widthInterval * 3 + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 2 + heightInterval / 4 + 5);
                pathArrow.lineTo(widthInterval * 3 + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                pathArrow.lineTo(widthInterval + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 3 - heightInterval / 2);
                break;
        }
    }

    /**
     * True lowers the shutter, line and background to alpha 100 for the unknown state. False
     * restores full opacity, except for the shutter, which gets 178, and also shows the arrow.
     */
    private void setAlpha(boolean visible) {
        if (visible) {
            mPaintVolet.setAlpha(100);
            mPaintLine.setAlpha(100);
            mPaintBackgroud.setAlpha(100);

        } else {
            mPaintArrow.setAlpha(255);
            mPaintVolet.setAlpha(178);
            mPaintLine.setAlpha(255);
            mPaintBackgroud.setAlpha(255);
        }
    }
}
