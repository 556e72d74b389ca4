/*
 * Occupancy sensor built on MotionSensor that reads core:OccupancyState in several ways. The
 * deprecated boolean getter matches the text "personInside", the current person state goes through
 * OccupancyState.fromString, and states taken from an action count as present only at an exact
 * value of 100. getStateFromCommandList turns commands named after that state into predicted
 * states. getOccupancyStateFromAction matches an action's derived states against getHistoryState.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OccupancySensor extends MotionSensor {
    public static final String HISTORY_STATE = "core:OccupancyState";

    public OccupancySensor(final JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Returns whatever the inherited motion detection returns; no occupancy state is read here.
     */
    public Boolean hasDetectedPerson() {
        return super.hasDetectedMotion();
    }

    /**
     * Unlike the other devices, this examines every command in the list. A command named
     * core:OccupancyState, compared case-insensitively, that has at least one parameter yields a
     * string state holding that parameter's value. Commands without parameters are skipped.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        DeviceState state;

        final List<DeviceState> stateList = new ArrayList<>();
        if (commandList != null && commandList.size() != 0) {
            for (final Command command : commandList) {
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    if (command.getCommandName().equalsIgnoreCase("core:OccupancyState")) {
                        state = new DeviceState();
                        state.setName("core:OccupancyState");
                        state.setType(CommandParameter.Type.STRING);
                        state.setValue(command.getParameters().get(0).getValue());
                        stateList.add(state);
                    }
                }
            }
        }
        return stateList;
    }

    /**
     * Only the exact, case-sensitive value "personInside" counts, and a missing state gives false.
     */
    private boolean getOccupancyStateFromState(final DeviceState state) {
        if (state != null) {
            final String value = state.getValue();
            return "personInside".equals(value);
        }
        return false;
    }

    @Deprecated
    public boolean getCurrentOccupancyState() {
        final DeviceState state = findStateWithName("core:OccupancyState");
        return getOccupancyStateFromState(state);
    }

    /**
     * A missing state gives UNKNOWN here, before fromString maps the value.
     */
    public EPOSDevicesStates.OccupancyState getCurrentOccupancyPersonState() {
        final DeviceState state = findStateWithName("core:OccupancyState");

        if (state == null) {
            return EPOSDevicesStates.OccupancyState.UNKNOWN;
        }

        return EPOSDevicesStates.OccupancyState.fromString(state.getValue());
    }

    /**
     * Matches against getHistoryState, so a subclass that overrides it changes which state is
     * read.
     */
    public EPOSDevicesStates.OccupancyState getOccupancyStateFromAction(final Action action) {
        final List<DeviceState> deviceStatesList = getStateFromAction(action);

        for (final DeviceState state : deviceStatesList) {
            if (state.getName().equalsIgnoreCase(getHistoryState())) {
                return getOccupancyStatesFromState(state);
            }
        }

        return EPOSDevicesStates.OccupancyState.UNKNOWN;
    }

    /**
     * Any exact value other than 100, such as 0 or 50, gives NO_PERSON; only a null state gives
     * UNKNOWN.
     */
    public static EPOSDevicesStates.OccupancyState getOccupancyStatesFromState(final DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.OccupancyState.UNKNOWN;
        }

        final int exactDeviceStateValue = DeviceStateUtils.getExactDeviceStateValue(state);
        if (exactDeviceStateValue == 100) {
            return EPOSDevicesStates.OccupancyState.PERSON_IN;
        } else {
            return EPOSDevicesStates.OccupancyState.NO_PERSON;
        }
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }
}
