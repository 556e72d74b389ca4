/*
 * Builds heating, thermostat and hot-water devices with TaHomaDeviceFactory from JSON made by
 * deviceJson, then checks three outputs. These are the commands that update sends from a control
 * view, the names from getActionName, and the images from createImageResForAction or
 * createBitmapForAction. Every test runs between startOffline and stopOffline, and sentCommands
 * reports what the devices sent, read as text. Actions are built by hand with the action helper or
 * from the commands a view sent, so a name or image is checked for the very commands the app would
 * run. The Hitachi zone test also relies on DeviceManager and DashboardManager state.
 */
package com.lorvivik.tahoma.devices

import android.view.View
import android.widget.RadioGroup
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatDerogatedType
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikThermostatMode
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.fragment.GraphFragment
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.devices.views.AtlanticPassAPCDHWView
import com.lorvivik.tahoma.devices.views.EvoHomeControllerView
import com.lorvivik.tahoma.devices.views.HitachiAirToWaterHeaterZoneView
import com.lorvivik.tahoma.devices.views.RTSThermostatView
import java.util.Calendar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Thermostats, the HVAC central unit and hot water devices, built by the app's device factory
 * from the server's description: the tile's image and the action's name the app shows, and the
 * commands their control views send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class HeatingAndHotWaterDevicesTest {

    private val execution = SteerType.SteerTypeExecution

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    /**
     * Devices default to one io URL, so tests that hold two devices of one kind or need another
     * protocol pass their own url.
     */
    private fun device(widget: String, states: Map<String, String> = emptyMap(), commands: List<String> = emptyList(), url: String = "io://1234-5678-9012/1") =
        TaHomaDeviceFactory().getDevice(deviceJson(widget, url = url, states = states, commands = commands))

    /**
     * Wraps the commands, in order, in an Action aimed at the given device URL.
     */
    private fun action(url: String, vararg commands: Command) = Action(url).apply { this.commands = commands.toMutableList() }

    @Test
    fun rtsThermostatSendsTheModeOfItsViewAndNamesAndDrawsIt() {
        val thermostat = device("RTSThermostat", commands = listOf("ecoMode")) as TRTSThermostat
        val eco = thermostat.getAction(Command("ecoMode"))!!
        // The view is built for the eco action inside a scenario. Update below sends what the view
        // then holds, which the test expects to be ecoMode.
        val view = thermostat.getControlViewForAction(RuntimeEnvironment.getApplication(), eco, SteerType.SteerTypeScenario) as RTSThermostatView

        thermostat.update(view)

        assertEquals(listOf("ecoMode"), sentCommands().map { it.text() })
        assertEquals("RTSThermostat - Eco", thermostat.getActionName(eco, false, null))
        // The image is chosen per command, here the eco mode drawing.
        assertEquals(R.drawable.device_state_rtsthermostat_ecomode, thermostat.createImageResForAction(eco, execution))
    }

    @Test
    fun lorvivikThermostatNamesItsDerogationOrTheReturnToItsProgramme() {
        val thermostat = device("LorvivikThermostat") as TLorvivikThermostat
        // The expected name mentions the mode and the duration type but not the 16 degrees.
        val away = action(thermostat.deviceUrl, DeviceCommandUtils.getCommandForSetDerogation(
            LorvivikThermostatMode.AWAY_MODE, LorvivikThermostatDerogatedType.FURTHER_NOTICE, 16f, 0))

        assertEquals("LorvivikThermostat - Away mode until further notice",
            thermostat.getActionName(away, false, null))
        // Leaving the derogation is named as a return to the programme.
        assertEquals("LorvivikThermostat - Back to the program",
            thermostat.getActionName(action(thermostat.deviceUrl, DeviceCommandUtils.getCommandForExitDerogation()), false, null))
    }

    @Test
    fun heatingInterfaceAsksForItsStatesOnceItsCommandIsDone() {
        val thermostat = device("ThermostatHeatingTemperatureInterface", commands = listOf("setDerogation", "refreshState")) as TThermostatHeatingTemperatureInterface

        // Completion of an execution aimed at this device's own URL must make it send
        // refreshState, and nothing else.
        thermostat.onExecutionCompleted("exec-1", thermostat.deviceUrl)

        assertEquals(listOf("refreshState"), sentCommands().map { it.text() })
    }

    @Test
    fun hvacCentralUnitDrawsOffOrItsModesImageWithTheMeasuredTemperature() {
        val off = device("DynamicHvacCentralUnit", mapOf("core:OnOffState" to "off", "core:ModeState" to "heat")) as TDynamicHvacCentralUnit
        val heating = device("DynamicHvacCentralUnit", mapOf("core:OnOffState" to "on", "core:ModeState" to "heat",
            "core:TemperatureState" to "21.5"), url = "io://1234-5678-9012/2") as TDynamicHvacCentralUnit

        // The off state must give a bitmap decoded straight from the off drawing, whatever the
        // mode state holds.
        assertEquals(R.drawable.device_state_hitachiairtoairheatpump_off, shadowOf(off.createBitmapForAction(null, execution)).createdFromResId)
        val image = heating.createBitmapForAction(null, execution)
        // The mode's image, copied to write the measured temperature on it.
        assertTrue(image.isMutable)
    }

    @Test
    fun temperatureTilesWriteTheTemperatureOnTheirImage() {
        // Each entry differs in widget, protocol scheme or the state that holds its temperature,
        // and each has its own URL.
        listOf(
            device("ThermostatSetPoint", mapOf("core:HeatingTargetTemperatureState" to "20.5"), url = "io://1234-5678-9012/3"),
            device("ThermostatSetPoint", mapOf("core:HeatingTargetTemperatureState" to "20.5"), url = "zigbee://1234-5678-9012/4"),
            device("ProgrammableAndProtectableThermostatSetPoint", mapOf("core:TargetTemperatureState" to "19"), url = "io://1234-5678-9012/5"),
            device("DHWSetPoint", mapOf("core:TemperatureState" to "55"), url = "ramses://1234-5678-9012/6"),
            device("HitachiDHW", mapOf("modbus:StatusDHWState" to "standard", "core:DHWTemperatureState" to "50"), url = "modbus://1234-5678-9012/7")
        ).forEach {
            // A mutable bitmap means a temperature was drawn on a copy. The message names the
            // widget and URL so a failing device can be told apart.
            assertTrue(it.widget + " " + it.deviceUrl, (it as TDevice<*>).createBitmapForAction(null, execution).isMutable)
        }
    }

    @Test
    fun evoHomeControllerSendsTheModePickedOnItsViewAndShowsItsMode() {
        val controller = device("EvoHomeController", mapOf("ramses:RAMSESOperatingModeState" to "auto"), listOf("setOperatingMode"),
            url = "ramses://1234-5678-9012/8") as TEvoHomeController
        val view = controller.getControlViewForAction(RuntimeEnvironment.getApplication(), null, execution) as EvoHomeControllerView

        // Picking the off button before update changes what is sent, though the state still says
        // auto.
        view.findViewById<RadioGroup>(R.id.evohome_mode_group).check(R.id.evohome_mode_off)
        controller.update(view)

        val sent = sentCommands()
        assertEquals(listOf("setOperatingMode off"), sent.map { it.text() })
        // The name is taken from the commands that were really sent.
        assertEquals("EvoHomeController - Off", controller.getActionName(action(controller.deviceUrl, *sent.toTypedArray()), false, null))
        // With no action, the image follows the state, auto, not the off command just sent.
        assertEquals(R.drawable.device_state_evohomecontroller_auto, controller.createImageResForAction(null, execution))
    }

    @Test
    fun passApcHotWaterSendsDhwThenBoostAndShowsBoostOnlyWhileOn() {
        val dhw = device("AtlanticPassAPCDHW", mapOf("core:DHWOnOffState" to "on", "core:BoostOnOffState" to "on"),
            listOf("setDHWOnOffState", "setBoostOnOffState")) as TAtlanticPassAPCDHW
        val view = dhw.getControlViewForAction(RuntimeEnvironment.getApplication(), null, execution) as AtlanticPassAPCDHWView

        // The view is left as built from the states, both on, so update sends both switches on.
        dhw.update(view)

        val sent = sentCommands()
        // Order matters: the hot water switch goes first, then boost.
        assertEquals(listOf("setDHWOnOffState on", "setBoostOnOffState on"), sent.map { it.text() })
        assertEquals(R.drawable.device_state_atlanticpassapcdhw_boost, dhw.createImageResForAction(null, execution))
        assertEquals("AtlanticPassAPCDHW - Boost", dhw.getActionName(action(dhw.deviceUrl, *sent.toTypedArray()), false, null))
        // Hot water off combined with the sent boost-on command must draw the off image, so off
        // outweighs boost.
        val offWithBoost = action(dhw.deviceUrl, DeviceCommandUtils.getCommandForSetDHWOnOffState(OnOffState.OFF), sent[1])
        assertEquals(R.drawable.device_state_atlanticpassapcdhw_off, dhw.createImageResForAction(offWithBoost, execution))
    }

    @Test
    fun hotWaterTankNamesForcedHeatingAndDrawsWhetherItIsAllowed() {
        val tank = device("DomesticHotWaterTank", mapOf("io:AllowForceHeatingState" to "on"), listOf("setForceHeating")) as TDomesticHotWaterTank

        val boost = action(tank.deviceUrl, Command("setForceHeating", CommandParameter("on", CommandParameter.Type.STRING)))

        // With no action, the image follows io:AllowForceHeatingState, which is on.
        assertEquals(R.drawable.device_state_domestichotwatertank_on, tank.createImageResForAction(null, execution))
        // A step of a scenario shows the off image whatever it asks.
        assertEquals(R.drawable.device_state_domestichotwatertank_off, tank.createImageResForAction(boost, execution))
        // The action's label comes from a string resource, read here through the application.
        assertEquals("DomesticHotWaterTank - " + RuntimeEnvironment.getApplication().getString(R.string.vendor_lorvivik2_dhw_dhw_js_commands_forceheating),
            tank.getActionName(boost, false, null))
    }

    @Test
    fun gasHeatingConsumptionOfAMonthTakesOffTheAllowancesOfThatMonthsDays() {
        // Attributes give the measurement category, two people and use for hot water, which
        // together feed the allowance taken off.
        val sensor = TaHomaDeviceFactory().getDevice(deviceJson("GasHeaterConsumptionSensor",
            attributes = mapOf("core:MeasurementCategory" to "gas/heatingSystem", "core:PeopleCount" to "2", "core:UsedForDHW" to "true"))) as TGasHeaterConsumptionSensor
        val february = Calendar.getInstance().apply { set(2025, Calendar.FEBRUARY, 10, 12, 0) }.timeInMillis
        // One month's history point, worth 100 and stamped on a February day.
        val month = DeviceStateHistoryValue(JSONObject().put("value", 100).put("when", february))

        // With a yearly graph request the value is modulated in place. The result is read back
        // from month and expected as 1100 - 196 = 904.
        sensor.getModulatedValue(month, TGraphRequest(GraphFragment.GraphRequestedType.TypeYear, 0, 0))

        // 100 * 11, less 3.5 for each of 2 people on each of February's 28 days.
        assertEquals(1100f - 2 * 3.5f * 28, month.value, 0.01f)
    }

    @Test
    fun hitachiZoneSetToAutoSendsTheAutoSettingsOnly() {
        // The main component, registered before the zone, shares its base URL and offers the
        // command names that the zone's update is expected to send.
        DeviceManager.getInstance().addDeviceToManagers(device("HitachiAirToWaterMainComponent", url = "modbus://1234-5678-9012/1#1",
            commands = listOf("setControlUnitMode", "setControlUnit", "setControlCircuit1", "setControlCircuit2",
                "setThermostatSettingControlZone1", "setWaterHeatingSettingTemperatureControlZone1")))
        val zone = device("HitachiAirToWaterHeatingZone", mapOf("modbus:WaterHeatingSettingTemperatureStatusZone1State" to "40"),
            url = "modbus://1234-5678-9012/1#2") as THitachiAirToWaterHeatingZone
        DeviceManager.getInstance().addDeviceToManagers(zone)
        val view = zone.getControlViewForAction(RuntimeEnvironment.getApplication(), null, execution) as HitachiAirToWaterHeaterZoneView

        // The auto radio button is clicked, as a user would, before update builds the commands.
        view.findViewById<View>(R.id.radioButton_auto).performClick()
        zone.update(view)

        // Without a programme, auto runs the zone at 18 degrees.
        assertEquals(1, DashboardManager.getInstance().currentExecutions.size)
        // Update must start exactly one execution. Only the mode and water-temperature commands
        // are checked, so other commands may go out too, and the state's 40 is not what auto
        // sends.
        assertEquals(listOf("setControlUnitMode auto", "setWaterHeatingSettingTemperatureControlZone1 18"),
            sentCommands().map { it.text() }.filter { it.startsWith("setControlUnitMode") || it.startsWith("setWaterHeating") })
    }
}
