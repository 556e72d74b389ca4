/*
 * Tests sensors, an energy meter, an alarm panel and a siren, each built from deviceJson and run
 * in offline mode. Readings come straight from the states and attributes given in the JSON.
 * Commands the devices send are checked as text through sentCommands. The siren's sent commands
 * are also wrapped in an Action and handed back to its prediction methods.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.ElectricEnergyMeasurementCategory
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sensors read their measure and battery from the server's states, meters also their category
 * and ask the history of their energy; an alarm panel sends its
 * arming commands and reads itself off only when main and perimeter are disarmed; a siren rings
 * and predicts itself on for the duration sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SensorAndAlarmDevicesTest {

    /**
     * Every test runs between startOffline and stopOffline, which the sentCommands checks depend
     * on.
     */
    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun temperatureSensorReadsKelvinInCelsiusAndItsDeadBattery() {
        val sensor = TemperatureSensor(deviceJson("TemperatureSensor", url = "io://1234-5678-9012/3#2",
            attributes = mapOf("core:MeasuredValueType" to "core:TemperatureInKelvin"),
            states = mapOf("core:TemperatureState" to "294.15", "core:SensorDefectState" to "dead")))

        // getCurrentTemperature keeps the raw Kelvin value and getCurrentTemperatureCelsius
        // converts it, so 294.15 minus 273.15 gives 21.0.
        assertEquals(294.15f, sensor.getCurrentTemperature(), 0.01f)
        assertEquals(21.0f, sensor.getCurrentTemperatureCelsius(), 0.01f)
        // A SensorDefectState of dead makes isSensorDead true.
        assertTrue(sensor.isSensorDead)
    }

    @Test
    fun humiditySensorReadsItsRelativeHumidity() {
        val sensor = DynamicHumiditySensor(deviceJson("DynamicHumiditySensor", states = mapOf("core:RelativeHumidityState" to "55")))

        // The state text 55 reads as the integer 55.
        assertEquals(55, sensor.currentRelativeHumidity)
    }

    @Test
    fun meterReadsItsEnergyAndCategoryAndAsksItsHistory() {
        val meter = CumulativeElectricPowerConsumptionSensor(deviceJson("CumulativeElectricPowerConsumptionSensor",
            url = "io://1234-5678-9012/5#1", commands = listOf("getHistory"),
            attributes = mapOf("core:MeasurementCategory" to "electric/heatingSystem"),
            states = mapOf("core:ElectricEnergyConsumptionState" to "1500.5")))

        // The category attribute electric/heatingSystem maps to HEATING_SYSTEM.
        assertEquals(ElectricEnergyMeasurementCategory.HEATING_SYSTEM, meter.measurementCategory)
        assertEquals(1500.5f, meter.instantConsumptionInWatt, 0.01f)
        // Only the energy consumption state is given, so the instant power reading falls back to
        // Float.MAX_VALUE.
        assertEquals(Float.MAX_VALUE, meter.instantPowerConsumptionInWatt)
        meter.applyGetHistory(1000L, 2000L, "day", "History")
        // The two times and the period name are sent in the order they were passed.
        assertEquals(listOf("getHistory 1000 2000 day"), sentCommands().map { it.text() })
    }

    @Test
    fun alarmPanelArmsAndIsOffOnlyWhenMainAndPerimeterAreDisarmed() {
        val panel = AlarmPanelController(deviceJson("AlarmPanelController", commands = listOf("arm", "off"),
            states = mapOf("verisure:AlarmPanelMainArmTypeState" to "armed", "verisure:PerimeterArmedState" to "disarmed")))

        // The main arm type is armed, so the panel is not off even though the perimeter is
        // disarmed.
        assertFalse(panel.isOff())
        // Given the off command, the panel is expected to predict itself off.
        assertTrue(panel.isOff(panel.getAction(Command("off"))))
        panel.applyArm("Arm")
        assertEquals(listOf("arm"), sentCommands().map { it.text() })
    }

    @Test
    fun sirenRingsAndPredictsItselfOnForTheDuration() {
        val siren = IOSiren(deviceJson("IOSiren", commands = listOf("ringWithSingleSimpleSequence"),
            states = mapOf("core:OnOffState" to "off")))

        assertEquals(OnOffState.OFF, siren.currentSirenState)
        siren.setRingWithSingleSimpleSequence(120000, 1, 0, "memorizedVolume", "Ring")
        val ring = Action(siren.deviceUrl).apply { commands = sentCommands().toMutableList() }
        // The arguments 120000, 1, 0 are sent as 120000 0 1, so the second and third arguments
        // swap places in the command text.
        assertEquals(listOf("ringWithSingleSimpleSequence 120000 0 1 memorizedVolume"), ring.commands!!.map { it.text() })
        assertEquals(OnOffState.ON, siren.getSirenStateFromAction(ring))
        // The duration sent is read back from the action as 120000, the same value passed to the
        // ring call.
        assertEquals(120000, siren.getRingingDurationFromAction(ring))
    }
}
