/*
 * Builds sirens, speakers and remote controllers with TaHomaDeviceFactory from JSON made by
 * deviceJson, and checks the image, label and action name each shows. The device helper takes
 * states, attributes and a controllable name, which some of these widgets use to tell models
 * apart. Speakers are also added to DeviceManager, whose content changes the coordinator's label.
 */
package com.lorvivik.tahoma.devices

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sirens, media renderers and remote controllers, built by the app's device factory from the
 * server's description: the image, label and action name the app shows for them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class SirenMediaAndRemoteDevicesTest {

    private val execution = SteerType.SteerTypeExecution

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    private fun device(widget: String, url: String = "io://1234-5678-9012/1", states: Map<String, String> = emptyMap(),
                       attributes: Map<String, String> = emptyMap(), controllable: String = "") =
        TaHomaDeviceFactory().getDevice(deviceJson(widget, url = url, states = states, attributes = attributes, controllable = controllable))

    /**
     * Wraps commands in an Action aimed at the given device URL.
     */
    private fun action(url: String, vararg commands: Command) = Action(url).apply { this.commands = commands.toMutableList() }

    @Test
    fun ioSirenShowsItsStateAndNamesItsRing() {
        val ringing = device("IOSiren", states = mapOf("core:OnOffState" to "on")) as TIOSiren
        val silent = device("IOSiren", url = "io://1234-5678-9012/2", states = mapOf("core:OnOffState" to "off")) as TIOSiren
        // A ring command with an integer parameter, the shape for which the siren's name and image
        // are checked.
        val ring = action(ringing.deviceUrl, Command("ringWithSingleSimpleSequence", CommandParameter("120000", CommandParameter.Type.INTEGER)))

        // With no action, the image follows the on state.
        assertEquals(R.drawable.device_state_iosiren_on, ringing.createImageResForAction(null, execution))
        // The silent siren's image stays off even for the ring action.
        assertEquals(R.drawable.device_state_iosiren_off, silent.createImageResForAction(ring, execution))
        assertEquals("IOSiren - Test run", ringing.getActionName(ring, false, null))
    }

    @Test
    fun rtdSirenNamesItsBeepAndItsRingingOnly() {
        val siren = device("RTDIndoorSiren", url = "rtds://1234-5678-9012/3") as TRTDIndoorSiren

        assertEquals("RTDIndoorSiren - Beep", siren.getActionName(action(siren.deviceUrl, Command("bip")), false, null))
        assertEquals("RTDIndoorSiren - Siren on", siren.getActionName(action(siren.deviceUrl, Command("on")), false, null))
        // Off has no name of its own, so only the device label and the dash remain.
        assertEquals("RTDIndoorSiren - ", siren.getActionName(action(siren.deviceUrl, Command("off")), false, null))
    }

    /**
     * Every speaker shares one group id. The coordinator flag marks which one leads, and the zone
     * name becomes its label.
     */
    private fun speaker(index: Int, zone: String, coordinator: Boolean) = device("MediaRenderer", url = "upnpcontrol://1234-5678-9012/$index",
        attributes = mapOf("core:GroupId" to "group", "upnpcontrol:SonosZoneName" to zone, "upnpcontrol:Coordinator" to coordinator.toString())) as TMediaRenderer

    @Test
    fun mediaRendererCoordinatorIsLabelledWithItsGroupAndNamesWhatItPlays() {
        val kitchen = speaker(1, "Kitchen", true)
        val bath = speaker(2, "Bath", false)
        listOf(kitchen, bath).forEach { DeviceManager.getInstance().addDeviceToManagers(it) }

        // The coordinator's label joins its zone with the other member's zone, while a member
        // keeps its own zone name.
        assertEquals("Kitchen + Bath", kitchen.label)
        assertEquals("Bath", bath.label)
        DeviceManager.getInstance().addDeviceToManagers(speaker(3, "Living room", false))
        // With more than one other member, the label switches to a count, here two.
        assertEquals("Kitchen + 2", kitchen.label)

        val volume = action(kitchen.deviceUrl, Command("setGroupVolume", CommandParameter("35", CommandParameter.Type.INTEGER)))
        // The current label prefixes the action name, and the volume parameter is shown as a
        // percentage.
        assertEquals("Kitchen + 2 - Volume 35%", kitchen.getActionName(volume, false, null))
        // A volume action draws the playing image, while pause draws the plain one.
        assertEquals(R.drawable.device_state_mediarenderer_playing, kitchen.createImageResForAction(volume, execution))
        assertEquals(R.drawable.device_state_mediarenderer, kitchen.createImageResForAction(action(kitchen.deviceUrl, Command("pause")), execution))
    }

    @Test
    fun keyGoRemoteHasItsOwnImageAndOtherRemotesTheirWidgets() {
        // Both remotes share one widget, and only the controllable name differs, which alone picks
        // the image.
        val keyGo = device("RemoteControllerOneWay", controllable = "io:KeyGoController") as TRemoteControllerOneWay
        val remote = device("RemoteControllerOneWay", url = "io://1234-5678-9012/4", controllable = "io:SomeRemoteController") as TRemoteControllerOneWay

        assertEquals(R.drawable.device_state_remotecontrolleroneway_keygo, keyGo.createImageResForAction(null, execution))
        assertEquals(R.drawable.device_state_remotecontrolleroneway, remote.createImageResForAction(null, execution))
    }
}
