/*
 * Parses a ventilation week made of two identical custom programs and checks how program1Slots
 * merges neighbouring slots of the same mode.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.parsers.JSONTimeProgramForVentilationParser.VentilProgramMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A ventilation week: the custom programs become merged slots that cover the whole day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class JSONTimeProgramForVentilationParserTest {

    @Test
    fun lastRunOfEqualModesLastsUntilMidnight() {
        // Three slots: away from 00:00, presence from 08:00 and presence again from 18:00; the two
        // presence slots are expected to become one.
        val program = "{\"slots\": {\"count\": 3, \"definitions\": [" +
            "{\"start\": \"00:00\", \"mode\": \"away\"}, {\"start\": \"08:00\", \"mode\": \"presence\"}, " +
            "{\"start\": \"18:00\", \"mode\": \"presence\"}]}}"
        val parser = JSONTimeProgramForVentilationParser()

        // The same program is given twice, and monday uses prog1; parse returns true on success.
        assertTrue(parser.parse("{\"programs\": [$program, $program], \"daymode\": {\"monday\": \"prog1\"}}"))

        val slots = parser.program1Slots
        assertEquals(listOf(VentilProgramMode.AWAY, VentilProgramMode.PRESENCE), slots.map { it.ventilProgramMode })
        assertEquals(listOf(8, 0), listOf(slots[1].startHour, slots[1].startMinute))
        // The merged presence slot runs from 8:00 to 24:00, so the last run of equal modes ends at
        // midnight, written as hour 24, minute 0.
        assertEquals(listOf(24, 0), listOf(slots[1].stopHour, slots[1].stopMinute))
    }
}
