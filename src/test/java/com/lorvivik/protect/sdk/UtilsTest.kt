/*
 * Checks that Utils.iso8601ToCalendar keeps the six-digit fraction as milliseconds: ".500000" adds
 * 500 ms to the whole-second instant.
 */
package com.lorvivik.protect.sdk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UtilsTest {

    @Test
    fun theServersMicrosecondFractionIsReadAsPartOfASecond() {
        // 2024-05-01 10:00:00.5 UTC
        assertEquals(1714557600500L, Utils.iso8601ToCalendar("2024-05-01T10:00:00.500000Z").timeInMillis)
    }
}
