/*
 * Adapts the timed on/off device to the app's device interface, its TimedOnOffView control and its
 * timer queries. Images and labels are built from an on/off state paired with a timer in seconds,
 * taken from an action or, when there is none, from the device's current state and the timer found
 * by getTimer. update reads the view's switch and timer, builds the command label, and sends the
 * command through setOnWithInternalTimer or setOnOffState. The static helpers build command labels
 * and convert seconds into half-minute text that is drawn on the ON image.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.TimedOnOff;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDefault;
import com.lorvivik.tahoma.devices.helper.DeviceHelper;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.devices.views.TimedOnOffView;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.List;

import org.json.JSONObject;

public class TTimedOnOff extends TimedOnOff implements TDevice<TimedOnOffView>, ITimerDevice {

    public TTimedOnOff(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * True only for a TimedOnOff whose timer state is above zero; null or any other device type
     * gives false.
     */
    public static boolean HasTimerState(Device device) {
        if (device != null && device instanceof TimedOnOff) {
            TimedOnOff onoff = (TimedOnOff) device;
            return onoff.getTimerState() > 0;
        } else {
            return false;
        }
    }

    @Override
    public int createImageResForAction(final Action action, SteerType steerType) {
        // Picks the drawable from the device's current state, not from the action.
        final EPOSDevicesStates.OnOffState onOff = getCurrentState();
        switch (onOff) {
            case ON:
                return R.drawable.device_state_timedonoff_100;
            case OFF:
                return R.drawable.device_state_timedonoff_0;
            default:
                return R.drawable.device_state_timedonoff_unknown;
        }

    }

    @Override
    public Bitmap createBitmapForAction(final Action action, SteerType steerType) {

        EPOSDevicesStates.OnOffState onOff;
        int timer;
        // With no action, the image shows the live state and the timer from getTimer; with an
        // action, it shows the state and timer that action carries.
        if (action == null) {
            onOff = getCurrentState();
            timer = getTimer();
        } else {
            onOff = getOnOffStateFromAction(action);
            // extract timer from action
            timer = getTimerForAction(action);
        }

        return getImageForOnOffState(onOff, timer);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public View getControlViewForAction(final Context context, final Action action, SteerType steerType) {
        // A new view is built on each call and initialized from this device and the action.
        return new TimedOnOffView(context).initializeWithAction(this, action, steerType);
    }

    @Override
    public boolean isActionPresentForSteerType(final Action action, SteerType steerType) {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public String getActionName(final Action action, final boolean isAStrategy, final SDeviceExtra deviceInfo) {
        return DeviceHelper.getLabelForDeviceView(
                this,
                getCommandLabel(getOnOffStateFromAction(action), DeviceHelper.getTimerFromAction(action)),
                isAStrategy);
    }

    @Override
    public void update(TimedOnOffView control) {
        boolean isOn = control.isOn();
        int timer = control.getTimerInSeconds();

        // enforce a minimum timer of one minute when switching on
        if (timer != 0 && timer < 60 && isOn) {
            timer = 60;
        }

        // create the label
        final String actionLabel = getCommandLabel(!isOn, timer);
        final String response = DeviceHelper.getLabelForDeviceView(this, actionLabel);

        // When switching on a device whose timer state is already above zero, the command is
        // labelled from getTimerState and the view's timer is not used.
        if (isOn && getTimerState() > 0) {
            String offLabel = getCommandLabel(!isOn, getTimerState());
            setOnWithInternalTimer(DeviceHelper.getLabelForDeviceView(this, offLabel));
        } else {
            EPOSDevicesStates.OnOffState on = isOn ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
            setOnOffState(on, response, timer);
        }
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public int getTimer() {
        // Scans the executed actions for the first timer command and returns DeviceHelper's
        // current timer for it, or 0 when nothing matches.
        final List<Action> actions = getCurrentExecutedActions();
        if (actions == null) {
            return 0;
        }

        for (Action action : actions) {
            List<Command> commands = action.getCommands();
            // A null command list stops the whole scan with 0, without checking later actions.
            if (commands == null)
                return 0;

            for (Command command : commands) {
                // onWithTimer and myWithTimer carry the duration in their first parameter and are
                // both looked up under the onWithTimer name; setIntensityWithTimer carries it in
                // the second. parseInt throws on non-numeric text.
                if (command.getCommandName().equals("onWithTimer") || command.getCommandName().equals("myWithTimer")) {
                    List<CommandParameter> parameters = command.getParameters();
                    if (parameters != null) {
                        int value = Integer.parseInt(parameters.get(0).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "onWithTimer", value);
                    }

                } else if (command.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> parameters = command.getParameters();
                    if (parameters != null) {
                        int value = Integer.parseInt(parameters.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", value);
                    }
                }

            }
        }

        return 0;
    }

    /**
     * A true argument selects the OFF label and false selects ON.
     */
    private static String getCommandLabel(boolean isOn, int timerInSecond) {

        return getCommandLabel(isOn ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, timerInSecond);
    }

    /**
     * OFF returns the plain off text with no timer. ON returns the on text, followed by " - " and
     * the timer label when the timer is non-zero. Any other state leaves the id at -1 and returns
     * an empty string.
     */
    public static String getCommandLabel(EPOSDevicesStates.OnOffState onOffState, int timer) {
        int lightStateResid = -1;
        switch (onOffState) {
            case ON:
                lightStateResid = R.string.vendor_common_common_js_commands_light_on;
                break;
            case OFF:
                return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);

            default:
                break;
        }

        String label = "";
        if (lightStateResid > 0) {
            label = Tahoma.CONTEXT.getResources().getString(lightStateResid);
        }

        if (lightStateResid >= 0 && timer != 0) {
            // The timer part is left out when DeviceHelper gives null for that value.
            if (DeviceHelper.getLabelForTimer(timer, true) != null) {
                label += " - " + DeviceHelper.getLabelForTimer(timer, true);
            }
        }
        return label;
    }

    public Bitmap getImageForOnOffState(final EPOSDevicesStates.OnOffState onOff, int timer) {
        String resourceName;
        resourceName = DeviceImageHelper.getDeviceDefaultResourceName(this);
        switch (onOff) {
            case ON:
                resourceName += "_100";
                break;
            case OFF:
                resourceName += "_0";
                break;

            default:
                resourceName += "_unknown";
                break;
        }

        // Only an ON state with a non-zero timer gets the minutes drawn; every other case returns
        // the plain image for the name.
        if (timer != 0 && onOff == EPOSDevicesStates.OnOffState.ON) {
            String timerLabel = getTimerTextToHalf(timer) + "' ";

            int ressourceID = DeviceImageHelper.getIdentifierForResourceName(resourceName);
            Log.i("Device", "id " + ressourceID);
            // Ids at or below 0 skip drawing and fall through to the by-name bitmap.
            if (ressourceID > 0) {

                Bitmap bitmap = DeviceImageHelper.getBitmap(ressourceID);
                // The copy is mutable so the canvas can draw on it without changing the helper's
                // bitmap.
                bitmap = bitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true);

                Paint myPaint = new Paint();
                myPaint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_20));
                myPaint.setColor(Color.BLACK);
                Rect bounds = new Rect();
                myPaint.getTextBounds(timerLabel, 0, timerLabel.length(), bounds);

                // Both height terms use integer division, so a 96px image puts the baseline at 72
                // + 12 = 84, near the bottom; x right-aligns the text 4dp from the right edge.
                float y = 3 * bitmap.getHeight() / 4;
                float x = bitmap.getWidth() - bounds.width()
                        - Tahoma.CONTEXT.getResources().getDisplayMetrics().density * 4;
                y = y + bitmap.getHeight() / 8;

                Canvas myCanvas = new Canvas(bitmap);
                myCanvas.drawText(timerLabel, x, y, myPaint);

                return bitmap;
            }
        }

        return DeviceImageHelper.getBitmapForResourceName(resourceName);
    }

    public static String getTimerTextToHalf(double timer) {
        String timerText;

        // Seconds become minutes rounded up to the next half minute: 100s gives 3.33 halves, ceil
        // gives 4, and that makes 2.0; 75s gives 2.5 halves, ceil gives 3, and that makes 1.5.
        double temp = timer / 60. * 2;
        temp = Math.ceil(temp);
        temp = temp / 2;

        // display timer in a simpler way
        timerText = "" + temp;
        // Whole minutes drop the trailing ".0", so 2.0 is shown as "2" while 1.5 stays as it is.
        if (timerText.endsWith(".0")) {
            timerText = timerText.replace(".0", "");
        }

        return timerText;
    }

}
