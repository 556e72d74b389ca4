/*
 * Runs managers against a StandIn server built from JSON with one user, an empty gateway setup and
 * one completed history entry. setUp starts it, points the request manager's web service URL at it
 * and initializes the managers; tearDown stops the server and clears the managers. Each test makes
 * a manager call, waits with runUntil until a listener fires or cached data changes, and then
 * checks what the server received or what the manager kept.
 */
package com.drarefen.epos.manager

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.AuthenticationManagerListener
import com.drarefen.epos.listeners.CameraManagerListener
import com.drarefen.epos.listeners.MediaRendererManagerListener
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.requests.EPRequestManager
import com.lorvivik.tahoma.activities.runUntil
import org.json.JSONObject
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
 * Managers against the stand-in server: a reconnect logs out, then logs in again; a refused picture
 * request reaches the camera's listeners as a failure; a finished execution announced by the polled
 * events is fetched from the history and stored once; a gateway fetched by its id joins the cached
 * gateways; a media renderer event queued before the managers are cleared is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ManagersOnlineTest {

    /**
     * The JSON holds the account used by the reconnect test and the history entry exec-1 that the
     * execution test fetches.
     */
    private val standIn = StandIn("{\"users\": [{\"userId\": \"alice\", \"password\": \"secret\"}], \"setup\": {\"gateways\": []}, " +
        "\"history\": [{\"id\": \"exec-1\", \"eventTime\": 1000, \"state\": \"COMPLETED\", \"label\": \"Leave home\"}]}")

    @Before
    fun setUp() {
        standIn.start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        // Sends this test's requests to the StandIn server's URL.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
    }

    @After
    fun tearDown() {
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    @Test
    fun reconnectLogsOutThenLogsInAgain() {
        var result: String? = null
        val listener = object : AuthenticationManagerListener {
            override fun authenticationManagerDidLogin(authenticationManager: AuthenticationManager) { result = "success" }
            override fun authenticationManagerFailed(authenticationManager: AuthenticationManager, error: InitManager.InitError, epError: EPError) {
                result = error.name
            }
        }
        // The reconnect is also given the StandIn address, with a trailing slash, through
        // ExtensionManager, separately from the URL set in setUp.
        ExtensionManager.getInstance().setEposServer("${standIn.url()}/")
        AuthenticationManager.getInstance().registerListener(listener)
        try {
            AuthenticationManager.getInstance().startReconnectWithLogin("alice", "secret")
            // Waits until either callback sets result, to success or to the name of the InitError.
            runUntil { result != null }
        } finally {
            // Runs in finally so the manager is cleared even when the wait fails.
            AuthenticationManager.getInstance().clear()
        }

        // Only the first two requests are compared: a logout, then a form-encoded login with the
        // account's id and password, in that order.
        assertEquals(listOf("GET /logout", "POST /login userId=alice&userPassword=secret"),
            standIn.received.take(2).map { it.toString().trim() })
    }

    @Test
    fun refusedPictureRequestIsReportedAsAFailure() {
        val results = mutableListOf<String>()
        val listener = object : CameraManagerListener {
            override fun onPicturesReceived(deviceUrl: String?, wentOK: Boolean) { results.add("$deviceUrl $wentOK") }
        }
        CameraManager.getInstance().registerListeners(listener)
        try {
            // The stand-in knows no such camera and answers 404 with an error body.
            CameraManager.getInstance().requestPicturesRange("io://1234-5678-9012/9", 0L, 1000L, 0, 10)
            runUntil { results.isNotEmpty() }
        } finally {
            CameraManager.getInstance().removeListeners(listener)
        }

        // The listener receives the camera URL with false, which tells the refusal apart from a
        // success.
        assertEquals(listOf("io://1234-5678-9012/9 false"), results)
    }

    @Test
    fun completedExecutionIsStoredOnce() {
        // Only the event name, id and COMPLETED state are given; the stored entry has to be
        // fetched from the server's history.
        EPHistoryManager.getInstance().onEventReceived(EventPoll().apply {
            eventName = "ExecutionStateChangedEvent"
            execId = "exec-1"
            eventNewState = EPExecutionState.COMPLETED
        })
        runUntil { EPHistoryManager.getInstance().histories.isNotEmpty() }

        // exec-1 appears exactly once, so handling the event must not store it twice.
        assertEquals(listOf("exec-1"), EPHistoryManager.getInstance().histories.map { it.id })
    }

    @Test
    fun fetchedGatewayThatIsNotCachedYetIsAdded() {
        // The cache starts with one gateway so the test can show that the fetched one is added
        // rather than replacing the list.
        GatewayManager.getInstance().setGateways(mutableListOf(Gateway(JSONObject("{\"gatewayId\": \"1234-5678-9012\", \"type\": 29}"))))
        // Registers the answer for this exact method and path, with a body of the same type as the
        // cached gateway.
        standIn.answer("GET /setup/gateways/2222-3333-4444", 200, JSONObject("{\"gatewayId\": \"2222-3333-4444\", \"type\": 29}"))

        GatewayManager.getInstance().getGateway("2222-3333-4444")
        // Waits for both the request to arrive and the gateway to appear in the cache, since the
        // answer is handled after the request is received.
        runUntil { standIn.received.isNotEmpty() && GatewayManager.getInstance().getGatewayById("2222-3333-4444") != null }

        // The cached gateway stays first and the fetched one is appended after it.
        assertEquals(listOf("1234-5678-9012", "2222-3333-4444"), GatewayManager.getInstance().gateways.map { it.gateWayId })
    }

    @Test
    fun mediaRendererEventQueuedBeforeTheManagersAreClearedIsDropped() {
        val events = mutableListOf<String?>()
        EPMediaRendererManager.instance.registerListener(object : MediaRendererManagerListener {
            override fun onMediaRendererEvent(eventName: String?, eventPoll: EventPoll) { events.add(eventName) }
        })
        // The event is given while the managers still exist, but the listener is not called until
        // the main looper runs.
        EPMediaRendererManager.instance.onEventReceived(EventPoll().apply { eventName = "UPnPControlGroupVolumeEvent" })
        // The managers are cleared before the looper runs, and that is what must drop the pending
        // event.
        EPOSAgent.clearManagers()
        shadowOf(Looper.getMainLooper()).idle()

        // No event name reached the listener.
        assertEquals(emptyList<String?>(), events)
    }
}
