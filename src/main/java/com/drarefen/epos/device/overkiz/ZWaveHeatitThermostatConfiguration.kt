/*
 * Builds named commands for a Z-Wave Heatit thermostat's configuration device, with one factory
 * method per command, and reports no device state. Each method creates a Command from a fixed name
 * and returns it without sending it or reading the JSON the object was built from. The refresh and
 * reset families take no arguments. The set family turns its argument into one or two
 * CommandParameter entries, each holding the value as text plus a type tag. The two nested enums
 * are converted through their value field, so the text sent is that field rather than the constant
 * name.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * The JSON is handed straight to Device, and this class adds no fields, so each method's output
 * here depends only on its arguments.
 */
class ZWaveHeatitThermostatConfiguration(json: JSONObject) : Device(json) {

    /**
     * Refresh commands carry no parameters, so the name alone selects the setting. Each call
     * returns a new Command instance, so callers may add to one without affecting later calls.
     */
    fun getRefreshActiveStateButtonBrightness(): Command {
        return Command("refreshActiveStateButtonBrightness")
    }

    fun getRefreshActiveStateDisplayBrightness(): Command {
        return Command("refreshActiveStateDisplayBrightness")
    }

    fun getRefreshCoolingTargetTemperature(): Command {
        return Command("refreshCoolingTargetTemperature")
    }

    fun getRefreshDimmedStateButtonBrightness(): Command {
        return Command("refreshDimmedStateButtonBrightness")
    }

    fun getRefreshDimmedStateDisplayBrightness(): Command {
        return Command("refreshDimmedStateDisplayBrightness")
    }

    fun getRefreshDisplayedTemperature(): Command {
        return Command("refreshDisplayedTemperature")
    }

    fun getRefreshEnergyHeatTargetTemperature(): Command {
        return Command("refreshEnergyHeatTargetTemperature")
    }

    fun getRefreshExternalSensorCalibration(): Command {
        return Command("refreshExternalSensorCalibration")
    }

    fun getRefreshFloorMaxTemperature(): Command {
        return Command("refreshFloorMaxTemperature")
    }

    fun getRefreshFloorMinTemperature(): Command {
        return Command("refreshFloorMinTemperature")
    }

    fun getRefreshFloorSensorCalibration(): Command {
        return Command("refreshFloorSensorCalibration")
    }

    fun getRefreshFloorTemperatureSensorType(): Command {
        return Command("refreshFloorTemperatureSensorType")
    }

    fun getRefreshHeatingTargetTemperature(): Command {
        return Command("refreshHeatingTargetTemperature")
    }

    fun getRefreshMaximumTemperature(): Command {
        return Command("refreshMaximumTemperature")
    }

    fun getRefreshMeterReportHysteresisConfiguration(): Command {
        return Command("refreshMeterReportHysteresisConfiguration")
    }

    fun getRefreshMeterReportIntervalConfiguration(): Command {
        return Command("refreshMeterReportIntervalConfiguration")
    }

    fun getRefreshMinimumTemperature(): Command {
        return Command("refreshMinimumTemperature")
    }

    fun getRefreshOperatingMode(): Command {
        return Command("refreshOperatingMode")
    }

    fun getRefreshSensorSelect(): Command {
        return Command("refreshSensorSelect")
    }

    fun getRefreshTargetTemperatureHysteresis(): Command {
        return Command("refreshTargetTemperatureHysteresis")
    }

    fun getRefreshTemperatureReportHysteresisConfiguration(): Command {
        return Command("refreshTemperatureReportHysteresisConfiguration")
    }

    fun getRefreshTemperatureReportIntervalConfiguration(): Command {
        return Command("refreshTemperatureReportIntervalConfiguration")
    }

    /**
     * Reset commands mirror the refresh list name for name, in the same order, with only the
     * prefix changed, and likewise carry no parameters.
     */
    fun getResetActiveStateButtonBrightness(): Command {
        return Command("resetActiveStateButtonBrightness")
    }

    fun getResetActiveStateDisplayBrightness(): Command {
        return Command("resetActiveStateDisplayBrightness")
    }

    fun getResetCoolingTargetTemperature(): Command {
        return Command("resetCoolingTargetTemperature")
    }

    fun getResetDimmedStateButtonBrightness(): Command {
        return Command("resetDimmedStateButtonBrightness")
    }

    fun getResetDimmedStateDisplayBrightness(): Command {
        return Command("resetDimmedStateDisplayBrightness")
    }

    fun getResetDisplayedTemperature(): Command {
        return Command("resetDisplayedTemperature")
    }

    fun getResetEnergyHeatTargetTemperature(): Command {
        return Command("resetEnergyHeatTargetTemperature")
    }

    fun getResetExternalSensorCalibration(): Command {
        return Command("resetExternalSensorCalibration")
    }

