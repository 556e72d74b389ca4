/*
 * Models a siren device: it reads its on/off, memorized volume and battery states from the
 * device's state list, builds siren commands through DeviceCommandUtils and sends them with
 * applyWithCommand. Each instance action method gets its Command from a matching static getCommand
 * method, passes false to applyWithCommand and returns that call's String result. The static
 * builders let callers create a command without a device instance. getStateFromCommandList
 * simulates a ring command as the duration and core:OnOffState entries that
 * getRingingDurationFromAction and getSirenStateFromAction look for.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Device Siren
 *
 */
public class IOSiren extends Device {

    public IOSiren(JSONObject deviceJSONo) {
        super(deviceJSONo);
    }


    //states

    /**
     * Get the current deviceState of OnOffState
     * @return OnOffState
     */
    public EPOSDevicesStates.OnOffState getCurrentSirenState() {

        // The raw core:OnOffState string goes straight to OnOffState.fromString, so the mapping of
        // an absent or unexpected value is decided there.
        return EPOSDevicesStates.OnOffState.fromString(getValueForDeviceStateName("core:OnOffState"));
    }


    /**
     * Get the OnOffState from the action
     * @return OnOffState UNKNOWN by default if action dont contain information
     */
    public  EPOSDevicesStates.OnOffState getSirenStateFromAction(Action action) {

        // The action's states are scanned in order, and the first entry named core:OnOffState
        // (compared ignoring case) decides the result, even if later entries share the name.
        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("core:OnOffState")) {
                return EPOSDevicesStates.OnOffState.fromString(state.getValue());
            }
        }

        // Reached when the action carries no core:OnOffState entry at all.
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    

    public EPOSDevicesStates.SirenVolumeType getMemorizedVolume() {

        // As with the on/off state, the raw io:MemorizedSimpleVolumeState string is converted by
        // SirenVolumeType.fromString.
        return EPOSDevicesStates.SirenVolumeType.fromString(getValueForDeviceStateName("io:MemorizedSimpleVolumeState"));
    }


    /**
     * Get the BatteryStatus from deviceState
     * @return The batteryStatus of the siren
     */
    public EPOSDevicesStates.BatteryState getCurrentBatteryState() {

        // UNKNOWN is kept when the state is missing (null string) or when its text matches none of
        // the names below.
        EPOSDevicesStates.BatteryState batteryState = EPOSDevicesStates.BatteryState.UNKNOWN;

        String batteryStateString = getValueForDeviceStateName("core:BatteryState");

        if(null!= batteryStateString) {
            if(batteryStateString.equalsIgnoreCase("dead")) {
                batteryState = EPOSDevicesStates.BatteryState.DEAD;
            }else if(batteryStateString.equalsIgnoreCase("verylow")) {
                batteryState = EPOSDevicesStates.BatteryState.VERY_LOW;
            }else if(batteryStateString.equalsIgnoreCase("lowBattery") || batteryStateString.equalsIgnoreCase("low")) {
                batteryState = EPOSDevicesStates.BatteryState.LOW;
            }else if(batteryStateString.equalsIgnoreCase("maintenanceRequired")) {
                batteryState = EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED;
            }else if(batteryStateString.equalsIgnoreCase("noDefect")) {
                batteryState = EPOSDevicesStates.BatteryState.NO_DEFECT;
            }else if(batteryStateString.equalsIgnoreCase("normal")) {
                batteryState = EPOSDevicesStates.BatteryState.NORMAL;
            }else if(batteryStateString.equalsIgnoreCase("full")) {
                batteryState = EPOSDevicesStates.BatteryState.FULL;
            }
        }

        return  batteryState;
    }

    /**
     * Get ringing duration from the action
     * @return ringing duration, 0 by default if action dont contain information
     */
    public int getRingingDurationFromAction(Action action)  {

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            // Only the first entry named duration is read. The loop returns on it whether or not
            // its value parses.
            if(state.getName().equalsIgnoreCase("duration")) {

                String value = state.getValue();

                int duration = 0;

                try {
                    // A value that is not a plain integer, such as "5s", is logged and yields 0,
                    // the same as an action with no duration entry.
                    duration = Integer.parseInt(value);
                } catch (Exception e) {
                    EPOS.log.d("IOSiren", "duration value not an integer");
                }

                return duration;
            }
        }

        return 0;
    }

    //actions
    /**
     * Set MemorisedVolume to newVolume
     */
    public String setMemorisedVolume(EPOSDevicesStates.SirenVolumeType newVolume, String actionDescription) {

        Command command = getCommandMemorizedVolume(newVolume);
        return applyWithCommand(command, actionDescription, false);
    }

    /**
     * Only delegates to DeviceCommandUtils. It is static so a caller can build the command without
     * a device.
     */
    public static Command getCommandMemorizedVolume(EPOSDevicesStates.SirenVolumeType volumeType) {
        return DeviceCommandUtils.getCommandForMemorizedVolume(volumeType);
    }

    /**
     * Start the ringtone with the given duration, number of repetition and volume
     */
    public String setRingWithSingleSimpleSequence(int durationType, int repetition, int pauseType, String volumeType, String actionDescription) {

        // This int overload takes repetition before pauseType and hands the four values to
        // DeviceCommandUtils as a parameter list.
        Command command = getCommandRingWithSingleSimpleSequence(durationType, repetition, pauseType, volumeType);
        return applyWithCommand(command, actionDescription, false);
    }

    /**
     * Start the ringtone with the given duration, number of repetition and volume
     */
    public static Command getCommandRingWithSingleSimpleSequence(int durationType, int repetition, int pauseType, String volumeType) {
        List<CommandParameter> paramList = DeviceCommandUtils.getCommandParametersForRingWithSequence(durationType, repetition, pauseType, volumeType);
        return DeviceCommandUtils.getCommandForRingWithSequence("ringWithSingleSimpleSequence", paramList);
    }



    /**
     * Start the ringtone with the given duration, number of repetition and volume
     */
    public String setRingWithSingleSimpleSequence(EPOSDevicesStates.SirenDurationType durationType, int pauseType, EPOSDevicesStates.SirenRepetitionType repetition, EPOSDevicesStates.SirenVolumeType volumeType, String actionDescription) {

        // This overload takes pauseType before repetition, the reverse of the int overload, so
        // positional arguments cannot simply be moved between the two.
        Command command = getCommandRingWithSingleSimpleSequence(durationType, pauseType, repetition, volumeType, actionDescription);
        return applyWithCommand(command, actionDescription, false);
    }

    /**
     * Start the ringtone with the given duration, number of repetition and volume
     */
    public static Command getCommandRingWithSingleSimpleSequence(EPOSDevicesStates.SirenDurationType durationType, int pauseType, EPOSDevicesStates.SirenRepetitionType repetition, EPOSDevicesStates.SirenVolumeType volumeType, String actionDescription) {

        return DeviceCommandUtils.getCommandForRingWithSequence("ringWithSingleSimpleSequence", durationType, pauseType, repetition, volumeType);
    }



    /**
     * Stop the device
     */
    public String disableSiren(String actionDescription) {

        // The off command comes from DeviceCommandUtils.getCommandForOffSiren.
        Command command = getCommandDisableSiren();
        return applyWithCommand(command, actionDescription, false);
    }

    /**
     * Stop the device
     */
    public static Command getCommandDisableSiren() {
        return DeviceCommandUtils.getCommandForOffSiren();
    }




    /**
     * Special device states methods for manual simulation of command
     */

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

        List<DeviceState> deviceStateList = new ArrayList<>();

        // A null or empty list gives an empty, modifiable list. Only the first command in a
        // non-empty list is ever examined.
        if(commandList == null || commandList.size() == 0) {
            return deviceStateList;
        }

        DeviceState deviceState = null;
        Command command = commandList.get(0);
        List<CommandParameter> parameterList = command.getParameters();

        // A command without parameters produces no states, even when it is
        // ringWithSingleSimpleSequence.
        if(parameterList != null && !parameterList.isEmpty()) {

            CommandParameter parameter = parameterList.get(0);
            if("ringWithSingleSimpleSequence".equals(command.getCommandName())) {

                //Add the command ringWithSingleSimpleSequence
                DeviceState deviceStateTemp = new DeviceState();
                // Both this entry and the duration entry copy the type and value of the first
                // parameter. If that value were "3", getRingingDurationFromAction would read 3.
                deviceStateTemp.setName("ringWithSingleSimpleSequence");
                deviceStateTemp.setType(parameter.getType());
                deviceStateTemp.setValue(parameter.getValue());
                deviceStateList.add(deviceStateTemp);

                //Add duration
                deviceStateTemp = new DeviceState();
                deviceStateTemp.setName("duration");
                deviceStateTemp.setType(parameter.getType());
                deviceStateTemp.setValue(parameter.getValue());
                deviceStateList.add(deviceStateTemp);

                //Add OnOff
                deviceState = new DeviceState();
                // The simulated ring also reports the siren as ON. It is added after the two
                // entries above, so getSirenStateFromAction finds ON for such an action.
                deviceState.setName("core:OnOffState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(EPOSDevicesStates.OnOffState.ON.toString());
            }

        }

        if(deviceState != null) {
            deviceStateList.add(deviceState);
        }
        return deviceStateList;
    }
}
