/*
 * Draws a pergola in perspective and turns a horizontal drag into a closure percentage from 0 to
 * 100, which becomes one device command. initializeWithAction stores the device's calculated
 * position and steering mode. The next onMeasure hands the measured size to initRect, which builds
 * a 9 by 13 grid and, on the first layout after initialization, draws the sliding panel at that
 * position. Touches in the upper grid area move the panel through setPathFromPosition, which also
 * records the percentage that getLabelActionGroup and getCommand read. The isUnknown flag chooses
 * between a fixed placeholder triangle and the positioned panel, and sets paint opacity through
 * the private setAlpha overload.
 */
package com.lorvivik.tahoma.devices.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import com.lorvivik.tahoma.devices.TDynamicPergola;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class DynamicPergolaSlidingView extends LinearLayout implements DeviceView {


    // Variable de dessin
    private float widthInterval = 0f;
    /**
     * Grid units in pixels that every path and line is built from. widthInterval is one ninth of
     * the width and heightInterval one thirteenth of the height left after the arrow margin; both
     * stay 0 until the first measure.
     */
    private float heightInterval = 0f;
    private Paint mPaintArrow, mPaintVolet, mPaintLine, mPaintBackgroud, mPaintMaxLine;
    private Path pathVolet, pathBackgroud, pathArrow, pathUnknown;
    private float density;
    /**
     * Panel opening set by setPathFromPosition; it is rounded for labels and commands.
     */
    private float percent = 0.0f;
    /**
     * Value taken from the device; -1 makes initRect hide the arrow instead of placing the panel.
     */
    private int position = 0;

    // Private value
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * Set by initializeWithAction and cleared by the first initRect that uses it, so the stored
     * position is applied once rather than on every measure pass.
     */
    private boolean atInit = false;
    /**
     * When true, onDraw fills the placeholder triangle instead of the positioned panel, and the
     * paints are dimmed.
     */
    private boolean isUnknown = true;

    // constant
    private static final int ARROW_DECALAGE = 20;
    /**
     * Fixed view size in dp, converted to pixels in init; for example, 226 dp at density 2 gives
     * 452 px.
     */
    private static final int WIDTH_DP = 226;
    private static final int HEIGHT_DP = 271;

    // carac
    private SteerType mSteerType = SteerType.SteerTypeExecution;

    /**
     * Constructor from view
     *
     * @param context
     */
    public DynamicPergolaSlidingView(Context context) {
        super(context);
        init();
    }


    /**
     * Graphic initialisation
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (density * WIDTH_DP), (int) (density * HEIGHT_DP));
        setLayoutParams(params);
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

        // Starts dimmed because isUnknown is initially true. The max-line paint stays fully
        // transparent until setPathFromPosition reaches 100.
        setAlpha(isUnknown);

        mPaintMaxLine.setAlpha(0);
        mPaintLine.setStrokeWidth(2);
        mPaintMaxLine.setStrokeWidth(4);
    }


    /**
     * Rectangle initialisation
     *
     * @param width
     * @param height
     */
    private void initRect(int width, int height) {
        parentWidth = width;
        parentHeight = (int) (height - 20 * density);//20 for arrow above
        // Integer division truncates before the float conversion. A 452 by 542 px view at density
        // 2 gives parentHeight 502, widthInterval 50 and heightInterval 38.
        widthInterval = (parentWidth / 9);
        heightInterval = (parentHeight / 13);
        // The background is the quadrilateral (0,2)-(0,10)-(5,8)-(5,0) in grid units; the lines
        // drawn in onDraw complete the perspective.
        pathBackgroud.moveTo(widthInterval * 0f, heightInterval * 2);
        pathBackgroud.lineTo(widthInterval * 0f, heightInterval * 10);
        pathBackgroud.lineTo(widthInterval * 5f, heightInterval * 8);
        pathBackgroud.lineTo(widthInterval * 5f, heightInterval * 0);
        pathBackgroud.close();
        pathUnknown.moveTo(widthInterval * 0f, heightInterval * 2);
        pathUnknown.lineTo(widthInterval * 4f, heightInterval * 4);
        pathUnknown.lineTo(widthInterval * 5f, heightInterval * 0);
        pathUnknown.close();

        // For a known position, execution mode first marks the view unknown. If
        // initializeWithAction has just run, scenario mode marks it known instead, and the panel
        // is drawn at the stored position in both modes.
        if (position != -1) {
            if (mSteerType == SteerType.SteerTypeExecution) {
                isUnknown = true;
                setAlpha(isUnknown);
            }

            if (atInit) {
                if (mSteerType == SteerType.SteerTypeScenario) {
                    isUnknown = false;
                    setAlpha(isUnknown);
                }
                atInit = false;
                setPathFromPosition(position);
            }
            invalidate();
        } else {
            mPaintArrow.setAlpha(0);
        }
    }


    /**
     * To load the view and initialize rectangle with this dimensions
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The grid follows the size the parent grants, not the layout params set in init, and is
        // rebuilt on every measure pass.
        initRect(parentWidth, parentHeight);

    }

    /**
     * Drawing rules depending on the current position
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Draw order matters: background first, then the frame lines, then the panel or
        // placeholder, and the arrow on top.
        canvas.drawPath(pathBackgroud, mPaintBackgroud);

        //Small lines black
        canvas.drawLine(widthInterval * 0, heightInterval * 2, widthInterval * 4, heightInterval * 4, mPaintLine);
        canvas.drawLine(widthInterval * 5, heightInterval * 0, widthInterval * 9, heightInterval * 2, mPaintLine);

        //Big lines black
        canvas.drawLine(widthInterval * 0, heightInterval * 2, widthInterval * 5, heightInterval * 0, mPaintLine);
        canvas.drawLine(widthInterval * 4, heightInterval * 4, widthInterval * 9, heightInterval * 2, mPaintLine);

        //Lines in the canvas
        canvas.drawLine(widthInterval * 2.5f, heightInterval * 1, widthInterval * 6.5f, heightInterval * 3, mPaintLine);
        canvas.drawLine(widthInterval * 3, heightInterval * 3.5f, widthInterval * 3, heightInterval * 11.5f, mPaintLine);
        canvas.drawLine(widthInterval * 8, heightInterval * 1.5f, widthInterval * 8, heightInterval * 9.5f, mPaintLine);

        canvas.drawPath(isUnknown ? pathUnknown : pathVolet, mPaintVolet);
        canvas.drawPath(pathArrow, mPaintArrow);
    }

    /**
     * Allows initialization from an action
     *
     * @param device
     * @param action
     * @return
     */
    @Override
    public View initializeWithAction(Device device, Action action, SteerType stype) {
        // The device must be a TDynamicPergola or the cast throws. The panel can't be placed yet
        // because the grid is unknown before measure, so only atInit is set and initRect draws it
        // later.
        mSteerType = stype;
        position = ((TDynamicPergola) device).getClosurePositionCalculated(action);
        atInit = true;

        // A scenario with no action leaves atInit false, so the placeholder stays until the user
        // touches the view.
        if(mSteerType == SteerType.SteerTypeScenario && action == null){
            atInit = false;

        }
        return this;
    }


    /**
     * Allows to adapt the behavior of onTouch on touch (indented movement of the volet)
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Touches below six grid rows or above the view are consumed but ignored, so only the roof
        // area moves the panel.
        if (event.getY() > heightInterval * 6 || event.getY() < 0) {
            return true;
        }

        isUnknown = false;
        setAlpha(isUnknown);

        // The drag track starts at 2.5 grid units and spans 4 units. With widthInterval 50, x =
        // 225 gives valueMove 100 and position 100*100/200 = 50; x below 125 clamps to 0 and x
        // above 325 clamps to 100.
        float valueMove = event.getX() - 2.5f * widthInterval;
        if (valueMove < 0f) {
            setPathFromPosition(0);
        } else if (valueMove > 4 * widthInterval) {
            setPathFromPosition(100);
        } else {
            setPathFromPosition((int) ((valueMove * 100) / (4 * widthInterval)));
        }

        // The parent must be a TouchLinearLayout or the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent());
        invalidate();
        return true;
    }

    /**
     * Allows you to set the value of the position of the volet according to a percentage
     *
     * @param pos
     */
    private void setPathFromPosition(int pos) {
        // valueMove1 is the horizontal shift in pixels, valueMove2 converts it back to a
        // percentage equal to pos, and factor drops the panel by up to two rows. With pos 50,
        // widthInterval 50 and heightInterval 38, the shift is 100 px, percent is 50 and the drop
        // is 38 px.
        float valueMove1 = (pos / 100f) * (4 * widthInterval);
        float valueMove2 = valueMove1 * 100 / (4 * widthInterval);
        float factor = valueMove2 * (2 * heightInterval) / 100;
        percent = valueMove2;
        pathVolet.reset();
        // Two corners stay fixed at grid points (0,2) and (5,0) while the other two move by the
        // shift and drop, so the panel stretches across the roof as pos grows.
        pathVolet.moveTo(widthInterval * 0f, heightInterval * 2);
        pathVolet.lineTo(valueMove1, heightInterval * 2 + factor);
        pathVolet.lineTo(widthInterval * 5f + valueMove1, factor);
        pathVolet.lineTo(widthInterval * 5f, heightInterval * 0);
        pathVolet.close();
        mPaintMaxLine.setAlpha(pos == 100 ? 255 : 0);

        pathArrow.reset();
        // The arrow follows the panel's moving edge, offset by ARROW_DECALAGE scaled to pixels.
        pathArrow.moveTo(valueMove1 + widthInterval * 1.3f + density * ARROW_DECALAGE, heightInterval * 0.5f + factor + density * ARROW_DECALAGE);
        pathArrow.lineTo(valueMove1 + widthInterval * 3f + density * ARROW_DECALAGE, heightInterval * 0.6f + factor + density * ARROW_DECALAGE);
        pathArrow.lineTo(valueMove1 + widthInterval * 2.5f + density * ARROW_DECALAGE, factor + heightInterval * 1);
        pathArrow.close();
        invalidate();
    }


    /**
     * Allows to reset the canvas
     */
    @Override
    public void clear() {
        // The placeholder triangle keeps its points; the background is rebuilt by initRect on the
        // next measure.
        pathArrow.reset();
        pathVolet.reset();
        pathBackgroud.reset();
    }

    @Override
    public String getLabelActionGroup() {
        // Exactly 100 and 0 map to the deploy and undeploy labels. Any other value fills ${pos} in
        // the set-at text with the rounded percentage, so 42.6 gives 43.
        if (getPositionPercent() == 100) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("${pos}", "" + Math.round(percent));
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        // Always returns exactly one command built from the rounded percentage, even if the view
        // was never touched.
        ArrayList<Command> commands = new ArrayList<Command>(1);

        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPositionPercent()));
        return commands;
    }

    /**
     * To be implemented if you want to listen to the changes of the view
     *
     * @param deviceViewListener
     */
    @Override
    public void registerDeviceViewListener(IDeviceViewListener deviceViewListener) {

    }

    public int getPositionPercent() {
        return Math.round(percent);
    }

    /**
     * This method is allows to adapt the direction of the arrow with its position
     *
     * @param pos
     */
    private void setArrowPosition(int pos) {

        switch (pos) {

            case 48:
                pathArrow.reset();
                pathArrow.moveTo(widthInterval * 1 + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 3 - heightInterval / 2);
                pathArrow.lineTo(widthInterval * 1 + widthInterval * 4 + widthInterval * 2 + ARROW_DECALAGE, heightInterval * 2 + heightInterval / 4 + 5);
                pathArrow.lineTo(widthInterval * 1 + widthInterval * 4 + widthInterval * 2 + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                pathArrow.lineTo(widthInterval * 1 + widthInterval * 4 + ARROW_DECALAGE, heightInterval * 3 - heightInterval / 2);
                break;
            case 80:
                pathArrow.reset();
                pathArrow.moveTo(0 + widthInterval + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE, 1 * heightInterval + heightInterval / 4 + 5);
                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE, 1 * heightInterval - heightInterval / 2);
                pathArrow.lineTo(0 + widthInterval + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                break;
        }
    }

    /**
     * Unknown dims the panel, lines and background to 100 of 255 and leaves the arrow unchanged.
     * Known restores full opacity, with the panel at 178, and shows again an arrow that initRect
     * hid.
     */
    private void setAlpha(boolean unknown) {
        if (unknown) {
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
