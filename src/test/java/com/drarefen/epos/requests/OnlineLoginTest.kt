package com.drarefen.epos.requests

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.local.EPLoginCredential
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandIn

/**
 * The online path: the login and the setup the app asks for first go through Volley to the web
 * service set from the credential's server URL (the stand-in server), and the answers reach the
 * InitListener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnlineLoginTest {

    /**
     * Canned server data: one user alice with password secret, a server version, and a setup
     * holding one live gateway. The first test reads the version and the gateway back through
     * GatewayManager.
     */
    private val standIn = StandIn("{\"version\": \"2025.4.2\", \"users\": [{\"userId\": \"alice\", \"password\": \"secret\"}], " +
        "\"setup\": {\"id\": \"SETUP-1\", \"devices\": [], \"gateways\": [{\"gatewayId\": \"1234-5678-9012\", \"alive\": true}], " +
        "\"rootPlace\": {\"oid\": \"house\", \"label\": \"House\", \"type\": 200}}}")
    /**
     * Null means no listener callback has come yet; login keeps polling while it stays null.
     */
    private var result: String? = null

    private val listener = object : InitListener {
        override fun onProgress(initMask: InitManager.AppInitMask) {}
        // Errors are stored by enum name so the tests can compare them with InitError names.
        override fun onInitError(error: InitManager.InitError, epError: EPError?) { result = error.name }
        override fun onInitSuccess() { result = "success" }
        override fun onReadyToLaunch() {}
    }

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        InitManager.getInstance().registerListener(listener)
    }

    @After
    fun tearDown() {
        InitManager.getInstance().unregisterListener(listener)
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    private fun login(password: String = "secret") {
        result = null
        // The initMask asks only for Setup, so a successful login should make exactly two
        // requests: the login POST, then GET /setup.
        val credential = EPLoginCredential.UserIdPassword("alice", password)
            .serverUrl("${standIn.url()}/")
            .initMask(InitManager.AppInitMask.Setup.id)
        InitManager.getInstance().startLogin(credential)
        val end = System.currentTimeMillis() + 5000
        // Volley delivers answers on the main looper, which Robolectric holds paused, so it must
        // be idled for the listener to run. The sleep gives the network threads time to work.
        // After five seconds the loop gives up and result stays null, so the test fails instead of
        // hanging.
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun loginThenSetupReachTheServerAndTheListener() {
        login()

        assertEquals("success", result)
        // The login body is form-encoded; the GET has an empty body, which leaves the trailing
        // space.
        assertEquals(listOf("POST /login userId=alice&userPassword=secret", "GET /setup "), standIn.received.map { it.toString() })
        assertEquals("2025.4.2", GatewayManager.getInstance().serverVersion)
        assertEquals("1234-5678-9012", GatewayManager.getInstance().currentGateWay?.gateWayId)
    }

    @Test
    fun wrongPasswordOrServerErrorOnLoginIsReportedAsSuch() {
        login("wrong")
        // Kept here because the next login resets result.
        val refused = result
        // The second login uses the right password but gets a forced 500, so the error seen is
        // errorServerDown, not errorBadCredentials. Neither login goes on to setup, so the server
        // receives only two requests.
        standIn.answer("POST /login", 500, "{\"error\": \"down\"}")
        login()

        assertEquals(InitManager.InitError.errorBadCredentials.name, refused)
        assertEquals(InitManager.InitError.errorServerDown.name, result)
        assertEquals(2, standIn.received.size)
    }
}
