/*
 * Reads relative humidity from a sensor as a float, with Float.MAX_VALUE meaning no usable value.
 * HISTORY_STATE is the state name reported by getHistoryState. getStateFromCommandList builds
 * humidity states from commands whose name equals that state name, and the action reader searches
 * the states derived from an action for the same name.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Object containing all the information to manage a Relative Humidity Sensor.</p>
 * It will store the historical value for the humidity
 */
public class RelativeHumiditySensor extends Sensor {

    /**
     * Returned by getHistoryState, which the action reader uses as the name to match.
     */
    public static final String HISTORY_STATE = "core:RelativeHumidityState";

    public RelativeHumiditySensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        // Unlike the other device classes, every command is examined, not just the first. Each
        // matching command with at least one parameter adds a FLOAT state holding parameter 0's
        // value, so duplicates can appear.
        for (Command command : commands) {
            if(command.getParameters() != null && command.getParameters().size() > 0 && command.getCommandName().equalsIgnoreCase("core:RelativeHumidityState")) {
                DeviceState deviceState = new DeviceState();
                deviceState.setName("core:RelativeHumidityState");
                deviceState.setType(CommandParameter.Type.FLOAT);
                deviceState.setValue(command.getParameters().get(0).getValue());
                deviceStateList.add(deviceState);
            }
        }
        return deviceStateList;
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }

    public float getHumidityStateFromAction(Action action) {
        // Returns the first matching state's humidity, or Float.MAX_VALUE when no derived state
        // carries the history state name.
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase(getHistoryState())) {
                return getHumidityFromState(deviceState);
            }
        }
        return Float.MAX_VALUE;
    }

    public static float getHumidityFromState(DeviceState state) {
        if(state != null) {
            try {
                // Any exception is caught, including the NullPointerException that
                // Float.parseFloat throws for null. For example, "45.5" gives 45.5f, while "n/a"
                // or a null value gives Float.MAX_VALUE.
                return Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Float.MAX_VALUE;
    }

    public float getCurrentHumidity() {
        return getHumidityFromState(findStateWithName("core:RelativeHumidityState"));
    }

    public String refreshRelativeHumidity(String execId) {
        // Sends the refresh command with false as the last argument and returns applyWithCommand's
        // result; the value read back afterwards still comes from the stored state.
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshHumidity(), execId, false);
    }
}
