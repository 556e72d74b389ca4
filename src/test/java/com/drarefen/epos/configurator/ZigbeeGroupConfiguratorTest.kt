package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.StatefulOnOff
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A node is bound to a Zigbee device when its source MAC address (Base64) is the device's: the
 * core:MacAddress attribute when the device has one, else the address derived from its id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZigbeeGroupConfiguratorTest {

    /**
     * The url gives the device id 4660. Attributes default to none, so the address is derived from
     * the id.
     */
    private fun device(attributes: JSONArray? = null) = StatefulOnOff(JSONObject()
        .put("deviceURL", "zigbee://1234-5678-9012/4660#1")
        .put("widget", "StatefulOnOff")
        .put("attributes", attributes ?: JSONArray()))

    @Test
    fun addressDerivedFromTheDeviceIdIsBound() {
        // 4660 = 0x1234, bytes 12 34, in Base64 "EjQ=".
        assertTrue(ZigbeeGroupConfigurator.isDeviceBound(device(), "EjQ="))
        // Any other address is rejected.
        assertFalse(ZigbeeGroupConfigurator.isDeviceBound(device(), "AAEC"))
    }

    @Test
    fun macAddressAttributeWinsOverTheDeviceId() {
        // The attribute is given with type 3; its value becomes the device's address.
        val withMac = device(JSONArray().put(JSONObject()
            .put("name", "core:MacAddress").put("type", 3).put("value", "AAEC")))

        assertTrue(ZigbeeGroupConfigurator.isDeviceBound(withMac, "AAEC"))
        // Once the attribute is present, the id-derived address no longer matches.
        assertFalse(ZigbeeGroupConfigurator.isDeviceBound(withMac, "EjQ="))
    }
}
