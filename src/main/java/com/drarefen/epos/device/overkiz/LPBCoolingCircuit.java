package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Cooling circuit of a Boiler
 *
 */
public class LPBCoolingCircuit extends Device {

    public LPBCoolingCircuit(JSONObject deviceJSONo) {
        super(deviceJSONo);
    }


    /**
     * Device url suffix of the HC1 heating circuit
     */
    private final String HC1_TAG = "#11";

    /**
     * Device url suffix of the HC2 heating circuit
     */
    private final String HC2_TAG = "#13";



    /**
     * Special device states methods for manual simulation of command
     *
     */

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

        List<DeviceState> deviceStateList = new ArrayList<>();

        if(commandList == null || commandList.size() < 1) {
            return deviceStateList;
        }
        DeviceState deviceState = null;
        Command command = commandList.get(0);

        // Only setOperatingMode is simulated. With no parameters, the state keeps a null value,
        // which getIntegerValueFromState reads as -1.
        if("setOperatingMode".equals(command.getCommandName())) {
            deviceState = new DeviceState();
            deviceState.setName("lpb:OperatingModeState");
            deviceState.setType(CommandParameter.Type.STRING);
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
        }

        if(deviceState != null) {
            deviceStateList.add(deviceState);
        }
        return deviceStateList;
    }


    /**
     * Returns -1 for a null state, a null value or a non-integer value. For example "3" gives 3,
     * and "3.5" gives -1.
     */
    public static int getIntegerValueFromState(DeviceState status) {
        int value = -1;
        if(status == null || status.getValue() == null) {
            return value;
        }
        try {
            value = Integer.parseInt(status.getValue());
        } catch(NumberFormatException e) {
        }
        return value;
    }



    /**
     * Set the operating mode of the device
     *
     */
    public void setOperatingMode(int operatingMode, String actionDescription) {

        // Both heating circuits are looked up first. Either one may be null and is then skipped.
        LPBHeatingCircuit hc1 = getHeatingCircuit1();
        LPBHeatingCircuit hc2 = getHeatingCircuit2();

        //When setting an operating mode the associated heating circuits are turned OFF
        if (hc1 != null) {
            hc1.setOperatingMode(0, "OFF from CoolingCircuit");
        }
        if (hc2 != null) {
            hc2.setOperatingMode(0, "OFF from CoolingCircuit");
        }


        Command command = DeviceCommandUtils.getCommandForLPBOperatingMode(operatingMode);
        applyWithCommand(command, actionDescription, false);

    }

    /**
     * @return the operating mode state of the device
     */
    public int getOperatingModeState() {
        DeviceState status = findStateWithName("lpb:OperatingModeState");
        return getIntegerValueFromState(status);

    }

    /**
     * @return the operating mode extract from the action
     */
    public int getOperatingModeFromAction(Action action) {

        // -1 when no lpb:OperatingModeState entry exists, or when its value is not an integer.
        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("lpb:OperatingModeState")) {
                return getIntegerValueFromState(state);
            }
        }

        return -1;
    }

    /**
     * Set the value of the comfort room temperature state
     * @param comfortRoomTemperature the new comfort room temperature state
     *
     */
    public void setComfortRoomTemperature(float comfortRoomTemperature, String actionDescription) {

        Command command = DeviceCommandUtils.getCommandForComfortRoomTemperature(comfortRoomTemperature);
        applyWithCommand(command, actionDescription, false);
    }

    /**
     * @return the comfort room temperature state
     */
    public float getComfortRoomTemperature() {
        final com.drarefen.epos.device.EPOSDevicesStates.TemperatureMeasuredType type = getTemperatureMeasuredType();
        // Converting the stored value to Celsius depends on the measured temperature type and is
        // left to DeviceExtKt.
        return DeviceExtKt.getTemperatureCelsiusFromState(this, findStateWithName("core:ComfortRoomTemperatureState"), type);
    }

    /**
     * @return the comfort room temperature extract from the action
     */
    public float getComfortRoomTemperatureFromAction(Action action) {

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState")) {
                final com.drarefen.epos.device.EPOSDevicesStates.TemperatureMeasuredType type = getTemperatureMeasuredType();
                return DeviceExtKt.getTemperatureCelsiusFromState(this, state, type);
            }
        }

        // Float.MAX_VALUE marks "not found", since 0 and negative values are valid temperatures.
        return Float.MAX_VALUE;
    }


    /**
     * @return the cooling circuit type state of the device
     */
    public int getCoolingCircuitTypeState() {
        DeviceState status = findStateWithName("lpb:CoolingCircuitTypeState");
        return getIntegerValueFromState(status);
    }

    /**
     * @return the cooling circuit type from the action
     */
    public int getCoolingCircuitTypeFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states) {
            if(state.getName().equalsIgnoreCase("lpb:CoolingCircuitTypeState")) {
                return getIntegerValueFromState(state);
            }
        }

        return -1;
    }





    /**
     * @return LPBHeatingCircuit for this LPBCoolingCircuit
     */
    public LPBHeatingCircuit getHeatingCircuit1() {

        // Returns the first associated device whose URL suffix equals HC1_TAG, or null. URLs
        // without '#' are skipped. The cast throws ClassCastException if that device is not an
        // LPBHeatingCircuit.
        for(Device device : getAssociatedDevice()) {
            int hashtagIndex = device.getDeviceUrl().lastIndexOf("#");
            if(hashtagIndex == -1) {
                continue;
            }

            String currentIndex = device.getDeviceUrl().substring(hashtagIndex);
            if(currentIndex.equals(HC1_TAG)) {
                return (LPBHeatingCircuit)device;
            }
        }

        return null;
    }

    /**
     * @return LPBHeatingCircuit for this LPBCoolingCircuit
     */
    public LPBHeatingCircuit getHeatingCircuit2() {

        // Same lookup as getHeatingCircuit1, but matching HC2_TAG.
        for(Device device : getAssociatedDevice()) {
            int hashtagIndex = device.getDeviceUrl().lastIndexOf("#");
            if(hashtagIndex == -1) {
                continue;
            }

            String currentIndex = device.getDeviceUrl().substring(hashtagIndex);
            if(currentIndex.equals(HC2_TAG)) {
                return (LPBHeatingCircuit)device;
            }
        }

        return null;
    }

}
