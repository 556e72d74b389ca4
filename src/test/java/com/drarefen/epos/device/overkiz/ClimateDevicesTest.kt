/*
 * Exercises heating, hot water and ventilation devices built from deviceJson in offline mode. Each
 * test reads a state and calls the device method that sends a command. It then checks the command
 * text through sentCommands. Where a prediction is tested, the sent commands are wrapped in an
 * Action for the device's own deviceUrl and handed back to that device. The ambiance test also
 * uses the DeviceManager singleton: temperature sensors are added to it so the heater can read
 * their values.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.AtlanticElectricalHeaterModeState
import com.drarefen.epos.device.EPOSDevicesStates.DerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.DimplexVentilationState
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode
import com.drarefen.epos.device.EPOSDevicesStates.ThermostatHeatingMode
import com.drarefen.epos.models.Action
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Command
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Heating devices read temperatures (Kelvin ones in Celsius) and levels from the server's
 * states, send the target asked and predict it from the command; ventilation likewise for its
 * level.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ClimateDevicesTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    /**
     * Attribute that marks measured values as Kelvin; devices given it are expected to report
     * Celsius, so 294.15 reads as 21.0 (294.15 minus 273.15).
     */
    private val kelvin = mapOf("core:MeasuredValueType" to "core:TemperatureInKelvin")

    @Test
    fun setPointReadsKelvinInCelsiusAndSendsTheTarget() {
        val setPoint = HeatingSetPoint(deviceJson("HeatingSetPoint", attributes = kelvin,
            states = mapOf("core:TargetTemperatureState" to "294.15")))

        // The 0.01 tolerance allows for float rounding in the Kelvin to Celsius subtraction.
        assertEquals(21.0f, setPoint.currentTargetTemperature, 0.01f)
        setPoint.setTargetTemperature(22.5f, "Heat")
        // The target goes out as 22.5, the value passed in, so no Kelvin conversion is expected on
        // the way out.
        assertEquals(listOf("setTargetTemperature 22.5"), sentCommands().map { it.text() })
        // getAction is expected to return null for a command list it does not turn into an action,
        // here one holding only my.
        assertNull(setPoint.getAction(listOf(Command("my"))))
    }

    @Test
    fun heaterSendsItsLevelAndPredictsCancelAsOff() {
        val heater = AtlanticElectricalHeater(deviceJson("AtlanticElectricalHeater",
            states = mapOf("io:TargetHeatingLevelState" to "comfort"), commands = listOf("setHeatingLevel", "cancelHeatingLevel")))

        assertEquals(AtlanticElectricalHeaterModeState.COMFORT, heater.getCurrentTargetHeatingLevel())
        heater.applySetHeatingLevel(AtlanticElectricalHeaterModeState.ECO, "Eco")
        assertEquals(listOf("setHeatingLevel eco"), sentCommands().map { it.text() })
        val cancel = heater.getAction(Command("cancelHeatingLevel"))
        // cancelHeatingLevel carries no level, yet the prediction is expected to be OFF rather
        // than keep the current COMFORT level.
        assertEquals(AtlanticElectricalHeaterModeState.OFF, heater.getHeatingLevelFromAction(cancel))
    }

    @Test
    fun heatingInterfaceSwitchedOffIsSwitchedBackOnForAuto() {
        // The class is built directly, so the widget name and URL scheme in the JSON need not
        // match it.
        val heating = LorvivikHeatingTemperatureInterface(deviceJson("HeatingTemperatureInterface", url = "ovp://1234-5678-9012/8",
            states = mapOf("core:OnOffState" to "off"), commands = listOf("setOnOff", "setActiveMode", "setSetPointMode")))

        assertEquals(LorvivikHeatingMode.OFF, heating.currentHeatingMode)
        heating.setHeatingMode(LorvivikHeatingMode.AUTO, "Auto")
        // The interface is off, so asking for AUTO sends setOnOff on first and then setActiveMode
        // auto; the order of the list is part of the expectation.
        assertEquals(listOf("setOnOff on", "setActiveMode auto"), sentCommands().map { it.text() })
    }

    @Test
    fun heaterReadsTheAmbianceOfItsSubSystemSensor() {
        // The heater URL ends in #1, and the two sensors share its base and end in #2 and #3.
        val heater = AtlanticElectricalHeater(deviceJson("AtlanticElectricalHeater", url = "io://1234-5678-9012/7#1"))
        listOf("io://1234-5678-9012/7#2" to "19.5", "io://1234-5678-9012/7#3" to "22").forEach { (url, value) ->
            DeviceManager.getInstance().addDeviceToManagers(TemperatureSensor(deviceJson("TemperatureSensor", url = url,
                states = mapOf("core:TemperatureState" to value))))
        }

        // Index 2 is paired with the sensor ending in #2, whose state is 19.5.
        assertEquals(19.5f, heater.getAmbianceTemperature(2))
        // No sensor ends in #4, so the heater reports Float.MAX_VALUE instead of a temperature.
        assertEquals(Float.MAX_VALUE, heater.getAmbianceTemperature(4))
    }

    @Test
    fun thermostatSendsAManualDerogationAndPredictsItsTemperature() {
        val thermostat = ThermostatHeatingTemperatureInterface(deviceJson("ThermostatHeatingTemperatureInterface",
            commands = listOf("setDerogation")))
        // Mode, derogation type and temperature are passed in one call; the command text puts the
        // temperature before the type.
        thermostat.applySetDerogation(ThermostatHeatingMode.MANUAL, DerogatedType.FURTHER_NOTICE, 21.5f, "Derogation")
        // The sent commands are wrapped in one Action so that the same commands feed all three
        // prediction checks below.
        val derogation = Action(thermostat.deviceUrl).apply { commands = sentCommands().toMutableList() }

        assertEquals(listOf("setDerogation 21.5 further_notice"), derogation.commands!!.map { it.text() })
        assertEquals(ThermostatHeatingMode.MANUAL, thermostat.getDerogationHeatingModeStateFromAction(derogation))
        assertEquals(21.5f, thermostat.getDerogateTargetTemperatureStateFromAction(derogation))
        assertTrue(thermostat.isDerogationActivationStateActive(derogation))
    }

    @Test
    fun hotWaterTankSendsAndPredictsForcedHeating() {
        val tank = DomesticHotWaterTank(deviceJson("DomesticHotWaterTank", commands = listOf("setForceHeating"),
            states = mapOf("io:ForceHeatingState" to "off")))

        // The state value off reads as false.
        assertEquals(false, tank.forceHeating)
        // Passing true sends the value on.
        tank.setForceHeating(true, "Boost")
        val boost = Action(tank.deviceUrl).apply { commands = sentCommands().toMutableList() }
        assertEquals(listOf("setForceHeating on"), boost.commands!!.map { it.text() })
        assertTrue(tank.getForceHeatingFromAction(boost))
    }

    @Test
    fun storageTankSendsAndPredictsForcedCharging() {
        val tank = LPBDHWStorageTank(deviceJson("LPBDHWStorageTank", commands = listOf("setDHWForcedCharging")))
        // Passing true sends on, as the next assertion on the command text shows.
        tank.setDHWForcedCHarging(true, "Charge")
        val charge = Action(tank.deviceUrl).apply { commands = sentCommands().toMutableList() }

        assertEquals(listOf("setDHWForcedCharging on"), charge.commands!!.map { it.text() })
        assertTrue(tank.getDHWForcedChargingStateFromAction(charge))
    }

    @Test
    fun ventilationSendsItsLevelFromAutoAndPredictsIt() {
        val ventilation = DimplexVentilationInletOutlet(deviceJson("DimplexVentilationInletOutlet", commands = listOf("auto", "dec")))
        ventilation.setState(DimplexVentilationState.STATE_EXHAUST, "Exhaust")
        val exhaust = Action(ventilation.deviceUrl).apply { commands = sentCommands().toMutableList() }

        // Reaching the exhaust state takes two commands, auto and then dec with 2, and the
        // prediction is expected to read that pair back as STATE_EXHAUST.
        assertEquals(listOf("auto", "dec 2"), exhaust.commands!!.map { it.text() })
        assertEquals(DimplexVentilationState.STATE_EXHAUST, ventilation.getDimplexStateFromAction(exhaust))
    }
}
