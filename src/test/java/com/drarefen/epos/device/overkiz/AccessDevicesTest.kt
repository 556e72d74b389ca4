/*
 * Covers gates, door locks and sliding windows, each built from deviceJson with chosen states and
 * commands. Each device reads its position or lock state. Between startOffline and stopOffline, a
 * command the device sends can be read back as text through sentCommands. A single command is then
 * wrapped by the device's getAction, and the device's prediction method must return the state that
 * command leads to.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceTestSupport.deviceJson
import com.drarefen.epos.device.DeviceTestSupport.sentCommands
import com.drarefen.epos.device.DeviceTestSupport.startOffline
import com.drarefen.epos.device.DeviceTestSupport.stopOffline
import com.drarefen.epos.device.DeviceTestSupport.text
import com.drarefen.epos.device.EPOSDevicesStates.LockStates
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.models.Command
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gates and door locks read open, closed, pedestrian and locked from the server's states, send
 * the command for the state asked and predict it from that command.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AccessDevicesTest {

    /**
     * Every test runs between startOffline and stopOffline, and the sentCommands assertions depend
     * on that offline mode.
     */
    @Before
    fun setUp() = startOffline()

    @After
    fun tearDown() = stopOffline()

    @Test
    fun gateReadsAndSendsThePedestrianPosition() {
        val gate = PositionableGateWithPedestrianPosition(deviceJson("PositionableGateWithPedestrianPosition",
            states = mapOf("core:ClosureOrPedestrianPositionState" to "pedestrian"), commands = listOf("setPedestrianPosition")))

        assertEquals(PortalStates.PEDESTRIAN, gate.currentGateState)
        // The label argument names the action and does not appear in the command text, which is
        // only setPedestrianPosition.
        gate.openPedestrian("Pedestrian")
        assertEquals(listOf("setPedestrianPosition"), sentCommands().map { it.text() })
        // getAction wraps the single command into an action for this gate, and the prediction
        // reads it back as PEDESTRIAN.
        assertEquals(PortalStates.PEDESTRIAN, gate.getClosurePositionFromAction(gate.getAction(Command("setPedestrianPosition"))))
    }

    @Test
    fun gatePositionsBetweenTheEndsAreUnknown() {
        // This state holds the number 40 rather than a named end position, so the gate is expected
        // to report UNKNOWN.
        val gate = PositionableGateWithPedestrianPosition(deviceJson("PositionableGateWithPedestrianPosition",
            states = mapOf("core:OpenClosedPedestrianState" to "40")))

        assertEquals(PortalStates.UNKNOWN, gate.currentGateState)
    }

    @Test
    fun doorLockReadsItsLockAndSendsUnlock() {
        // The lock reads two separate states: locked for its bolt and closed for the door
        // position.
        val lock = DoorLock(deviceJson("DoorLock", commands = listOf("unlock"),
            states = mapOf("core:LockedUnlockedState" to "locked", "core:OpenClosedState" to "closed")))

        assertEquals(LockStates.LOCKED, lock.currentLockState)
        assertEquals(PortalStates.CLOSE, lock.currentDoorLockPosition)
        lock.unlock("Unlock")
        assertEquals(listOf("unlock"), sentCommands().map { it.text() })
        // The unlock command alone is expected to predict UNLOCKED, whatever the current locked
        // state is.
        assertEquals(LockStates.UNLOCKED, lock.getLockStateFromAction(lock.getAction(Command("unlock"))))
    }

    @Test
    fun slidingWindowPredictsItsLockFromLockAndUnlock() {
        val window = PositionableAndLockableSlidingWindow(deviceJson("PositionableAndLockableSlidingWindow", commands = listOf("lock", "unlock")))

        // The !! asserts that an action was built; both lock and unlock are listed in the JSON, so
        // each prediction gets an action.
        assertEquals(LockStates.LOCKED, window.getLockedUnlockedFromAction(window.getAction(Command("lock"))!!))
        assertEquals(LockStates.UNLOCKED, window.getLockedUnlockedFromAction(window.getAction(Command("unlock"))!!))
    }
}
