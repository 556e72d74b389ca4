package com.drarefen.epos.requests

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.local.EPLoginCredential
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

/**
 * The online path: the login and the setup the app asks for first go through Volley to the web
 * service set from the credential's server URL, and the answers reach the InitListener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnlineLoginTest {

    private lateinit var server: HttpServer
    private val received = Collections.synchronizedList(ArrayList<String>())
    private var loginStatus = 200
    private var result: String? = null

    private val listener = object : InitListener {
        override fun onProgress(initMask: InitManager.AppInitMask) {}
        override fun onInitError(error: InitManager.InitError, epError: EPError?) { result = error.name }
        override fun onInitSuccess() { result = "success" }
        override fun onReadyToLaunch() {}
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            received.add("${exchange.requestMethod} ${exchange.requestURI.path} $body")
            val (status, answer) = if (exchange.requestURI.path.endsWith("/login"))
                loginStatus to "{\"success\": true, \"version\": \"2025.4.2\"}"
            else 200 to "{\"id\": \"SETUP-1\", \"devices\": [], \"gateways\": [{\"gatewayId\": \"1234-5678-9012\", \"alive\": true}], \"rootPlace\": {\"oid\": \"house\", \"label\": \"House\", \"type\": 200}}"
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        InitManager.getInstance().registerListener(listener)
    }

    @After
    fun tearDown() {
        InitManager.getInstance().unregisterListener(listener)
        server.stop(0)
        EPOSAgent.clearManagers()
    }

    private fun login() {
        val credential = EPLoginCredential.UserIdPassword("alice", "secret")
            .serverUrl("http://localhost:${server.address.port}/")
            .initMask(InitManager.AppInitMask.Setup.id)
        InitManager.getInstance().startLogin(credential)
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun loginThenSetupReachTheServerAndTheListener() {
        login()

        assertEquals("success", result)
        assertEquals("POST /enduser-mobile-web/enduserAPI/login userId=alice&userPassword=secret", received[0])
        assertEquals("GET /enduser-mobile-web/enduserAPI/setup ", received[1])
        assertEquals("2025.4.2", GatewayManager.getInstance().serverVersion)
        assertEquals("1234-5678-9012", GatewayManager.getInstance().currentGateWay?.gateWayId)
    }

    @Test
    fun serverErrorOnLoginIsReportedAsServerDown() {
        loginStatus = 500
        login()

        assertEquals(InitManager.InitError.errorServerDown.name, result)
        assertEquals(1, received.size)
    }
}
