/*
 * Scripts gateway answers for channel, address and transfer key requests, then starts an add,
 * delete or pairing on a configurator singleton. It pushes the gateway events in the order the
 * flow expects and checks both the requests sent and the callbacks recorded in results.
 * createdThenPaired holds the shared RTW and RTD ending, where the device is created and then its
 * transfer key execution completes.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.RTDDeviceType
import com.drarefen.epos.enums.RTLDeviceType
import com.drarefen.epos.enums.RTWDeviceType
import com.drarefen.epos.listeners.RTConfiguratorListener
import com.drarefen.epos.listeners.RTDConfiguratorListener
import com.drarefen.epos.listeners.RTNConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The radio configurators online: RTW (through the shared RT base), RTL, RTD and RTN ask the
 * gateway for a channel or a pairing, create the device and hand it to the listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RadioTechnologyConfiguratorsTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    /**
     * getInstance hands back the same configurators in every test, so these are cleared after each
     * one; RTL is not cleared, and its test runs two adds on one instance.
     */
    @After
    fun tearDown() {
        RTWConfigurator.getInstance().clear()
        RTDConfigurator.getInstance().clear()
        RTNConfigurator.getInstance().clear()
    }

    /**
     * A new listener per call; on ready it records "ready" and calls associate() at once, letting
     * the add go on to the device create request that createdThenPaired waits for.
     */
    private fun <T : RTGenericConfigurator> rtListener() = object : RTConfiguratorListener<T> {
        override fun onRTDeviceReadyToAssociate(configurator: T) { results.add("ready"); configurator.associate() }
        override fun onRTDeviceCreated(device: Device) { results.add("created ${device.deviceUrl}") }
        override fun onRTDeviceReadyToDelete(device: Device) {}
        override fun onRTError(error: String) { results.add("error $error") }
    }

    /** The device appears on the gateway, then the transfer key execution [execId] completes. */
    private fun createdThenPaired(url: String, execId: String) {
        // Each event is pushed only after the request it answers has reached the server:
        // DeviceCreatedEvent after the devices POST, the COMPLETED execution after the transferKey
        // GET.
        server.waitUntil { server.received.any { it.contains("/devices/") } }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"$url\"}")
        server.waitUntil { server.received.any { it.contains("/transferKey/") } }
        server.settle()
        server.events("{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"$execId\", \"newState\": \"COMPLETED\"}")
    }

    /**
     * Channel 123 from the channel answer becomes the device address in the create POST and in
     * transferKey/123/0; the listener sees ready, then the created device once exec-key completes.
     */
    @Test
    fun rtwDeviceFoundOnAChannelIsCreatedThenPaired() {
        server.answer("GET /config/1234-5678-9012/rtw/channel", 200, "{\"rtwChannelId\": \"123\"}")
        server.answer("GET /config/1234-5678-9012/rtw/transferKey/123/0", 200, "{\"execId\": \"exec-key\"}")
        server.knowsDevice("rtw://1234-5678-9012/123", "UpDownScreen", "Screen")

        RTWConfigurator.getInstance().addRTWDevice("1234-5678-9012", RTWDeviceType.UpDownScreen, "Screen", rtListener())
        createdThenPaired("rtw://1234-5678-9012/123", "exec-key")

        assertEquals(listOf("GET /config/1234-5678-9012/rtw/channel", "POST /config/1234-5678-9012/devices/123/46/3/Screen"),
            server.received.take(2).map { it.trim() })
        assertEquals(listOf("ready", "created rtw://1234-5678-9012/123"), results)
    }

    /**
     * A second add on the busy RTW instance gets the busy error at once, before the first add
     * reports ready; the first then finishes normally and the second listener hears nothing more.
     */
    @Test
    fun rtwAddWhileBusyIsRefusedToItsOwnCallerOnly() {
        server.answer("GET /config/1234-5678-9012/rtw/channel", 200, "{\"rtwChannelId\": \"123\"}")
        server.answer("GET /config/1234-5678-9012/rtw/transferKey/123/0", 200, "{\"execId\": \"exec-key\"}")
        server.knowsDevice("rtw://1234-5678-9012/123", "UpDownScreen", "Screen")
        val second = object : RTConfiguratorListener<RTWConfigurator> {
            override fun onRTDeviceReadyToAssociate(configurator: RTWConfigurator) { results.add("second ready") }
            override fun onRTDeviceCreated(device: Device) { results.add("second created") }
            override fun onRTDeviceReadyToDelete(device: Device) {}
            override fun onRTError(error: String) { results.add("second error $error") }
        }

        RTWConfigurator.getInstance().addRTWDevice("1234-5678-9012", RTWDeviceType.UpDownScreen, "Screen", rtListener())
        RTWConfigurator.getInstance().addRTWDevice("1234-5678-9012", RTWDeviceType.UpDownScreen, "Blind", second)
        createdThenPaired("rtw://1234-5678-9012/123", "exec-key")

        assertEquals(listOf("second error ${Configurator.mErrorBusyState.errorString}", "ready", "created rtw://1234-5678-9012/123"), results)
    }

    /**
     * The device is created through an event first so DeviceManager can hand it to
     * prepareDeviceToDelete; its transfer key execution then fails, and failureType TIMEOUT is the
     * error passed on.
     */
    @Test
    fun rtwDeleteKeyFailureReachesTheErrorCallback() {
        server.answer("GET /config/1234-5678-9012/rtw/transferKey/123/0", 200, "{\"execId\": \"exec-del\"}")
        server.knowsDevice("rtw://1234-5678-9012/123", "UpDownScreen", "Screen")
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"rtw://1234-5678-9012/123\"}")
        server.waitUntil { DeviceManager.getInstance().getDeviceByUrl("rtw://1234-5678-9012/123") != null }

        RTWConfigurator.getInstance().prepareDeviceToDelete(DeviceManager.getInstance().getDeviceByUrl("rtw://1234-5678-9012/123"), rtListener<RTWConfigurator>())
        server.waitUntil { server.received.any { it.contains("/transferKey/") } }
        server.settle()
        server.events("{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"exec-del\", \"newState\": \"FAILED\", \"failureType\": \"TIMEOUT\"}")

        assertEquals(listOf("error TIMEOUT"), results)
    }

    /**
     * Two failures on one RTL instance: a 500 on the channel request gives "serverError", a 200
     * with no channel field gives an empty error text.
     */
    @Test
    fun rtlChannelErrorOrEmptyChannelReachTheErrorCallback() {
        server.answer("GET /config/1234-5678-9012/rtl/channel", 500, "{}")
        RTLConfigurator.getInstance().addRTLDevice("1234-5678-9012", RTLDeviceType.unknown, "Light", rtListener())
        server.waitUntil { results.isNotEmpty() }
        server.answer("GET /config/1234-5678-9012/rtl/channel", 200, "{}")
        RTLConfigurator.getInstance().addRTLDevice("1234-5678-9012", RTLDeviceType.unknown, "Light", rtListener())
        server.waitUntil { results.size == 2 }

        assertEquals("GET /config/1234-5678-9012/rtl/channel ", server.received[0])
        assertEquals(listOf("error serverError", "error "), results)
    }

    /**
     * RTD asks for a device address instead of a channel; 77 ends the transfer key path with no
     * extra segment, and the create POST is the second request, after the address GET.
     */
    @Test
    fun rtdDeviceAtTheGatewayAddressIsCreatedThenPaired() {
        server.answer("GET /config/1234-5678-9012/rtd/deviceAddress", 200, "{\"deviceAddress\": \"77\"}")
        server.answer("GET /config/1234-5678-9012/rtd/transferKey/77", 200, "{\"execId\": \"exec-key\"}")
        server.knowsDevice("rtd://1234-5678-9012/77", "StatelessAlarmController", "Alarm")

        RTDConfigurator.getInstance().addRTDDevice("1234-5678-9012", RTDDeviceType.RTDDeviceStatelessAlarmController, "Alarm",
            object : RTDConfiguratorListener {
                override fun onRTDDeviceReadyToAssociate(configurator: RTDConfigurator) { results.add("ready"); configurator.associate() }
                override fun onRTDDeviceCreated(device: Device?) { results.add("created ${device?.deviceUrl}") }
                override fun onRTDDeviceReadyToDelete(device: Device) {}
                override fun onRTDError(error: String) { results.add("error $error") }
            })
        createdThenPaired("rtd://1234-5678-9012/77", "exec-key")

        assertEquals("POST /config/1234-5678-9012/devices/77/5/1/Alarm", server.received[1].trim())
        assertEquals(listOf("ready", "created rtd://1234-5678-9012/77"), results)
    }

    private val rtnListener = object : RTNConfiguratorListener {
        override fun onRTNDeviceCreated(deviceUrls: List<String>) { results.add("created $deviceUrls") }
        override fun onRTNError(error: String?) { results.add("error $error") }
        override fun onRTNStopSuccess() { results.add("stopped") }
        override fun onRTNStopFail(error: String) { results.add("stop failed $error") }
    }

    /**
     * Results stay empty after the device event and a following request; the created URL is
     * reported only once the clock has moved 60 000 ms.
     */
    @Test
    fun rtnPairingReportsTheDevicesCreatedInItsWindow() {
        server.knowsDevice("rtn://1234-5678-9012/9")

        RTNConfigurator.getInstance().startRTNPairing("1234-5678-9012", "9", "4", "Heater", rtnListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"rtn://1234-5678-9012/9\"}")
        server.waitUntil { server.received.size >= 2 }
        server.settle()
        assertEquals(emptyList<String>(), results)
        server.advance(60_000)

        assertEquals("POST /config/1234-5678-9012/devices/9/36/4/Heater ", server.received[0])
        assertEquals(listOf("created [rtn://1234-5678-9012/9]"), results)
    }

    /**
     * Trace: first pairing at 0 ms, second at 30 000 ms, device event at 70 000 ms with nothing
     * reported though 60 000 ms have passed since the first, result only at 100 000 ms; the window
     * runs from the latest start.
     */
    @Test
    fun rtnPairingAgainKeepsItsWholeWindow() {
        server.knowsDevice("rtn://1234-5678-9012/9")

        RTNConfigurator.getInstance().startRTNPairing("1234-5678-9012", "8", "4", "Heater", rtnListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.advance(30_000)
        RTNConfigurator.getInstance().startRTNPairing("1234-5678-9012", "9", "4", "Heater", rtnListener)
        server.waitUntil { server.received.size >= 2 }
        server.settle()
        server.advance(40_000)
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"rtn://1234-5678-9012/9\"}")
        server.waitUntil { server.received.size >= 3 }
        server.settle()
        assertEquals(emptyList<String>(), results)
        server.advance(30_000)

        assertEquals(listOf("created [rtn://1234-5678-9012/9]"), results)
    }

    /**
     * A 500 on the stop request reaches onRTNStopFail with "serverError".
     */
    @Test
    fun rtnStopErrorReachesItsCallback() {
        server.answer("POST /config/1234-5678-9012/rtn/pair/stop", 500, "{}")

        RTNConfigurator.getInstance().startStopProgPairing("1234-5678-9012", false, rtnListener)
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("stop failed serverError"), results)
    }
}
