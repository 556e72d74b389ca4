/*
 * Wraps a Nest heating interface: properties read its operating mode, its lock state and several
 * temperatures, with the temperatures returned as floats. Command building is delegated to
 * DeviceCommandUtils. Each apply method sends the built command with a label and false as the
 * third argument of applyWithCommand. Commands are not turned back into states, since
 * getStateFromCommandList always returns an empty list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.HeatingInterfaceConfigurationMode
import com.drarefen.epos.device.EPOSDevicesStates.LockStates
import com.drarefen.epos.device.EPOSDevicesStates.NestOperatingMode
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * A NestHeatingTemperatureInterface instance of @see{ [Device] } class describe an interface for
 * a nest heating device
 */
class NestHeatingTemperatureInterface(json: JSONObject) : Device(json) {
    /**
     * When findStateWithName returns null, fromString receives null rather than a value.
     */
    val currentOperatingState: NestOperatingMode
        get() = NestOperatingMode.fromString(
            findStateWithName("nest:NestOperatingModeState")?.value
        )
    val currentLockUnlockState: LockStates
        get() = LockStates.fromString(
            findStateWithName("core:LockedUnlockedState")?.value
        )

    /**
     * stateValue is given EPConstant.TEMPERATURE as a third argument and its result is cast to
     * Number; a non-numeric result throws ClassCastException before toFloat runs.
     */
    val currentTargetTemperature: Float
        get() = (stateValue(
            "core:TargetTemperatureState", this, EPConstant.TEMPERATURE
        ) as Number).toFloat()
    /**
     * Maximum and minimum target temperatures follow the same cast rule; the setters in this class
     * do not compare values against them.
     */
    public val currentMaxTargetTemperature: Float
        get() = (stateValue(
            "core:MaximumTargetTemperatureState", this, EPConstant.TEMPERATURE
        ) as Number).toFloat()
    public val currentMinTargetTemperature: Float
        get() = (stateValue(
            "core:MinimumTargetTemperatureState", this, EPConstant.TEMPERATURE
        ) as Number).toFloat()
    /**
     * Lock temperatures come from nest-specific states, with the same Number cast.
     */
    public val currrentMaximumLockTemperature: Float
        get() = (stateValue(
            "nest:NestMaximumLockedTemperatureState", this, EPConstant.TEMPERATURE
        ) as Number).toFloat()
    public val currentMinimumLockTemperature: Float
        get() = (stateValue(
            "nest:NestMinimumLockedTemperatureState", this, EPConstant.TEMPERATURE
        ) as Number).toFloat()

    /** DEVICE COMMANDS  */
    fun getCommandForSetTargetTemperature(temp: Float): Command {
        // The command is built entirely by DeviceCommandUtils; this class adds no parameters of
        // its own.
        return DeviceCommandUtils.getCommandForTargetTemperature(temp)
    }

    fun getCommandForSetThermalConfiguration(mode: HeatingInterfaceConfigurationMode): Command {
        return DeviceCommandUtils.getCommandForSetThermalConfigurationMode(mode)
    }

    fun getCommandForSetOperatingMode(mode: NestOperatingMode): Command {
        return DeviceCommandUtils.getCommandForNestOperatingMode(mode)
    }

    fun getCommandForRefreshThermalConfigurationAvailability(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalAvailability()
    }

    fun getCommandForRefreshSystemStatus(): Command {
        return DeviceCommandUtils.getCommandForRefreshSystemStatus()
    }

    fun getCommandForRefreshThermalConfiguration(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalConfiguration()
    }

    fun getCommandForRefreshTargetTemperature(): Command {
        return DeviceCommandUtils.getCommandForRefreshTargetTemperature()
    }

    fun getCommandForRefreshOperatingMode(): Command {
        return DeviceCommandUtils.getCommandForRefreshOperatingMode()
    }

    fun applyTargetTemperature(temp: Float, label: String?): String? {
        // Every apply method in this class passes false as the third argument, while MigoBoiler
        // uses the two-argument form.
        return applyWithCommand(getCommandForSetTargetTemperature(temp), label, false)
    }

    fun applyThermalConfiguration(mode: HeatingInterfaceConfigurationMode, label: String?): String? {
        return applyWithCommand(getCommandForSetThermalConfiguration(mode), label, false)
    }

    fun applyOperatingMode(mode: NestOperatingMode, label: String?): String? {
        return applyWithCommand(getCommandForSetOperatingMode(mode), label, false)
    }

    fun applyRefreshThermalConfigurationAvailability(label: String?): String? =
        applyWithCommand(getCommandForRefreshThermalConfigurationAvailability(), label, false)

    fun applyRefreshSystemStatus(label: String?): String? =
        applyWithCommand(getCommandForRefreshSystemStatus(), label, false)

    fun applyRefreshThermalConfiguration(label: String?): String? =
        applyWithCommand(getCommandForRefreshThermalConfiguration(), label, false)

    /**
     * Returns a new empty ArrayList, so no command yields a derived state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }
}
