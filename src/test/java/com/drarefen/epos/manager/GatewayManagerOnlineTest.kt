package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.activities.runUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StandIn

/**
 * A gateway fetched by its id from the stand-in server joins the cached gateways.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GatewayManagerOnlineTest {

    private val standIn = StandIn("{}")

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
    }

    @After
    fun tearDown() {
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    @Test
    fun fetchedGatewayThatIsNotCachedYetIsAdded() {
        GatewayManager.getInstance().setGateways(mutableListOf(Gateway(JSONObject("{\"gatewayId\": \"1234-5678-9012\", \"type\": 29}"))))
        standIn.answer("GET /setup/gateways/2222-3333-4444", 200, JSONObject("{\"gatewayId\": \"2222-3333-4444\", \"type\": 29}"))

        GatewayManager.getInstance().getGateway("2222-3333-4444")
        runUntil { standIn.received.isNotEmpty() && GatewayManager.getInstance().getGatewayById("2222-3333-4444") != null }

        assertEquals(listOf("1234-5678-9012", "2222-3333-4444"), GatewayManager.getInstance().gateways.map { it.gateWayId })
    }
}
