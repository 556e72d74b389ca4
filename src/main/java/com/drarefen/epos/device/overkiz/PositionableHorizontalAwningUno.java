package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.utils.DeviceStateUtils;

import org.json.JSONObject;

/**
 * Object that represents an HORIZONTAL AWNING UNO for JSON deserialization.
 */
public class PositionableHorizontalAwningUno extends PositionableHorizontalAwning
{
    public PositionableHorizontalAwningUno(JSONObject deviceDictionary)
    {
        super(deviceDictionary);
    }

    /**
     * Goto memorized state of the awning.
     *
     * @param label     Label associated with that action.
     */
    @Override
    public String goToMemorizedPosition(String label)
    {
        // The my command is always executed, never only persisted.
        Command command = DeviceCommandUtils.getMyCommand();
        return applyWithCommand(command, label, false);
    }

    /**
     * Get the currently set target state of the awning.
     *
     * @return The state of the awning, or -1 if the position could not be found.
     */
    public int getTargetClosureState()
    {
        // -1, not 0, marks a missing state, so a target of 0 stays distinct from having no target
        // at all.
        DeviceState deviceState = findStateWithName("core:TargetClosureState");

        if(deviceState == null)
        {
            // no target state
            return -1;
        }
        else
        {
            // value behaves as exact
            return DeviceStateUtils.getExactDeviceStateValue(deviceState);
        }
    }
}
