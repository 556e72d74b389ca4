package com.drarefen.epos.requests

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.local.EPLoginCredential
import com.lorvivik.protect.sdk.FakeAndroidKeyStore
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.LoginActivity
import com.lorvivik.tahoma.activities.PortraitActivity
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.fragment.house.HomeFragment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections

/**
 * The online path: the login and the setup the app asks for first go through Volley to the web
 * service set from the credential's server URL, and the answers reach the InitListener; from the
 * app's login screen, the login ends on the main screen's start page.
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
            val gateway = "{\"gatewayId\": \"1234-5678-9012\", \"type\": \"29\", \"alive\": true}"
            val (status, answer) = when {
                exchange.requestURI.path.endsWith("/login") -> loginStatus to "{\"success\": true, \"version\": \"2025.4.2\"}"
                exchange.requestURI.path.endsWith("/setup") -> 200 to "{\"id\": \"SETUP-1\", \"devices\": [], \"gateways\": [$gateway], \"rootPlace\": {\"oid\": \"house\", \"label\": \"House\", \"type\": 200}}"
                exchange.requestURI.path.endsWith("/setup/gateways") -> 200 to "[$gateway]"
                else -> 200 to "{}"
            }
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
    @Config(application = Tahoma::class)
    fun appLoginLandsOnTheStartPage() {
        FakeAndroidKeyStore.install()
        val url = "http://localhost:${server.address.port}/"
        LocalPreferenceManager.getInstance().setSelectedServer(url)
        LocalPreferenceManager.getInstance().setSSOActive(url, false)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText("alice")
        login.findViewById<EditText>(R.id.login_password).setText("secret")

        login.findViewById<Button>(R.id.login_connect).performClick()
        val end = System.currentTimeMillis() + 10000
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            next = shadowOf(login).nextStartedActivity
        }
        // A screen opened within a second of the last one is refused (by the wall clock).
        Thread.sleep(1100)
        val main = Robolectric.buildActivity(PortraitActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // No menu entry was chosen: the box's start page opened by itself.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
    }

    @Test
    fun serverErrorOnLoginIsReportedAsServerDown() {
        loginStatus = 500
        login()

        assertEquals(InitManager.InitError.errorServerDown.name, result)
        assertEquals(1, received.size)
    }
}