    fun getResetFloorMaxTemperature(): Command {
        return Command("resetFloorMaxTemperature")
    }

    fun getResetFloorMinTemperature(): Command {
        return Command("resetFloorMinTemperature")
    }

    fun getResetFloorSensorCalibration(): Command {
        return Command("resetFloorSensorCalibration")
    }

    fun getResetFloorTemperatureSensorType(): Command {
        return Command("resetFloorTemperatureSensorType")
    }

    fun getResetHeatingTargetTemperature(): Command {
        return Command("resetHeatingTargetTemperature")
    }

    fun getResetMaximumTemperature(): Command {
        return Command("resetMaximumTemperature")
    }

    fun getResetMeterReportHysteresisConfiguration(): Command {
        return Command("resetMeterReportHysteresisConfiguration")
    }

    fun getResetMeterReportIntervalConfiguration(): Command {
        return Command("resetMeterReportIntervalConfiguration")
    }

    fun getResetMinimumTemperature(): Command {
        return Command("resetMinimumTemperature")
    }

    fun getResetOperatingMode(): Command {
        return Command("resetOperatingMode")
    }

    fun getResetSensorSelect(): Command {
        return Command("resetSensorSelect")
    }

    fun getResetTargetTemperatureHysteresis(): Command {
        return Command("resetTargetTemperatureHysteresis")
    }

    fun getResetTemperatureReportHysteresisConfiguration(): Command {
        return Command("resetTemperatureReportHysteresisConfiguration")
    }

    fun getResetTemperatureReportIntervalConfiguration(): Command {
        return Command("resetTemperatureReportIntervalConfiguration")
    }

    /**
     * Integer settings are sent as decimal text tagged INTEGER; for example, brightness 80 becomes
     * the parameter "80". No range check is made, so -5 or 1000 pass through as "-5" or "1000".
     */
    fun getSetActiveStateButtonBrightness(brightness: Int): Command {
        return Command("setActiveStateButtonBrightness").apply {
            addParameter(CommandParameter(brightness.toString(), CommandParameter.Type.INTEGER))
        }
    }

    fun getSetActiveStateDisplayBrightness(brightness: Int): Command {
        return Command("setActiveStateDisplayBrightness").apply {
            addParameter(CommandParameter(brightness.toString(), CommandParameter.Type.INTEGER))
        }
    }

