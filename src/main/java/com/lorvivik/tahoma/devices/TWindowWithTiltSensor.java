/*
 * Presents a window sensor that reports both an open/closed/tilt position and a vibration state to
 * the app's device interfaces. Vibration takes priority over position when choosing the image and
 * the label, and a dead sensor, or both states unknown, shows a disabled image. History values are
 * translated to localized labels and filtered separately for the sensor history and for the
 * serenity history. A serenity trigger condition fires on the "open" position. Command lists are
 * turned into string-typed device states for the two state names.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.OpenClosedTiltState;
import com.drarefen.epos.device.EPOSDevicesStates.VibrationState;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.WindowWithTiltSensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.lorvivik.tahoma.R;
import com.lorvivik.tahoma.Tahoma;
import com.lorvivik.tahoma.core.device.SDeviceExtra;
import com.lorvivik.tahoma.core.enums.SteerType;
import com.lorvivik.tahoma.devices.datsource.DSDoMaco;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TWindowWithTiltSensor extends WindowWithTiltSensor implements TDevice<View>, ISensorWithStates, ITSKStateSensor {

    public TWindowWithTiltSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override public boolean getNewValueFirst() { return false; }

    @Override
    public int getActivatedImage() {
        // This uses the fixed states CLOSED and NOT_DETECTED rather than the live ones, so it
        // yields the closed image unless the sensor is dead.
        return getImageForContactState(this, OpenClosedTiltState.CLOSED, VibrationState.NOT_DETECTED);
    }

    @Override
    public String getActionName(Action action, boolean b, SDeviceExtra sDeviceExtra) { return null; }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) { return null; }

    @Override public int getResourceColorId() { return R.color.lorvivik_device_blue_contact; }
    @Override public int getWarningTextId() { return -1; }
    @Override public boolean isActionPresentForSteerType(Action action, SteerType steerType) { return true; }
    @Override public boolean isCancelOnlyDevice(SteerType steerType) { return false; }
    @Override public boolean isImageResource() { return true; }
    @Override public boolean isInActionGroup() { return false; }
    @Override public boolean isInCalendarDay() { return false; }
    @Override public boolean showSameValues() { return false; }
    @Override public void update(View view) { }

    /**
     * The checks run in priority order. A dead sensor, or both states UNKNOWN, gives the disabled
     * image. Otherwise a DETECTED vibration gives the vibrate image whatever the position, then
     * OPENED gives _0 and TILT gives the tilt image. Anything else gives _100. For example, OPENED
     * with DETECTED gives the vibrate image, and UNKNOWN with NOT_DETECTED falls through every
     * test to _100.
     */
    private static int getImageForContactState(Sensor contactSensor, OpenClosedTiltState openClosedState, VibrationState vibrationState) {
        return contactSensor.isSensorDead() || openClosedState == OpenClosedTiltState.UNKNOWN && vibrationState == VibrationState.UNKNOWN ?
                R.drawable.sensor_contactsensor_disabled : vibrationState == VibrationState.DETECTED ?
                R.drawable.sensor_windowwithtiltsensor_vibrate : openClosedState == OpenClosedTiltState.OPENED ?
                R.drawable.sensor_contactsensor_0 : openClosedState == OpenClosedTiltState.TILT ?
                R.drawable.sensor_windowwithtiltsensor_tilt : R.drawable.sensor_contactsensor_100;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // The steer type is replaced by SteerTypeExecution, but createImageResForAction does not
        // read it.
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public int createImageResForAction(Action action, SteerType stateFromActionSteerType) {
        // With a null action both states are read from the live device; otherwise both are taken
        // from the action, so the image reflects the action's values.
        return getImageForContactState(this, action == null ? getCurrentOpenClosedTiltState() : getOpenClosedTiltStateFromAction(action), action == null ? getCurrentVibrationState() : getVibrationStateFromAction(action));
    }

    @Override
    public String getCurrentState() {
        // This returns the raw enum text, not a localized label, and a detected vibration hides
        // the position.
        if (getCurrentVibrationState()==VibrationState.DETECTED) {
            return getCurrentVibrationState().toString();
        }
        return getCurrentOpenClosedTiltState().toString();
    }

    @Override
    public String getLabelForCurrentState() {
        // A detected vibration shows a generic alert string. The switch then covers the three
        // known positions, and UNKNOWN or any other value gives "-".
        if(getCurrentVibrationState()==VibrationState.DETECTED)
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_program_program_js_edit_alert);
        switch (getCurrentOpenClosedTiltState()) {
            case CLOSED:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed);
            case OPENED:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
            case TILT:
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt);
            default:
                return "-";
        }
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        // Only "notDetected" entries, meaning no vibration, are dropped, ignoring case; position
        // values and "detected" are kept.
        return !deviceStateHistoryValue.getStringValue().equalsIgnoreCase("notDetected");
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue deviceStateHistoryValue) {
        // The comparisons ignore case: "detected" becomes the alert label and "closed" and "tilt"
        // get their own labels. Anything else, including "open" and "notDetected", falls through
        // to the open label.
        if (deviceStateHistoryValue.getStringValue().equalsIgnoreCase("detected"))
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_alert);
        if (deviceStateHistoryValue.getStringValue().equalsIgnoreCase("closed"))
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed);
        if (deviceStateHistoryValue.getStringValue().equalsIgnoreCase("tilt"))
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt);
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
    }

    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue deviceStateHistoryValue) {
        // The serenity history keeps only entries that are neither "closed" nor "notDetected",
        // such as "open", "tilt" and "detected".
        return !deviceStateHistoryValue.getStringValue().equalsIgnoreCase("closed") && !deviceStateHistoryValue.getStringValue().equalsIgnoreCase("notDetected");
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSDoMaco();
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // The condition matches only when core:OpenClosedTiltState equals "open", so a tilt or a
        // vibration does not satisfy it.
        StaticDeviceStateCondition staticDeviceStateCondition = new StaticDeviceStateCondition(getDeviceUrl(), Collections.singletonList("open"), StaticDeviceStateCondition.Operator.EQUALS, "core:OpenClosedTiltState");
        // The type is set after construction, so each call returns a fresh condition already
        // marked event based.
        staticDeviceStateCondition.setType("EVENT_BASED");
        return staticDeviceStateCondition;
    }

    @Override
    public List<String> getStateName() {
        // Vibration is listed first and position second.
        List<String> list = new ArrayList<>(2);
        list.add("core:VibrationState");
        list.add("core:OpenClosedTiltState");
        return list;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> list = new ArrayList<>();
        // A null or empty command list returns an empty list rather than null.
        if (commandList != null && commandList.size() != 0) {
            for (Command command : commandList) {
                // Commands with no parameters are skipped, as are names other than the two state
                // names; the names are compared ignoring case.
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    if (command.getCommandName().equalsIgnoreCase("core:OpenClosedTiltState")) {
                        DeviceState deviceState = new DeviceState();
                        deviceState.setName(command.getCommandName());
                        deviceState.setType(CommandParameter.Type.STRING);
                        // Only the first parameter's value becomes the state value, and any
                        // further parameters are ignored.
                        deviceState.setValue(command.getParameters().get(0).getValue());
                        list.add(deviceState);
                    } else if (command.getCommandName().equalsIgnoreCase("core:OpenClosedTiltState")) {
                        DeviceState deviceState2 = new DeviceState();
                        deviceState2.setName(command.getCommandName());
                        deviceState2.setType(CommandParameter.Type.STRING);
                        deviceState2.setValue(command.getParameters().get(0).getValue());
                        list.add(deviceState2);
                    } else if (command.getCommandName().equalsIgnoreCase("core:VibrationState")) {
                        DeviceState deviceState3 = new DeviceState();
                        deviceState3.setName(command.getCommandName());
                        deviceState3.setType(CommandParameter.Type.STRING);
                        deviceState3.setValue(command.getParameters().get(0).getValue());
                        list.add(deviceState3);
                    }
                }
            }
        }
        // Matching commands produce states in the same order as the commands, and each call
        // returns a new list.
        return list;
    }

}
