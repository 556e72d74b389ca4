/*
 * Tests the partner heating-cloud configurators against the server rule. Each call posts a
 * request, and the completed or failed event that follows gives the listener its answer. A device
 * discovery without a stack fails at once, and a refused token refresh passes on the errorCode
 * from the server's body.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.configurator.ogp.EPDeltaDoreConfigurator
import com.drarefen.epos.models.AuthorizedGateway
import com.drarefen.epos.models.EPError
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The partner heating clouds (De Dietrich, Delta Dore): the request is accepted, and the pair of
 * completed and failed events that follows gives the listener its answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PartnerCloudConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    /**
     * The server must have received the request and its answer must have been handled before the
     * events are fed.
     */
    private fun accepted() {
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
    }

    @Test
    fun deDietrichGatewayDiscoveryGivesTheGatewayOfItsEvent() {
        // The setup id goes into the path, and the gateway id comes from the completed event.
        EPDeDietrichConfigurator.discoverGateway("SETUP-1", object : EPDeDietrichConfigurator.DiscoverGatewayListener {
            override fun onGatewayDiscoverComplete(gatewayId: String) { results.add("gateway $gatewayId") }
            override fun onGatewayDiscoverFailed(epError: EPError?) { results.add("failed ${epError?.errorCode}") }
        })
        accepted()
        server.events("{\"name\": \"DeDietrichSTCDiscoverCompletedEvent\", \"gatewayId\": \"STC-42\"}")

        assertEquals("POST /config/dedietrichstc/setup/SETUP-1/discoverGateway ", server.received[0])
        assertEquals(listOf("gateway STC-42"), results)
    }

    @Test
    fun deDietrichDeviceDiscoveryNeedsAStack() {
        // With no stack, the callback runs during the call itself with an empty list and
        // NO_STACK_FOUND, before any request is sent.
        EPDeDietrichConfigurator.discoverDevices("Discover", 1000, object : EPDeDietrichConfigurator.DiscoverDevicesListener {
            override fun onDeDietrichDeviceDiscovered(devices: List<String>, error: EPError?) { results.add("$devices ${error?.errorCode}") }
        })

        assertEquals(listOf("[] NO_STACK_FOUND"), results)
    }

    @Test
    fun deltaDoreAuthorizedGatewaysComeWithTheirEvent() {
        val listener = object : EPDeltaDoreConfigurator.AuthorizedGatewaysListener {
            override fun authorizedGatewaysSuccess(gateways: List<AuthorizedGateway>) { results.add("gateways " + gateways.map { it.id }) }
            override fun authorizedGatewaysFailed(error: EPError) { results.add("failed ${error.errorCode}") }
        }
        EPDeltaDoreConfigurator.discoverAuthorizedGateways("1234-5678-9012", listener)
        accepted()
        server.events("{\"name\": \"DeltadoreGetAuthorizedGatewaysCompletedEvent\", \"gateways\": [{\"id\": \"DD-1\", \"label\": \"Home\"}]}")
        // The second run is ended by the failed event, whose failureType becomes the errorCode.
        EPDeltaDoreConfigurator.discoverAuthorizedGateways("1234-5678-9012", listener)
        server.waitUntil { server.received.size == 2 }
        server.settle()
        server.events("{\"name\": \"DeltadoreGetAuthorizedGatewaysFailedEvent\", \"failureType\": \"NO_ACCOUNT\"}")

        assertEquals("POST /config/deltadore/gateways/1234-5678-9012/authorizedGateways ", server.received[0])
        assertEquals(listOf("gateways [DD-1]", "failed NO_ACCOUNT"), results)
    }

    @Test
    fun deltaDoreRefusedTokenRefreshGivesTheServerError() {
        // The 401 body's errorCode reaches refreshTokenFailed as the error's errorCode.
        server.answer("PUT /config/deltadore/tokens", 401, "{\"errorCode\": \"AUTHENTICATION_ERROR\", \"error\": \"expired\"}")

        EPDeltaDoreConfigurator.startRefreshToken(object : EPDeltaDoreConfigurator.TokenListener {
            override fun refreshTokenComplete() { results.add("refreshed") }
            override fun refreshTokenFailed(epError: EPError?) { results.add("failed ${epError?.errorCode}") }
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("failed AUTHENTICATION_ERROR"), results)
    }
}
