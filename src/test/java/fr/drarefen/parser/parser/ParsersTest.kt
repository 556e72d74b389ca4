/*
 * Tests the barcode parsers for connection tags, RTN codes, remote codes and ZigBee codes. Each
 * parser pairs hasCorrectBarcode, which accepts or rejects a raw string, with parse, which splits
 * an accepted one into its fields.
 */
package fr.drarefen.parser.parser

import fr.drarefen.parser.models.LorvivikRemote
import fr.drarefen.parser.models.RTNDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ParsersTest {

    @Test
    fun connectionTagGivesBoxPinNetworkAndPassword() {
        val parser = ConnectionTagParser()
        // The network name has spaces around it and comes back trimmed; no security field is in
        // the tag, yet WPA is expected.
        val tag = "H;1234-5678-9012;X; BoxWifi ;secret;"

        assertTrue(parser.hasCorrectBarcode(tag))
        val content = parser.parse(tag)
        assertEquals("1234-5678-9012", content.boxPin)
        assertEquals("BoxWifi", content.ssid)
        assertEquals("secret", content.password)
        assertEquals("WPA", content.securityType)
    }

    @Test
    fun connectionTagWithoutPasswordFieldsGivesEmptyOnes() {
        // The tag ends after its third field, and the missing fields come back as empty strings,
        // not as an error.
        val content = ConnectionTagParser().parse("H;1234-5678-9012;X")

        assertEquals("", content.ssid)
        assertEquals("", content.password)
    }

    @Test
    fun connectionTagNeedsAFourteenCharacterPin() {
        // Twelve digits without the dashes are rejected; the accepted PIN has 14 characters
        // including its dashes.
        assertFalse(ConnectionTagParser().hasCorrectBarcode("H;123456789012;X;BoxWifi"))
    }

    @Test
    fun rtnCodeGivesAddressPinAndType() {
        val parser = RTNParser()

        assertTrue(parser.hasCorrectBarcode("a%12 b%34 c%X"))
        assertEquals(RTNDevice("12", "34", "X"), parser.parse("a%12 b%34 c%X"))
        assertFalse(parser.hasCorrectBarcode("a%12 b%34"))
        // Each of the three space-separated parts needs its % marker; dropping the third part or
        // one marker fails.
        assertFalse(parser.hasCorrectBarcode("a%12 b34 c%X"))
    }

    @Test
    fun remoteCodeGivesTypeAndChannelsFromItsFirstByte() {
        // The code is 40 upper-case characters; lower case and the bare two-character prefix are
        // both rejected.
        val code = "A7" + "0".repeat(38)
        val parser = LorvivikRemoteParser()

        assertTrue(parser.hasCorrectBarcode(code))
        val remote = parser.parse(code)
        assertEquals(LorvivikRemote.Type.FREE_7, remote.type)
        assertEquals(7, remote.numberChannel)
        assertFalse(parser.hasCorrectBarcode(code.lowercase()))
        assertFalse(parser.hasCorrectBarcode("A7"))
    }

    @Test
    fun zigBeeCodeGivesItsFields() {
        val code = "Z:0011223344556677\$I:ABCD\$D:1234"
        val parser = ZigBeeParser()

        assertTrue(parser.hasCorrectBarcode(code))
        val device = parser.parse(code)
        assertEquals("0011223344556677", device.eui64)
        assertEquals("ABCD", device.installCode)
        assertEquals("1234", device.deviceId)
        // No field for eui48 is in the code, so it is empty, while allContent keeps the whole
        // string.
        assertEquals("", device.eui48)
        assertEquals(code, device.allContent)
        assertFalse(parser.hasCorrectBarcode("nothing known"))
    }
}
