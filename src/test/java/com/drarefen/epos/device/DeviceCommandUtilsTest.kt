/*
 * Checks the commands DeviceCommandUtils builds for a target state: which command names are
 * chosen, in what order, and with what parameter values.
 */
package com.drarefen.epos.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The commands built for devices: names and parameters in the order the devices expect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeviceCommandUtilsTest {

    @Test
    fun closureEndsAreSentAsOpenAndClose() {
        // Only the ends 0 and 100 become OPEN and CLOSE. A value between them, such as 40, becomes
        // a closure command carrying "40" as its only parameter.
        assertEquals(DeviceCommandName.OPEN, DeviceCommandUtils.getCommandForClosureOrOpenClose(0).commandName)
        assertEquals(DeviceCommandName.CLOSE, DeviceCommandUtils.getCommandForClosureOrOpenClose(100).commandName)
        val partial = DeviceCommandUtils.getCommandForClosureOrOpenClose(40)
        assertEquals(DeviceCommandName.CLOSURE_COMMAND, partial.commandName)
        assertEquals("40", partial.parameters.single().value)
    }

    @Test
    fun onWithATimerBecomesOnWithTimer() {
        // ON with 30 becomes ON_WITH_TIMER carrying "30". OFF ignores the timer. UNKNOWN yields
        // null, with no command at all.
        val timed = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON, 30)
        assertEquals(DeviceCommandName.ON_WITH_TIMER, timed?.commandName)
        assertEquals("30", timed?.parameters?.single()?.value)
        assertEquals(DeviceCommandName.OFF, DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF, 30)?.commandName)
        assertNull(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.UNKNOWN, 0))
    }

    @Test
    fun dimplexLevelsIncreaseOrDecreaseFromAuto() {
        // STATE_TWO gives two commands, AUTO then INC, and INC carries "2". STATE_EXHAUST uses DEC
        // as its second command. UNKNOWN gives an empty list.
        val two = DeviceCommandUtils.getCommandForDimplexVentilation(EPOSDevicesStates.DimplexVentilationState.STATE_TWO)
        assertEquals(listOf(DeviceCommandName.AUTO_COMMAND, DeviceCommandName.INC_COMMAND), two.map { it.commandName })
        assertEquals("2", two[1].parameters.single().value)
        val exhaust = DeviceCommandUtils.getCommandForDimplexVentilation(EPOSDevicesStates.DimplexVentilationState.STATE_EXHAUST)
        assertEquals(DeviceCommandName.DEC_COMMAND, exhaust[1].commandName)
        assertEquals(emptyList<Any>(), DeviceCommandUtils.getCommandForDimplexVentilation(EPOSDevicesStates.DimplexVentilationState.UNKNOWN))
    }
}
