/*
 * Models a venetian blind whose closure and slat orientation are read from its reported device
 * states, predicted from commands, and set by sending commands. The readers look up named states
 * and convert them through DeviceStateUtils. They return 0 when a state is absent, and -1 when an
 * action is null, a needed state is missing from it, or a time state does not parse.
 * getStateFromCommandList turns the first command of a list into the expected closure and
 * orientation states, and the action-based readers search the states derived from an action by
 * name. Setting and stopping build different commands for KNX devices than for other devices.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Object containing all the information to manage a positionable venetian blind
 */
public class PositionableVenetianBlind extends Device {

    public PositionableVenetianBlind(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * @return The current direction state
     */
    public EPOSDevicesStates.DirectionState getCurrentDirectionState() {
        // The raw string, possibly null, goes straight to DirectionState's fromString, so a
        // missing or unrecognised value is resolved there and not in this method.
        String state = getValueForDeviceStateName("zigbee:DirectionState");
        return EPOSDevicesStates.DirectionState.Companion.fromString(state);
    }

    /**
     * @return The current lift drive up time of the blind, or -1 if it can not be parsed
     */
    public int getCurrentLiftDriveUpTime() {
        String state = getValueForDeviceStateName("zigbee:SchneiderLiftDriveUpTimeState");
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing state also lands in the catch and gives -1; for example "12"
            // gives 12 and "12.5" gives -1.
            return Integer.parseInt(state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @return The current lift drive down time of the blind, or -1 if it can not be parsed
     */
    public int getCurrentLiftDriveDownTime() {
        String state = getValueForDeviceStateName("zigbee:SchneiderLiftDriveDownTimeState");
        // Same parsing rule as the drive-up time: only a plain integer string succeeds, and
        // anything else, null included, gives -1.
        try {
            return Integer.parseInt(state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @return The current tilt open close and step time, or -1 if it can not be parsed
     */
    public int getCurrentTiltOpenCloseAndStepTime() {
        String state = getValueForDeviceStateName("zigbee:SchneiderTiltOpenCloseAndStepTimeState");
        // Same parsing rule again: a value such as "30" gives 30, while an empty, absent or
        // decimal value gives -1.
        try {
            return Integer.parseInt(state);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Used to get the closure position of the current positionable venetian blind
     *
     * @return closure position
     */
    public int getCurrentClosurePosition() {
        // findStateWithName can return null, and getClosurePositionFromState turns that into 0,
        // the same closure value that getStateFromCommandList predicts for an open command.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    /**
     * Shared by the current-state reader and the action reader. A null state yields 0 here,
     * whereas the action readers use -1 when no closure state is found at all.
     */
    public static int getClosurePositionFromState(DeviceState deviceState) {
        if (deviceState == null) return 0;
        return DeviceStateUtils.getExactDeviceStateValue(deviceState);
    }

    /**
     * Returns -1 for a null action or when no derived state is named core:ClosureState, compared
     * case-insensitively. Otherwise only the first match is converted; for example, an action
     * whose first command is "close" derives a closure state holding "100".
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) return -1;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    /**
     * The loop does not stop at the first match, so if several states share the name, compared
     * case-insensitively, the last one wins. If none matches, deviceState stays null and the
     * result is 0.
     */
    public int getCurrentSlateOrientation() {
        DeviceState deviceState = null;
        for (DeviceState currentDeviceState : getDeviceStates()) {
            if ("core:SlateOrientationState".equalsIgnoreCase(currentDeviceState.getName())) {
                deviceState = currentDeviceState;
            }
        }
        return getSlateOrientationFromState(deviceState);
    }

    /**
     * Mirrors the closure reader: -1 for a null action or when no core:SlateOrientationState is
     * derived, otherwise the first match is converted.
     */
    public int getSlateOrientationFromAction(Action action) {
        if (action == null) return -1;
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:SlateOrientationState")) {
                return getSlateOrientationFromState(deviceState);
            }
        }
        return -1;
    }

    /**
     * A null state gives 0, the same orientation value that getStateFromCommandList predicts for
     * every parameterless command.
     */
    public static int getSlateOrientationFromState(DeviceState deviceState) {
        if (deviceState == null) return 0;
        return DeviceStateUtils.getExactDeviceStateValue(deviceState);
    }

    /**
     * Returns whatever applyWithCommand returns. Both branches pass execId through unchanged and
     * pass false as the third argument, the position the gate class uses for its groupIfPossible
     * flag.
     */
    public String setClosureAndOrientation(int closurePosition, int orientationPosition, String execId) {
        List<Command> commandList = new ArrayList<>();
        // KNX components take closure and orientation as two separate commands
        if(this.getControllable().equalsIgnoreCase("knx:GenericVenetianBlindKNXComponent")
                || this.getControllable().equalsIgnoreCase("knx:PergolaKNXComponent")) {
            // The closure command is added before the orientation command. getStateFromCommandList
            // looks only at commands.get(0), so for this list it inspects the closure command.
            commandList.add(DeviceCommandUtils.getCommandForClosure(closurePosition));
            commandList.add(DeviceCommandUtils.getCommandForOrientation(orientationPosition));
        } else {
            // Non-KNX controllables get a single combined command built from both values, and the
            // method returns at once, leaving the list unused.
            return applyWithCommand(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(closurePosition, orientationPosition), execId, false);
        }
        return applyWithCommand(commandList, execId, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // Null or empty input gives an empty, non-null list, so callers can iterate the result
        // without a null check.
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        // Only the first command is examined; any later commands in the list contribute no states.
        Command command = commands.get(0);
        DeviceState closureDeviceState = null;
        DeviceState slateOrientationDeviceState = null;

        // For any parameterless command the orientation is predicted as "0", even when no closure
        // state is produced. For example, a "stop" command yields just one orientation state of 0.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            slateOrientationDeviceState = new DeviceState();
            slateOrientationDeviceState.setName("core:SlateOrientationState");
            slateOrientationDeviceState.setType(CommandParameter.Type.INTEGER);
            slateOrientationDeviceState.setValue("0");

            // Names are compared case-sensitively: "close" and "down" predict closure 100, "open"
            // and "up" predict 0.
            if ("close".equals(command.getCommandName())
                    || "down".equals(command.getCommandName())) {
                closureDeviceState = new DeviceState();
                closureDeviceState.setName("core:ClosureState");
                closureDeviceState.setType(CommandParameter.Type.INTEGER);
                closureDeviceState.setValue("100");
            } else if ("open".equals(command.getCommandName())
                    || "up".equals(command.getCommandName())) {
                closureDeviceState = new DeviceState();
                closureDeviceState.setName("core:ClosureState");
                closureDeviceState.setType(CommandParameter.Type.INTEGER);
                closureDeviceState.setValue("0");
            }
        } else {
            // With parameters, states are predicted only when there are at least two: parameter 0
            // becomes the closure and parameter 1 the orientation, each keeping its own type and
            // value. A single-parameter command yields an empty list.
            if (command.getParameters().size() > 1) {
                closureDeviceState = new DeviceState();
                closureDeviceState.setName("core:ClosureState");
                closureDeviceState.setType(command.getParameters().get(0).getType());
                closureDeviceState.setValue(command.getParameters().get(0).getValue());
                slateOrientationDeviceState = new DeviceState();
                slateOrientationDeviceState.setName("core:SlateOrientationState");
                slateOrientationDeviceState.setType(command.getParameters().get(1).getType());
                slateOrientationDeviceState.setValue(command.getParameters().get(1).getValue());
            }
        }
        // The result lists closure before orientation, and either may be absent.
        if (closureDeviceState != null) deviceStateList.add(closureDeviceState);
        if (slateOrientationDeviceState != null) deviceStateList.add(slateOrientationDeviceState);

        return deviceStateList;
    }

    @Override
    public void stopCurrentExecution(String execId) {
        // KNX devices stop through the applyStop extension with the same execId; all other
        // protocols fall back to the inherited stop behaviour.
        if (this.isProtocol(Protocol.KNX)) {
            DeviceCommandExtKt.applyStop(this, execId);
        } else {
            super.stopCurrentExecution(execId);
        }
    }

    /**
     * Instance wrapper around DeviceCommandUtils, so a caller holding the blind can build the
     * combined command without sending it.
     */
    public Command getCommandForClosureAndSlatesOrientation(int closurePosition, int orientationPosition) {
        return DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(closurePosition, orientationPosition);
    }
}
