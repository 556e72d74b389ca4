/*
 * Robolectric tests of ui classes, which group devices by widget. Every test runs between
 * startOffline and stopOffline. Devices are built from deviceJson output with a placeOID added.
 * What applyAll sends is read from DashboardManager's current executions and from sentCommands.
 */
package com.drarefen.epos.uiclass

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.overkiz.PositionableRollerShutter
import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.uiclass.overkiz.AdjustableSlatsRollerShutter
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.uiclass.overkiz.Light
import com.drarefen.epos.uiclass.overkiz.RollerShutter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A ui class lists its devices by place, sorts by the display order of ui classes and sends a
 * command to all its devices of a place in one execution.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UiClassTest {

    /**
     * The ui class constructors need a DeviceType; these tests don't depend on which one, so the
     * first enum value is used.
     */
    private val anyType = DeviceType.values().first()

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    /**
     * The placeOID is added so the device can be picked by place.
     */
    private fun device(url: String, place: String, widget: String, commands: List<String>) =
        deviceJson(widget, url = url, commands = commands).put("placeOID", place)

    @Test
    fun factoryBuildsTheNamedUiClass() {
        val uiClass = DefaultUiClassFactory().getUiClass("Light", anyType)

        assertTrue(uiClass is Light)
        assertEquals("Light", uiClass.name)
    }

    @Test
    fun devicesAreFilteredByPlace() {
        val light = Light("Light", anyType)
        // JSON holding only a URL and a place is enough for place filtering.
        val kitchen = StatefulOnOff(JSONObject().put("deviceURL", "io://1/1").put("placeOID", "kitchen"))
        val garden = StatefulOnOff(JSONObject().put("deviceURL", "io://1/2").put("placeOID", "garden"))
        light.devices.addAll(listOf(kitchen, garden))

        assertEquals(listOf(kitchen), light.getDevicesByAreaOID("kitchen"))
        // The result keeps the order in which the devices were added, not the order of the
        // requested OIDs: garden is asked for first, but kitchen comes first.
        assertEquals(listOf(kitchen, garden), light.getDevicesByAreaOIDs(listOf("garden", "kitchen")))
    }

    @Test
    fun uiClassesSortInDisplayOrder() {
        // RollerShutter ranks ahead of Light in display order, so sorting reverses the input
        // order.
        val sorted = listOf(Light("Light", anyType), RollerShutter("RollerShutter", anyType)).sorted()

        assertEquals(listOf("RollerShutter", "Light"), sorted.map { it.name })
    }

    @Test
    fun applyAllSendsOneActionPerDeviceOfThePlaceThatTakesTheCommand() {
        val light = Light("Light", anyType)
        light.devices.addAll(listOf(
            StatefulOnOff(device("io://1/1", "kitchen", "StatefulOnOff", listOf("on"))),
            StatefulOnOff(device("io://1/2", "kitchen", "StatefulOnOff", listOf("off"))),
            StatefulOnOff(device("io://1/3", "garden", "StatefulOnOff", listOf("on")))))

        light.applyAll(listOf(Command("on")), "kitchen", "Kitchen on", false)

        // The single execution with a single action group shows that applyAll bundles all matching
        // devices into one execution.
        val actions = DashboardManager.getInstance().currentExecutions.single().actionGroups.single().actions
        assertEquals(listOf("io://1/1"), actions.map { it.deviceUrl })
        assertEquals(listOf("on"), sentCommands().map { it.commandName })
    }

    @Test
    fun adjustableSlatsReachOnlyTheSendersWidget() {
        val shutters = AdjustableSlatsRollerShutter("AdjustableSlatsRollerShutter", anyType)
        val sender = PositionableRollerShutter(device("io://1/1", "kitchen", "PositionableRollerShutter", listOf("setClosure")))
        shutters.devices.addAll(listOf(sender,
            PositionableRollerShutter(device("io://1/2", "kitchen", "PositionableOrOrientableRollerShutter", listOf("setClosure")))))
        val closure = listOf(Command("setClosure"))

        // The second kitchen device has a different widget, so only the sender's own device is
        // returned. With a null sender nothing is returned at all.
        assertEquals(listOf("io://1/1"), shutters.getApplyAll("kitchen", closure, sender).map { it?.deviceUrl })
        assertTrue(shutters.getApplyAll("kitchen", closure, null).isEmpty())
    }
}
