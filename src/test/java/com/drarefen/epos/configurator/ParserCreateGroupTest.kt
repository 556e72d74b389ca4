/*
 * Tests ParserCreateGroup: a JSON array of urls parses into parsedDeviceUrls in order, and an
 * error object parses with hasError set while the earlier urls stay.
 */
package com.drarefen.epos.configurator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ParserCreateGroupTest {

    @Test
    fun createdGroupResponseGivesTheMemberUrlsInOrder() {
        val parser = ParserCreateGroup()

        assertTrue(parser.parse("[\"zigbee://1234/1\", \"zigbee://1234/3\"]".byteInputStream()))
        assertEquals(listOf("zigbee://1234/1", "zigbee://1234/3"), parser.parsedDeviceUrls)
    }

    @Test
    fun errorResponseIsParsedButKeepsTheUrls() {
        val parser = ParserCreateGroup()
        parser.parse("[\"zigbee://1234/1\"]".byteInputStream())

        // An error object still returns true from parse and leaves the urls from the earlier parse
        // in place.
        assertTrue(parser.parse("{\"error\":\"group not created\",\"errorCode\":\"UNSPECIFIED_ERROR\"}".byteInputStream()))
        assertTrue(parser.hasError())
        assertEquals(listOf("zigbee://1234/1"), parser.parsedDeviceUrls)
    }
}
