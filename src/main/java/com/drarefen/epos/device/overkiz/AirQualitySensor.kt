/*
 * Device subclass for an air quality sensor that exposes battery, air quality and hygrothermal
 * comfort readings. Each reading looks up one named state and converts its text with the matching
 * fromString. It predicts no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AirQualitySensor(json: JSONObject) : Device(json) {

    /**
     * return [EPOSDevicesStates.BatteryState]
     */
    fun getCurrentBatteryState(): EPOSDevicesStates.BatteryState {
        return EPOSDevicesStates.BatteryState.fromString(getValueForDeviceStateName("core:BatteryState"))
    }

    /***
     * return [EPOSDevicesStates.AirQualityState]
     */
    fun getCurrentAirQuality(): EPOSDevicesStates.AirQualityState {
        return EPOSDevicesStates.AirQualityState.fromString(getValueForDeviceStateName("core:AirQualityState"))
    }

    /**
     * return [EPOSDevicesStates.HygrothermalComfortState]
     */
    fun getCurrentHygrothermalComfortState(): EPOSDevicesStates.HygrothermalComfortState {
        return EPOSDevicesStates.HygrothermalComfortState.fromString(getValueForDeviceStateName("enocean:HygrothermalComfortState"))
    }

    /**
     * No command is mapped to an expected state, so every command list yields an empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }
}
