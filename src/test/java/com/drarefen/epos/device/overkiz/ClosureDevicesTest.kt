/*
 * Tests the shutter and blind device classes against JSON descriptions from deviceJson, offline
 * around each test. Position is read from core:ClosureState, and sentCommands shows the text of
 * each command a method sends. For the venetian blind and the one-way shutter, commands sent or
 * built by getAction go back through the ...FromAction methods to predict the position. A command
 * goes out only if the device declares it, and a knx blind splits one call into two commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.RTSState
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.local.ServerExecTime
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
 * Shutters and blinds read their position from the server's states and send the commands that
 * move them; one-way (RTS) devices predict their position from the command sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ClosureDevicesTest {

    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun rollerShutterReadsItsClosureAndSendsMoves() {
        val shutter = PositionableRollerShutter(deviceJson("PositionableRollerShutter",
            states = mapOf("core:ClosureState" to "40"), commands = listOf("setClosure", "down")))

        assertEquals(40, shutter.currentClosurePosition)
        shutter.setClosurePosition(60, "Half")
        assertEquals(listOf("setClosure 60"), sentCommands().map { it.text() })
        shutter.applyDown("Down")
        // sentCommands now lists only down, so each check sees just the commands sent since the
        // previous one.
        assertEquals(listOf("down"), sentCommands().map { it.text() })
    }

    @Test
    fun aCommandTheDeviceDoesNotDefineIsNotSent() {
        val shutter = PositionableRollerShutter(deviceJson("PositionableRollerShutter", commands = listOf("setClosure")))

        // my is not among the device's commands, so applyMy sends nothing, returns null and leaves
        // no execution in the DashboardManager.
        assertNull(shutter.applyMy("My"))
        assertTrue(DashboardManager.getInstance().currentExecutions.isEmpty())
    }

    @Test
    fun venetianBlindSendsClosureAndOrientationTogetherOrApartForKnx() {
        val blind = PositionableVenetianBlind(deviceJson("PositionableVenetianBlind",
            commands = listOf("setClosureAndOrientation", "setClosure", "setOrientation")))
        blind.setClosureAndOrientation(30, 45, "Tilt")
        val sent = Action(blind.deviceUrl).apply { commands = sentCommands().toMutableList() }

        assertEquals(listOf("setClosureAndOrientation 30 45"), sent.commands!!.map { it.text() })
        assertEquals(30, blind.getClosurePositionFromAction(sent))
        assertEquals(45, blind.getSlateOrientationFromAction(sent))

        // With the knx URL and controllable name, the same call sends closure and orientation as
        // two separate commands.
        val knxBlind = PositionableVenetianBlind(deviceJson("PositionableVenetianBlind", url = "knx://1234-5678-9012/2",
            commands = listOf("setClosure", "setOrientation"), controllable = "knx:GenericVenetianBlindKNXComponent"))
        knxBlind.setClosureAndOrientation(30, 45, "Tilt")
        assertEquals(listOf("setClosure 30", "setOrientation 45"), sentCommands().map { it.text() })
    }

    @Test
    fun rtsDeviceSendsItsExecutionTimeAndPredictsItsPosition() {
        val shutter = UpDownRollerShutter(deviceJson("UpDownRollerShutter", url = "rts://1234-5678-9012/16719623",
            commands = listOf("up", "close", "myWithTimer")))
        shutter.applyUp(ServerExecTime.TimeInSeconds(5), "Up")

        // The execution time of 5 seconds goes out as the parameter of up.
        assertEquals(listOf("up 5"), sentCommands().map { it.text() })
        // close predicts DOWN from the command alone.
        assertEquals(RTSState.DOWN, shutter.getRTSDeviceStateFromAction(shutter.getAction(Command("close"))))
        val myWithoutTimer = shutter.getAction(Command("myWithTimer"))
        assertEquals(RTSState.MY, shutter.getRTSDeviceStateFromAction(myWithoutTimer))
        // myWithTimer built without a parameter predicts MY with a timer of 0, not the 30 passed
        // in.
        assertEquals(0, shutter.getTimerFromAction(myWithoutTimer, 30))
    }
}
