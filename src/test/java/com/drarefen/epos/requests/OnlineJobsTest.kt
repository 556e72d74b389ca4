/*
 * Runs the library's online managers end to end against a StandIn server, started with port 0 for
 * each test. Each test checks both the requests the server recorded and the state the managers
 * keep afterwards. setUp points the request manager at the server's url, initialises the managers
 * and registers the poll and init listeners; tearDown undoes this in turn. Answers reach the
 * managers through Robolectric's paused main looper. Each test therefore drives the looper with
 * runUntil, or with the pollUntil imported from another package, until a listener or manager shows
 * the awaited result.
 */
package com.drarefen.epos.requests

import android.content.Context
import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.ActionGroupManagerListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.listeners.InitListener
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener
import com.drarefen.epos.listeners.SessionManagerListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.listeners.SingleObjectOperationRunnable
import com.drarefen.epos.manager.ActionGroupManager
import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.CalendarDayManager
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.ActionGroup
import com.drarefen.epos.models.CalendarDayActionTrigger
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPOAuthToken
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.LocalGateway
import com.drarefen.epos.models.SetupTrigger
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest
import com.drarefen.epos.requests.init.EPInitCacheManager
import com.drarefen.epos.requests.init.EPInitCacheRequester
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.activities.runUntil as pollUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandIn
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection

