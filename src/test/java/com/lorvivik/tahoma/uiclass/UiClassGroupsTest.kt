package com.lorvivik.tahoma.uiclass

import android.view.View.MeasureSpec
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.UiClassManager
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TGroupDevice
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.manager.TPlaceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's ui classes, built at run time as devices arrive, list a room's devices with a group
 * device ahead of each set of two or more devices of one kind; the group acts on all of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class UiClassGroupsTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    private fun add(widget: String, index: Int, uiClass: String, place: String = "kitchen") {
        val json = deviceJson(widget, url = "io://1234-5678-9012/$index", commands = listOf("on", "off")).put("uiClass", uiClass).put("placeOID", place)
        DeviceManager.getInstance().addDeviceToManagers(TaHomaDeviceFactory().getDevice(json))
    }

    /** Groups by their label and how many devices they hold, devices by their number. */
    private fun room(place: String) = TPlaceManager.getInstance().getDevicesByPlaceOID(place).map { device: Device ->
        if (device is TGroupDevice) "${device.label}:${device.devices.size}" else device.deviceUrl.substringAfterLast('/')
    }

    @Test
    fun uiClassesSortInTheAppsOrder() {
        add("SmokeSensor", 1, "SmokeSensor")
        add("DynamicWindSensor", 2, "WindSensor")

        assertEquals(listOf("WindSensor", "SmokeSensor"), UiClassManager.getInstance().uiClass.map { it.name })
    }

    @Test
    fun roomListsAGroupOfItsSwitchesBeforeThemAndALoneSwitchAlone() {
        (1..2).forEach { add("StatefulOnOff", it, "OnOff") }
        add("StatefulOnOff", 3, "OnOff", "garden")

        assertTrue(UiClassManager.getInstance().getUiClassByName("OnOff") is TOnOff)
        assertEquals(listOf("Plugs and switches (2):2", "1", "2"), room("kitchen"))
        assertEquals(listOf("3"), room("garden"))
    }

    @Test
    fun groupOfSwitchesSendsItsViewsCommandToEachOfThemInOneExecution() {
        (1..2).forEach { add("StatefulOnOff", it, "OnOff") }
        val group = TPlaceManager.getInstance().getDevicesByPlaceOID("kitchen")[0] as TGroupDevice

        val view = group.getControlViewForAction(RuntimeEnvironment.getApplication(), null, SteerType.SteerTypeExecution)!!
        view.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 400)

        group.update(view)

        val actions = DashboardManager.getInstance().currentExecutions.single().actionGroups.flatMap { it.actions }
        assertEquals(listOf("io://1234-5678-9012/1", "io://1234-5678-9012/2"), actions.map { it.deviceUrl })
        assertEquals(listOf("off", "off"), sentCommands().map { it.commandName })
    }

    @Test
    fun heatingSystemPutsEachKindsGroupAheadOfItsOwnDevices() {
        listOf("ProgrammableAndProtectableThermostatSetPoint", "LorvivikPilotWireElectricalHeater", "ValveHeatingTemperatureInterface")
            .forEachIndexed { kind, widget -> (1..2).forEach { add(widget, kind * 2 + it, "HeatingSystem") } }

        val group = "Heating (2):2"
        assertEquals(listOf(group, "1", "2", group, "3", "4", group, "5", "6"), room("kitchen"))
    }
}
