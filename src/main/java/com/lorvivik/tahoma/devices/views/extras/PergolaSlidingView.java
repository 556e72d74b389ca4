/*
 * Draws a sliding pergola panel in perspective on a 9-by-13 grid derived from the measured size,
 * and lets the user set its deployment from 0 to 100 percent by dragging horizontally. onMeasure
 * calls initRect, which rebuilds the grid, the background and the panel for the stored position.
 * Touch and setPosition then reshape the panel and its arrow through setPathFromPosition, and
 * onDraw paints the background, table lines, panel and arrow in that order. The stored position
 * and the percent derived from it feed the listener, the action-group label and the single closure
 * command. A position of -1 leaves the panel path unbuilt and hides the arrow.
 */
package com.lorvivik.tahoma.devices.views.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.lorvivik.drarefen.model.TouchLinearLayout;
import com.lorvivik.drarefen.view.rollershutter.RollerShutterWidgetListener;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.TDynamicPergola;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.interfaces.device.DeviceView;
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener;

import java.util.ArrayList;

public class PergolaSlidingView extends View implements DeviceView {
    private static final int HEIGHT_DP = 271;
    private static final int WIDTH_DP = 226;
    /**
     * initRect and setPathFromPosition multiply this by density, while setArrowPosition adds it as
     * raw pixels.
     */
    private static final int ARROW_DECALAGE = 20; // compense l'effet fleche dans le translate

    private Path pathVolet;
    private Path pathArrow;
    private Path pathBackgroud;
    private Path pathUnknown;

    /**
     * Width of one of 9 columns and height of one of 13 rows; both are 0 until the first measure,
     * and every path and drawn line is laid out in these units.
     */
    private float widthInterval = 0;
    private float heightInterval = 0;

    private Paint mPaintLine;
    private Paint mPaintBackgroud;
    private Paint mPaintVolet;
    private Paint mPaintArrow;
    private Paint mPaintMaxLine;

    /**
     * Derived from position in setPathFromPosition; with a nonzero column width it equals
     * position, and getPositionPercent rounds it.
     */
    private float percent = 0;
    /**
     * Last requested deployment; -1 marks an unknown value, for which initRect does not rebuild
     * the panel and hides the arrow.
     */
    private int position = 0;
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * True until the first measure with a known position; scenario views are switched to full
     * opacity only on that measure.
     */
    private boolean atInit = true;

    /**
     * Starts true, so init draws the panel, lines and background faded until a position is known
     * or touched.
     */
    private boolean isUnknown = true;

    private SteerType mSteerType = SteerType.SteerTypeExecution;
    private float density;

    public RollerShutterWidgetListener listener = null;

    public PergolaSlidingView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PergolaSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PergolaSlidingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;

        pathVolet = new Path();
        pathBackgroud = new Path();
        pathArrow = new Path();
        pathUnknown = new Path();

        mPaintArrow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintVolet = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackgroud = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintMaxLine = new Paint(Paint.ANTI_ALIAS_FLAG);

        final String colorVoletArrow = "#A3C76A";
        mPaintArrow.setColor(Color.parseColor(colorVoletArrow));
        mPaintVolet.setColor(Color.parseColor(colorVoletArrow));
        mPaintLine.setColor(Color.parseColor("#5CB523"));
        mPaintBackgroud.setColor(Color.parseColor("#DFF5C1"));
        mPaintMaxLine.setColor(Color.parseColor(colorVoletArrow));

        // isUnknown is still true here, so the view starts faded; the max line stays invisible
        // until setPathFromPosition reaches exactly 100.
        setAlpha(isUnknown);
        mPaintMaxLine.setAlpha(0);

