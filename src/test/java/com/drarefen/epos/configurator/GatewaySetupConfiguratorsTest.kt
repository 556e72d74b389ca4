/*
 * Tests gateway settings against the server rule: commissioning codes for a device protocol, and
 * activating a module. Adding a code posts it and completes only on the commissioning-updated
 * event. A refused add or remove reaches its own error callback. Module activation answers its
 * lambda with true by default and with false once the server is set to answer 500.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.models.EPError
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gateway settings: the commissioning codes of a protocol and the activation of a module.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class GatewaySetupConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    @Test
    fun commissioningCodeIsPostedAndConfirmedByItsEvent() {
        // 34 goes into the path as devices/34. The code is posted as a one-element array, with the
        // metadata kept as the string "{}".
        CommissioningConfigurator.getInstance().addCommissioningCode("1234-5678-9012", 34, "C1", "0042", "{}",
            object : CommissioningConfigurator.Listener {
                override fun onCommissioningCodeUpdate() { results.add("updated") }
                override fun onCommissioningError(error: EPError) { results.add("error ${error.errorCode}") }
            })
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        // Only this event confirms the update.
        server.events("{\"name\": \"CommissioningUpdatedEvent\"}")

        assertEquals("POST /config/1234-5678-9012/devices/34/commissioning/codes " +
            "[{\"commissioningId\":\"C1\",\"code\":\"0042\",\"metadata\":\"{}\"}]", server.received[0])
        assertEquals(listOf("updated"), results)
    }

    @Test
    fun refusedCodeOrRemovalReachTheirErrorCallbacks() {
        // Both the add and the remove endpoints answer 400.
        for (method in listOf("POST", "DELETE")) {
            server.answer("$method /config/1234-5678-9012/devices/34/commissioning/codes", 400, "{\"errorCode\": \"INVALID_CODE\", \"error\": \"bad code\"}")
        }

        CommissioningConfigurator.getInstance().addCommissioningCode("1234-5678-9012", 34, "C1", "x", "{}",
            object : CommissioningConfigurator.Listener {
                override fun onCommissioningCodeUpdate() { results.add("updated") }
                override fun onCommissioningError(error: EPError) { results.add("error ${error.errorCode}") }
            })
        // The removal starts only after the add has failed, so the DELETE is the second request.
        server.waitUntil { results.isNotEmpty() }
        CommissioningConfigurator.getInstance().removeAllCommissioningCodes("1234-5678-9012", 34,
            object : CommissioningConfigurator.RemoveListener {
                override fun onCommissioningCodesRemoved() { results.add("removed") }
                override fun onCommissioningCodesRemoveError() { results.add("remove error") }
            })
        server.waitUntil { results.size == 2 }

        assertEquals("DELETE /config/1234-5678-9012/devices/34/commissioning/codes ", server.received[1])
        assertEquals(listOf("error INVALID_CODE", "remove error"), results)
    }

    @Test
    fun moduleActivationAnswersTrueOrFalse() {
        // The first call gets the server's default answer and reports true. The 500 answer set
        // next makes the second call report false.
        EPModuleConfigurator.activateMyLinkModuleForGateway("1234-5678-9012") { results.add("$it") }
        server.waitUntil { results.isNotEmpty() }
        server.answer("POST /setup/gateways/1234-5678-9012/modules/mylink", 500, "{}")
        EPModuleConfigurator.activateMyLinkModuleForGateway("1234-5678-9012") { results.add("$it") }
        server.waitUntil { results.size == 2 }

        assertEquals("POST /setup/gateways/1234-5678-9012/modules/mylink ", server.received[0])
        assertEquals(listOf("true", "false"), results)
    }
}
