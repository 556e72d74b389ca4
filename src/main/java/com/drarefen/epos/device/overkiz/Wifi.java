/*
 * Wraps a device whose named states report the wifi mode, the current infrastructure configuration
 * and the signal strength. Changes to the mode or the target network are sent as commands through
 * the inherited applyWithCommand, whose returned string is handed back unchanged.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Wifi extends Device {

    public Wifi(JSONObject jsonDevice) {
        super(jsonDevice);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // No state is predicted from commands for this device, so callers get an empty list
        // whatever the command list holds.
        return Collections.emptyList();
    }

    public EPOSDevicesStates.WifiModeState getWifiModeState() {
        String value = getValueForDeviceStateName("internal:WifiModeState");
        return EPOSDevicesStates.WifiModeState.fromString(value);
    }

    public String setWifiMode(EPOSDevicesStates.WifiModeState state, String executionName) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetWifiMode(state), executionName, false);
    }

    public String getCurrentInfraConfigState() {
        return getValueForDeviceStateName("internal:CurrentInfraConfigState");
    }

    public String setTargetInfraConfig(String ssid, String password, String executionName) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetTargetInfraConfig(ssid, password), executionName, false);
    }

    public int getSignalStrength() {
        DeviceState state = findStateWithName("internal:SignalStrengthState");
        return DeviceStateExtKt.toInt(state);
    }

    public boolean isInternalWifi(String gatewayId) {
        return ("internal://" + gatewayId + "/wifi/0").equals(getDeviceUrl());
    }
}