        mPaintLine.setStrokeWidth(2);
        mPaintMaxLine.setStrokeWidth(4);

    }

    private void initRect(int width, int height) {
        parentWidth = width;
        // Keeps ARROW_DECALAGE density-scaled pixels free at the bottom, because the arrow is
        // drawn shifted down by that offset. Example: height 700 at density 2 gives parentHeight
        // 660.
        parentHeight = (int) (height - (ARROW_DECALAGE * density));
        // Both divisions are on ints, so the intervals are whole pixels: width 450 gives 50, and
        // 660 / 13 gives 50, not 50.77.
        widthInterval = width / 9;
        heightInterval = parentHeight / 13; // 13 jusqu'à la fin de la table

        pathBackgroud.reset();
        // Background quad runs from column 0, rows 2 to 10, across to column 5, rows 8 to 0.
        pathBackgroud.moveTo(0 * widthInterval, 2 * heightInterval);
        pathBackgroud.lineTo(0 * widthInterval, 10 * heightInterval);
        pathBackgroud.lineTo(5 * widthInterval, 8 * heightInterval);
        pathBackgroud.lineTo(5 * widthInterval, 0 * heightInterval);
        pathBackgroud.close();

        pathUnknown.reset();
        pathUnknown.moveTo(0 * widthInterval, 2 * heightInterval);
        pathUnknown.lineTo(4 * widthInterval, 4 * heightInterval);
        pathUnknown.lineTo(5 * widthInterval, 0 * heightInterval);
        pathUnknown.close();

        // With -1 the panel path is not rebuilt; only the arrow alpha changes.
        if (position != -1) {
            // Devices Execution
            if (mSteerType == SteerType.SteerTypeExecution) {
                isUnknown = false;
                setAlpha(false);
            }
            // The panel is rebuilt for the current size on every measure, keeping the last
            // position set by initializeWithAction, touch or setPosition.
            if (atInit) {
                // Scenario details & new fav use this class !
                if (mSteerType == SteerType.SteerTypeScenario) {
                    isUnknown = false;
                    setAlpha(false);
                }
                atInit = false;
            }
            // Rebuilds the panel for the new grid size, since the old path used the previous
            // intervals.
            setPathFromPosition(position);

            invalidate();
        } else {
            mPaintArrow.setAlpha(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given, whatever their mode, so the grid follows the full
        // offered size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        initRect(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // dessin du bressage
        canvas.drawPath(pathBackgroud, mPaintBackgroud);

        // dessin de la table
        canvas.drawLine(0 * widthInterval, 2 * heightInterval,
                4 * widthInterval, 4 * heightInterval, mPaintLine);
        // ligne
        canvas.drawLine(5 * widthInterval, 0 * heightInterval,
                9 * widthInterval, 2 * heightInterval, mPaintLine);
        // ligne
        canvas.drawLine(0 * widthInterval, 2 * heightInterval,
                5 * widthInterval, 0 * heightInterval, mPaintLine);
        // ligne
        canvas.drawLine(4 * widthInterval, 4 * heightInterval,
                9 * widthInterval, 2 * heightInterval, mPaintLine);
        // Ligne
        canvas.drawLine(2.5f * widthInterval, 1 * heightInterval,
                6.5f * widthInterval, 3 * heightInterval, mPaintLine);
        // Ligne
        canvas.drawLine(3 * widthInterval, 3.5f * heightInterval,
                3 * widthInterval, 11.5f * heightInterval, mPaintLine);
        // Ligne
        canvas.drawLine(8 * widthInterval, 1.5f * heightInterval,
                8 * widthInterval, 9.5f * heightInterval, mPaintLine);

        // dessin du volet
        canvas.drawPath(pathVolet, mPaintVolet);

        // Panel and arrow are drawn last so they cover the background and table lines beneath
        // them.
        canvas.drawPath(pathArrow, mPaintArrow);
    }

    /**
     * Rounds the stored float percent; the label and the command both use this value.
     */
    public int getPositionPercent() {
        return Math.round(percent);
    }

    /**
     * Shows the position at full opacity even if it was unknown, and decides whether later touches
     * inside the drag band are ignored.
     */
    public void setPosition(int position, boolean disableTouch) {
        setPathFromPosition(position);
        setAlpha(false);
        this.disableTouch = disableTouch;
        invalidate();
    }

    /**
     * Set only by setPosition; when true, touches inside the drag band return false so the event
     * is not consumed.
     */
    private boolean disableTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // empeche de deplacer le device si on fait un scroll
        if (event.getY() > heightInterval * 6 || event.getY() < 0) {
            // Touches below row 6 or above the view are consumed without moving the panel; this
            // check runs before disableTouch, so it applies to disabled views too.
            return true;
        }

        if (disableTouch) {
            return false;
        }

        isUnknown = false;
        setAlpha(false);
        // The drag runs horizontally from column 2.5 over four columns. Example with widthInterval
        // 50: x 225 gives posX 100 of max 200, so 50 percent; x below 125 gives 0 and above 325
        // gives 100.
        float posX = event.getX() - widthInterval * 2.5f;
        float max = widthInterval * 4;
        if (posX < 0) {
            setPathFromPosition(0);
        } else if (posX > max) {
            setPathFromPosition(100);
        } else {
            // The int cast truncates, so 199 of 200 pixels gives 99.
            int percent = (int) ((posX * 100f) / max);
            setPathFromPosition(percent);
        }
        // Needs the view nested three levels under a TouchLinearLayout; otherwise the cast throws.
        DeviceHelper.setTouchNotify((TouchLinearLayout) getParent().getParent()
                .getParent());

        invalidate();

        if (listener != null) {
            // The listener gets the rounded percent after the panel has been rebuilt.
            listener.onPositionChanged(getPositionPercent());
        }

        return true;
    }

    private void setPathFromPosition(int position) {
        this.position = position;
        // The panel's leading edge slides up to four columns right and two rows down, the slope of
        // the table's front line from column 0 row 2 to column 4 row 4. Example: intervals of 50
        // and position 50 give maxColonne 100 and y 50.
        float translate = widthInterval * 4;
        float maxColonne = position / 100f * translate;
        percent = ((maxColonne * 100) / translate);

        float y = percent * (heightInterval * 2) / 100;

        pathVolet.reset();
        // Quad from the fixed edge at column 0 row 2 and column 5 row 0 to the moving edge,
        // shifted by maxColonne and y.
        pathVolet.moveTo(widthInterval * 0, heightInterval * 2);
        pathVolet.lineTo(maxColonne, heightInterval * 2 + y);
        pathVolet.lineTo(5 * widthInterval + maxColonne, y);
        pathVolet.lineTo(5 * widthInterval, heightInterval * 0);
        pathVolet.close();

        // The max line is fully opaque only at exactly 100 percent.
        int paintasked = position == 100 ? 255 : 0;
        mPaintMaxLine.setAlpha(paintasked);

        // la fleche suit le volet
        float arrowOffset = ARROW_DECALAGE * density;
        pathArrow.reset();
        // The arrow triangle moves with the panel edge, shifted right and down by the
        // density-scaled offset; its third point takes the vertical panel offset without
        // arrowOffset.
        pathArrow.moveTo(widthInterval * 1.3f + maxColonne + arrowOffset,
                heightInterval * 0.5f + y + arrowOffset);
        pathArrow.lineTo(widthInterval * 3 + maxColonne + arrowOffset,
                heightInterval * 0.6f + y + arrowOffset);
        pathArrow.lineTo(maxColonne + widthInterval * 2.5f + arrowOffset,
                y + heightInterval * 1);
        pathArrow.close();

        invalidate();
    }

    @Override
    public void clear() {
        // Resets the three drawn paths; the next measure rebuilds the background and, for a known
        // position, the panel and arrow.
        pathArrow.reset();
        pathVolet.reset();
        pathBackgroud.reset();
    }

    @Override
    public void registerDeviceViewListener(IDeviceViewListener listener) {

    }

    @Override
    public String getLabelActionGroup() {
        // retourne le label selon le pourcentage du device
        if (getPositionPercent() == 100) {
            // At 100 the deploy label, at 0 the undeploy label, otherwise the set-at text with
            // ${pos} replaced by the rounded percent.
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_deploy);
        } else if (getPositionPercent() == 0) {
            return getResources().getString(
                    R.string.vendor_common_common_js_commands_motor_undeploy);
        } else {
            return getResources()
                    .getString(
                            R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("${pos}", "" + Math.round(percent));
        }
    }

    @Override
    public ArrayList<Command> getCommand() {
        ArrayList<Command> commands = new ArrayList<Command>(1);
        // One command built by DeviceCommandUtils from the rounded percent.
        commands.add(DeviceCommandUtils.getCommandForClosureOrOpenClose(getPositionPercent()));
        return commands;
    }

    @Override
    public View initializeWithAction(Device device, Action action,
                                     SteerType steerType) {
        // Stored before the next measure, so initRect reads this steer type when deciding opacity.
        mSteerType = steerType;
        // Requires a TDynamicPergola. The value is only drawn at the next measure, since initRect
        // applies it.
        position = ((TDynamicPergola) device)
                .getClosurePositionCalculated(action);
        if (steerType == SteerType.SteerTypeScenario) {
            // ne fait rien, le init prend deja la bonne valeur
        }
        return this;
    }

    /******************* Gestion flèche du volet *******************/

    private void setArrowPosition(int position) {
        // Only 48 and 80 rebuild the arrow; any other value leaves pathArrow unchanged. Each case
        // draws a triangle that returns to its start point.
        switch (position) {
            case 48:
                pathArrow.reset();

                // Triangle between columns 5 and 7, spanning rows 1.5 to 2.5; the +5 is in pixels.
                pathArrow.moveTo(widthInterval * 4 + widthInterval + ARROW_DECALAGE,
                        heightInterval * 3 - heightInterval / 2);
                pathArrow.lineTo(widthInterval * 4 + widthInterval * 3 + ARROW_DECALAGE,
                        heightInterval * 2 + heightInterval / 4 + 5);

                pathArrow.lineTo(widthInterval * 4 + widthInterval * 3 + ARROW_DECALAGE,
                        heightInterval * 2 - heightInterval / 2);

                pathArrow.lineTo(widthInterval * 4 + widthInterval + ARROW_DECALAGE,
                        heightInterval * 3 - heightInterval / 2);
                break;
            case 80:
                pathArrow.reset();

                // Same triangle shape between columns 1 and 3, one row higher.
                pathArrow.moveTo(0 + widthInterval + ARROW_DECALAGE,
                        heightInterval * 2 - heightInterval / 2);
                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE,
                        heightInterval * 1 + heightInterval / 4 + 5);

                pathArrow.lineTo(0 + widthInterval * 3 + ARROW_DECALAGE, heightInterval * 1 - heightInterval / 2);

                pathArrow.lineTo(0 + widthInterval + ARROW_DECALAGE, heightInterval * 2 - heightInterval / 2);
                break;
        }
    }

    /******************* Animation sur l'alpha du device *******************/

    private void setAlpha(boolean isUnknown) {
        // Unknown fades the panel, lines and background to alpha 100 and leaves the arrow alpha as
        // it was; known makes everything opaque except the panel at 178.
        if (isUnknown) {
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