    /**
     * Float settings use Float.toString, so 21.5f becomes "21.5" and a whole value such as 20f
     * becomes "20.0". Magnitudes of 10^7 or more switch to exponent form, such as "1.0E7". The
     * value is tagged FLOAT and is not range-checked.
     */
    fun getSetCoolingTargetTemperature(cooling: Float): Command {
        return Command("setCoolingTargetTemperature").apply {
            addParameter(CommandParameter(cooling.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetDimmedStateButtonBrightness(dimmer: Int): Command {
        return Command("setDimmedStateButtonBrightness").apply {
            addParameter(CommandParameter(dimmer.toString(), CommandParameter.Type.INTEGER))
        }
    }

    fun getSetDimmedStateDisplayBrightness(dimmer: Int): Command {
        return Command("setDimmedStateDisplayBrightness").apply {
            addParameter(CommandParameter(dimmer.toString(), CommandParameter.Type.INTEGER))
        }
    }

    /**
     * The enum's value field is sent, not its constant name: MEASURED_TEMPERATURE yields the
     * STRING parameter "measuredTemperature".
     */
    fun getSetDisplayedTemperature(value: DisplayTemperature): Command {
        return Command("setDisplayedTemperature").apply {
            addParameter(CommandParameter(value.value, CommandParameter.Type.STRING))
        }
    }

    fun getSetEnergyHeatTargetTemperature(energy: Float): Command {
        return Command("setEnergyHeatTargetTemperature").apply {
            addParameter(CommandParameter(energy.toString(), CommandParameter.Type.FLOAT))
        }
    }

    /**
     * Negative offsets pass through as they are; -1.5f is sent as "-1.5".
     */
    fun getSetExternalSensorCalibration(external: Float): Command {
        return Command("setExternalSensorCalibration").apply {
            addParameter(CommandParameter(external.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetFloorMaxTemperature(max: Float): Command {
        return Command("setFloorMaxTemperature").apply {
            addParameter(CommandParameter(max.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetFloorMinTemperature(min: Float): Command {
        return Command("setFloorMinTemperature").apply {
            addParameter(CommandParameter(min.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetFloorSensorCalibration(floor: Float): Command {
        return Command("setFloorSensorCalibration").apply {
            addParameter(
                CommandParameter(floor.toString(), CommandParameter.Type.FLOAT)
            )
        }
    }

    /**
     * The sensor type is a raw integer sent as INTEGER text; unlike setSensorSelect, no enum
     * limits which values can be passed.
     */
    fun getSetFloorTemperatureSensorType(floor: Int): Command {
        return Command("setFloorTemperatureSensorType").apply {
            addParameter(CommandParameter(floor.toString(), CommandParameter.Type.INTEGER))
        }
    }

    fun getSetHeatingTargetTemperature(heating: Float): Command {
        return Command("setHeatingTargetTemperature").apply {
            addParameter(CommandParameter(heating.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetMaximumTemperature(max: Float): Command {
        return Command("setMaximumTemperature").apply {
            addParameter(CommandParameter(max.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetMeterReportHysteresisConfiguration(meter: Float): Command {
        return Command("setMeterReportHysteresisConfiguration").apply {
            addParameter(CommandParameter(meter.toString(), CommandParameter.Type.FLOAT))
        }
    }

    /**
     * Two parameters are added in a fixed order, the interval first and the disabled flag second,
     * so a positional reader sees INTEGER then BOOLEAN. With the default,
     * getSetMeterReportIntervalConfiguration(300) yields "300" and "false". Passing true sends
     * "true" and still sends the interval value.
     */
    fun getSetMeterReportIntervalConfiguration(meter: Int, disabled: Boolean = false): Command {
        return Command("setMeterReportIntervalConfiguration").apply {
            addParameter(CommandParameter(meter.toString(), CommandParameter.Type.INTEGER))
            addParameter(CommandParameter(disabled.toString(), CommandParameter.Type.BOOLEAN))
        }
    }

    /**
     * Minimum and maximum are built independently, and nothing here checks their relation, so min
     * 30f and max 25f both produce commands.
     */
    fun getSetMinimumTemperature(min: Float): Command {
        return Command("setMinimumTemperature").apply {
            addParameter(CommandParameter(min.toString(), CommandParameter.Type.FLOAT))
        }
    }

    /**
     * Unlike the nested enums below, the operating mode goes through toString(), so the text sent
     * is whatever that type's toString() returns.
     */
    fun getSetOperatingMode(operating: EPOSDevicesStates.HeatitOperatingModeState): Command {
        return Command("setOperatingMode").apply {
            addParameter(CommandParameter(operating.toString(), CommandParameter.Type.STRING))
        }
    }

    /**
     * As with DisplayTemperature, the value field is sent: EXTERNAL_AND_FLOOR_SENSOR becomes the
     * STRING parameter "externalAndFloorSensor".
     */
    fun getSetSensorSelect(sensor: Sensor): Command {
        return Command("setSensorSelect").apply {
            addParameter(CommandParameter(sensor.value, CommandParameter.Type.STRING))
        }
    }

    fun getSetTargetTemperatureHysteresis(target: Float): Command {
        return Command("setTargetTemperatureHysteresis").apply {
            addParameter(CommandParameter(target.toString(), CommandParameter.Type.FLOAT))
        }
    }

    fun getSetTemperatureReportHysteresisConfiguration(target: Float): Command {
        return Command("setTemperatureReportHysteresisConfiguration").apply {
            addParameter(CommandParameter(target.toString(), CommandParameter.Type.FLOAT))
        }
    }

    /**
     * This uses the same two-parameter layout as the meter interval command: the interval as
     * INTEGER, then the disabled flag as BOOLEAN, which defaults to "false".
     */
    fun getSetTemperatureReportIntervalConfiguration(
        meter: Int,
        disabled: Boolean = false
    ): Command {
        return Command("setTemperatureReportIntervalConfiguration").apply {
            addParameter(CommandParameter(meter.toString(), CommandParameter.Type.INTEGER))
            addParameter(CommandParameter(disabled.toString(), CommandParameter.Type.BOOLEAN))
        }
    }

    /**
     * Each constant's value is the exact text placed in the setDisplayedTemperature parameter.
     * Renaming a constant leaves the sent text unchanged, but editing a value changes what is
     * sent.
     */
    enum class DisplayTemperature(val value: String) {
        SET_POINT_TEMPERATURE("setpointTemperature"), MEASURED_TEMPERATURE("measuredTemperature")
    }

    /**
     * There are three sensor choices, and their value strings are the exact text setSensorSelect
     * sends. Editing a value changes the command, while renaming a constant does not.
     */
    enum class Sensor(val value: String) {
        FLOOR_SENSOR("floorSensor"), EXTERNAL_SENSOR("externalSensor"), EXTERNAL_AND_FLOOR_SENSOR(
            "externalAndFloorSensor"
        )
    }

    /**
     * @param commandList
     * @return List of ZWaveHeatitThermostatConfiguration type is not managed for now
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // The command list is never read. Every call returns a new, empty mutable list, so no
        // DeviceState is ever derived for this type.
        return mutableListOf<DeviceState>()
    }
}
