/*
 * Adapts a timed on/off light to the app's device interface. It picks the on or off drawable and
 * renders a bitmap with the remaining timer text drawn on top. It builds localized command labels
 * such as "on - <timer>" and turns the state of a TimedOnOffLightView into an on/off command.
 * getTimer reads the running timer back from the currently executed actions, and
 * createBitmapForAction passes it to getImageForOnOffState when no action is given. The
 * getCommandLabel overloads are shared by action naming and view updates.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.device.overkiz.TimedOnOffLight;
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
import com.lorvivik.tahoma.devices.views.TimedOnOffLightView;
import com.lorvivik.tahoma.interfaces.device.ITimerDevice;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.List;

import org.json.JSONObject;

public class TTimedOnOffLight extends TimedOnOffLight implements TDevice<TimedOnOffLightView>, ITimerDevice {

    public TTimedOnOffLight(JSONObject deviceStateByUrl) {
        super(deviceStateByUrl);
    }

    /**
     * True only for a non-null TimedOnOffLight whose device-reported timer state is above zero;
     * any other device, including null, gives false.
     */
    public static boolean HasTimerState(Device device) {
        return device != null && device instanceof TimedOnOffLight && ((TimedOnOffLight) device).getTimerState() > 0;
    }

    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        // Ignores the action and steer type and reads the live state: ON maps to the _100
        // drawable, OFF and every other state to the _0 one.
        EPOSDevicesStates.OnOffState onOffState = getCurrentState();
        switch (onOffState) {
            case ON:
                return R.drawable.device_state_statefulonofflight_100;

            case OFF:
            default:
                return R.drawable.device_state_statefulonofflight_0;
        }
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        EPOSDevicesStates.OnOffState onOffState;
        int time;

        // With no action the bitmap shows the live state and the timer still running, read through
        // getTimer; with an action it shows the state and timer taken from that action.
        if (action == null) {
            onOffState = getCurrentState();
            time = getTimer();
        } else {
            onOffState = getOnOffStateFromAction(action);
            time = getTimerForAction(action);
        }
        return getImageForOnOffState(this, onOffState, time);
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        return new TimedOnOffLightView(context).initializeWithAction(this, action, steerType);
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDefault();
    }

    @Override
    public boolean isImageResource() {
        return false;
    }

    @Override
    public String getActionName(Action action, boolean shortenName, SDeviceExtra deviceExtras) {
        // Combines the on/off state implied by the action with the timer read from it, then
        // DeviceHelper formats the label for the device view, shortened when shortenName is set.
        String actionName = getCommandLabel(getOnOffStateFromAction(action), DeviceHelper.getTimerFromAction(action));
        return DeviceHelper.getLabelForDeviceView(this, actionName, shortenName);
    }

    @Override
    public void update(TimedOnOffLightView view) {
        // When the view is on, a timer set below one minute is rounded up to 60 seconds. A value
        // of 0 means no timer and stays 0, and an off view keeps its value. Example: 25 s on
        // becomes 60 s, while 25 s off stays 25 s.
        int timerInSecond = view.getTimerInSeconds();
        final int oneMinuteInSec = 60;
        if (timerInSecond != 0 && timerInSecond < oneMinuteInSec && view.isOn()) {
            timerInSecond = oneMinuteInSec;
        }

        // The private overload maps true to the OFF label, so passing !isOn() yields the label of
        // the state the view shows: an on view gives the on label plus the timer.
        final String actionLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(!view.isOn(), timerInSecond));
        // If the user switches on a light that already reports an internal timer, the device's own
        // timer state is used for the label and the view's timer is ignored. Otherwise a plain
        // on/off command carries the view's timer.
        if (view.isOn() && getTimerState() > 0) {
            final String actionOnWithTimerLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(!view.isOn(), getTimerState()));
            setOnWithInternalTimer(actionOnWithTimerLabel);
        } else {
            setOnOff(view.isOn() ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF,
                    timerInSecond,
                    actionLabel);
        }
    }

    /**
     * Scans the executing actions for the first timed command that has parameters and returns
     * DeviceHelper's current value for it. No actions, or an action whose command list is null,
     * give 0.
     */
    @Override
    public  int getTimer() {
        List<Action> actions = getCurrentExecutedActions();
        if (actions == null)
            return 0;
        for (Action a : actions) {
            List<Command> commands = a.getCommands();
            if (commands == null)
                return 0;
            for (Command command : commands) {
                if (command.getCommandName().equals("onWithTimer") || command.getCommandName().equals("myWithTimer")) {
                    List<CommandParameter> parameters = command.getParameters();
                    if (parameters != null) {
                        // onWithTimer and myWithTimer carry the duration in their first parameter
                        // and both are looked up under the onWithTimer key; a non-numeric value
                        // makes parseInt throw NumberFormatException.
                        int timeFromDevice = Integer.parseInt(parameters.get(0).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "onWithTimer", timeFromDevice);
                    }
                } else if (command.getCommandName().equals("setIntensityWithTimer")) {
                    List<CommandParameter> parameters = command.getParameters();
                    if (parameters != null) {
                        // setIntensityWithTimer carries the duration in its second parameter, not
                        // the first.
                        int timeFromDevice = Integer.parseInt(parameters.get(1).getValue());
                        return DeviceHelper.getCurrentTimer(getDeviceUrl(), "setIntensityWithTimer", timeFromDevice);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Inverted mapping: true selects the OFF label and false the ON label, so callers pass the
     * negation of the state they want to describe.
     */
    private static String getCommandLabel(boolean isOn, int startedTimer) {
        return getCommandLabel(isOn ? EPOSDevicesStates.OnOffState.OFF : EPOSDevicesStates.OnOffState.ON, startedTimer);
    }

    /**
     * OFF returns its label at once, with no timer. ON starts from the on label. Any other state
     * leaves resId at -1 and ends with an empty prefix.
     */
    public static String getCommandLabel(EPOSDevicesStates.OnOffState onOffState, int startedTimer) {
        String prefix;
        int resId = -1;

        switch (onOffState) {
            case ON:
                resId = R.string.vendor_common_common_js_commands_light_on;
                break;
            case OFF:
                return Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_light_off);
        }
        if (resId > 0) {
            prefix = Tahoma.CONTEXT.getResources().getString(resId);
        } else {
            prefix = "";
        }

        // The timer suffix is added only for ON with a non-zero timer that DeviceHelper can
        // format. For example, ON with 0 gives just the on label, while ON with 300 gives "<on
        // label> - <timer label>".
        if (resId < 0 || startedTimer == 0 || DeviceHelper.getLabelForTimer(startedTimer, true) == null)
            return prefix;
        return prefix + " - " + DeviceHelper.getLabelForTimer(startedTimer, true);
    }

    /**
    * Function to get an image depending on the On/Off state of the device, return as bitmap to be able to add the timer on top
    */
    public Bitmap getImageForOnOffState(Device device, EPOSDevicesStates.OnOffState onOffState, int remainingTime) {
        // The resource name is the device-specific base for statefulonofflight, with _100 for ON
        // and _0 for OFF or any other state.
        String image = DeviceImageHelper.getDeviceResourceNameAppend(this, "statefulonofflight");
        switch (onOffState) {
            case ON:
                image += "_100";
                break;
            case OFF:
                image += "_0";
                break;
            default:
                image += "_0";
                break;
        }
        // Only an ON light with a non-zero remaining time gets the timer text. Otherwise, or when
        // the name resolves to no resource id, the plain drawable is loaded by name at the end.
        if (remainingTime != 0 && onOffState == EPOSDevicesStates.OnOffState.ON) {
            // Display remaining value of the timer
            String time = TTimedOnOff.getTimerTextToHalf(remainingTime) + "'";
            int imageId = DeviceImageHelper.getIdentifierForResourceName(image);
            Log.i("Device", "id " + imageId);
            if (imageId > 0) {
                // The decoded bitmap is copied as mutable because an Android Canvas can only draw
                // into a mutable bitmap.
                Bitmap bm = DeviceImageHelper.getBitmap(imageId).copy(DeviceImageHelper.BITMAP_CONFIG, true);
                // top is the horizontal start of the text and base its baseline, using integer
                // arithmetic. For an 80x80 bitmap: x = 8, and the baseline becomes 60 + 10 = 70,
                // i.e. 7/8 of the height.
                float top = bm.getWidth() / 10;
                float base = bm.getHeight() * 3/4;
                // For a StatefulOnOffLight the text starts further right: at 4/5 of the width (64
                // of 80) when the remaining time is below 10, else at 2/3 (53 of 80).
                if (device instanceof StatefulOnOffLight) {
                    // special placement for lightener
                    if (remainingTime < 10)
                        top = bm.getWidth() * 4/5;
                    else
                        top = bm.getWidth() * 2/3;
                }
                base = base + bm.getHeight()/8;
                Paint paint = new Paint();
                paint.setTextSize(Tahoma.CONTEXT.getResources().getDimension(R.dimen.dsi_text_size_12));
                paint.setColor(Color.BLACK);
                Canvas canvas = new Canvas(bm);
                canvas.drawText(time, top, base, paint);
                return bm;
            }
        }
        return DeviceImageHelper.getBitmapForResourceName(image);
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_yellow;
    }

    @Override
    public int getWarningTextId() {
        // Returns -1 instead of a string resource id, so this light has no warning text.
        return -1;
    }

    @Override
    public boolean isInActionGroup() {
        // Timed lights can be used in action groups and calendar days, are never cancel-only, and
        // accept every action for any steer type.
        return true;
    }

    @Override
    public boolean isInCalendarDay() {
        return true;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }
}
