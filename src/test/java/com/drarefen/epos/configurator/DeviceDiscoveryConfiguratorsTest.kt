/*
 * Runs each discovery configurator against the ConfiguratorServer rule. A test scripts answers
 * with answer, marks devices with knowsDevice, starts a discovery, pushes gateway events with
 * events and moves the clock with advance. Every callback appends a line to results, and received
 * keeps each request as method and path, a space, then the body. A test can therefore check what
 * was sent and which callbacks ran, in what order.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.listeners.BFTConfiguratorAuthenticationListener
import com.drarefen.epos.listeners.BFTConfiguratorDevicesDiscoverListener
import com.drarefen.epos.listeners.IPCSauterConfiguratorListener
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverListener
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverModulesListener
import com.drarefen.epos.listeners.ModbusConfiguratorDiscoverListener
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener
import com.drarefen.epos.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Modbus, LPB, OVP, IPC and BFT discoveries: each sends its discover request, collects the devices
 * created meanwhile and reports them once the discovery has ended and the devices are known.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DeviceDiscoveryConfiguratorsTest {

    /**
     * As a rule field, JUnit builds a fresh server around every test; the get: target lets JUnit
     * see the Kotlin property as a rule.
     */
    @get:Rule
    val server = ConfiguratorServer()
    /**
     * Stays empty while a discovery is still waiting; tests check it before and after moving the
     * clock to show when a result is sent.
     */
    private val results = mutableListOf<String>()

    @Before
    fun setUp() {
        // These singletons join the request manager when built; a new test has a new one.
        ModbusConfigurator.getInstance().initialize()
        LPBConfigurator.getInstance().initialize()
        OVPConfigurator.getInstance().initialize()
    }

    /**
     * Records results as "success [urls]" or "fail <error>", the list printed through its
     * toString, so assertions compare the exact URLs.
     */
    private val modbusListener = object : ModbusConfiguratorDiscoverListener {
        override fun onModbusDiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
        override fun onModbusDiscoverFail(error: String?) { results.add("fail $error") }
    }

    private val ovpListener = object : OVPConfiguratorDiscoverListener {
        override fun onOVPDiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
        override fun onOVPDiscoverFail(cause: String?) { results.add("fail $cause") }
        override fun onOVPDiscoverSensorSuccess(deviceUrls: List<String>) { results.add("sensors $deviceUrls") }
        override fun onOVPDiscoverSensorFail(cause: String) { results.add("sensors fail $cause") }
    }

    /**
     * Pushes a DeviceCreatedEvent and blocks until DeviceManager returns the device, so the test
     * goes on only once the device exists locally.
     */
    private fun created(url: String) {
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"$url\"}")
        server.waitUntil { DeviceManager.getInstance().getDeviceByUrl(url) != null }
    }

    /**
     * Timing trace: request sent, device of gateway 1234-5678-9012 created, DiscoverCompleteEvent
     * for that gateway, still no result; only after the clock moves 90 000 ms does the listener
     * get the device.
     */
    @Test
    fun modbusDiscoveryReportsTheDevicesKnownAfterItsDelay() {
        server.knowsDevice("modbus://1234-5678-9012/3")

        ModbusConfigurator.getInstance().startModbusDiscover("1234-5678-9012", "driver.xml", modbusListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        created("modbus://1234-5678-9012/3")
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"1234-5678-9012\"}")
        assertEquals(emptyList<String>(), results)
        server.advance(90_000)

        // An empty body leaves the trailing space after the path.
        assertEquals("POST /config/1234-5678-9012/modbus/discover/driver.xml ", server.received[0])
        assertEquals(listOf("success [modbus://1234-5678-9012/3]"), results)
    }

    /**
     * Events of gateway 0000-1111-2222 do not touch this discovery: 90 000 ms after the foreign
     * completion nothing is reported, and the final list holds only the URL of gateway
     * 1234-5678-9012.
     */
    @Test
    fun modbusDiscoveryIgnoresEventsOfAnotherGateway() {
        server.knowsDevice("modbus://1234-5678-9012/3")

        ModbusConfigurator.getInstance().startModbusDiscover("1234-5678-9012", "driver.xml", modbusListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"modbus://0000-1111-2222/9\"}")
        created("modbus://1234-5678-9012/3")
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"0000-1111-2222\"}")
        server.advance(90_000)
        assertEquals(emptyList<String>(), results)
        server.events("{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"1234-5678-9012\"}")
        server.advance(90_000)

        assertEquals(listOf("success [modbus://1234-5678-9012/3]"), results)
    }

    /**
     * An HTTP 500 answer to the discover request reaches the fail callback as "serverError", with
     * no events or clock moves needed.
     */
    @Test
    fun modbusRequestErrorReachesTheFailCallback() {
        server.answer("POST /config/1234-5678-9012/modbus/discover/driver.xml", 500, "{}")

        ModbusConfigurator.getInstance().startModbusDiscover("1234-5678-9012", "driver.xml", modbusListener)
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("fail serverError"), results)
    }

    /**
     * LPB reports as soon as its discover execution ends: the device event and the end event built
     * by server.ended for that path go out together, and no clock move comes before the assertion.
     */
    @Test
    fun lpbDiscoveryEndsWithItsExecution() {

        LPBConfigurator.getInstance().startLPBDiscover("1234-5678-9012", "00:11:22", object : LPBConfiguratorDiscoverListener {
            override fun onLPBDiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
            override fun onLPBDiscoverFail(error: String?) { results.add("fail $error") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"lpb://1234-5678-9012/5\"}",
            server.ended("/lpb/discover/00:11:22"))

        assertEquals("POST /config/1234-5678-9012/lpb/discover/00:11:22 ", server.received[0])
        assertEquals(listOf("success [lpb://1234-5678-9012/5]"), results)
    }

    /**
     * A 200 answer is still a failure when its body has an "error" field; that field's text is the
     * error passed on.
     */
    @Test
    fun lpbDiscoveryAnsweredWithAnErrorFails() {
        server.answer("POST /config/1234-5678-9012/lpb/discover/00:11:22", 200, "{\"error\": \"Gateway offline\"}")

        LPBConfigurator.getInstance().startLPBDiscover("1234-5678-9012", "00:11:22", object : LPBConfiguratorDiscoverListener {
            override fun onLPBDiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
            override fun onLPBDiscoverFail(error: String?) { results.add("fail $error") }
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("fail Gateway offline"), results)
    }

    /**
     * Fails through its execution: newState FAILED for the exec id of the modules request, whose
     * "type" value becomes the error.
     */
    @Test
    fun lpbModuleDiscoveryFailsWithItsExecution() {

        LPBConfigurator.getInstance().startLPBDiscoverModules("1234-5678-9012", "7", object : LPBConfiguratorDiscoverModulesListener {
            override fun onLPBDiscoverModulesSuccess(modules: List<String>) { results.add("success $modules") }
            override fun onLPBDiscoverModulesFail(error: String?) { results.add("fail $error") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        server.events("{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"${server.execId("/lpb/discover/modules/7")}\", \"newState\": \"FAILED\", \"type\": \"TIMEOUT\"}")

        assertEquals("POST /config/1234-5678-9012/lpb/discover/modules/7 ", server.received[0])
        assertEquals(listOf("fail TIMEOUT"), results)
    }

    /**
     * OVP reports 2500 ms after its discover execution ends, listing the device created while it
     * ran.
     */
    @Test
    fun ovpDiscoveryReportsTheCreatedDevicesAfterItsExecution() {
        server.knowsDevice("ovp://1234-5678-9012/8")

        OVPConfigurator.getInstance().startOVPDiscover("1234-5678-9012", ovpListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        created("ovp://1234-5678-9012/8")
        server.events(server.ended("/ovp/discover"))
        server.advance(2500)

        assertEquals("POST /config/1234-5678-9012/ovp/discover ", server.received[0])
        assertEquals(listOf("success [ovp://1234-5678-9012/8]"), results)
    }

    /**
     * A 400 answer carrying errorCode and error fails with an empty cause: the text after "fail "
     * is empty, not "null".
     */
    @Test
    fun ovpRequestErrorFailsTheDiscoveryThroughItsExecution() {
        server.answer("POST /config/1234-5678-9012/ovp/discover", 400, "{\"errorCode\": \"INVALID_FIELD_VALUE\", \"error\": \"bad gateway\"}")

        OVPConfigurator.getInstance().startOVPDiscover("1234-5678-9012", ovpListener)
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("fail "), results)
    }

    /**
     * One IPC instance runs twice: the first discovery succeeds on DiscoverCompleteEvent with the
     * device created before it, the second fails with DiscoverFailedEvent's failureType as reason.
     */
    @Test
    fun ipcDiscoveryEndsWhenItsDevicesAreKnownOrFails() {
        server.knowsDevice("sauteripc://1234-5678-9012/2")
        val listener = object : IPCSauterConfiguratorListener {
            override fun onDiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
            override fun onDiscoverFailed(reason: String?) { results.add("fail $reason") }
        }
        // IPC is not readied in setUp, so it is initialized here before starting.
        IPCSauterConfigurator.getInstance().initialize()
        IPCSauterConfigurator.getInstance().startSauterIPCDiscover("1234-5678-9012", listener)
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"sauteripc://1234-5678-9012/2\"}",
            "{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"1234-5678-9012\"}")
        server.waitUntil { results.isNotEmpty() }
        IPCSauterConfigurator.getInstance().startSauterIPCDiscover("1234-5678-9012", listener)
        server.events("{\"name\": \"DiscoverFailedEvent\", \"failureType\": \"NO_DEVICE\"}")

        assertEquals(listOf("success [sauteripc://1234-5678-9012/2]", "fail NO_DEVICE"), results)
    }

    /**
     * Gateway "42" appears as BFT-42 in the request path and the events; there is no result right
     * after DiscoverCompleteEvent, and it comes later without moving the clock.
     */
    @Test
    fun bftDiscoveryWaitsForTheDevicesToBeKnown() {
        server.knowsDevice("bft://BFT-42/1")
        BftConfigurator.getInstance().startDiscoverDevicesWithGateway("42", object : BFTConfiguratorDevicesDiscoverListener {
            override fun onDiscoverDevicesSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
        })
        server.waitUntil { server.received.isNotEmpty() }

        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"bft://BFT-42/1\"}",
            "{\"name\": \"DiscoverCompleteEvent\", \"gatewayId\": \"BFT-42\"}")
        assertEquals(emptyList<String>(), results)
        server.waitUntil { results.isNotEmpty() }

        assertEquals("POST /config/bft/BFT-42/discoverDevices ", server.received[0])
        assertEquals(listOf("success [bft://BFT-42/1]"), results)
    }

    /**
     * A 401 from the token request reaches the authentication fail callback; login and password go
     * in the JSON body as userName and userPassword.
     */
    @Test
    fun bftLoginErrorReachesTheAuthenticationListener() {
        server.answer("POST /config/bft/tokensFromCredentials", 401, "{\"error\": \"Bad credentials\"}")

        BftConfigurator.getInstance().startAuthenticateWithLogin("alice", "secret", object : BFTConfiguratorAuthenticationListener {
            override fun onAuthentificationSuccess() { results.add("success") }
            override fun onAuthentificationFail(reason: String?) { results.add("fail") }
        })
        server.waitUntil { results.isNotEmpty() }

        assertEquals("POST /config/bft/tokensFromCredentials {\"userName\":\"alice\",\"userPassword\":\"secret\"}", server.received[0])
        assertEquals(listOf("fail"), results)
    }
}
