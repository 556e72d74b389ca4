package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.AuthenticationManagerListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.activities.runUntil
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
 * A reconnect against the stand-in server logs out, then logs in again with the given credentials.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AuthenticationManagerOnlineTest {

    private val standIn = StandIn("{\"users\": [{\"userId\": \"alice\", \"password\": \"secret\"}], \"setup\": {\"gateways\": []}}")
    private var result: String? = null

    private val listener = object : AuthenticationManagerListener {
        override fun authenticationManagerDidLogin(authenticationManager: AuthenticationManager) { result = "success" }
        override fun authenticationManagerFailed(authenticationManager: AuthenticationManager, error: InitManager.InitError, epError: EPError) {
            result = error.name
        }
    }

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
        ExtensionManager.getInstance().setEposServer("${standIn.url()}/")
        AuthenticationManager.getInstance().registerListener(listener)
    }

    @After
    fun tearDown() {
        AuthenticationManager.getInstance().clear()
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    @Test
    fun reconnectLogsOutThenLogsInAgain() {
        AuthenticationManager.getInstance().startReconnectWithLogin("alice", "secret")
        runUntil { result != null }

        assertEquals(listOf("GET /logout", "POST /login userId=alice&userPassword=secret"),
            standIn.received.take(2).map { it.toString().trim() })
    }
}
