/*
 * Tests online io discovery and RCM opening against the server rule. Discovery posts its request,
 * the answer's execution id is matched by the poll events, and the devices created in the meantime
 * are fetched. When the execution ends, the listener gets their urls, and an internal apply asks
 * for each device's name. Server errors, error bodies and failed executions each reach their own
 * callback.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener
import com.drarefen.epos.listeners.IOConfiguratorRCMListener
import com.drarefen.epos.manager.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Online io discovery: the discover request's execution id is matched by the poll events, the
 * devices created meanwhile are fetched and named, and the listener gets their urls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class IOConfiguratorTest {

    @get:Rule
    val server = ConfiguratorServer()
    private val results = mutableListOf<String>()

    private val discoverListener = object : IOConfiguratorDiscoverListener {
        override fun onIODiscoverSuccess(deviceUrls: List<String>) { results.add("success $deviceUrls") }
        override fun onIODiscoverFail(error: String?) { results.add("fail $error") }
        override fun onIODiscoverServerError(error: String?) { results.add("serverError $error") }
    }

    /**
     * The configurator is a singleton reached through getInstance, so it is cleared after each
     * test.
     */
    @After
    fun tearDown() {
        IOConfigurator.getInstance().clear()
    }

    @Test
    fun discoverReportsTheCreatedDevicesAndAsksTheirNames() {
        server.hasDevice("{\"deviceURL\": \"io://1234-5678-9012/42\", " +
            "\"label\": \"Shutter\", \"controllableName\": \"io:RollerShutterGenericIOComponent\", \"type\": 1, " +
            "\"definition\": {\"widgetName\": \"PositionableRollerShutter\", \"uiClass\": \"RollerShutter\"}}")

        IOConfigurator.getInstance().startIODiscover("1234-5678-9012", discoverListener)
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        // The creation and the end of the execution come in one batch.
        server.events("{\"name\": \"DeviceCreatedEvent\", \"deviceURL\": \"io://1234-5678-9012/42\"}",
            server.ended("/io/discover"))
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("success [io://1234-5678-9012/42]"), results)
        assertEquals("POST /config/1234-5678-9012/io/discover ", server.received[0])
        assertNotNull(DeviceManager.getInstance().getDeviceByUrl("io://1234-5678-9012/42"))
        // The getName request follows the success, so it is waited for separately, and it is the
        // last request received.
        server.waitUntil { server.received.any { it.startsWith("POST /exec/apply/internal") } }
        assertTrue(server.received.last().contains("\"deviceURL\" : \"io://1234-5678-9012/42\""))
        assertTrue(server.received.last().contains("getName"))
    }

    @Test
    fun serverErrorOnDiscoverReachesTheServerErrorCallback() {
        // The 500 reaches onIODiscoverServerError as "serverError"; the body's "down" is not
        // passed on.
        server.answer("POST /config/1234-5678-9012/io/discover", 500, "{\"error\": \"down\"}")

        IOConfigurator.getInstance().startIODiscover("1234-5678-9012", discoverListener)
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("serverError serverError"), results)
    }

    @Test
    fun discoverAnsweredWithAnErrorReachesTheFailCallback() {
        // A 200 whose body holds an error goes to the plain fail callback with the error text.
        server.answer("POST /config/1234-5678-9012/io/discover", 200, "{\"errorCode\": \"UNKNOWN_GATEWAY\", \"error\": \"no gateway\"}")

        IOConfigurator.getInstance().startIODiscover("1234-5678-9012", discoverListener)
        server.waitUntil { results.isNotEmpty() }

        assertEquals(listOf("fail no gateway"), results)
    }

    @Test
    fun failedExecutionOfOpenRcmReachesItsErrorCallback() {
        // The old API opens the RCM with a GET.
        server.answer("GET /enduser-mobile-web/externalAPI/json/ioOpenRCMForTransferKey", 200, "{\"execId\": \"exec-rcm\"}")
        val rcm = mutableListOf<String>()
        IOConfigurator.getInstance().startOpenRCM("io://1234-5678-9012/7", "1234", object : IOConfiguratorRCMListener {
            override fun onOpenRCMSuccess() { rcm.add("success") }
            override fun onOpenRCMError(error: String?) { rcm.add("error $error") }
        })
        server.waitUntil { server.received.isNotEmpty() }
        server.settle()
        // The execId matches the one set in the answer above. FAILED with type CMDCANCELLED passes
        // the type to the error callback.
        server.events("{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"exec-rcm\", \"newState\": \"FAILED\", \"type\": \"CMDCANCELLED\"}")
        server.waitUntil { rcm.isNotEmpty() }

        assertEquals(listOf("error CMDCANCELLED"), rcm)
    }
}
