/*
 * Adapts a vibration sensor to the app's device, sensor-state and state-history interfaces. It
 * offers no control view, action name or action-group use, and every action gets the vibration
 * image. The state is exposed as a DETECTED/NOT_DETECTED string and as an event-based detected
 * condition for serenity rules. History values are filtered and given localized labels.
 * getStateFromCommandList turns commands named after the vibration, open/closed/tilt and
 * vibration-state states into string device states.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.VibrationSensor;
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
import com.lorvivik.tahoma.devices.datsource.DSIdeoi;
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper;
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates;
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class TVibrationSensor extends VibrationSensor implements TDevice<View>, ISensorWithStates, ITSKStateSensor {

    public TVibrationSensor(JSONObject deviceStateByUrl) {
        super(deviceStateByUrl);
    }

    @Override
    public int getActivatedImage() {
        // Asks the shared helper for CLOSED with no vibration. This gives the disabled image when
        // the sensor is dead and the closed contact image otherwise.
        return getImageForContactState(this, EPOSDevicesStates.OpenClosedTiltState.CLOSED, EPOSDevicesStates.VibrationState.NOT_DETECTED);
    }

    /**
     * Returns the vibration drawable whatever the action, steer type or current state.
     */
    @Override
    public int createImageResForAction(Action action, SteerType steerType) {
        EPOSDevicesStates.VibrationState vibrationState;
        if (action == null) {
            vibrationState = getCurrentVibrationState();
        } else {
            vibrationState = getVibrationStateFromAction(action);
        }
        return R.drawable.sensor_vibrationsensor_vibrate;
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        // Likewise decodes the vibration drawable for every action and steer type.
        int image = R.drawable.sensor_vibrationsensor_vibrate;
        return DeviceImageHelper.getBitmap(image);
    }

    @Override
    public String getLabelForCurrentState() {
        // DETECTED shows the alert string and NOT_DETECTED the not-detected string; any other
        // state, such as unknown, shows a dash.
        EPOSDevicesStates.VibrationState vibrationState = getCurrentVibrationState();
        if (vibrationState == EPOSDevicesStates.VibrationState.DETECTED) {
            return Tahoma.CONTEXT.getString(R.string.tahoma_view_program_program_js_edit_alert);
        } else if (vibrationState == EPOSDevicesStates.VibrationState.NOT_DETECTED) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_smoke_states_notdetected);
        } else {
            return "-";
        }
    }

    @Override
    public String getCurrentState() {
        // Only DETECTED is reported as itself; every other value, unknown included, is reported as
        // NOT_DETECTED.
        if (getCurrentVibrationState() == EPOSDevicesStates.VibrationState.DETECTED) {
            return getCurrentVibrationState().toString();
        } else {
            return EPOSDevicesStates.VibrationState.NOT_DETECTED.toString();
        }
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // No control view, no update logic and a null action name: the sensor is also kept out of
        // action groups and calendar days below.
        return null;
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSIdeoi();
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @Override
    public String getActionName(Action action, boolean shorten, SDeviceExtra extras) {
        return null;
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // Matches this device's io:VibrationDetectedState equal to "detected", marked as event
        // based.
        StaticDeviceStateCondition staticDeviceStateCondition = new StaticDeviceStateCondition(getDeviceUrl(), Collections.singletonList("detected"), StaticDeviceStateCondition.Operator.EQUALS, "io:VibrationDetectedState");
        staticDeviceStateCondition.setType("EVENT_BASED");
        return staticDeviceStateCondition;
    }

    @Override
    public List<String> getStateName() {
        // The list holds a single state name, io:VibrationDetectedState.
        List<String> states = new ArrayList<>(2);
        states.add("io:VibrationDetectedState");
        return states;
    }

    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue value) {
        // Serenity history drops "closed" and "notDetected" (case-insensitive) and keeps the rest,
        // e.g. "detected" or "open"; sensor history drops only "notDetected", so "closed" stays
        // there.
        return !value.getStringValue().equalsIgnoreCase("closed") && !value.getStringValue().equalsIgnoreCase("notDetected");
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue value) {
        return !value.getStringValue().equalsIgnoreCase("notDetected");
    }

    @Override
    public boolean showSameValues() {
        return true;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue value) {
        // Maps raw values case-insensitively to contact labels for detected (alert), closed and
        // tilt. Anything else, "notDetected" included, falls back to the open label.
        if (value.getStringValue().equalsIgnoreCase("detected")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_alert);
        } else if (value.getStringValue().equalsIgnoreCase("closed")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed);
        } else if (value.getStringValue().equalsIgnoreCase("tilt")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt);
        }
        return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }

    private static int getImageForContactState(final Sensor self, final EPOSDevicesStates.OpenClosedTiltState openClosedState, final EPOSDevicesStates.VibrationState vibrationState) {
        // Checked in order. A dead sensor, or both states unknown, gives the disabled image. A
        // detected vibration wins over any contact state. Otherwise the contact state decides,
        // with closed as the default. Example: UNKNOWN contact with NOT_DETECTED vibration falls
        // to the closed image.
        if (self.isSensorDead() || (openClosedState == EPOSDevicesStates.OpenClosedTiltState.UNKNOWN && vibrationState == EPOSDevicesStates.VibrationState.UNKNOWN))
            return R.drawable.sensor_contactsensor_disabled;
        else if (vibrationState == EPOSDevicesStates.VibrationState.DETECTED)
            return R.drawable.sensor_vibrationsensor_vibrate;
        else {
            switch (openClosedState) {
                case CLOSED:
                    return R.drawable.sensor_contactsensor_100;
                case OPENED:
                    return R.drawable.sensor_contactsensor_0;
                case TILT:
                    return R.drawable.sensor_windowwithtiltsensor_tilt;
                default:
                    return R.drawable.sensor_contactsensor_100;
            }
        }
    }

    /**
     * Nothing to apply, as this sensor returns no control view to read from.
     */
    @Override
    public void update(View device) {
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Never returns null: null or empty input gives an empty list.
        List<DeviceState> deviceStateList = new ArrayList<>();
        if (commands == null || commands.size() == 0)
            return deviceStateList;

        for (Command command : commands) {
            // Commands without parameters are skipped, since the value is read from the first
            // parameter.
            if (command.getParameters() == null || command.getParameters().size() <= 0)
                continue;
            // Three names, compared case-insensitively, become STRING states holding the first
            // parameter's value under the command's own name; other commands are ignored. Example:
            // core:VibrationState with "detected" becomes that state with value "detected".
            if (command.getCommandName().equalsIgnoreCase("io:VibrationDetectedState")) {
                DeviceState deviceState = new DeviceState();
                deviceState.setName(command.getCommandName());
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(command.getParameters().get(0).getValue());
                deviceStateList.add(deviceState);
            } else if (command.getCommandName().equalsIgnoreCase("core:OpenClosedTiltState")) {
                DeviceState deviceState = new DeviceState();
                deviceState.setName(command.getCommandName());
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(command.getParameters().get(0).getValue());
                deviceStateList.add(deviceState);
            } else if (command.getCommandName().equalsIgnoreCase("core:VibrationState")) {
                DeviceState deviceState = new DeviceState();
                deviceState.setName(command.getCommandName());
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(command.getParameters().get(0).getValue());
                deviceStateList.add(deviceState);
            }
        }
        return deviceStateList;
    }

    @Override
    public int getResourceColorId() {
        // Uses the contact-sensor blue; the warning id below is -1, so no warning text is shown.
        return R.color.lorvivik_device_blue_contact;
    }

    @Override
    public int getWarningTextId() {
        return -1;
    }
}
