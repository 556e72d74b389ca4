/*
 * Runs the LAN configurators against ConfiguratorServer. HueConfigurator, given a gateway,
 * discovers UPnP devices, makes a user on the bridge and then discovers its configuration.
 * EPHueConfigurator splits this into a LAN discovery call and a device discovery call, with no
 * user creation. SonosConfigurator asks each player for its topology and, once every player has
 * answered, asks the gateway which action groups to update. Each step is driven by an event pushed
 * only after the request that waits for it has been received and settled.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.StatefulOnOff
import com.drarefen.epos.listeners.SonosConfiguratorListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The LAN (UPnP) configurators: Hue (both forms) finds a bridge, makes its user and discovers its lights; Sonos
 * gets each player's topology, then asks which action groups to update.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UpnpConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    /**
     * Records the urls reported on success, or "failed".
     */
    private val hueListener = object : HueConfigurator.HueConfiguratorListener {
        override fun onHueConfiguratorSuccess(instance: HueConfigurator, devices: List<String>) { results.add("success $devices") }
        override fun onHueConfiguratorFailed(instance: HueConfigurator) { results.add("failed") }
    }

    @After
    fun tearDown() {
        // Only HueConfigurator is cleared between tests; the EPHueConfigurator and Sonos instances
        // are not.
        HueConfigurator.getInstance().clear()
    }

    @Test
    fun hueBridgeFoundOnTheLanIsConfiguredAndItsLightsReported() {
        HueConfigurator.getInstance().startHueDiscoverWithListener("1234-5678-9012", hueListener)
        server.waitUntil { server.received.isNotEmpty() }
        // The bridge created during the UPnP discovery is what sends the configurator on to
        // createBridgeUser for "BRIDGE1".
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"hue://1234-5678-9012/BRIDGE1\"}")
        server.waitUntil { server.received.any { it.contains("createBridgeUser") } }
        server.settle()
        // Ending the createBridgeUser execution moves the configurator on to
        // discoverConfiguration.
        server.events(server.ended("/createBridgeUser"))
        server.waitUntil { server.received.any { it.contains("discoverConfiguration") } }
        server.settle()
        // The light is created before discoverConfiguration ends, so it falls inside the discovery
        // and is the device reported.
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"hue://1234-5678-9012/BRIDGE1/light1\"}",
            server.ended("/discoverConfiguration"))

        // Keeps only LAN and Hue requests, dropping any other requests the server recorded, and
        // checks their order.
        val calls = server.received.filter { it.contains("/lan/") || it.contains("/hue/") }.map { it.trim() }
        assertEquals(listOf("POST /config/1234-5678-9012/lan/upnp/discover",
            "PUT /config/1234-5678-9012/hue/bridge/BRIDGE1/createBridgeUser",
            "POST /config/1234-5678-9012/hue/bridge/BRIDGE1/discoverConfiguration"), calls)
        assertEquals(listOf("success [hue://1234-5678-9012/BRIDGE1/light1]"), results)
    }

    @Test
    fun hueFailsWithoutAGatewayOrWhenNoBridgeAnswersInTime() {
        // An empty gateway id fails at once; the first "failed" comes from this call, with no
        // request sent.
        HueConfigurator.getInstance().startHueDiscoverWithListener("", hueListener)
        HueConfigurator.getInstance().startHueDiscoverWithListener("1234-5678-9012", hueListener)
        server.waitUntil { server.received.isNotEmpty() }
        // No bridge is created within 25 s, so the second discovery fails too.
        server.advance(25_000)

        assertEquals(listOf("failed", "failed"), results)
    }

    @Test
    fun hueBridgesOfTheLanThenTheLightsOfABridge() {
        EPHueConfigurator.instance.startLanDiscover("1234-5678-9012", object : EPHueConfigurator.LanDiscoverListener {
            override fun onSuccess(deviceUrl: List<String>) { results.add("bridges $deviceUrl") }
            override fun onFail(error: String?) { results.add("failed $error") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        // UPNPDiscoverCompleteEvent ends the LAN discovery, which reports the bridges created
        // before it.
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"hue://1234-5678-9012/BRIDGE1\"}",
            "{\"name\": \"UPNPDiscoverCompleteEvent\"}")
        // Takes the bridge url from the LAN step. The assertion below shows no createBridgeUser is
        // sent on this path.
        EPHueConfigurator.instance.startDiscoverDevices("hue://1234-5678-9012/BRIDGE1", "1234-5678-9012",
            object : EPHueConfigurator.DiscoverHueDevicesListener {
                override fun onSuccess(devices: List<String>) { results.add("lights $devices") }
                override fun onFail(error: String?) { results.add("failed $error") }
            })
        server.waitUntil { server.received.any { it.contains("discoverConfiguration") } }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"hue://1234-5678-9012/BRIDGE1/2\"}", server.ended("/discoverConfiguration"))

        assertEquals(listOf("POST /config/1234-5678-9012/lan/upnp/discover", "POST /config/1234-5678-9012/hue/bridge/BRIDGE1/discoverConfiguration"),
            server.received.filter { it.contains("/lan/") || it.contains("/hue/") }.map { it.trim() })
        assertEquals(listOf("bridges [hue://1234-5678-9012/BRIDGE1]", "lights [hue://1234-5678-9012/BRIDGE1/2]"), results)
    }

    @Test
    fun hueLanDiscoveryGivesUpAfterItsTimeout() {
        EPHueConfigurator.instance.startLanDiscover("1234-5678-9012", object : EPHueConfigurator.LanDiscoverListener {
            override fun onSuccess(deviceUrl: List<String>) { results.add("bridges $deviceUrl") }
            override fun onFail(error: String?) { results.add("failed $error") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        // Advancing exactly the configurator's own timeout is enough to fail the discovery with
        // ERROR_TIME_OUT.
        server.advance(EPHueConfigurator.TIMEOUT_LAN_DISCOVER)

        assertEquals(listOf("failed ${EPHueConfigurator.ERROR_TIME_OUT}"), results)
    }

    @Test
    fun sonosTopologiesThenActionGroupCheckGiveTheGroupsToUpdate() {
        server.answer("GET /config/1234-5678-9012/upnpcontrol/sonos/checkActionGroups", 200, "{\"actionGroupOIDsToUpdate\": [\"ag-1\", \"ag-2\"]}")
        // Minimal players carrying only a url and a widget name.
        val players = listOf("upnp://1234-5678-9012/uuid1", "upnp://1234-5678-9012/uuid2").map {
            StatefulOnOff(JSONObject().put("deviceURL", it).put("widget", "StatefulOnOff"))
        }

        SonosConfigurator.getInstance().getAndUpdateTopologyForDevices("1234-5678-9012", players, object : SonosConfiguratorListener {
            override fun shouldUpdateElements(actionGroupsToUpdate: List<String>) { results.add("$actionGroupsToUpdate") }
        })
        // One topology request per player: two players, two requests.
        server.waitUntil { server.received.size == 2 }
        server.events("{\"name\": \"SonosGetTopologySuccessEvent\", \"deviceURL\": \"upnp://1234-5678-9012/uuid1\"}")
        server.settle()
        // After one success the action-group check is not sent yet. The check waits for every
        // player, and the failure below also counts as an answer.
        assertEquals(2, server.received.size)
        server.events("{\"name\": \"SonosGetTopologyFailedEvent\", \"deviceURL\": \"upnp://1234-5678-9012/uuid2\"}")
        server.waitUntil { results.isNotEmpty() }

        // Sorted because the two topology POSTs can arrive in either order. The player url appears
        // as is inside the path.
        assertEquals("POST /config/1234-5678-9012/upnpcontrol/sonos/topology/upnp://1234-5678-9012/uuid1", server.received.filter { it.startsWith("POST") }.sorted()[0].trim())
        // Index 2: the check follows the two topology requests.
        assertEquals("GET /config/1234-5678-9012/upnpcontrol/sonos/checkActionGroups", server.received[2].trim())
        assertEquals(listOf("[ag-1, ag-2]"), results)
    }
}
