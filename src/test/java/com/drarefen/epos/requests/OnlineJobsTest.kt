package com.drarefen.epos.requests

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.ActionGroupManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.listeners.SessionManagerListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.listeners.SingleObjectOperationRunnable
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOAuthToken
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * The library's other online jobs, each through its own manager against a web service on
 * localhost: the OAuth token, the SSO token login, the local login on a box, the later init steps
 * and the cached init, the event polling, a scenario created here or elsewhere, a launched and a
 * planned scenario, an applied command, the logout and an expired session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnlineJobsTest {

    private lateinit var server: HttpServer
    private lateinit var url: String
    private val received = Collections.synchronizedList(ArrayList<String>())
    private val authTokens = Collections.synchronizedList(ArrayList<String?>())
    private val answers = Collections.synchronizedMap(HashMap<String, Pair<Int, String>>())
    private val events = Collections.synchronizedList(ArrayList<EventPoll>())
    private var initResult: String? = null
    private val localApi = "/enduser-mobile-web/1/enduserAPI"

    private val initListener = object : InitListener {
        override fun onProgress(initMask: InitManager.AppInitMask) {}
        override fun onInitError(error: InitManager.InitError, epError: EPError?) { initResult = error.name }
        override fun onInitSuccess() { initResult = "success" }
        override fun onReadyToLaunch() {}
    }

    private val eventListener = object : EventListener {
        override fun onEventReceived(eventPoll: EventPoll) { events.add(eventPoll) }
        override fun onEventReceived(event: Event) {}
    }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.path.removePrefix("/enduser-mobile-web/enduserAPI")
            received.add("${exchange.requestMethod} $path $body")
            authTokens.add(exchange.requestHeaders.getFirst("X-Auth-Token"))
            val (status, answer) = answers[path] ?: (200 to "{}")
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        url = "http://localhost:${server.address.port}"
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(url)
        EPOSAgent.initializeManagers()
        PollManager.getInstance().registerEventListener(eventListener)
        InitManager.getInstance().registerListener(initListener)
    }

    @After
    fun tearDown() {
        EPOSAgent.appIsInBackground()
        LocalGatewayManager.getInstance().setToken(null)
        InitManager.getInstance().unregisterListener(initListener)
        server.stop(0)
        EPOSAgent.clearManagers()
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun login(credential: EPLoginCredential, initMask: Long) {
        answers["/login"] = 200 to "{\"success\": true, \"version\": \"2025.4.2\"}"
        InitManager.getInstance().startLogin(credential.serverUrl("$url/").initMask(initMask))
        runUntil { initResult != null }
    }

    /** The events registration answers "reg-1"; each poll then gets the given answer. */
    private fun pollEvents(eventsJson: String, status: Int = 200) {
        answers["/events/register"] = 200 to "{\"id\": \"reg-1\"}"
        answers["/events/reg-1/fetch"] = status to eventsJson
        EPOSAgent.appIsInForeground()
    }

    /** Registered after the managers, so it counts the answers once they have handled them. */
    private fun handledAnswers(): AtomicInteger {
        val count = AtomicInteger()
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestIdentifier: Int, url: String?) {}
            override fun onRequestComplete(requestIdentifier: Int, data: ByteArray?, url: String?, headers: Map<String, String>?) {
                count.incrementAndGet()
            }
            override fun onRequestError(data: EposError.Network) { count.incrementAndGet() }
        })
        return count
    }

    private fun sessionListener(onLoggedOut: (Boolean) -> Unit = {}, onExpired: () -> Unit = {}) = object : SessionManagerListener {
        override fun userIsLoggedOut(isLoggedOut: Boolean) = onLoggedOut(isLoggedOut)
        override fun sessionExpired() = onExpired()
        override fun userReloged() {}
        override fun onConnectionStateChanged(newState: SessionManager.InternetConnectionState) {}
        override fun onServerStateChanged(newState: SessionManager.ServerConnectionState) {}
    }

    @Test
    fun oauthTokenIsAskedWithThePasswordGrant() {
        answers["/oauth/token"] = 200 to "{\"access_token\": \"at-1\", \"refresh_token\": \"rt-1\", \"expires_in\": 3600}"
        var token: EPOAuthToken? = null
        AuthenticationManager.getInstance().startRequestOAuthV2Token("$url/oauth/token", "alice", "s&cret", "app", "shh",
            object : SingleObjectOperationRunnable<EPOAuthToken> {
                override fun run(success: Boolean, successObject: EPOAuthToken?, error: EPError?) { token = successObject }
            })
        runUntil { token != null }

        assertEquals("POST /oauth/token grant_type=password&username=alice&password=s%26cret&client_id=app&client_secret=shh",
            received.single())
        assertEquals("at-1", token!!.accessToken)
        assertEquals("rt-1", token!!.refreshToken)
    }

    @Test
    fun refusedOAuthGrantIsReportedAsInvalidCredentials() {
        answers["/oauth/token"] = 400 to "{\"message\": \"error.invalid.grant\"}"
        var failure: EPError? = null
        AuthenticationManager.getInstance().startRequestOAuthV2Token("$url/oauth/token", "rt-1", "app", "shh",
            object : SingleObjectOperationRunnable<EPOAuthToken> {
                override fun run(success: Boolean, successObject: EPOAuthToken?, error: EPError?) { failure = error }
            })
        runUntil { failure != null }

        assertEquals("POST /oauth/token grant_type=refresh_token&refresh_token=rt-1&client_id=app&client_secret=shh", received.single())
        assertEquals("400", failure!!.errorCode)
        assertEquals("Invalid credentials", failure!!.errorString)
    }

    @Test
    fun refusedSsoTokenLoginEndsInACustomMessageError() {
        answers["/login"] = 401 to "{\"error\": \"Not authenticated\"}"
        InitManager.getInstance().startLogin(EPLoginCredential.UserIdSsoToken("alice", "at-1")
            .serverUrl("$url/").initMask(InitManager.AppInitMask.Setup.id))
        runUntil { initResult != null }

        assertEquals("POST /login userId=alice&ssoToken=at-1", received.single())
        assertEquals(InitManager.InitError.errorCustomMessage.name, initResult)
    }

    @Test
    fun localLoginWithATokenRegistersOnTheBoxThenRunsTheInit() {
        answers["$localApi/events/register"] = 200 to "{\"id\": \"reg-1\"}"
        answers["$localApi/setup"] = 200 to "{\"devices\": [], \"gateways\": [{\"gatewayId\": \"1234-5678-9012\"}]}"
        InitManager.getInstance().setInitMask(InitManager.AppInitMask.Setup.id)
        InitManager.getInstance().startLocalLogin(url, "tok-1")
        runUntil { initResult != null }

        assertEquals("success", initResult)
        assertEquals(listOf("POST $localApi/events/register ", "GET $localApi/setup "), received)
        assertEquals(listOf("tok-1", "tok-1"), authTokens)
        assertTrue(LocalGatewayManager.getInstance().isInLocalMode)
        assertEquals("1234-5678-9012", GatewayManager.getInstance().currentGateWay.gateWayId)
    }

    @Test
    fun refusedLocalLoginTellsAnUnknownTokenFromAClosedPairing() {
        InitManager.getInstance().setInitMask(InitManager.AppInitMask.Setup.id)
        val results = listOf(401, 400).map { status ->
            answers["$localApi/events/register"] = status to "{\"error\": \"Refused\"}"
            initResult = null
            InitManager.getInstance().startLocalLogin(url, "tok-1")
            runUntil { initResult != null }
            initResult
        }

        assertEquals(listOf(InitManager.InitError.errorNotAuthenticated.name, InitManager.InitError.errorPairingMode.name), results)
    }

    @Test
    fun laterInitStepsFillTheActionGroupsAndTheGatewayVersion() {
        answers["/actionGroups"] = 200 to "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]"
        answers["/setup/gateways"] = 200 to "[{\"gatewayId\": \"1234-5678-9012\", \"type\": \"29\", \"alive\": true}]"
        answers["/setup/gateways/1234-5678-9012/version"] = 200 to "{\"result\": \"2025.1.3\"}"
        login(EPLoginCredential.UserIdPassword("alice", "secret"), InitManager.AppInitMask.ActionGroup.id or
                InitManager.AppInitMask.Gateways.id or InitManager.AppInitMask.GatewayVersion.id)

        assertEquals("success", initResult)
        assertEquals(listOf("/login", "/actionGroups", "/setup/gateways", "/setup/gateways/1234-5678-9012/version"),
            received.map { it.split(" ")[1] })
        assertEquals("Leave home", ActionGroupManager.getInstance().getActionGroupById("ag-1").actionGroupName)
        assertEquals("2025.1.3", GatewayManager.getInstance().currentGateWay.gatewayVersion)
    }

    @Test
    fun secondLoginStartsFromTheCachedAnswersWhenTheServerFails() {
        val mask = InitManager.AppInitMask.ActionGroup.id
        answers["/setup/gateways"] = 200 to "[{\"gatewayId\": \"1234-5678-9012\", \"type\": \"29\"}]"
        answers["/actionGroups"] = 200 to "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]"
        login(EPLoginCredential.UserIdPassword("alice", "secret").cache(mask), mask)
        runUntil { ActionGroupManager.getInstance().getActionGroupById("ag-1") != null }
        assertEquals("success", initResult)

        EPOSAgent.clearManagers()
        InitManager.getInstance().registerListener(initListener)
        initResult = null
        answers["/actionGroups"] = 503 to "{\"error\": \"Maintenance\"}"
        login(EPLoginCredential.UserIdPassword("alice", "secret").cache(mask), mask)

        assertEquals("success", initResult)
        assertEquals(2, received.count { it.startsWith("GET /actionGroups") })
        assertEquals("Leave home", ActionGroupManager.getInstance().getActionGroupById("ag-1").actionGroupName)
    }

    @Test
    fun launchedScenarioIsPostedAndTheCurrentExecutionsMarkItRunning() {
        InitParserManager.getInstance().processActionGroup(
            "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]".toByteArray(), HashMap())
        answers["/exec/ag-1"] = 200 to "{\"execId\": \"exec-7\"}"
        answers["/exec/current"] = 200 to "[{\"id\": \"exec-7\", \"startTime\": 1700000000000, \"state\": \"IN_PROGRESS\"," +
                " \"actionGroup\": {\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}}]"
        ActionGroupManager.getInstance().startActionGroup("ag-1")
        pollEvents("[{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"exec-7\", \"oldState\": \"INITIALIZED\", \"newState\": \"IN_PROGRESS\"}]")
        val scenario = ActionGroupManager.getInstance().getActionGroupById("ag-1")
        runUntil { scenario.isExecuting }

        assertTrue(received.contains("POST /exec/ag-1 "))
        assertTrue(received.contains("GET /exec/current "))
        assertTrue(scenario.isExecuting)
        assertEquals("exec-7", scenario.executionId)
    }

    @Test
    fun scenarioCreatedThroughTheManagerEndsWhenTheServerAnnouncesIt() {
        answers["/actionGroups"] = 200 to "{\"actionGroupOID\": \"ag-3\"}"
        answers["/actionGroups/ag-3"] = 200 to "{\"oid\": \"ag-3\", \"label\": \"Morning\", \"actions\": []}"
        var result: String? = null
        ActionGroupManager.getInstance().createActionGroup(ActionGroup.Builder().name("Morning")
            .addActions(listOf(Action("io://1234-5678-9012/1").apply { addCommand(Command("open")) })).build(),
            object : SingleAsyncOperationRunnable() {
                override fun run(success: Boolean, id: String?, error: EPError?) { result = "$success $id" }
            })
        val handled = handledAnswers()
        runUntil { handled.get() == 1 }
        pollEvents("[{\"name\": \"ActionGroupCreatedEvent\", \"actionGroupOID\": \"ag-3\"}]")
        runUntil { result != null }

        assertEquals("Morning", JSONObject(received[0].substringAfter("POST /actionGroups ")).getString("label"))
        assertEquals("true ag-3", result)
        assertTrue(received.contains("GET /actionGroups/ag-3 "))
        assertFalse(received.contains("GET /actionGroups "))
        assertEquals("Morning", ActionGroupManager.getInstance().getActionGroupById("ag-3").actionGroupName)
    }

    @Test
    fun plannedScenarioIsPostedAndTheAnnouncedTriggerFillsTheSchedule() {
        InitParserManager.getInstance().processActionGroup(
            "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]".toByteArray(), HashMap())
        val planned = "{\"id\": \"trg-1\", \"actionGroupOID\": \"ag-1\", \"label\": \"Leave home\", \"time\": 1900000000000}"
        answers["/exec/schedule"] = 200 to "[$planned]"
        answers["/exec/delayedTriggerSchedule/trg-1"] = 200 to planned
        val created = mutableListOf<String>()
        EPScheduledActionGroupRequest.getInstance().registerListener(object : EPScheduledActionGroupRequest.Listener {
            override fun onScheduledActionGroupCreated(triggerID: String) { created.add(triggerID) }
            override fun onScheduledActionGroupDeleted(triggerID: String) {}
        })
        ActionGroupManager.getInstance().startScheduleActionGroup("ag-1", 1900000000000L)
        pollEvents("[{\"name\": \"DelayedTriggerSetEvent\", \"triggerId\": \"trg-1\"}]")
        runUntil { created.isNotEmpty() && DashboardManager.getInstance().scheduled?.isNotEmpty() == true }

        assertTrue(received.contains("POST /exec/schedule/ag-1/1900000000000 "))
        assertEquals(listOf("trg-1"), created)
        assertEquals("ag-1", EPScheduledActionGroupRequest.getInstance().scheduledActionGroups.single().actionGroupOID)
        assertEquals("trg-1", DashboardManager.getInstance().scheduled.single().triggerId)
        assertTrue(ActionGroupManager.getInstance().getActionGroupById("ag-1").isScheduled)
    }

    @Test
    fun polledCreationOfAScenarioFetchesTheListAgain() {
        val created = mutableListOf<String?>()
        ActionGroupManager.getInstance().registerListener(object : ActionGroupManagerListener {
            override fun onActionGroupEvent() {}
            override fun onActionGroupCreated(actionGroupUrl: String?) { created.add(actionGroupUrl) }
            override fun onActionGroupUpdated(actionGroupUrl: String?) {}
            override fun onActionGroupDeleted(actionGroupUrl: String?) {}
        })
        answers["/actionGroups"] = 200 to "[{\"oid\": \"ag-2\", \"label\": \"Night\", \"actions\": []}]"
        pollEvents("[{\"name\": \"ActionGroupCreatedEvent\", \"actionGroupOID\": \"ag-2\"}]")
        runUntil { created.isNotEmpty() }

        assertEquals(listOf("ag-2"), created)
        assertEquals("Night", ActionGroupManager.getInstance().getActionGroupById("ag-2").actionGroupName)
    }

    @Test
    fun pollingRegistersThenBringsTheEventsToTheListeners() {
        pollEvents("[{\"name\": \"DeviceStateChangedEvent\", \"deviceURL\": \"io://1234-5678-9012/1\"," +
                " \"deviceStates\": [{\"name\": \"core:OnOffState\", \"type\": 3, \"value\": \"off\"}]}]")
        runUntil { events.isNotEmpty() }

        assertTrue(received.contains("POST /events/register "))
        assertTrue(received.contains("PUT /setup/devices/states/refresh "))
        assertTrue(received.contains("POST /events/reg-1/fetch "))
        assertEquals("io://1234-5678-9012/1", events.single().deviceUrl)
        assertEquals("off", events.single().states!!.single { it.name == "core:OnOffState" }.value)
    }

    @Test
    fun appliedCommandIsPostedAndCompletesOnThePolledEvent() {
        answers["/exec/apply"] = 200 to "{\"execId\": \"exec-9\"}"
        val completed = mutableListOf<String>()
        val listener = object : ExecutionManagerListener {
            override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {}
            override fun onExecutionFailed(uuid: String, executionId: String, failure: String?,
                                           failedCommands: List<FailedCommand>?, error: EPError?) {}
            override fun onExecutionCompleted(uuid: String, executionId: String) { completed.add("$uuid $executionId") }
        }
        val uuid = ExecutionManager.getInstance().apply(listOf(Action("io://1234-5678-9012/1").apply { addCommand(Command("open")) }),
            "Open all", false)
        ExecutionManager.getInstance().registerListener(listener, uuid)
        val handled = handledAnswers()
        runUntil { handled.get() == 1 }

        val body = JSONObject(received.single().substringAfter("POST /exec/apply "))
        assertEquals("Open all", body.getString("label"))
        val action = body.getJSONArray("actions").getJSONObject(0)
        assertEquals("io://1234-5678-9012/1", action.getString("deviceURL"))
        assertEquals("open", action.getJSONArray("commands").getJSONObject(0).getString("name"))

        pollEvents("[{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"exec-9\", \"oldState\": \"IN_PROGRESS\", \"newState\": \"COMPLETED\"}]")
        runUntil { completed.isNotEmpty() }

        assertEquals(listOf("$uuid exec-9"), completed)
    }

    @Test
    fun logoutReachesTheServerAndTheSessionListeners() {
        var loggedOut: Boolean? = null
        SessionManager.getInstance().registerLogoutListener(sessionListener(onLoggedOut = { loggedOut = it }))
        SessionManager.getInstance().startLogout()
        runUntil { loggedOut != null }

        assertEquals("GET /logout ", received.single())
        assertEquals(true, loggedOut)
    }

    @Test
    fun refusedPollEndsTheSessionAndStopsPolling() {
        var expired = false
        SessionManager.getInstance().registerLogoutListener(sessionListener(onExpired = { expired = true }))
        pollEvents("{\"error\": \"Not authenticated\"}", 401)
        runUntil { expired }

        assertTrue(expired)
        assertTrue(received.contains("POST /events/reg-1/fetch "))
        assertFalse(PollManager.getInstance().isPolling)
    }
}
