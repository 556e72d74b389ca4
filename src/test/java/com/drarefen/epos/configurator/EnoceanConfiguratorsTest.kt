/*
 * Tests the EnOcean learn mode, gateway linking and repeater levels against the server rule. Every
 * listener writes its callbacks into one list. The learn mode reports the devices created while it
 * runs, once the device manager knows them, and it stops on the learn-stopped event. Linking and
 * repeater calls check the device url or type first: a wrong device fails at once without a
 * request. A valid device sends an exec apply request, and its execution ending completes the
 * call.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.Repeater
import com.drarefen.epos.listeners.EnoceanConfiguratorListener
import com.drarefen.epos.listeners.RepeaterConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * EnOcean: the learn mode reports the devices learnt once the device manager knows them, the
 * remote commissioning links the gateway, and the repeater levels are commands on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EnoceanConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    private val learnListener = object : EnoceanConfiguratorListener {
        override fun onEnoceanLearnTimeOut() { results.add("timeout") }
        override fun onEnoceanStartLearnSuccess(devices: List<String>) { results.add("learnt $devices") }
        override fun onEnoceanStartLearnFail(error: String) { results.add("start failed $error") }
        override fun onEnoceanStopLearnSuccess() { results.add("stopped") }
        override fun onEnoceanStopLearnFail() { results.add("stop failed") }
    }

    /**
     * A device counts as known whether the device manager lists it as known or as unknown.
     */
    private fun known(url: String) =
        DeviceManager.getInstance().getDeviceByUrl(url) != null || DeviceManager.getInstance().getUnknownDeviceByUrl(url) != null

    /**
     * This adds the device to the setup, announces its creation, waits for the fetch, then settles
     * so that any follow-up answers arrive.
     */
    private fun created(url: String) {
        server.knowsDevice(url)
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"$url\"}")
        server.waitUntil { known(url) }
        server.settle()
    }

    @Test
    fun learnModeReportsTheDevicesLearntThenStops() {
        EnoceanConfigurator.instance.startLearn("1234-5678-9012", learnListener)
        server.waitUntil { server.received.isNotEmpty() }
        created("enocean://1234-5678-9012/4711")
        EnoceanConfigurator.instance.stopLearn("1234-5678-9012", learnListener)
        server.waitUntil { server.received.any { it.contains("/learn/stop") } }
        // The stopped callback comes from this event, after the stop request has gone out.
        server.events("{\"name\": \"EnOceanLearnStoppedEvent\"}")
        // A device created once the learn has stopped is not one it learnt.
        created("io://1234-5678-9012/9")

        assertEquals("POST /config/1234-5678-9012/enocean/learn/start ", server.received[0])
        // Only the device created during the learn is reported.
        assertEquals(listOf("learnt [enocean://1234-5678-9012/4711]", "stopped"), results)
    }

    @Test
    fun refusedStartAndStopReachTheirOwnFailCallbacks() {
        // Both requests are refused. The start fail callback gets an empty string and the stop
        // fail callback gets no argument, as asserted below.
        server.answer("POST /config/1234-5678-9012/enocean/learn/start", 400, "{\"errorCode\": \"GATEWAY_BUSY\", \"error\": \"busy\"}")
        server.answer("POST /config/1234-5678-9012/enocean/learn/stop", 400, "{\"errorCode\": \"GATEWAY_BUSY\", \"error\": \"busy\"}")

        EnoceanConfigurator.instance.startLearn("1234-5678-9012", learnListener)
        server.waitUntil { results.isNotEmpty() }
        EnoceanConfigurator.instance.stopLearn("1234-5678-9012", learnListener)
        server.waitUntil { results.size == 2 }

        assertEquals(listOf("start failed ", "stop failed"), results)
    }

    @Test
    fun linkingTheGatewayRunsItsCommandOnEnoceanDevicesOnly() {
        val listener = object : EnoceanRecomConfigurator.RecomListener {
            override fun onSuccess() { results.add("linked") }
            override fun onFailed(error: EnoceanRecomConfigurator.Error) { results.add(error.message) }
        }

        // The io url is refused with an error message before any request is sent, so only the
        // EnOcean url produces a request.
        EnoceanRecomConfigurator.linkGateway("io://1234-5678-9012/1", "Link", listener)
        EnoceanRecomConfigurator.linkGateway("enocean://1234-5678-9012/4711", "Link", listener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        // The end of the apply execution calls onSuccess.
        server.events(server.ended("/exec/apply"))

        assertTrue(server.received[0].startsWith("POST /exec/apply"))
        assertTrue(server.received[0].contains("\"linkGateway\""))
        assertEquals(listOf("This is not a Enocean device", "linked"), results)
    }

    @Test
    fun repeaterLevelIsSetOnARepeaterOnly() {
        // The definition lists the activateRepeaterLevel1 command, so this device counts as a
        // repeater.
        server.hasDevice("{\"deviceURL\": \"enocean://1234-5678-9012/5\", \"label\": \"Repeater\", \"type\": 1, " +
            "\"definition\": {\"widgetName\": \"Repeater\", \"commands\": [{\"commandName\": \"activateRepeaterLevel1\", \"nparams\": 0}]}}")
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"enocean://1234-5678-9012/5\"}")
        server.waitUntil { known("enocean://1234-5678-9012/5") }
        val listener = object : RepeaterConfiguratorListener {
            override fun onSucces(state: Repeater.LevelState, deviceUrl: String) { results.add("set $deviceUrl") }
            override fun onFail(message: String, deviceUrl: String) { results.add("$message $deviceUrl") }
        }

        // /6 is not in the setup, so it fails with ERROR_NOT_REPEATER and sends nothing.
        RepeaterConfigurator.activateRepeaterLevel1("enocean://1234-5678-9012/6", "Repeater", listener)
        RepeaterConfigurator.activateRepeaterLevel1("enocean://1234-5678-9012/5", "Repeater", listener)
        server.waitUntil { server.received.any { it.startsWith("POST /exec/apply") } }
        server.settle()
        server.events(server.ended("/exec/apply"))

        assertEquals(listOf("${RepeaterConfigurator.ERROR_NOT_REPEATER} enocean://1234-5678-9012/6",
            "set enocean://1234-5678-9012/5"), results)
    }
}
