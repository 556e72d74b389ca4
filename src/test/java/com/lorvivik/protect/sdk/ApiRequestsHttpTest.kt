/*
 * Runs the SDK's API clients, token handling and web login against a local StandIn HTTP server
 * loaded with one site's data, then asserts on the requests the server recorded and on what the
 * SDK cached. setUp starts the server, registers the SDK against its URL and stores a valid token
 * pair. tearDown stops the server and restores the SDK's global settings, so each test starts from
 * the same shared singletons. Calls return RxJava Singles or start activities, and await and the
 * polling loops spin the Robolectric main looper until a result arrives or ten seconds pass. Tests
 * change the server's answers before calling, either by editing its alarm data or through
 * answer().
 */
package com.lorvivik.protect.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.webkit.WebView
import android.os.Looper
import android.provider.Settings
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import com.lorvivik.protect.sdk.model.LorvivikProtectSiren
import com.lorvivik.protect.sdk.persistence.TokenDataStore
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandIn
import java.io.ObjectOutputStream

/** Drives the SDK's real clients against the stand-in server and checks what they send. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ApiRequestsHttpTest {

    /**
     * Server data: one user entry, one token pair matching what setUp stores, and site s1 with one
     * siren (d1) and two scenarios, one of them pending deletion. The tests below rely on these
     * exact ids and tokens.
     */
    private val standIn = StandIn("{\"users\": [{\"userId\": \"alice\", \"password\": \"secret\", \"code\": \"abc\"}], " +
        "\"alarm\": {\"tokens\": [{\"access_token\": \"old\", \"refresh_token\": \"refresh\"}], \"sites\": {\"s1\": {" +
        "\"devices\": [{\"device_id\": \"d1\", \"device_definition\": {\"device_definition_id\": \"mss_siren\"}}], " +
        "\"scenarios\": [{\"scenario_id\": \"kept\", \"sync_status\": \"synced\"}, {\"scenario_id\": \"gone\", \"sync_status\": \"delete_pending\"}]}}}}")
    /**
     * A getter, so it re-reads standIn.received on every use and sees requests made since the test
     * began.
     */
    private val seen get() = standIn.received
    /**
     * Also re-evaluated on every use. The refresh, camera and dictionary tests edit the returned
     * object to change what the server answers.
     */
    private val alarm get() = standIn.data.getJSONObject("alarm")
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server must be running before register, which takes its address from standIn.url().
        standIn.start(0)
        // A phone always has an ANDROID_ID; the SDK sends it with every request.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "phone-id")
        SdkConfig.register(context, "client", "secret", "phone", LocalEnvironment(standIn.url()), "1.0", "14")
        // A one-hour lifetime keeps "old" usable, so the first tests see a single request with no
        // refresh ahead of it.
        TokenDataStore(context).setTokens("old", "refresh", 3600)
    }

    @After
    fun tearDown() {
        // First, for the reason that MyFoxLiveVideoActivityTest.reset gives.
        standIn.stop()
        // The environment and token delegate are then set back explicitly, so a later test in the
        // same JVM does not inherit the local URL or a RecordingDelegate.
        SdkConfig.resetSDK()
        SdkConfig.environment = LorvivikProtectEnvironmentProd()
        SdkConfig.tokenDelegate = null
    }

    /**
     * Subscribes through a TestObserver and polls until the Single succeeds or fails. Every 10 ms
     * it idles the main looper, so that work posted there (Robolectric runs it only when asked)
     * can finish the chain. After ten seconds it returns the observer anyway, leaving the
     * assertions to fail instead of hanging.
     */
    private fun <T : Any> await(single: Single<T>): TestObserver<T> {
        var done = false
        val observer = single.doOnEvent { _, _ -> done = true }.test()
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return observer
    }

    /**
     * Matches the device list call for site s1, the call the error tests make the server refuse.
     */
    private fun devicePath(request: StandIn.Request) = request.path == "/v3/site/s1/device"

    @Test
    fun siteDevicesAreFetchedWithTheStoredTokenAndCachedForTheSite() {
        // Exactly one request goes out. The stored token travels as the access_token query
        // parameter, and the client id from register travels as a header.
        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertNoErrors()

        assertEquals(mapOf("access_token" to "old"), seen.single().query)
        assertEquals("client", seen.single().headers["x-oauth-client-id"])
        // The response is also cached under the site id, with each device built as the class of
        // its definition id (mss_siren gives LorvivikProtectSiren).
        val cached = LorvivikProtect.getData().sitesDevices["s1"]!!
        assertTrue(cached.single() is LorvivikProtectSiren)
        assertEquals("d1", cached.single().deviceId)
    }

    @Test
    fun scenarioCalendarsLeaveOutThosePendingDeletion() {
        // Of the two scenarios in the server data, "gone" has sync_status delete_pending, so only
        // "kept" remains, both in the result and in the cache for s1.
        val scenarios = await(LorvivikProtect.getApi().scenario.siteHkpScenario("s1")).values().single()

        assertEquals(listOf("kept"), scenarios.map { it.scenarioId })
        assertEquals(listOf("kept"), LorvivikProtect.getData().sitesScenarios["s1"]!!.map { it.scenarioId })
    }

    @Test
    fun theTahomaSessionCookieFromLoginGoesWithTheNextCall() {
        // Login posts the access token as a form body. The session cookie returned with that reply
        // must then go with the next Tahoma call, and the assertion expects the whole cookie
        // string, Path attribute included.
        await(LorvivikProtect.getApi().tahoma.login("old")).assertNoErrors()
        await(LorvivikProtect.getApi().tahoma.getActionGroupCollection()).assertNoErrors()

        assertEquals("accessToken=old", seen.first().body)
        assertEquals("/actionGroups", seen.last().path)
        assertEquals("JSESSIONID=session-1; Path=/", seen.last().headers["cookie"])
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestRetriedWithTheNewOne() {
        // "old" has expired; its refresh token still stands.
        alarm.put("tokens", JSONArray().put(JSONObject().put("refresh_token", "refresh")))

        // With the token list holding only the refresh token, the device call is refused. The SDK
        // then refreshes, sending a JSON body with grant_type refresh_token, repeats the call with
        // the access-1 it received, and stores refresh-1.
        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertNoErrors()

        val refresh = seen.single { it.path == "/oauth/oauth/v2/token" }
        assertTrue(refresh.body.contains("\"grant_type\":\"refresh_token\""))
        assertTrue(refresh.body.contains("\"refresh_token\":\"refresh\""))
        assertEquals("access-1", seen.last().query["access_token"])
        assertEquals("refresh-1", TokenDataStore(context).refreshToken)
    }

    @Test
    fun aTokenRefusedAfterTwoRefreshesEndsInTheError() {
        // Every device call now gets 401, whatever token it carries.
        standIn.answer("GET /v3/site/s1/device", 401, """{"message":"unauthorized"}""")

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertError { true }

        // Trace: call 1 → 401 → refresh → call 2 → 401 → refresh → call 3 → 401 → error. That
        // makes three device calls and two refreshes before the Single fails.
        assertEquals(3, seen.count { devicePath(it) })
        assertEquals(2, seen.count { it.path == "/oauth/oauth/v2/token" })
    }

    @Test
    fun aConsentRequiredAnswerTellsTheRgpdListeners() {
        standIn.answer("GET /v3/site/s1/device", 451, """{"message":"legal"}""")
        var told = 0
        LorvivikProtect.getApi().registerApiRgpdListener { told++ }

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertError { true }
        // The listener may run from a task posted after the error reached the observer, so the
        // looper is idled once more before counting.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, told)
    }

    @Test
    fun cameraEventsAreFilteredMergedWithTheCacheSortedAndPurged() {
        // Built through the device adapter, where mss_camera yields the LorvivikProtectDeviceVideo
        // that events() takes.
        val camera = SdkConfig.MOSHI.newBuilder().add(JsonAdapterMyfoxDevice(SdkConfig.MOSHI)).build()
            .adapter(LorvivikProtectDevice::class.java)
            .fromJson("""{"device_id":"cam","site_id":"s1","device_definition":{"device_definition_id":"mss_camera"}}""") as LorvivikProtectDeviceVideo
        // Event times are in seconds, while events() takes its range in milliseconds.
        val now = System.currentTimeMillis() / 1000
        fun event(id: String, name: String, start: Long, end: Long) =
            """{"camera_event_u_u_i_d":"$id","event":"$name","occurred_at":$start,"end_at":$end,"has_media":true}"""
        val human = "alarm.trespass.humanDetection"
        val cameraEvents = JSONObject().put("cam", JSONArray("[" + event("a", human, now - 300, now - 100) + "," +
            event("hidden", "unknown", now - 250, now - 240) + "]"))
        // First answer: "a" ends at now-100, and "hidden" carries an event name the SDK is
        // expected to drop.
        alarm.getJSONObject("sites").getJSONObject("s1").put("cameraEvents", cameraEvents)
        await(LorvivikProtect.getApi().video.events(camera, now * 1000, now * 1000 + 999)).assertNoErrors()
        // Second answer: "a" now ends at now-200, "c" is new and earlier, and "old" began nine
        // days ago.
        cameraEvents.put("cam", JSONArray("[" + event("a", human, now - 300, now - 200) + "," + event("c", "alarm.smoke", now - 400, now - 350) + "," +
            event("old", human, now - 9 * 86400, now - 9 * 86400 + 60) + "]"))

        // The range now*1000+1 to now*1000+999 ms becomes from=now and to=now in seconds, as the
        // next assertion checks.
        val events = await(LorvivikProtect.getApi().video.events(camera, now * 1000 + 1, now * 1000 + 999)).values().single()

        assertEquals("/video/site/s1/device/cam/timeline/events", seen.last().path)
        assertEquals(listOf("$now", "$now"), listOf(seen.last().query["from"], seen.last().query["to"]))
        // "hidden" never appears although it was in the first answer, so unknown names are
        // filtered before caching. "old" is purged, and "c" precedes "a" because it starts and
        // ends earlier. "a" keeps its end of now-100 from the first fetch rather than the now-200
        // sent now.
        assertEquals(listOf("c", "a"), events.map { it.id })
        assertEquals(now - 100, events[1].endTime)
        // The returned list is also what the cache now holds for the camera.
        assertEquals(events, LorvivikProtect.getData().getCamerasEvents()["cam"])
    }

    @Test
    fun aDictionaryChangedOnTheServerIsDownloadedAgainOnceTheCachedCopyIsOld() {
        // JSONObject.put returns the object it was called on, so this chain adds both an empty
        // info object and the dictionary to alarm itself, where the later put replaces the
        // dictionary.
        alarm.put("info", JSONObject()).put("dictionary", JSONObject().put("hello", "Hello"))
        await(LorvivikProtect.getApi().user.apiData()).assertNoErrors()
        // A day later the cached copy is out of date, and the server's text has changed.
        val locale = FileCacheDictionary.currentLocale()
        ObjectOutputStream(context.openFileOutput("dic_app_$locale.map", Context.MODE_PRIVATE)).use {
            it.writeObject(hashMapOf("hello" to "Hello", "dic_locale" to locale, "dic_update_date" to "2020-01-01T00:00:00Z"))
        }
        alarm.put("dictionary", JSONObject().put("hello", "Hi"))

        await(LorvivikProtect.getApi().user.apiData()).assertNoErrors()

        // The server's changed text has replaced the cached one.
        assertEquals("Hi", LorvivikProtect.getData().getStringDictionary("hello", null))
    }

    /**
     * Records each callback in order. It hands over app-token and app-refresh as the initial
     * tokens, and each test decides whether the server accepts them.
     */
    private class RecordingDelegate : LorvivikProtectTokenDelegate {
        val told = mutableListOf<String>()
        override fun getInitRefreshToken() = "app-refresh"
        override fun getInitAccessToken() = "app-token"
        override fun tokensInitializedSuccessfully() { told.add("ok") }
        override fun handleTokenFailure() { told.add("failure") }
        override fun setNewTokens(token: String, refToken: String, newExpiration: Int) { told.add("tokens $token") }
    }

    /**
     * Setting the delegate starts the SDK's check of the handed-over tokens. The loop then idles
     * the main looper until the delegate hears "ok" or "failure", for at most ten seconds.
     */
    private fun handOver(delegate: RecordingDelegate) {
        LorvivikProtect.setTokenDelegate(context, delegate)
        val end = System.currentTimeMillis() + 10_000
        while (delegate.told.none { it == "ok" || it == "failure" } && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun tokensHandedOverByTheAppAreCheckedBeforeTheDelegateIsTold() {
        // Adds app-token to the server's known tokens so the check passes.
        alarm.getJSONArray("tokens").put(JSONObject().put("access_token", "app-token"))
        val delegate = RecordingDelegate()

        handOver(delegate)

        // The only request is the token check, sent with the app's token. No refresh and no
        // setNewTokens call follow.
        assertEquals("/oauth/oauth/v2/tokeninfo", seen.single().path)
        assertEquals("app-token", seen.single().query["access_token"])
        assertEquals(listOf("ok"), delegate.told)
    }

    @Test
    fun tokensThatFailTheCheckAndCannotBeRefreshedAreClearedAndReportedAsFailure() {
        val delegate = RecordingDelegate()

        // Here the server knows neither app-token nor app-refresh, so the check fails and the
        // refresh with app-refresh fails too. The stored tokens end up cleared and failure is
        // reported.
        handOver(delegate)

        assertTrue(seen.last().body.contains("\"refresh_token\":\"app-refresh\""))
        assertEquals("failure", delegate.told.last())
        assertTrue(TokenDataStore(context).isTokenEmpty())
    }

    private fun openWebLogin(): Pair<WebLoginActivity, WebView> {
        // Clears the stored tokens, because authenticate returns true with none stored and false
        // once a login has stored them.
        TokenDataStore(context).clearTokens()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(SdkConfig.authenticate(caller, 7))
        // authenticate starts the login for a result with the given request code, and its intent
        // is replayed to build WebLoginActivity here.
        val intent = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, intent.requestCode)
        val activity = Robolectric.buildActivity(WebLoginActivity::class.java, intent.intent).setup().get()
        return activity to activity.findViewById<WebView>(R.id.webview)
    }

    @Test
    fun webLoginOpensTheSsoPageAndTradesTheRedirectCodeForTokens() {
        val (activity, webView) = openWebLogin()
        // The WebView opens the SSO authorize page with this client id and the environment's
        // redirect URL.
        val page = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/oauth/oauth/v2/auth", page.path)
        assertEquals("client", page.getQueryParameter("client_id"))
        assertEquals(LorvivikProtect.getCurrentEnvironment().redirectUrlSso, page.getQueryParameter("redirect_uri"))

        val client = shadowOf(webView).webViewClient
        // Other URLs load normally (false). A redirect to redirectUrlSso is taken over, and its
        // code is traded for tokens in the background.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://elsewhere.test/page"))
        assertTrue(client.shouldOverrideUrlLoading(webView, LorvivikProtect.getCurrentEnvironment().redirectUrlSso + "/?code=abc"))
        val end = System.currentTimeMillis() + 10_000
        // Waits until the activity finishes, which happens once the token answer has arrived.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The token request is the only request, and it carries the code from the redirect in its
        // JSON body.
        assertTrue(seen.single().body.contains("\"code\":\"abc\""))
        assertEquals(WebLoginActivity.RESULT_LOGIN_OK, shadowOf(activity).resultCode)
        assertEquals("access-1", TokenDataStore(context).token)
        // Now that tokens are stored, authenticate declines to open the login again.
        assertFalse(SdkConfig.authenticate(activity, 7))
    }

    @Test
    fun webLoginRedirectWithAnErrorClosesWithTheErrorResultAndAsksNothing() {
        val (activity, webView) = openWebLogin()

        // An error parameter wins over a code in the same redirect. The activity finishes at once
        // with the error result and makes no request.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            LorvivikProtect.getCurrentEnvironment().redirectUrlSso + "/?error=access_denied&code=abc")

        assertTrue(activity.isFinishing)
        assertEquals(WebLoginActivity.RESULT_LOGIN_ERROR, shadowOf(activity).resultCode)
        assertTrue(seen.isEmpty())
    }
}
