package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Heating Temperature Interface Heating System
 */
public class HeatingTemperatureInterface extends Device {

    public HeatingTemperatureInterface(JSONObject jsDevice) {
        super(jsDevice);
    }

    /**
     * Each set method sends its command at once through applyWithCommand. The matching get method
     * only builds the same command, so callers can send it themselves with others.
     */
    public String setDerogatedTargetRoomTemperature(float temperature, long duration, String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForDerogatedTargetRoomTemperature(temperature, duration), callFrom, false);
    }

    /**
     * Get a command to set a temporary change in the setting of the piloting system.
     *
     * @param temperature the temperature to set.
     * @param duration    the duration to set.
     * @return the command.
     */
    public Command getDerogatedTargetRoomTemperatureCommand(float temperature, long duration) {
        return DeviceCommandUtils.getCommandForDerogatedTargetRoomTemperature(temperature, duration);
    }

    public String setTargetTemperature(float temperature, String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(temperature), callFrom, false);
    }

    /**
     * Get a command to set the Target Temperature in the setting of the piloting system.
     *
     * @param temperature the temperature to set.
     * @return the command.
     */
    public Command getTargetTemperatureCommand(float temperature) {
        return DeviceCommandUtils.getCommandForTargetTemperature(temperature);
    }

    public String setThermalConfiguration(EPOSDevicesStates.HeatingInterfaceConfigurationMode configurationMode, String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetThermalConfigurationMode(configurationMode), callFrom, false);
    }

    /**
     * Get a command to set the Thermal Configuration in the setting of the piloting system.
     *
     * @param configurationMode the configuration to set.
     * @return the command.
     */
    public Command getThermalConfigurationCommand(EPOSDevicesStates.HeatingInterfaceConfigurationMode configurationMode) {
        return DeviceCommandUtils.getCommandForSetThermalConfigurationMode(configurationMode);
    }

    public String setOperatingMode(EPOSDevicesStates.HeatingInterfaceOperatingMode operatingMode, String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetThermalOperatingMode(operatingMode), callFrom, false);
    }

    /**
     * Get a command to set the Operating Mode in the setting of the piloting system.
     *
     * @param operatingMode the operating mode to set.
     * @return the command.
     */
    public Command getOperatingModeCommand(EPOSDevicesStates.HeatingInterfaceOperatingMode operatingMode) {
        return DeviceCommandUtils.getCommandForSetThermalOperatingMode(operatingMode);
    }

    /**
     * Refresh methods follow the same split: the refresh method sends, the get method only builds.
     */
    public String refreshThermalConfigurationAvailability(String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshThermalAvailability(), callFrom, false);
    }

    /**
     * Get a command to refresh the Thermal Configuration Availability of the piloting system.
     *
     * @return the command.
     */
    public Command getRefreshThermalConfigurationAvailabilityCommand() {
        return DeviceCommandUtils.getCommandForRefreshThermalAvailability();
    }

    public String refreshSystemStatus(String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshSystemStatus(), callFrom, false);
    }

    /**
     * Get a command to refresh the System Status of the piloting system.
     *
     * @return the command.
     */
    public Command getRefreshSystemStatusCommand() {
        return DeviceCommandUtils.getCommandForRefreshSystemStatus();
    }

    public String refreshThermalConfiguration(String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshThermalConfiguration(), callFrom, false);
    }

    /**
     * Get a command to refresh the Thermal Configuration of the piloting system.
     *
     * @return the command.
     */
    public Command getRefreshThermalConfiguration() {
        // Returns the command without sending it, like the other get methods in this class.
        return DeviceCommandUtils.getCommandForRefreshThermalConfiguration();
    }

    public String refreshTargetRoomTemperature(String callFrom) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshTargetRoomTemperature(), callFrom, false);
    }

    /**
     * Get a command to refresh the Target Room temperature of the piloting system.
     *
     * @return the command.
     */
    public Command getRefreshTargetRoomTemperatureCommand() {
        return DeviceCommandUtils.getCommandForRefreshTargetRoomTemperature();
    }

    public EPOSDevicesStates.HeatingInterfaceConfigurationMode getConfigurationMode() {
        DeviceState configurationModeState = findStateWithName("core:ThermalConfigurationState");
        if (configurationModeState == null) {
            return EPOSDevicesStates.HeatingInterfaceConfigurationMode.UNKNOWN;
        }

        // Parsing is left to fromString; a missing state gives UNKNOWN without calling it.
        return EPOSDevicesStates.HeatingInterfaceConfigurationMode.fromString(configurationModeState.getValue());
    }

    public EPOSDevicesStates.HeatingInterfaceOperatingMode getOperatingState() {
        DeviceState configurationModeState = findStateWithName("core:OperatingModeState");
        if (configurationModeState == null) {
            return EPOSDevicesStates.HeatingInterfaceOperatingMode.UNKNOWN;
        }

        return EPOSDevicesStates.HeatingInterfaceOperatingMode.fromString(configurationModeState.getValue());
    }

    /**
     * Unlike HeatingSetPoint, the raw value is returned with no Kelvin conversion. Float.MAX_VALUE
     * marks both a missing state and an unparsable value.
     */
    public float getTargetTemperature() {
        DeviceState configurationModeState = findStateWithName("core:TargetTemperatureState");
        if (configurationModeState == null) {
            return Float.MAX_VALUE;
        }
        float targetTemperature = Float.MAX_VALUE;
        try {
            targetTemperature = Float.parseFloat(configurationModeState.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetTemperature;
    }

    /**
     * Collections.emptyList is immutable, so callers must not add to the returned list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // No states are derived from commands for this device.
        return Collections.emptyList();
    }
}
