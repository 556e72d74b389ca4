/*
 * A JSONDeviceParser turns a minimal description into a device, and the test reads back both of
 * its outputs: `device` and `unknownDevice`. A supported device fills only `device`, with the
 * app's subclass. A hidden or unsupported device leaves `device` null and fills only
 * `unknownDevice`, with the library's own class.
 */
package com.lorvivik.tahoma.devices

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.OnOffLight
import com.drarefen.epos.parsers.JSONDeviceParser
import com.lorvivik.tahoma.Tahoma
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app registers its own device factory, so a device read from the server becomes the app's
 * class of its widget; devices the app hides or does not support are set aside as unknown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class TaHomaDeviceFactoryTest {

    /**
     * Only the URL, widget and controllable name are given, with no label or states, so the
     * outcome turns on these three fields alone.
     */
    private fun parse(deviceUrl: String, widget: String, controllable: String): JSONDeviceParser {
        val parser = JSONDeviceParser()
        parser.parseFromJSONObject(JSONObject().put("deviceURL", deviceUrl).put("widget", widget).put("controllableName", controllable))
        return parser
    }

    private fun assertSetAside(parser: JSONDeviceParser) {
        assertNull(parser.device)
        val unknown: Device = parser.unknownDevice
        // The library's OnOffLight, but not the app's TOnOffLight subclass, shows the device kept
        // its generic class rather than the app's.
        assertTrue(unknown is OnOffLight && unknown !is TOnOffLight)
    }

    @Test
    fun parsedDeviceBecomesTheAppsClassOfItsWidget() {
        val parser = parse("io://1234-5678-9012/1", "OnOffLight", "io:OnOffIOComponent")

        assertTrue(parser.device is TOnOffLight)
        assertNull(parser.unknownDevice)
    }

    @Test
    fun hiddenZWaveAndUnsupportedControllablesAreSetAside() {
        assertSetAside(parse("zwave://1234-5678-9012/2", "OnOffLight", "zwave:NodeComponent"))
        // The URL is an io device here, so the controllable name alone sends it aside.
        assertSetAside(parse("io://1234-5678-9012/3", "OnOffLight", "io:DiscreteSwingingShutterLorvivikIOComponent"))
        // The Z-Wave list hides only Z-Wave devices.
        assertTrue(parse("io://1234-5678-9012/4", "OnOffLight", "zwave:NodeComponent").device is TOnOffLight)
    }
}
