package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Gate whose state is reported as open, closed, pedestrian or unknown through
 * EPOSDevicesStates.PortalStates.
 */
public class PositionableGateWithPedestrianPosition extends Device
{
    public final static Class<PositionableGateWithPedestrianPosition> TAG = PositionableGateWithPedestrianPosition.class;

    public PositionableGateWithPedestrianPosition(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Get current gate state for the device.
     *
     * @return The current closure, or UNKWOWN if the position could not be found.
     */
    public EPOSDevicesStates.PortalStates getCurrentGateState()
    {
        // core:ClosureOrPedestrianPositionState is preferred, with core:OpenClosedPedestrianState
        // as the fallback. With neither present, the null guard gives UNKNOWN.
        DeviceState deviceState = findStateWithName("core:ClosureOrPedestrianPositionState");
        if(deviceState != null)
        {
            return getGateStateFromState(deviceState);
        }
        else
        {
            deviceState = findStateWithName("core:OpenClosedPedestrianState");
            return getGateStateFromState(deviceState);
        }
    }

    /**
     * Get the gate state from an action.
     *
     * @param action    Action to get the gate state from.
     *
     * @return  The gate state the action contains, or UNKNOWN if it could not be retrieved.
     */
    public EPOSDevicesStates.PortalStates getClosurePositionFromAction(Action action)
    {
        if(action == null)
            return EPOSDevicesStates.PortalStates.UNKNOWN;

        List<DeviceState> targetStates = getStateFromAction(action);
        // Three names are accepted, compared without case. The first matching state in list order
        // decides.
        for(DeviceState state : targetStates)
        {
            if(state.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState"))
            {
                return getGateStateFromState(state);
            }
            else if(state.getName().equalsIgnoreCase("core:OpenClosedState"))
            {
                return getGateStateFromState(state);
            }
            else if(state.getName().equalsIgnoreCase("core:OpenClosedPedestrianState"))
            {
                return getGateStateFromState(state);
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Get gate state value from a device state. The device state associated with a device
     * should have one of epos open/close/pedestrian value.
     *
     * @return The state of the device if state could be retrieved, or PortalStates.UNKNOWN if state could not be retrieved.
     */
    public static EPOSDevicesStates.PortalStates getGateStateFromState(DeviceState deviceState)
    {
        if(deviceState != null)
        {
            // Text values are matched first, without case: pedestrian, unknown, closed and open.
            if("pedestrian".equalsIgnoreCase(deviceState.getValue()))
            {
                return EPOSDevicesStates.PortalStates.PEDESTRIAN;
            }
            else if("unknown".equalsIgnoreCase(deviceState.getValue()))
            {
                return EPOSDevicesStates.PortalStates.UNKNOWN;
            }
            else if("closed".equalsIgnoreCase(deviceState.getValue()))
            {
                return EPOSDevicesStates.PortalStates.CLOSE;
            }
            else if("open".equalsIgnoreCase(deviceState.getValue()))
            {
                return EPOSDevicesStates.PortalStates.OPEN;
            }
            else
            {
                // Any other value is read as a number: 0 means OPEN and 100 means CLOSE.
                // Intermediate positions, such as 40, have no portal state and give UNKNOWN.
                int position = DeviceStateUtils.getValueForDeviceStateValue(deviceState);
                if(position == 0)
                {
                    return EPOSDevicesStates.PortalStates.OPEN;
                }
                else if(position == 100)
                {
                    return EPOSDevicesStates.PortalStates.CLOSE;
                }
                else
                {
                    return EPOSDevicesStates.PortalStates.UNKNOWN;
                }
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Open the Gate.
     *
     * @param label   Label associated with that action.
     */
    public String openGate(String label)
    {
        // Overloads without onlyPersist always execute the action instead of only persisting it.
        return this.openGate(label, false);
    }

    /**
     * Open the Gate.
     *
     * @param label   Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String openGate(String label, boolean onlyPersist)
    {
        Command command = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN);
        return applyWithCommand(command, label, onlyPersist);
    }

    /**
     * Close the gate.
     *
     * @param label   Label associated with that action.
     */
    public String closeGate(String label)
    {
        return this.closeGate(label, false);
    }

    /**
     * Close the gate.
     *
     * @param label   Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String closeGate(String label, boolean onlyPersist)
    {
        Command command = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE);
        return applyWithCommand(command, label, onlyPersist);
    }

    /**
     * Open pedestrian mode of the device.
     *
     * @param label   Label associated with that action.
     */
    public String openPedestrian(String label)
    {
        return this.openPedestrian(label, false);
    }

    /**
     * Open pedestrian mode of the device.
     *
     * @param label   Label associated with that action.
     * @param onlyPersist Does the Action should only get persist and not executed on the device.
     */
    public String openPedestrian(String label, boolean onlyPersist)
    {
        Command command = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.PEDESTRIAN);
        return applyWithCommand(command, label, onlyPersist);
    }

    /**
     * Goto memorized position of the Gate.
     *
     * @param label   Label associated with that action.
     */
    public String goToMemorizedPosition(String label)
    {
        // The my command is always executed, never only persisted.
        Command command = DeviceCommandUtils.getMyCommand();
        return applyWithCommand(command, label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList)
    {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0)
            return deviceStates;

        DeviceState deviceState = null;
        // Only the first command is read. At most one state is produced, always under
        // core:OpenClosedPedestrianState.
        Command lastCommand = commandList.get(0);
        if(lastCommand.getParameters() != null && lastCommand.getParameters().size() != 0)
        {

            // When parameters are present, only setClosureOrPedestrianPosition maps. Its first
            // parameter's type and value are copied unchanged.
            if("setClosureOrPedestrianPosition".equals(lastCommand.getCommandName()))
            {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedPedestrianState");
                deviceState.setType(lastCommand.getParameters().get(0).getType());
                deviceState.setValue(lastCommand.getParameters().get(0).getValue());
            }
        }
        else if("close".equals(lastCommand.getCommandName()))
        {
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedPedestrianState");
            deviceState.setType(CommandParameter.Type.STRING);
            deviceState.setValue(EPOSDevicesStates.PortalStates.CLOSE.toString());
        }
        else if("open".equals(lastCommand.getCommandName()))
        {
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedPedestrianState");
            deviceState.setType(CommandParameter.Type.INTEGER);
            deviceState.setValue(EPOSDevicesStates.PortalStates.OPEN.toString());
        }
        else if("setPedestrianPosition".equals(lastCommand.getCommandName()))
        {
            // pedestrian is the text getGateStateFromState maps to PEDESTRIAN.
            deviceState = new DeviceState();
            deviceState.setName("core:OpenClosedPedestrianState");
            deviceState.setType(CommandParameter.Type.STRING);
            deviceState.setValue("pedestrian");
        }

        if(deviceState != null)
        {
            deviceStates.add(deviceState);
        }

        return deviceStates;
    }

    @Override
    public List<String> getAssociatedControllables()
    {
        // Both controllable names are returned only when this device's own controllable is one of
        // them. Otherwise the list is empty. Neither list can be modified.
        List<String> controllables = Arrays.asList("io:GateOpenerIOComponent", "io:SlidingGateOpenerIOComponent");
        if(controllables.contains(getControllable()))
            return controllables;

        return Collections.emptyList();
    }
}
