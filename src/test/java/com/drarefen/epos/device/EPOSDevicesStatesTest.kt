/*
 * Checks how the device state enums turn server text into constants: fromString ignores case,
 * turns null and unknown text into UNKNOWN, and for the alarm mode accepts two spellings of the
 * same level.
 */
package com.drarefen.epos.device

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * State texts parse to their constants whatever their case, and anything else to the fallback.
 */
class EPOSDevicesStatesTest {

    @Test
    fun statesParseIgnoringCaseWithFallback() {
        assertEquals(EPOSDevicesStates.OnOffState.ON, EPOSDevicesStates.OnOffState.fromString("ON"))
        assertEquals(EPOSDevicesStates.OnOffState.UNKNOWN, EPOSDevicesStates.OnOffState.fromString(null))
        assertEquals(EPOSDevicesStates.PortalStates.PEDESTRIAN, EPOSDevicesStates.PortalStates.fromString("Pedestrian"))
        // The text ecoMode maps to ECO, so parsing matches the server's wording rather than the
        // constant's own name.
        assertEquals(EPOSDevicesStates.RTSThermostatState.ECO, EPOSDevicesStates.RTSThermostatState.fromString("ecoMode"))
    }

    @Test
    fun alarmModeReadsBothZoneAndPartialSpellings() {
        assertEquals(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1, EPOSDevicesStates.TSKAlarmMode.fromString("zone1"))
        assertEquals(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1, EPOSDevicesStates.TSKAlarmMode.fromString("partial1"))
        // Off is not an alarm level this parser knows, so it falls back to UNKNOWN rather than
        // failing.
        assertEquals(EPOSDevicesStates.TSKAlarmMode.UNKNOWN, EPOSDevicesStates.TSKAlarmMode.fromString("Off"))
    }
}
