/*
 * Drives a tilted roller shutter by closure level, where the command mapping below records 0 for
 * open and 100 for closed. The current level is read from core:ClosureState, or from the states an
 * Action would produce, through getClosurePositionFromState. setClosurePosition builds a command
 * from a ratio via DeviceCommandUtils and sends it through the inherited applyWithCommand. The
 * memorized position is read from core:Memorized1PositionState and is set or recalled after
 * protocol checks; on KNX devices these calls return null and send no command.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PositionableTiltedRollerShutter extends Device {
    public PositionableTiltedRollerShutter(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    public int getCurrentClosurePosition() {
        // A missing state reads as 0, the same value an open command records, so absent data
        // cannot be told apart from fully open here.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(final DeviceState state) {
        return state == null ? 0 : DeviceStateUtils.getExactDeviceStateValue(state);
    }

    /**
     * Unlike the current-position read, this returns -1 when there is no action or when none of
     * its states is named core:ClosureState, which keeps that case apart from a real level of 0.
     */
    public int getClosurePositionFromAction(final Action action) {
        if (action == null) {
            return -1;
        }

        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    public String setClosurePosition(int ratio, String timelineSource) {
        // checkState is always false on this path.
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(ratio);
        return applyWithCommand(command, timelineSource, false);
    }

    public String setMemorizedPosition(int ratio, String timelineSource) {
        // Not working on KNX protocol
        if (!isProtocol(Protocol.KNX)) {
            // This is the only call here that uses the four-argument applyWithCommand, with true
            // as the extra flag.
            return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(ratio), timelineSource, false, true);
        } else {
            return null;
        }
    }

    public String setMemorizedPosition(String timelineSource) {
        // not working on KNX protocol
        if (!isProtocol(Protocol.KNX)) {
            // use position saved command on Yokis device
            if (isProtocol(Protocol.YOKIS)) {
                // Devices that are neither KNX nor Yokis get the My command instead.
                return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), timelineSource, false);
            } else {
                return applyWithCommand(DeviceCommandUtils.getMyCommand(), timelineSource, false);
            }
        } else {
            return null;
        }
    }

    public int getMemorizedPosition() {
        final String value = getValueForDeviceStateName("core:Memorized1PositionState");
        // A null or empty value gives -1; otherwise the text is parsed as a decimal integer.
        return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        DeviceState deviceState = null;
        Command command = commands.get(0);
        // Only the first command counts. Without parameters, close and open record 100 and 0; with
        // parameters, setClosure or setPosition copy the type and value of the first parameter.
        // Any other command yields an empty list.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ("open".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }
        } else {
            CommandParameter parameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName()) || "setPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
            }
        }
        if (deviceState != null) {
            states.add(deviceState);
        }
        return states;
    }
}
