/*
 * Hands JSON bodies as bytes to InitParserManager's processLogin and processSetup, then reads back
 * what GatewayManager, PlaceManager, DeviceManager and ZoneManager hold. The request manager is
 * created before each test and EPOSAgent.clearManagers runs after, so each test starts from empty
 * managers. The cases are a full setup, a body that is a single device rather than a setup, and
 * error bodies. Error bodies must return false and leave the managers empty.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.EPRequestManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The login and setup answers of the server are parsed and handed to the managers the app reads:
 * server version, gateways, places (nested ones too), devices built by the app's factory,
 * unknown devices and zones.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InitParserManagerSetupTest {

    /**
     * One gateway; a root place with a kitchen that holds a pantry, so finding the pantry by id
     * needs nested subPlaces to be read; a device with a known widget and one with NoSuchWidget;
     * and one zone with no items.
     */
    private val setup = """
        {"id": "SETUP-1", "oid": "setup-oid",
         "gateways": [{"gatewayId": "1234-5678-9012", "alive": true}],
         "rootPlace": {"oid": "house", "label": "House", "type": 200, "subPlaces": [
             {"oid": "kitchen", "label": "Kitchen", "type": 1, "subPlaces": [{"oid": "pantry", "label": "Pantry", "type": 1}]}]},
         "devices": [
             {"deviceURL": "io://1234-5678-9012/1", "label": "Lamp", "widget": "StatefulOnOff",
              "controllableName": "io:OnOffIOComponent", "placeOID": "kitchen",
              "states": [{"name": "core:OnOffState", "type": 3, "value": "on"}]},
             {"deviceURL": "io://1234-5678-9012/2", "label": "Mystery", "widget": "NoSuchWidget"}],
         "zones": [{"oid": "zone-1", "label": "Ground floor", "items": []}]}
    """.trimIndent()

    /**
     * processSetup takes the body as bytes plus a header map, which is empty here, and returns
     * whether the answer was accepted.
     */
    private fun process(body: String) =
        InitParserManager.getInstance().processSetup(body.toByteArray(), HashMap())

    @Before
    fun setUp() {
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        EPOSAgent.clearManagers()
    }

    @Test
    fun loginAnswerGivesSuccessAndServerVersion() {
        // A body with success true and a version returns true and stores that version; a body with
        // only error and errorCode returns false.
        assertTrue(InitParserManager.getInstance().processLogin(
            "{\"success\": true, \"version\": \"2025.4.2\"}".toByteArray(), HashMap()))
        assertEquals("2025.4.2", GatewayManager.getInstance().serverVersion)

        assertFalse(InitParserManager.getInstance().processLogin(
            "{\"error\": \"Bad credentials\", \"errorCode\": \"AUTHENTICATION_ERROR\"}".toByteArray(), HashMap()))
    }

    @Test
    fun setupAnswerFillsTheManagers() {
        assertTrue(process(setup))

        assertEquals("1234-5678-9012", GatewayManager.getInstance().gateways[0].gateWayId)
        assertEquals("Pantry", PlaceManager.getInstance().getPlaceById("pantry").label)
        assertEquals("Lamp", DeviceManager.getInstance().getDeviceByUrl("io://1234-5678-9012/1").label)
        // The device whose widget the factory doesn't know is absent from the regular lookup and
        // present among the unknown devices instead.
        assertNull(DeviceManager.getInstance().getDeviceByUrl("io://1234-5678-9012/2"))
        assertNotNull(DeviceManager.getInstance().getUnknownDeviceByUrl("io://1234-5678-9012/2"))
        assertEquals("Ground floor", ZoneManager.getInstance().getZoneByOID("zone-1").label)
    }

    @Test
    fun answerWithoutSetupOrDevicesIsReadAsOneDevice() {
        // With no setup or devices key, the whole object is taken as one device, found afterwards
        // by its deviceURL.
        assertTrue(process("{\"deviceURL\": \"io://1234-5678-9012/7\", \"label\": \"Socket\", \"widget\": \"StatefulOnOff\"," +
                " \"controllableName\": \"io:OnOffIOComponent\"}"))

        assertEquals("Socket", DeviceManager.getInstance().getDeviceByUrl("io://1234-5678-9012/7").label)
    }

    @Test
    fun errorAnswerLeavesTheManagersUntouched() {
        assertFalse(process("{\"error\": \"Not authenticated\", \"errorCode\": \"RESOURCE_ACCESS_DENIED\"}"))

        // isNullOrEmpty accepts a gateway list that is either null or empty after a refused setup.
        assertTrue(GatewayManager.getInstance().gateways.isNullOrEmpty())
        assertTrue(DeviceManager.getInstance().allSetupDevices.isEmpty())
    }
}