/**
 * The library's other online jobs, each through its own manager against the stand-in server with
 * a small setup: the OAuth token, the SSO token login, the local login on a box, the later init steps
 * and the cached init, the event polling, a scenario created here or elsewhere, a launched and a
 * planned scenario, an applied command, a trigger's update, the logout and an expired session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OnlineJobsTest {

    /**
     * Seeds the server with one accepted local token, two users, one gateway with its
     * connectivity, one device whose OnOffState is on, one scenario ag-1, and an off command that
     * sets that state to off. The second user's password contains an ampersand, which the OAuth
     * test expects as %26.
     */
    private val standIn = StandIn("{\"version\": \"2025.4.2\", \"localTokens\": [\"tok-1\"], " +
        "\"users\": [{\"userId\": \"alice\", \"password\": \"secret\"}, {\"userId\": \"bob\", \"password\": \"s&cret\"}], " +
        "\"setup\": {\"gateways\": [{\"gatewayId\": \"1234-5678-9012\", \"type\": \"29\", \"alive\": true, " +
        "\"connectivity\": {\"status\": \"OK\", \"protocolVersion\": \"2025.1.3\"}}], " +
        "\"devices\": [{\"deviceURL\": \"io://1234-5678-9012/1\", \"label\": \"Light\", \"type\": 1, " +
        "\"definition\": {\"widgetName\": \"StatefulOnOff\", \"uiClass\": \"OnOff\"}, " +
        "\"states\": [{\"name\": \"core:OnOffState\", \"type\": 3, \"value\": \"on\"}]}]}, " +
        "\"actionGroups\": [{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": [{\"deviceURL\": \"io://1234-5678-9012/1\", " +
        "\"commands\": [{\"name\": \"off\"}]}]}], \"commands\": {\"off\": {\"core:OnOffState\": \"off\"}}}")
    private lateinit var url: String
    /**
     * Each recorded request as text: method, path, a space, then the body. A request with no body
     * therefore ends in a trailing space, as in "GET /setup ".
     */
    private val received: List<String> get() = standIn.received.map { it.toString() }
    /**
     * Wrapped by Collections.synchronizedList so that the event listener's adds and the test's
     * reads go through one lock.
     */
    private val events = Collections.synchronizedList(ArrayList<EventPoll>())
    /**
     * Null until an init ends. It then holds "success" or the InitError name, and tests reset it
     * to null before another login.
     */
    private var initResult: String? = null

    private val initListener = object : InitListener {
        override fun onProgress(initMask: InitManager.AppInitMask) {}
        // Keeps only the enum name, so tests can compare it with InitError names as strings.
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
        // Every request and login in the test goes to the url returned here.
        url = standIn.start(0).url()
        // The request manager is created and pointed at the server before the managers are
        // initialised and the listeners are registered on them.
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(url)
        EPOSAgent.initializeManagers()
        PollManager.getInstance().registerEventListener(eventListener)
        InitManager.getInstance().registerListener(initListener)
    }

    @After
    fun tearDown() {
        // Undoes the foreground switch that poll() makes, before the server stops.
        EPOSAgent.appIsInBackground()
        // LocalGatewayManager is a singleton, so clearing its token keeps a local-login test's
        // token out of the next test.
        LocalGatewayManager.getInstance().setToken(null)
        InitManager.getInstance().unregisterListener(initListener)
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    /**
     * Waits at most 5 seconds of wall time. Each round runs the main looper's due tasks, then
     * sleeps 20 ms so that work on other threads can post its answer. A final idle handles
     * whatever was posted after the condition turned true. On timeout it returns quietly, so the
     * assertions that follow report the failure.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun login(credential: EPLoginCredential, initMask: Long) {
        // The server url gets a trailing slash here, while other calls use the bare url.
        InitManager.getInstance().startLogin(credential.serverUrl("$url/").initMask(initMask))
        runUntil { initResult != null }
    }

    /** Starts the event polling, once registered on the stand-in. */
    private fun poll() {
        EPOSAgent.appIsInForeground()
        // Polling counts as started only once the register request shows up among the recorded
        // requests.
        runUntil { received.contains("POST /events/register ") }
    }

    /** Registered after the managers, so it counts the answers (to URLs ending in [path]) once they have handled them. */
    private fun handledAnswers(path: String = ""): AtomicInteger {
        val count = AtomicInteger()
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestIdentifier: Int, url: String?) {}
            override fun onRequestComplete(requestIdentifier: Int, data: ByteArray?, url: String?, headers: Map<String, String>?) {
                // With the default empty path, every completed answer counts, because every url
                // ends with the empty string. Errors count whatever their url.
                if (url.orEmpty().endsWith(path)) count.incrementAndGet()
            }
            override fun onRequestError(data: EposError.Network) { count.incrementAndGet() }
        })
        return count
    }

    /**
     * Both callbacks default to doing nothing, so each test passes only the one it watches.
     */
    private fun sessionListener(onLoggedOut: (Boolean) -> Unit = {}, onExpired: () -> Unit = {}) = object : SessionManagerListener {
        override fun userIsLoggedOut(isLoggedOut: Boolean) = onLoggedOut(isLoggedOut)
        override fun sessionExpired() = onExpired()
        override fun userReloged() {}
        override fun onConnectionStateChanged(newState: SessionManager.InternetConnectionState) {}
        override fun onServerStateChanged(newState: SessionManager.ServerConnectionState) {}
    }

    @Test
    fun oauthTokenIsAskedWithThePasswordGrant() {
        var token: EPOAuthToken? = null
        // The four-credential form sends a password grant. The body is form-encoded in argument
        // order, with the ampersand in the password escaped.
        AuthenticationManager.getInstance().startRequestOAuthV2Token("$url/oauth/oauth/v2/token", "bob", "s&cret", "app", "shh",
            object : SingleObjectOperationRunnable<EPOAuthToken> {
                override fun run(success: Boolean, successObject: EPOAuthToken?, error: EPError?) { token = successObject }
            })
        runUntil { token != null }

        // single() also proves the token request was the only request made.
        assertEquals("POST /oauth/oauth/v2/token grant_type=password&username=bob&password=s%26cret&client_id=app&client_secret=shh",
            received.single())
        assertEquals("access-1", token!!.accessToken)
        assertEquals("refresh-1", token!!.refreshToken)
    }

    @Test
    fun refusedOAuthGrantIsReportedAsInvalidCredentials() {
        var failure: EPError? = null
        // This form takes one credential, which goes out as a refresh_token grant.
        AuthenticationManager.getInstance().startRequestOAuthV2Token("$url/oauth/oauth/v2/token", "rt-1", "app", "shh",
            object : SingleObjectOperationRunnable<EPOAuthToken> {
                override fun run(success: Boolean, successObject: EPOAuthToken?, error: EPError?) { failure = error }
            })
        runUntil { failure != null }

        assertEquals("POST /oauth/oauth/v2/token grant_type=refresh_token&refresh_token=rt-1&client_id=app&client_secret=shh", received.single())
        // The refusal reaches the callback as error code "400" with the text "Invalid
        // credentials".
        assertEquals("400", failure!!.errorCode)
        assertEquals("Invalid credentials", failure!!.errorString)
    }

    @Test
    fun refusedSsoTokenLoginEndsInACustomMessageError() {
        // Only the Setup step is masked in, yet the refused login ends the init before any setup
        // request is made.
        InitManager.getInstance().startLogin(EPLoginCredential.UserIdSsoToken("alice", "at-1")
            .serverUrl("$url/").initMask(InitManager.AppInitMask.Setup.id))
        runUntil { initResult != null }

        assertEquals("POST /login userId=alice&ssoToken=at-1", received.single())
        assertEquals(InitManager.InitError.errorCustomMessage.name, initResult)
    }

    @Test
    fun localLoginWithATokenRegistersOnTheBoxThenRunsTheInit() {
        // startLocalLogin takes no mask, so the init steps are set beforehand. Here only Setup
        // runs after the register request.
        InitManager.getInstance().setInitMask(InitManager.AppInitMask.Setup.id)
        InitManager.getInstance().startLocalLogin(url, "tok-1")
        runUntil { initResult != null }

        assertEquals("success", initResult)
        assertEquals(listOf("POST /events/register ", "GET /setup "), received)
        // Every request, including the registration, was marked local and carried the token in the
        // x-auth-token header.
        assertTrue(standIn.received.all { it.local && it.headers["x-auth-token"] == "tok-1" })
        assertTrue(LocalGatewayManager.getInstance().isInLocalMode)
        assertEquals("1234-5678-9012", GatewayManager.getInstance().currentGateWay.gateWayId)
    }

    @Test
    fun localConnectionLeavesTheProcessHttpsDefaultsAlone() {
        // Supplies the keystore resource, its password and the gateway token that connectLocal
        // reads.
        val certif = object : InitManager.LocalCertifListener {
            override fun getCertifFile() = R.raw.keystore
            override fun getCertifPwd() = "KEYSTORE_PASSWORD"
            override fun getGatewayToken() = "tok-1"
        }
        // Snapshots the process-wide defaults. The same objects must still be installed after the
        // local connection.
        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        val verifier = HttpsURLConnection.getDefaultHostnameVerifier()
        InitManager.getInstance().connectLocal(RuntimeEnvironment.getApplication(), LocalGateway("gateway-1", "127.0.0.1", 443),
            "tok-1", certif, initListener, InitManager.AppInitMask.Setup.id)
        // Waits for any outcome of the init; this test checks only the HTTPS defaults.
        runUntil { initResult != null }

        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory())
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier())
    }

    @Test
    fun refusedLocalLoginTellsAnUnknownTokenFromAClosedPairing() {
        InitManager.getInstance().setInitMask(InitManager.AppInitMask.Setup.id)
        // The box knows no "tok-2"; then it refuses "tok-1" too, as when its pairing is closed.
        val results = listOf("tok-2", "tok-1").map { token ->
            if (token == "tok-1") standIn.answer("POST /events/register", 400, "{\"error\": \"Refused\"}")
            // Reset before each login, so each round waits for its own result.
            initResult = null
            InitManager.getInstance().startLocalLogin(url, token)
            runUntil { initResult != null }
            initResult
        }

        // An unknown token gives errorNotAuthenticated, and a 400 refusal of a known token gives
        // errorPairingMode.
        assertEquals(listOf(InitManager.InitError.errorNotAuthenticated.name, InitManager.InitError.errorPairingMode.name), results)
    }

    @Test
    fun laterInitStepsFillTheActionGroupsAndTheGatewayVersion() {
        // Mask ids are bit flags combined with or. The init then runs login, action groups,
        // gateways and the gateway version, in that order.
        login(EPLoginCredential.UserIdPassword("alice", "secret"), InitManager.AppInitMask.ActionGroup.id or
                InitManager.AppInitMask.Gateways.id or InitManager.AppInitMask.GatewayVersion.id)

        assertEquals("success", initResult)
        // split(" ")[1] keeps only the path of each request.
        assertEquals(listOf("/login", "/actionGroups", "/setup/gateways", "/setup/gateways/1234-5678-9012/version"),
            received.map { it.split(" ")[1] })
        assertEquals("Leave home", ActionGroupManager.getInstance().getActionGroupById("ag-1").actionGroupName)
        assertEquals("2025.1.3", GatewayManager.getInstance().currentGateWay.gatewayVersion)
    }

    @Test
    fun secondLoginStartsFromTheCachedAnswersWhenTheServerFails() {
        val mask = InitManager.AppInitMask.ActionGroup.id
        // cache(mask) makes this login keep its answers for the masked steps; the next line waits
        // until ag-1 is in the manager.
        login(EPLoginCredential.UserIdPassword("alice", "secret").cache(mask), mask)
        runUntil { ActionGroupManager.getInstance().getActionGroupById("ag-1") != null }
        assertEquals("success", initResult)

        // clearManagers also drops the init listener, which is why it is registered again just
        // after.
        EPOSAgent.clearManagers()
        InitManager.getInstance().registerListener(initListener)
        initResult = null
        // The second login's action-group request fails with 503, so ag-1 can come only from the
        // cached answer.
        standIn.answer("GET /actionGroups", 503, "{\"error\": \"Maintenance\"}")
        login(EPLoginCredential.UserIdPassword("alice", "secret").cache(mask), mask)

        assertEquals("success", initResult)
        // Two action-group requests in all show that the second login still asked the server
        // before falling back on the cache.
        assertEquals(2, received.count { it.startsWith("GET /actionGroups") })
        assertEquals("Leave home", ActionGroupManager.getInstance().getActionGroupById("ag-1").actionGroupName)
    }

    @Test
    fun loginAfterAnExpiredCacheStartsItAnew() {
        val mask = InitManager.AppInitMask.ActionGroup.id
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms before now. It is stored as a string under
        // TAG_LAST_LOGIN in preferences named after the gateway id, and commit writes it before
        // the login reads it.
        val eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000
        EPOSAgent.getContext().getSharedPreferences("1234-5678-9012", Context.MODE_PRIVATE).edit()
            .putString(EPInitCacheManager.TAG_LAST_LOGIN, eightDaysAgo.toString()).commit()
        login(EPLoginCredential.UserIdPassword("alice", "secret").cache(mask), mask)

        assertEquals("success", initResult)
        // After the login, the last login is within MAX_CACHE_DAYS again, so the login replaced
        // the old timestamp.
        assertTrue(EPInitCacheManager.instance.isLastLoginValid("1234-5678-9012", EPInitCacheRequester.MAX_CACHE_DAYS))
    }

    @Test
    fun launchedScenarioRunsInTheCurrentExecutionsUntilThePolledEventsEndIt() {
        // Feeds ag-1 straight to the parser, so no login is needed before the launch.
        InitParserManager.getInstance().processActionGroup(
            "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]".toByteArray(), HashMap())
        // Registered after the managers, so a count of 1 means ActionGroupManager has already
        // handled the launch answer.
        val handled = handledAnswers()
        ActionGroupManager.getInstance().startActionGroup("ag-1")
        runUntil { handled.get() == 1 }
        // The scenario starts executing only once the current executions are fetched, and its
        // execution id comes from that answer.
        DashboardManager.getInstance().requestCurrentExecution()
        val scenario = ActionGroupManager.getInstance().getActionGroupById("ag-1")
        runUntil { scenario.isExecuting }

        assertTrue(received.contains("POST /exec/ag-1 "))
        assertTrue(scenario.isExecuting)
        assertEquals("exec-1", scenario.executionId)

        // Polling brings the events that end the execution.
        poll()
        runUntil { !scenario.isExecuting }

        assertFalse(scenario.isExecuting)
    }

    @Test
    fun scenarioCreatedThroughTheManagerEndsWhenTheServerAnnouncesIt() {
        poll()
        // The next fetch waits for the looper's clock, which stands until the creation's answer is
        // handled: the announcement comes once the scenario's id is known, as from a server.
        runUntil { received.contains("POST /events/reg-1/fetch ") }
        // Counts only answers to urls ending in /actionGroups, that is the creation POST.
        val created = handledAnswers("/actionGroups")
        var result: String? = null
        ActionGroupManager.getInstance().createActionGroup(ActionGroup.Builder().name("Morning")
            .addActions(listOf(Action("io://1234-5678-9012/1").apply { addCommand(Command("open")) })).build(),
            object : SingleAsyncOperationRunnable() {
                override fun run(success: Boolean, id: String?, error: EPError?) { result = "$success $id" }
            })
        runUntil { created.get() == 1 }
        // Waits for the callback, which comes after the creation event names the new id.
        pollUntil { result != null }

        // The posted body is the JSON after the method and path.
        assertEquals("Morning", JSONObject(received.single { it.startsWith("POST /actionGroups ") }.substringAfter("POST /actionGroups ")).getString("label"))
        assertEquals("true ag-2", result)
        // The new scenario is fetched alone by its id, and the whole list is never fetched again.
        assertTrue(received.contains("GET /actionGroups/ag-2 "))
        assertFalse(received.contains("GET /actionGroups "))
        assertEquals("Morning", ActionGroupManager.getInstance().getActionGroupById("ag-2").actionGroupName)
    }

    @Test
    fun scenarioWithANotificationTextButNoMaskIsPostedAsValidJson() {
        poll()
        runUntil { received.contains("POST /events/reg-1/fetch ") }
        val created = handledAnswers("/actionGroups")
        var result: String? = null
        // A notification text without a mask must still produce a body that parses as JSON.
        ActionGroupManager.getInstance().createActionGroup(ActionGroup.Builder().name("Morning").notificationText("Good morning")
            .addActions(listOf(Action("io://1234-5678-9012/1").apply { addCommand(Command("open")) })).build(),
            object : SingleAsyncOperationRunnable() {
                override fun run(success: Boolean, id: String?, error: EPError?) { result = "$success $id" }
            })
        runUntil { created.get() == 1 }
        pollUntil { result != null }

        val body = JSONObject(received.single { it.startsWith("POST /actionGroups ") }.substringAfter("POST /actionGroups "))
        assertEquals("Good morning", body.getString("notificationText"))
        assertEquals("true ag-2", result)
    }

    @Test
    fun scenarioCreationAnsweredWithoutAnIdIsReportedAsFailed() {
        // An empty JSON object as the answer has no id, so the creation is reported with success
        // false.
        standIn.answer("POST /actionGroups", 200, JSONObject())
        var reported: Boolean? = null
        ActionGroupManager.getInstance().createActionGroup(ActionGroup.Builder().name("Morning").build(),
            object : SingleAsyncOperationRunnable() {
                override fun run(success: Boolean, id: String?, error: EPError?) { reported = success }
            })
        runUntil { reported != null }

        assertEquals(false, reported)
    }

    @Test
    fun annualStackedHistoryOfAllStatesIsKeptAndAnnounced() {
        val device = "io://1234-5678-9012/1"
        // The device url goes into the path as it is.
        standIn.answer("GET /setup/devices/$device/states/history/stacked/annual/0/1000", 200,
            JSONArray("[{\"stateName\": \"core:ConsumptionState\", \"stackedHistoryValues\": [{\"when\": 500, \"values\": [3, 4]}]}]"))
        val told = mutableListOf<String?>()
        SensorHistoryValuesManager.getInstance().registerListener(object : SensorHistoryValuesManagerListener {
            override fun onHistoryValueReceived(deviceUrl: String?, stateName: String?) { told.add(deviceUrl) }
            override fun onDailyHistoryValueReceived(deviceUrl: String?, stateName: String?) {}
            override fun onMonthlyHistoryValueReceived(deviceUrl: String?, stateName: String?) {}
            override fun onRequestError(deviceUrl: String?) { told.add("error") }
        })
        SensorHistoryValuesManager.getInstance().requestStackedHistoryValuesAnnualAllStates(device, 0, 1000)
        runUntil { told.isNotEmpty() }

        assertEquals(listOf(device), told)
        // One state entry with one stacked value, whose [3, 4] are kept as doubles.
        assertEquals(listOf(3.0, 4.0), SensorHistoryValuesManager.getInstance().getAnnuallyListAllStatesForDevice(device)
            .single().values.single().values.toList())
    }

    @Test
    fun stackedHistoryWithoutCumulationKeepsTheStoredValues() {
        val device = "io://1234-5678-9012/1"
        // Two monthly points: [10, 4] and [15, 6].
        standIn.answer("GET /setup/devices/$device/states/history/stacked/monthly/0/1000", 200, JSONArray("[{\"stateName\": " +
            "\"core:ConsumptionState\", \"stackedHistoryValues\": [{\"when\": 500, \"values\": [10, 4]}, {\"when\": 600, \"values\": [15, 6]}]}]"))
        var told = false
        SensorHistoryValuesManager.getInstance().registerListener(object : SensorHistoryValuesManagerListener {
            override fun onHistoryValueReceived(deviceUrl: String?, stateName: String?) {}
            override fun onDailyHistoryValueReceived(deviceUrl: String?, stateName: String?) {}
            override fun onMonthlyHistoryValueReceived(deviceUrl: String?, stateName: String?) { told = true }
            override fun onRequestError(deviceUrl: String?) {}
        })
        SensorHistoryValuesManager.getInstance().requestStackedHistoryValuesMonthlyAllStates(device, 0, 1000)
        runUntil { told }

        // Called once here and again below. The second call still gives the differences, 15 − 10 =
        // 5 and 6 − 4 = 2, and the stored list still holds 15 and 6.
        SensorHistoryValuesManager.getInstance().getMonthlyValuesForDeviceNoCumulate(device)
        assertEquals(listOf(5.0, 2.0), SensorHistoryValuesManager.getInstance().getMonthlyValuesForDeviceNoCumulate(device)
            .single().values[1].values.toList())
        assertEquals(listOf(15.0, 6.0), SensorHistoryValuesManager.getInstance().getMonthlyListAllStatesForDevice(device)
            .single().values[1].values.toList())
    }

    @Test
    fun calendarDayMetadataIsPostedAsOneString() {
        val created = handledAnswers("/setup/calendar/days")
        // The metadata is given as JSON text.
        CalendarDayManager.getInstance().createCalendarDay(ArrayList<CalendarDayActionTrigger>(), "Weekdays", "weekly",
            "{\"weekDayMask\": 31}")
        runUntil { created.get() == 1 }

        val body = JSONObject(received.single { it.startsWith("POST /setup/calendar/days ") }.substringAfter("POST /setup/calendar/days "))
        // The metadata is posted as one string field, not as a nested object.
        assertEquals("{\"weekDayMask\": 31}", body.getString("metadata"))
        assertEquals("Weekdays", body.getString("label"))
    }

    @Test
    fun triggerUpdateEndsOnItsEventEvenWhenThatComesBeforeTheUpdatesAnswer() {
        // The server starts with trigger t1 labelled Alarm; the update renames it Night.
        standIn.data.put("triggers", JSONArray("[{\"ifThenSetupTrigger\": {\"oid\": \"t1\", \"label\": \"Alarm\", \"mode\": 1}}]"))
        val json = "{\"oid\": \"t1\", \"label\": \"Night\", \"mode\": 1}"
        var result: String? = null
        SetupTriggerManager.getInstance().updateSetupTrigger(SetupTrigger(JSONObject(json)).apply { objectString = json }, true,
            object : SingleAsyncOperationRunnable() {
                override fun run(success: Boolean, id: String?, error: EPError?) { result = "$success $id" }
            })
        // The update's event is fetched while its answer still waits for the main thread.
        val end = System.currentTimeMillis() + 5000
        // Only sleeps and never idles the main looper, so the PUT's answer stays queued and
        // unhandled.
        while (received.none { it.startsWith("PUT /triggers ") } && System.currentTimeMillis() < end) Thread.sleep(10)
        // The update event for t1 is parsed before that answer. The update must still end with
        // success and its id.
        InitParserManager.getInstance().processPollRequest("[{\"name\": \"SetupTriggerUpdatedEvent\", \"setupTriggerOID\": \"t1\"}]".toByteArray(), emptyMap())
        runUntil { result != null }

        assertEquals("true t1", result)
        assertEquals("Night", SetupTriggerManager.getInstance().getIfThenTriggerByOid("t1").label)
    }

    @Test
    fun plannedScenarioIsPostedAndTheAnnouncedTriggerFillsTheSchedule() {
        InitParserManager.getInstance().processActionGroup(
            "[{\"oid\": \"ag-1\", \"label\": \"Leave home\", \"actions\": []}]".toByteArray(), HashMap())
        poll()
        val created = mutableListOf<String>()
        EPScheduledActionGroupRequest.getInstance().registerListener(object : EPScheduledActionGroupRequest.Listener {
            override fun onScheduledActionGroupCreated(triggerID: String) { created.add(triggerID) }
            override fun onScheduledActionGroupDeleted(triggerID: String) {}
        })
        // The time is epoch milliseconds and appears as it is in the posted path.
        ActionGroupManager.getInstance().startScheduleActionGroup("ag-1", 1900000000000L)
        // Waits for both the listener's trigger id and the dashboard's schedule, which fill
        // independently.
        pollUntil { created.isNotEmpty() && DashboardManager.getInstance().scheduled?.isNotEmpty() == true }

        assertTrue(received.contains("POST /exec/schedule/ag-1/1900000000000 "))
        assertEquals(listOf("trg-1"), created)
        assertEquals("ag-1", EPScheduledActionGroupRequest.getInstance().scheduledActionGroups.single().actionGroupOID)
        assertEquals("trg-1", DashboardManager.getInstance().scheduled.single().triggerId)
        assertTrue(ActionGroupManager.getInstance().getActionGroupById("ag-1").isScheduled)
    }

    @Test
    fun scheduleEventsThatComeTogetherStillFillTheSchedule() {
        // The schedule is preset, so any schedule request returns trg-1 for ag-1.
        standIn.data.put("schedule", JSONArray("[{\"id\": \"trg-1\", \"actionGroupOID\": \"ag-1\", \"label\": \"Leave home\", \"time\": 1900000000000}]"))
        // The second event comes while the schedule request of the first is still out.
        InitParserManager.getInstance().processPollRequest(
            "[{\"name\": \"GroupTriggeredEvent\"}, {\"name\": \"GroupTriggeredEvent\"}]".toByteArray(), emptyMap())
        // Both events must still leave exactly one scheduled entry.
        pollUntil { DashboardManager.getInstance().scheduled?.isNotEmpty() == true }

        assertEquals("trg-1", DashboardManager.getInstance().scheduled?.single()?.triggerId)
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
        poll()
        // Another phone creates it.
        standIn.handle(StandIn.Request("POST", "/enduser-mobile-web/enduserAPI/actionGroups", null, emptyMap(),
            "{\"label\": \"Night\", \"actions\": []}"))
        // Polling brings the creation event; the manager then fetches the list and names ag-2 to
        // the listener.
        pollUntil { created.isNotEmpty() }

        assertEquals(listOf("ag-2"), created)
        assertEquals("Night", ActionGroupManager.getInstance().getActionGroupById("ag-2").actionGroupName)
    }

    @Test
    fun pollingRegistersThenBringsTheEventsToTheListeners() {
        poll()
        pollUntil { events.isNotEmpty() }

        assertTrue(received.contains("POST /events/register "))
        // Polling registers, asks for a device state refresh, then fetches events.
        assertTrue(received.contains("PUT /setup/devices/states/refresh "))
        assertTrue(received.contains("POST /events/reg-1/fetch "))
        assertEquals("io://1234-5678-9012/1", events.single().deviceUrl)
        // The event carries the seeded device's on state.
        assertEquals("on", events.single().states!!.single { it.name == "core:OnOffState" }.value)
    }

    @Test
    fun appliedCommandIsPostedAndCompletesOnThePolledEvent() {
        val completed = mutableListOf<String>()
        val listener = object : ExecutionManagerListener {
            override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {}
            override fun onExecutionFailed(uuid: String, executionId: String, failure: String?,
                                           failedCommands: List<FailedCommand>?, error: EPError?) {}
            override fun onExecutionCompleted(uuid: String, executionId: String) { completed.add("$uuid $executionId") }
        }
        // apply returns a uuid, and the listener is registered for that uuid right after.
        val uuid = ExecutionManager.getInstance().apply(listOf(Action("io://1234-5678-9012/1").apply { addCommand(Command("off")) }),
            "Lights off", false)
        ExecutionManager.getInstance().registerListener(listener, uuid)
        val handled = handledAnswers()
        // Waits until the one apply answer has been handled.
        runUntil { handled.get() == 1 }

        // single(): the apply POST is the only request before polling starts.
        val body = JSONObject(received.single().substringAfter("POST /exec/apply "))
        assertEquals("Lights off", body.getString("label"))
        val action = body.getJSONArray("actions").getJSONObject(0)
        assertEquals("io://1234-5678-9012/1", action.getString("deviceURL"))
        assertEquals("off", action.getJSONArray("commands").getJSONObject(0).getString("name"))

        poll()
        runUntil { completed.isNotEmpty() }

        // Completion arrives through polling, reported with the uuid and the execution id exec-1.
        assertEquals(listOf("$uuid exec-1"), completed)
    }

    @Test
    fun logoutReachesTheServerAndTheSessionListeners() {
        var loggedOut: Boolean? = null
        SessionManager.getInstance().registerLogoutListener(sessionListener(onLoggedOut = { loggedOut = it }))
        SessionManager.getInstance().startLogout()
        runUntil { loggedOut != null }

        // Logout is a bodyless GET, hence the trailing space.
        assertEquals("GET /logout ", received.single())
        assertEquals(true, loggedOut)
    }

    @Test
    fun refusedPollEndsTheSessionAndStopsPolling() {
        var expired = false
        SessionManager.getInstance().registerLogoutListener(sessionListener(onExpired = { expired = true }))
        // A 401 on event fetch must end the session.
        standIn.answer("POST /events/reg-1/fetch", 401, "{\"error\": \"Not authenticated\"}")
        poll()
        runUntil { expired }

        assertTrue(expired)
        assertTrue(received.contains("POST /events/reg-1/fetch "))
        // After the 401, polling has stopped.
        assertFalse(PollManager.getInstance().isPolling)
    }
}
