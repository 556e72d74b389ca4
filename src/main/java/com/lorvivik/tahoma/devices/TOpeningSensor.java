/*
 * Adapts the contact and opening sensor, a read-only device, to the app's interfaces. Images and
 * labels come from its open, closed or tilt state, and history entries are filtered and translated
 * from raw state strings. It turns incoming commands into DeviceState entries and supplies a
 * security trigger condition. It offers no control view or action name, and takes no part in
 * action groups or calendar days.
 */
package com.lorvivik.tahoma.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drarefen.epos.device.EPOSDevicesStates.OpenClosedTiltState;
import com.drarefen.epos.device.EPOSDevicesStates.VibrationState;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.device.overkiz.OpeningSensor;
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

/**
 * Contact/Opening Sensor device
 */
public class TOpeningSensor extends OpeningSensor
        implements TDevice<View>, ISensorWithStates, ITSKStateSensor {

    public TOpeningSensor(JSONObject jSonObjectDevice) {
        super(jSonObjectDevice);
    }

    // image for sensor layout
    public int getActivatedImage() {
        // Gives the closed, no-vibration image. With a live sensor this falls to the switch's
        // default branch, sensor_contactsensor_100.
        return getImageForContactState(this, OpenClosedTiltState.CLOSED, VibrationState.NOT_DETECTED);
    }

    // image for the given action, or for the current state when there is no action
    public int createImageResForAction(Action action, SteerType steerType) {
        // Vibration is always passed as UNKNOWN here. An UNKNOWN open state therefore yields the
        // disabled image, and the vibrate image is never chosen from this path.
        OpenClosedTiltState state = (action == null) ? getCurrentOpenClosedTiltState() : getOpenClosedTiltStateFromAction(action);
        return getImageForContactState(this, state, VibrationState.UNKNOWN);
    }

    @Override
    public Bitmap createBitmapForAction(Action action, SteerType steerType) {
        return DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution));
    }

    @Override
    public String getCurrentState() {
        return getCurrentOpenClosedTiltState().toString();
    }

    @Override
    public String getLabelForCurrentState() {
        String labelId;
        // States other than CLOSED, OPENED and TILT, such as UNKNOWN, get the unknown label.
        switch (getCurrentOpenClosedTiltState()) {
            case CLOSED:
                labelId = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_locked);
                break;
            case OPENED:
                labelId = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
                break;
            case TILT:
                labelId = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt);
                break;
            default:
                labelId = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_unknown);
        }
        return labelId;
    }

    @Override
    public String getStringLocale(DeviceStateHistoryValue value) {
        String stringValue = value.getStringValue();
        // Matching ignores case. Any value not listed, including "open", "opened" or
        // "notDetected", gets the open label. For example, "Tilt" maps to the tilt label and
        // "open" falls to the last branch.
        if (stringValue.equalsIgnoreCase("detected")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_alert);
        } else if (stringValue.equalsIgnoreCase("closed")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_locked);
        } else if (stringValue.equalsIgnoreCase("tilt")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt);
        } else if (stringValue.equalsIgnoreCase("unknown")) {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_unknown);
        } else {
            return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open);
        }
    }

    @Override
    public boolean isStateAcceptableForSerenityHistory(DeviceStateHistoryValue value) {
        String stringValue = value.getStringValue();
        // Only "closed" and "notDetected" are dropped, so values such as "open", "tilt",
        // "detected" and "unknown" are kept for the serenity history.
        return !stringValue.equalsIgnoreCase("closed")
                && !stringValue.equalsIgnoreCase("notDetected");
    }

    @Override
    public TDeviceDataSource getDeviceDataSource() {
        return new DSIdeoi();
    }

    @Override
    public String getActionName(Action action, boolean showLabel, SDeviceExtra extra) {
        // No action name is given, since this sensor offers no actions of its own.
        return null;
    }

    @Override
    public StaticDeviceStateCondition getStaticDeviceStateConditionForSerenity() {
        // The condition fires when core:OpenClosedTiltState on this device's URL equals "open".
        StaticDeviceStateCondition staticDeviceStateCondition = new StaticDeviceStateCondition(getDeviceUrl(), Collections.singletonList("open"), StaticDeviceStateCondition.Operator.EQUALS, "core:OpenClosedTiltState");
        // The condition is marked EVENT_BASED rather than left to the condition's default type.
        staticDeviceStateCondition.setType("EVENT_BASED");
        return staticDeviceStateCondition;
    }

    @Override
    public List<String> getStateName() {
        // Only the open/closed/tilt state is reported, even though vibration states are also read
        // from commands below.
        List<String> stateName = new ArrayList<>(2);
        stateName.add("core:OpenClosedTiltState");
        return stateName;
    }

    private static int getImageForContactState(Sensor sensor, OpenClosedTiltState state, VibrationState vibrationState) {
        // A dead sensor wins over every other input. The disabled image is also used when both the
        // state and the vibration are UNKNOWN. If only one of them is UNKNOWN, the code moves on
        // to the branches below.
        if (sensor.isSensorDead() || (state == OpenClosedTiltState.UNKNOWN && vibrationState == VibrationState.UNKNOWN)) {
            return R.drawable.sensor_contactsensor_disabled;
        } else if (vibrationState == VibrationState.DETECTED) {
            return R.drawable.sensor_windowwithtiltsensor_vibrate;
        } else {
            switch (state) {
                case OPENED:
                    return R.drawable.sensor_contactsensor_0;
                case TILT:
                    return R.drawable.sensor_windowwithtiltsensor_tilt;
                // CLOSED, and UNKNOWN when the vibration is known, both give the fully closed
                // image.
                default:
                    return R.drawable.sensor_contactsensor_100;
            }
        }
    }

    @Override
    public boolean isStateAcceptableForSensorHistory(DeviceStateHistoryValue value) {
        String stringValue = value.getStringValue();
        // Sensor history is less strict than serenity history: only "notDetected" is dropped, so
        // "closed" entries stay.
        return !stringValue.equalsIgnoreCase("notDetected");
    }

    @Override
    public void update(View view) {
    }

    @Override
    public View getControlViewForAction(Context context, Action action, SteerType steerType) {
        // No control view is returned; update above is empty for the same reason.
        return null;
    }

    @Override
    public boolean getNewValueFirst() {
        return false;
    }

    @Override
    public boolean isInActionGroup() {
        return false;
    }

    @Override
    public boolean showSameValues() {
        return false;
    }

    @Override
    public boolean isInCalendarDay() {
        return false;
    }

    @Override
    public boolean isActionPresentForSteerType(Action action, SteerType steerType) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> states = new ArrayList<>();

        // A null or empty list gives an empty, non-null list.
        if (commandList == null || commandList.size() == 0) {
            return states;
        }

        for (Command command : commandList) {
            // Commands without parameters are skipped entirely.
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                // Names match ignoring case, but the stored state name keeps the command's own
                // spelling. Only the first parameter's value is used, stored as a STRING state.
                if (command.getCommandName().equalsIgnoreCase("core:OpenClosedTiltState")) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName(command.getCommandName());
                    deviceState.setType(CommandParameter.Type.STRING);
                    deviceState.setValue(command.getParameters().get(0).getValue());
                    states.add(deviceState);
                } else if (command.getCommandName().equalsIgnoreCase("core:OpenClosedTiltState")) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName(command.getCommandName());
                    deviceState.setType(CommandParameter.Type.STRING);
                    deviceState.setValue(command.getParameters().get(0).getValue());
                    states.add(deviceState);
                } else if (command.getCommandName().equalsIgnoreCase("core:VibrationState")) {
                    DeviceState deviceState = new DeviceState();
                    deviceState.setName(command.getCommandName());
                    deviceState.setType(CommandParameter.Type.STRING);
                    deviceState.setValue(command.getParameters().get(0).getValue());
                    states.add(deviceState);
                }
            }
        }
        return states;
    }

    @Override
    public boolean isCancelOnlyDevice(SteerType steerType) {
        return false;
    }

    @Override
    public boolean isImageResource() {
        return true;
    }

    @Override
    public int getResourceColorId() {
        return R.color.lorvivik_device_blue_contact;
    }

    @Override
    public int getWarningTextId() {
        // -1 is returned as the warning text id.
        return -1;
    }

}
