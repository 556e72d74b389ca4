/*
 * Drives ZigbeeConfigurator and ZigbeeGroupConfigurator against ConfiguratorServer. A network
 * operation holds the configurator until a Zigbee completed or failed event frees it. While it is
 * held, further operations are refused with CONFIGURATOR_BUSY and send no request. Pairing through
 * a Zigbee stack reports its discovered devices once, even though two timers end it. Group calls
 * answer through lambdas: with device urls, an empty list or false.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.ZigbeeStack
import com.drarefen.epos.listeners.ZigbeeConfiguratorDiscoverListener
import com.drarefen.epos.listeners.ZigbeeConfiguratorNetworkListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.Protocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Zigbee network on a gateway: creating it sends the createNetwork protocol action, and the
 * Zigbee completed or failed event tells the listener how it ended. Groups are made on the gateway
 * and answer with their device urls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ZigbeeConfiguratorTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    /**
     * Formats each callback as a string, so the event kind, gateway id, device urls or error code
     * can be compared.
     */
    private val listener = object : ZigbeeConfiguratorNetworkListener {
        override fun onZigbeeNetworkCompletedEvent(zigbeeEvent: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, deviceUrls: List<String>) {
            results.add("completed $zigbeeEvent $gatewayId $deviceUrls")
        }
        override fun onZigbeeNetworkFailedEvent(zigbeeEvent: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, error: EPError?) {
            results.add("failed $zigbeeEvent $gatewayId ${error?.errorCode}")
        }
        override fun onZigbeeNetworkConfiguratorError(error: EPError?) { results.add("error ${error?.errorCode}") }
    }

    /**
     * Waits for the createNetwork request and settles, so later events reach a configurator that
     * is already waiting.
     */
    private fun create() {
        ZigbeeConfigurator.getInstance().createZigbeeNetworkOnGateway("1234-5678-9012", listener, false)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
    }

    @Test
    fun createdNetworkIsReportedByItsEvent() {
        create()
        // Ending the createNetwork execution alone reports nothing; only the Zigbee completed
        // event below does.
        server.events(server.ended("/zigbee/createNetwork"))
        server.events("{\"name\": \"ZigbeeCreateNetworkCompletedEvent\", \"gatewayId\": \"1234-5678-9012\"}")

        assertEquals("POST /config/1234-5678-9012/zigbee/createNetwork ", server.received[0])
        // The url list is empty because no device was created during the operation.
        assertEquals(listOf("completed CreateNetworkEvent 1234-5678-9012 []"), results)
    }

    @Test
    fun failedEventGivesItsFailureTypeAndFreesTheConfigurator() {
        create()
        // The failureType becomes the error code. The leave that follows finds no network and gets
        // ZIGBEE_NETWORK_NOT_EXIST without sending a request, so only one request is ever
        // received.
        server.events("{\"name\": \"ZigbeeCreateNetworkFailedEvent\", \"failureType\": \"ZIGBEE_TIMEOUT\"}")
        ZigbeeConfigurator.getInstance().leaveNetworkWithGateway("1234-5678-9012", listener)
        server.settle()

        assertEquals(listOf("failed CreateNetworkEvent 1234-5678-9012 ZIGBEE_TIMEOUT", "error ZIGBEE_NETWORK_NOT_EXIST"), results)
        assertEquals(1, server.received.size)
    }

    @Test
    fun busyRefusalsLeaveTheRunningCreateAlone() {
        create()
        // Both this create and the leave below are refused as busy, and neither sends a request.
        // The running create still completes on its event.
        ZigbeeConfigurator.getInstance().createZigbeeNetworkOnGateway("1234-5678-9012", listener, false)
        server.settle()
        ZigbeeConfigurator.getInstance().leaveNetworkWithGateway("1234-5678-9012", listener, true)
        server.settle()
        server.events("{\"name\": \"ZigbeeCreateNetworkCompletedEvent\", \"gatewayId\": \"1234-5678-9012\"}")

        assertEquals(listOf("error CONFIGURATOR_BUSY", "error CONFIGURATOR_BUSY", "completed CreateNetworkEvent 1234-5678-9012 []"), results)
        assertEquals(1, server.received.size)
    }

    @Test
    fun discoveryIsReportedOnceWhenBothItsTimersRun() {
        // The stack offers openNetworkManagement, the command that pairing executes.
        val stack = ZigbeeStack(JSONObject("{\"deviceURL\": \"zigbee://1234-5678-9012/1\", \"label\": \"Stack\", \"type\": 1, " +
            "\"definition\": {\"widgetName\": \"ZigbeeStack\", \"commands\": [{\"commandName\": \"openNetworkManagement\", \"nparams\": 0}]}}"))
        // Sets the timeout for waiting on device created events. With the second timer, two timers
        // can end the pairing, and the listener must still hear once.
        ZigbeeConfigurator.getInstance().setDeviceCreatedEventTimeOut(5000)

        ZigbeeConfigurator.getInstance().pairDeviceWithZigbeeStack(stack, "Pair", object : ZigbeeConfiguratorDiscoverListener {
            override fun onZigbeeDiscoverCompletedEvent(gatewayId: String?, deviceUrls: List<String>) { results.add("discovered $gatewayId $deviceUrls") }
            override fun onZigbeeDiscoverFailedEvent(gatewayId: String?, error: EPError?) { results.add("failed ${error?.errorCode}") }
            override fun onZigbeeDiscoverConfiguratorError(error: EPError?) { results.add("error ${error?.errorCode}") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"zigbee://1234-5678-9012/5\"}")
        // After one created device and the end of the /exec/apply execution, advancing 60 s lets
        // every timer expire.
        server.events(server.ended("/exec/apply"))
        server.advance(60_000)

        assertEquals(listOf("discovered 1234-5678-9012 [zigbee://1234-5678-9012/5]"), results)
    }

    @Test
    fun createdGroupGivesItsDevicesOnceTheFirstIsCreated() {
        // The group POST answers with the group's device urls, but only the first is known to the
        // server.
        server.answer("POST /config/1234-5678-9012/${Protocol.ZIGBEE.id}/group", 200, "[\"zigbee://1234-5678-9012/9#1\", \"zigbee://1234-5678-9012/9#2\"]")
        server.knowsDevice("zigbee://1234-5678-9012/9#1")
        val groups = mutableListOf<List<String>>()

        ZigbeeGroupConfigurator.createGroupWithGateway("1234-5678-9012", "Lights", "zigbee:OnOffGroup") { groups.add(it) }
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        // Nothing is reported until the first url in the answer is created on the gateway.
        assertEquals(emptyList<List<String>>(), groups)
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"zigbee://1234-5678-9012/9#1\"}")
        server.waitUntil { groups.isNotEmpty() }

        // The POST body holds the label and the capability as JSON.
        assertEquals("POST /config/1234-5678-9012/${Protocol.ZIGBEE.id}/group {\"label\":\"Lights\",\"capability\":\"zigbee:OnOffGroup\"}",
            server.received[0])
        assertEquals(listOf(listOf("zigbee://1234-5678-9012/9#1", "zigbee://1234-5678-9012/9#2")), groups)
    }

    @Test
    fun groupErrorsGiveAnEmptyListOrFalse() {
        server.answer("GET /config/1234-5678-9012/${Protocol.ZIGBEE.id}/group/9/devices", 500, "{}")
        // Typed Any so it can hold both the list answer and the boolean answer.
        val answers = mutableListOf<Any>()

        ZigbeeGroupConfigurator.getDeviceUrlsInGroup("1234-5678-9012", "9") { answers.add(it) }
        server.waitUntil { answers.isNotEmpty() }
        // Records false: adding to the group failed, and the error appears as false rather than an
        // exception.
        ZigbeeGroupConfigurator.addDeviceInGroup("zigbee://1234-5678-9012/10#1", listOf("zigbee://1234-5678-9012/3#1"), "Lights") { answers.add(it) }

        assertEquals(listOf(emptyList<String>(), false), answers)
    }
}
