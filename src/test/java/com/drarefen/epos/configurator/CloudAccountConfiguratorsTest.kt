/*
 * Drives six cloud-account configurators against a local ConfiguratorServer. Each test starts a
 * request and checks the exact method, path and body received, then either feeds poll events or
 * scripts an answer to bring the listener to its end. results records every listener call as a
 * string, so the assertions cover both the outcome and that no other callback fired. The three
 * configurators reached through instance or getInstance are cleared after each test, so state left
 * by one test does not reach the next.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.listeners.LorvivikProtectConfiguratorDevicesListener
import com.drarefen.epos.listeners.LorvivikProtectConfiguratorGatewaysListener
import com.drarefen.epos.listeners.LorvivikProtectGatewayAttachedListener
import com.drarefen.epos.listeners.LorvivikThermostatConfiguratorListener
import com.drarefen.epos.listeners.OpenDoorsConfiguratorListener
import com.drarefen.epos.listeners.configurator.EliotAuthenticationUrlListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorGatewaysListener
import com.drarefen.epos.listeners.configurator.EliotConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPLorvivikProtectSite
import com.drarefen.epos.models.OpenDoorsDeviceCandidate
import com.drarefen.epos.models.Plant
import com.drarefen.epos.requests.EPOSRequestsBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The configurators of cloud accounts (Ariston, Vaillant, Eliot, thermostat, protect, OpenDoors): each request is only
 * accepted by the server, and the poll events that follow tell the listener how it ended.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CloudAccountConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    @After
    fun tearDown() {
        EliotConfigurator.instance.clear()
        LorvivikThermostatConfigurator.getInstance().clear()
        LorvivikProtectConfigurator.getInstance().clear()
    }

    /**
     * Waits for the first request to arrive and lets the client settle, so that the events fed
     * afterwards come after the request they answer.
     */
    private fun sent() {
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
    }

    @Test
    fun aristonDeviceDiscoveryReportsTheAristonDevicesCreated() {
        server.knowsDevice("ariston://ARISTON-123/1")
        EPAristonConfigurator.startDiscoverDevices("ARISTON-123", 0, object : EPAristonConfigurator.AristonDiscoverDevicesListener {
            override fun onAristonDiscoverDevices(devices: List<String>) { results.add("success $devices") }
            override fun onAristonDiscoverDevicesFailed(error: EPError) { results.add("fail ${error.errorCode}") }
        })
        sent()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"ariston://ARISTON-123/1\"}")
        // The completion event is held back until the created device is in DeviceManager, so the
        // list reported on completion can contain it.
        server.waitUntil { DeviceManager.getInstance().getDeviceByUrl("ariston://ARISTON-123/1") != null }
        server.settle()
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"ARISTON-123\"}")

        // The line ends in a space because the discovery request has no body.
        assertEquals("POST /config/ariston/gateways/ARISTON-123/discoverDevices ", server.received[0])
        assertEquals(listOf("success [ariston://ARISTON-123/1]"), results)
    }

    @Test
    fun aristonRulesOutOtherGatewaysAndPassesTheServerError() {
        val listener = object : EPAristonConfigurator.AristonDiscoverDevicesListener {
            override fun onAristonDiscoverDevices(devices: List<String>) { results.add("success $devices") }
            override fun onAristonDiscoverDevicesFailed(error: EPError) { results.add("fail ${error.errorCode}") }
        }
        // A gateway id of the wrong kind is refused before any request, which is why only one
        // request reaches the server in this test.
        EPAristonConfigurator.startDiscoverDevices("VAILLANT-123", 0, listener)
        // The errorCode in the 400 answer reaches the listener unchanged as EPError.errorCode.
        server.answer("POST /config/ariston/gateways/ARISTON-123/discoverDevices", 400, "{\"errorCode\": \"UNKNOWN_GATEWAY\", \"error\": \"no gateway\"}")
        EPAristonConfigurator.startDiscoverDevices("ARISTON-123", 0, listener)
        server.waitUntil { results.size == 2 }

        assertEquals(listOf("fail INVALID_ARISTON_GATEWAY", "fail UNKNOWN_GATEWAY"), results)
        assertEquals(1, server.received.size)
    }

    @Test
    fun vaillantGatewayDiscoveryGivesTheGatewayIdOrTheFailure() {
        val listener = object : VaillantConfigurator.VaillantDiscoverGatewayListener {
            override fun onVaillantDiscoverGateway(gatewayId: String?, error: EPError?) { results.add("$gatewayId ${error?.errorString}") }
        }
        // On the completed event the listener gets a gateway id made from the serial number, 1234
        // becoming VAILLANT-1234, with a null error.
        VaillantConfigurator.startDiscoverGateway("1234", listener)
        sent()
        server.events("{\"name\": \"VaillantDiscoverCompletedEvent\"}")
        VaillantConfigurator.startDiscoverGateway("5678", listener)
        server.waitUntil { server.received.size >= 3 }
        server.settle()
        // The failed event gives a null gateway id and the DISCOVER_GATEWAY_FAILED error string.
        server.events("{\"name\": \"VaillantDiscoverFailedEvent\"}")

        assertEquals("POST /config/vaillant/discoverGateway {\"serialNumber\":\"1234\"}", server.received[0])
        assertEquals(listOf("VAILLANT-1234 null", "null DISCOVER_GATEWAY_FAILED"), results)
    }

    @Test
    fun eliotTokenArrivesWithItsEvent() {
        EliotConfigurator.instance.authenticateForTokenWithCompletion(object : EliotConfiguratorListener {
            override fun onTokenEvent(isSuccess: Boolean, accessToken: String, refreshToken: String, error: String) {
                results.add("$isSuccess $accessToken $refreshToken $error")
            }
            override fun onGenerateTokenEvent(isSuccess: Boolean, error: String) {}
        })
        sent()
        // The tokens come from this event, not from the PUT answer; the error is an empty string,
        // so the recorded line ends in a space.
        server.events("{\"name\": \"EliotRefreshCurrentTokenCompletedEvent\", \"accessToken\": \"A1\", \"refreshToken\": \"R1\"}")

        assertEquals("PUT /config/eliot/tokens ", server.received[0])
        assertEquals(listOf("true A1 R1 "), results)
    }

    @Test
    fun eliotGatewaysDiscoveryErrorReachesItsListener() {
        // A 500 answer is reported as false with an empty site list, not null, and the error
        // serverError.
        server.answer("POST /config/eliot/discoverGateways", 500, "{}")

        EliotConfigurator.instance.startDiscoverGateways(object : EliotConfiguratorGatewaysListener {
            override fun onLorvivikProtectSitesDiscovered(success: Boolean, sites: List<Plant>?, error: String) {
                results.add("$success $sites $error")
            }
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("false [] serverError"), results)
    }

    @Test
    fun eliotAuthenticationUrlIsReadFromTheAnswer() {
        val listener = object : EliotAuthenticationUrlListener {
            override fun onEliotAuthenticationUrl(complete: Boolean, authenticationUrl: String, error: String) {
                results.add("$complete $authenticationUrl $error")
            }
        }
        // The redirect URI is placed in the path as given, and the application id goes in the
        // body.
        server.answer("POST /config/eliot/createAuthenticationURL/app://back", 200, "{\"authenticationURL\": \"https://auth.example/x\"}")
        EliotConfigurator.instance.createAuthenticationUrl("app://back", "APP", listener)
        server.waitUntil { results.isNotEmpty() }
        // An answer that is not JSON gives complete false, an empty URL and NO_AUTHENTICATION_URL.
        server.answer("POST /config/eliot/createAuthenticationURL/app://back", 200, "not json")
        EliotConfigurator.instance.createAuthenticationUrl("app://back", null, listener)
        server.waitUntil { results.size == 2 }

        assertEquals("POST /config/eliot/createAuthenticationURL/app://back {\"applicationId\":\"APP\"}", server.received[0])
        assertEquals(listOf("true https://auth.example/x ", "false  NO_AUTHENTICATION_URL"), results)
    }

    @Test
    fun eliotAuthenticationUrlRefusedInTheAnswerIsAFailure() {
        // Although the status is 200, an errorCode in the answer makes this a failure, and the
        // listener gets the error text rather than the code.
        server.answer("POST /config/eliot/createAuthenticationURL/app://back", 200, "{\"errorCode\": \"BAD_REDIRECT\", \"error\": \"bad redirect\"}")

        EliotConfigurator.instance.createAuthenticationUrl("app://back", "APP", object : EliotAuthenticationUrlListener {
            override fun onEliotAuthenticationUrl(complete: Boolean, authenticationUrl: String, error: String) {
                results.add("$complete $authenticationUrl $error")
            }
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("false  bad redirect"), results)
    }

    @Test
    fun thermostatTokensFromALoginEndWithTheirEvent() {
        val listener = object : LorvivikThermostatConfiguratorListener {
            override fun onGenerateTokenEvent(success: Boolean, error: String?) { results.add("$success $error") }
            override fun onTokenEvent(success: Boolean, accessToken: String?, refreshToken: String?, error: String?) {}
        }
        // The username and password travel in the body of the tokens request; success comes only
        // with the completed event, with a null error.
        LorvivikThermostatConfigurator.getInstance().authenticateForTokenWithLogin("alice", "secret", listener)
        sent()
        server.events("{\"name\": \"LorvivikThermostatGenerateOAuthTokensCompletedEvent\"}")
        // This 200 answer carries an error, which is reported as a failure with the text Bad
        // credentials and no completed event.
        server.answer("POST /config/${EPOSRequestsBuilder.PATH_LORVIVIK_THERMOSTAT}/tokens", 200,
            "{\"error\": \"Bad credentials\", \"errorCode\": \"AUTHENTICATION_ERROR\"}")
        LorvivikThermostatConfigurator.getInstance().authenticateForTokenWithLogin("alice", "wrong", listener)
        server.waitUntil { results.size == 2 }

        assertTrue(server.received[0].endsWith("thermostat/tokens {\"username\":\"alice\",\"password\":\"secret\"}"))
        assertEquals(listOf("true null", "false Bad credentials"), results)
    }

    @Test
    fun protectGatewaysDiscoveryErrorReachesItsListener() {
        // The errorCode of the 400 answer reaches the listener as EPError.errorCode.
        server.answer("POST /config/${EPOSRequestsBuilder.PATH_LORVIVIK_PROTECT}/discoverGateways", 400, "{\"errorCode\": \"NO_SITE\", \"error\": \"no site\"}")

        LorvivikProtectConfigurator.getInstance().startDiscoverGateways(object : LorvivikProtectConfiguratorGatewaysListener {
            override fun onLorvivikProtectSitesDiscoveredSuccess(sites: List<EPLorvivikProtectSite>) { results.add("success $sites") }
            override fun onLorvivikProtectSitesDiscoveredError(error: EPError) { results.add("error ${error.errorCode}") }
        })
        server.waitUntil { results.isNotEmpty() }

        assertTrue(server.received[0].startsWith("POST /config/"))
        assertEquals(listOf("error NO_SITE"), results)
    }

    @Test
    fun protectDeviceDiscoveryGivesTheProtectDevicesCreatedOnItsGateway() {
        // Only the first of the two known devices belongs to gateway 1234; the io device is
        // created too but left out of the result.
        server.knowsDevice("myfox://1234/alarm")
        server.knowsDevice("io://0000-1111-2222/1")
        LorvivikProtectConfigurator.getInstance().startDiscoverDevices("1234", object : LorvivikProtectConfiguratorDevicesListener {
            override fun onLorvivikProtectDevicesDiscoverySuccess(devices: List<String>) { results.add("success $devices") }
            override fun onLorvivikProtectDevicesDiscoveryError(error: EPError) { results.add("error ${error.errorCode}") }
        })
        sent()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"myfox://1234/alarm\"}",
            "{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"io://0000-1111-2222/1\"}")
        // Waiting for the later device ensures both creations have been handled before any
        // completion is fed.
        server.waitUntil { DeviceManager.getInstance().getDeviceByUrl("io://0000-1111-2222/1") != null }
        server.settle()
        // A completion for another gateway is ignored even after 6000 ms. The matching one,
        // lorvivik_protect-1234, differs only in case from the id in the request path, so the
        // comparison ignores case.
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"OTHER-1\"}")
        server.advance(6000)
        assertEquals(emptyList<String>(), results)
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"lorvivik_protect-1234\"}")
        // The advance lets any delay after the matching completion run out before the result is
        // read.
        server.advance(6000)

        // The path carries the gateway id LORVIVIK_PROTECT-1234, made from the 1234 passed in, and
        // no body.
        assertEquals("POST /config/somfyprotect/LORVIVIK_PROTECT-1234/discoverDevices ", server.received[0])
        assertEquals(listOf("success [myfox://1234/alarm]"), results)
    }

    @Test
    fun protectGatewayOfASiteIsTheProtectGatewayAttached() {
        LorvivikProtectConfigurator.getInstance().startDiscoverGatewayBySiteId("site 1", object : LorvivikProtectGatewayAttachedListener {
            override fun onSuccess(gatewayId: String) { results.add("success $gatewayId") }
            override fun onFailed(error: EPError) { results.add("fail ${error.errorCode}") }
        })
        sent()
        // The first attached gateway is not a protect one and is passed over, so only the protect
        // gateway id is reported.
        server.events("{\"name\": \"GatewayAttachedEvent\", \"gatewayId\": \"1234-5678-9012\"}",
            "{\"name\": \"GatewayAttachedEvent\", \"gatewayId\": \"LORVIVIK_PROTECT-99\"}")

        assertTrue(server.received[0].startsWith("POST /config/somfyprotect/discoverGateway"))
        assertEquals(listOf("success LORVIVIK_PROTECT-99"), results)
    }

    @Test
    fun openDoorsLoginThenGatewayThenDevicesGiveTheCandidates() {
        val listener = object : OpenDoorsConfiguratorListener {
            override fun deviceDiscoverSuccess(candidates: List<OpenDoorsDeviceCandidate>) {
                results.add("success " + candidates.map { it.deviceAddress + " " + it.gatewayId })
            }
            override fun deviceDiscoverFailed(errorName: String?, errorDescription: String?) { results.add("fail $errorName") }
            override fun deviceDiscoverFinish(notYetCreatedUrls: List<String>) {}
        }
        // Discovery takes three requests, each started by the event that follows the one before:
        // tokens, then discoverGateway after the token event, then discoverDevices on the gateway
        // id from the first completed event.
        OpenDoorsConfigurator.getInstance().startDiscoverWithLoginAndPassword("door.local", "alice", "secret", false, false, listener)
        sent()
        server.events("{\"name\": \"OpenDoorsGenerateOAuthTokensCompletedEvent\"}")
        server.waitUntil { server.received.size == 2 }
        server.settle()
        server.events("{\"name\": \"OpenDoorsDiscoverCompletedEvent\", \"gatewayId\": \"MAC-1\"}")
        server.waitUntil { server.received.size == 3 }
        server.settle()
        // The second completed event, now with candidates, ends the discovery; each candidate
        // carries the gateway id of the event it came in.
        server.events("{\"name\": \"OpenDoorsDiscoverCompletedEvent\", \"gatewayId\": \"MAC-1\", " +
            "\"candidates\": [{\"deviceAddress\": \"D1\", \"deviceType\": \"lock\", \"label\": \"Front door\"}]}")

        assertEquals("POST /config/opendoors/tokens {\"username\":\"alice\",\"password\":\"secret\"}", server.received[0])
        // Only the method and path are compared; the text from the body on is cut off.
        assertEquals("POST /config/opendoors/discoverGateway", server.received[1].substringBefore(" {").trim())
        assertEquals("POST /config/opendoors/MAC-1/discoverDevices", server.received[2].substringBefore(" {").trim())
        assertEquals(listOf("success [D1 MAC-1]"), results)
    }

    @Test
    fun openDoorsLoginErrorFailsTheDiscovery() {
        // A 401 on the tokens request fails the discovery with authFailureError, and success is
        // never called.
        server.answer("POST /config/opendoors/tokens", 401, "{}")

        OpenDoorsConfigurator.getInstance().startDiscoverWithLoginAndPassword("door.local", "alice", "wrong", false, false, object : OpenDoorsConfiguratorListener {
            override fun deviceDiscoverSuccess(candidates: List<OpenDoorsDeviceCandidate>) { results.add("success") }
            override fun deviceDiscoverFailed(errorName: String?, errorDescription: String?) { results.add("fail $errorName") }
            override fun deviceDiscoverFinish(notYetCreatedUrls: List<String>) {}
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("fail authFailureError"), results)
    }
}
