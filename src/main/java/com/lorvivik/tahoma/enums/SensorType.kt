/*
 * Maps a device object to a flat sensor category by checking its runtime class, so callers can
 * branch on an enum instead of doing type checks. The single entry point, getSensorType, walks one
 * ordered when expression. It checks null first, then non-sensor devices, then each known sensor
 * class. Unknown is the fallback for anything unmatched.
 */
package com.lorvivik.tahoma.enums

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.overkiz.ContactSensor
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor
import com.drarefen.epos.device.overkiz.CumulativeFossilEnergyConsumptionSensor
import com.drarefen.epos.device.overkiz.IntrusionEventSensor
import com.drarefen.epos.device.overkiz.IntrusionSensor
import com.drarefen.epos.device.overkiz.LuminanceSensor
import com.drarefen.epos.device.overkiz.MotionSensor
import com.drarefen.epos.device.overkiz.OccupancySensor
import com.drarefen.epos.device.overkiz.OpeningSensor
import com.drarefen.epos.device.overkiz.RainSensor
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor
import com.drarefen.epos.device.overkiz.SmokeSensor
import com.drarefen.epos.device.overkiz.TemperatureSensor
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.device.overkiz.ThreeWayWindowHandle
import com.drarefen.epos.device.overkiz.VibrationSensor
import com.drarefen.epos.device.overkiz.WaterDetectionSensor
import com.drarefen.epos.device.overkiz.WindowWithTiltSensor

/**
 * Unknown covers null devices, non-sensor devices other than thermostat set points, and Sensor
 * classes not listed in the when. The entry spelled with Electrical corresponds to the
 * CumulativeElectricPowerConsumptionSensor class, so enum names cannot be matched to class simple
 * names by string for that entry.
 */
enum class SensorType {
    Unknown,
    LuminanceSensor,
    TemperatureSensor,
    MotionSensor,
    OccupancySensor,
    ContactSensor,
    WindowWithTiltSensor,
    RainSensor,
    WaterDetectionSensor,
    RelativeHumiditySensor,
    ThreeWayWindowHandle,
    VibrationSensor,
    OpeningSensor,
    IntrusionSensor,
    IntrusionEventSensor,
    SmokeSensor,
    CumulativeElectricalPowerConsumptionSensor,
    CumulativeFossilEnergyConsumptionSensor;


    companion object {
        fun getSensorType(device: Device?): SensorType {
            // Branches are tried top to bottom and the first match wins. If a device class extends
            // more than one listed sensor class, the earlier line decides, so reordering the is
            // checks can change results. After the !is Sensor branch, every remaining branch sees
            // only Sensor instances.
            return when (device) {
                null -> Unknown
                !is Sensor -> {
                    // ThermostatSetPoint devices are treated as temperature sensors.
                    if (device is ThermostatSetPoint) {
                        TemperatureSensor
                    } else {
                        // Any non-sensor device other than a thermostat set point, for example a
                        // plain actuator, lands here.
                        Unknown
                    }
                }
                is TemperatureSensor -> TemperatureSensor
                is ContactSensor -> ContactSensor
                is VibrationSensor -> VibrationSensor
                is IntrusionSensor -> IntrusionSensor
                is IntrusionEventSensor -> IntrusionEventSensor
                is OpeningSensor -> OpeningSensor
                is WindowWithTiltSensor -> WindowWithTiltSensor
                is RainSensor -> RainSensor
                is WaterDetectionSensor -> WaterDetectionSensor
                is RelativeHumiditySensor -> RelativeHumiditySensor
                is OccupancySensor -> OccupancySensor
                is MotionSensor -> MotionSensor
                is LuminanceSensor -> LuminanceSensor
                is ThreeWayWindowHandle -> ThreeWayWindowHandle
                is SmokeSensor -> SmokeSensor
                is CumulativeFossilEnergyConsumptionSensor -> CumulativeFossilEnergyConsumptionSensor
                is CumulativeElectricPowerConsumptionSensor -> CumulativeElectricalPowerConsumptionSensor
                else -> Unknown
            }
        }
    }
}
