package com.lorvivik.protect.sdk

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import android.os.Looper
import android.provider.Settings
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import com.lorvivik.protect.sdk.model.LorvivikProtectSiren
import com.lorvivik.protect.sdk.persistence.TokenDataStore
import com.sun.net.httpserver.HttpServer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/** Drives the SDK's real clients against a local HTTP server and checks what they send. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ApiRequestsHttpTest {

    private class Seen(val path: String, val query: String?, val clientId: String?, val cookie: String?, val body: String)

    private val seen: MutableList<Seen> = Collections.synchronizedList(mutableListOf())
    private var answer: (Seen) -> Pair<Int, String> = { 404 to "" }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            val request = Seen(exchange.requestURI.path, exchange.requestURI.query,
                exchange.requestHeaders.getFirst("X-OAuth-Client-Id"), exchange.requestHeaders.getFirst("Cookie"),
                exchange.requestBody.readBytes().decodeToString())
            seen.add(request)
            val (code, body) = answer(request)
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            if (request.path == "/enduser-mobile-web/enduserAPI/login") exchange.responseHeaders.add("Set-Cookie", "JSESSIONID=s3ss; Path=/")
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        FakeAndroidKeyStore.install()
        // A phone always has an ANDROID_ID; the SDK sends it with every request.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "phone-id")
        val url = "http://localhost:${server.address.port}"
        SdkConfig.register(context, "client", "secret", "phone", LocalEnvironment(url), "1.0", "14")
        TokenDataStore(context).setTokens("old", "refresh", 3600)
    }

    @After
    fun tearDown() {
        SdkConfig.resetSDK()
        SdkConfig.environment = LorvivikProtectEnvironmentProd()
        SdkConfig.tokenDelegate = null
        server.stop(0)
    }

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

    private fun devicePath(request: Seen) = request.path == "/v3/site/s1/device"

    @Test
    fun siteDevicesAreFetchedWithTheStoredTokenAndCachedForTheSite() {
        answer = { if (devicePath(it)) 200 to
            """{"items":[{"device_id":"d1","device_definition":{"device_definition_id":"mss_siren"}}]}""" else 404 to "" }

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertNoErrors()

        assertEquals("access_token=old", seen.single().query)
        assertEquals("client", seen.single().clientId)
        val cached = LorvivikProtect.getData().sitesDevices["s1"]!!
        assertTrue(cached.single() is LorvivikProtectSiren)
        assertEquals("d1", cached.single().deviceId)
    }

    @Test
    fun scenarioCalendarsLeaveOutThosePendingDeletion() {
        answer = { if (it.path == "/v3/site/s1/scenario-calendar") 200 to """{"items":[
            {"scenario_id":"kept","sync_status":"synced"},{"scenario_id":"gone","sync_status":"delete_pending"}]}""" else 404 to "" }

        val scenarios = await(LorvivikProtect.getApi().scenario.siteHkpScenario("s1")).values().single()

        assertEquals(listOf("kept"), scenarios.map { it.scenarioId })
        assertEquals(listOf("kept"), LorvivikProtect.getData().sitesScenarios["s1"]!!.map { it.scenarioId })
    }

    @Test
    fun theTahomaSessionCookieFromLoginGoesWithTheNextCall() {
        answer = { 200 to if (it.path.endsWith("/login")) "{}" else "[]" }

        await(LorvivikProtect.getApi().tahoma.login("tok")).assertNoErrors()
        await(LorvivikProtect.getApi().tahoma.getActionGroupCollection()).assertNoErrors()

        assertEquals("accessToken=tok", seen.first().body)
        assertEquals("/enduser-mobile-web/enduserAPI/actionGroups", seen.last().path)
        assertEquals("JSESSIONID=s3ss; Path=/", seen.last().cookie)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRequestRetriedWithTheNewOne() {
        answer = {
            when {
                it.path == "/oauth/oauth/v2/token" -> 200 to """{"access_token":"new","refresh_token":"refresh2","expires_in":60}"""
                devicePath(it) && it.query == "access_token=new" -> 200 to """{"items":[]}"""
                else -> 401 to ""
            }
        }

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertNoErrors()

        val refresh = seen.single { it.path == "/oauth/oauth/v2/token" }
        assertTrue(refresh.body.contains("\"grant_type\":\"refresh_token\""))
        assertTrue(refresh.body.contains("\"refresh_token\":\"refresh\""))
        assertEquals("access_token=new", seen.last().query)
        assertEquals("refresh2", TokenDataStore(context).refreshToken)
    }

    @Test
    fun aTokenRefusedAfterTwoRefreshesEndsInTheError() {
        answer = {
            if (it.path == "/oauth/oauth/v2/token") 200 to """{"access_token":"new","refresh_token":"r","expires_in":60}"""
            else 401 to """{"message":"unauthorized"}"""
        }

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertError { true }

        assertEquals(3, seen.count { devicePath(it) })
        assertEquals(2, seen.count { it.path == "/oauth/oauth/v2/token" })
    }

    @Test
    fun aConsentRequiredAnswerTellsTheRgpdListeners() {
        answer = { 451 to """{"message":"legal"}""" }
        var told = 0
        LorvivikProtect.getApi().registerApiRgpdListener { told++ }

        await(LorvivikProtect.getApi().user.siteDevices("s1")).assertError { true }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, told)
    }

    @Test
    fun cameraEventsAreFilteredMergedWithTheCacheSortedAndPurged() {
        val camera = SdkConfig.MOSHI.newBuilder().add(JsonAdapterMyfoxDevice(SdkConfig.MOSHI)).build()
            .adapter(LorvivikProtectDevice::class.java)
            .fromJson("""{"device_id":"cam","site_id":"s1","device_definition":{"device_definition_id":"mss_camera"}}""") as LorvivikProtectDeviceVideo
        val now = System.currentTimeMillis() / 1000
        fun event(id: String, name: String, start: Long, end: Long) =
            """{"camera_event_u_u_i_d":"$id","event":"$name","occurred_at":$start,"end_at":$end,"has_media":true}"""
        val human = "alarm.trespass.humanDetection"
        var reply = "[" + event("a", human, now - 300, now - 100) + "," + event("hidden", "unknown", now - 250, now - 240) + "]"
        answer = { 200 to reply }
        await(LorvivikProtect.getApi().video.events(camera, now * 1000, now * 1000 + 999)).assertNoErrors()
        reply = "[" + event("a", human, now - 300, now - 200) + "," + event("c", "alarm.smoke", now - 400, now - 350) + "," +
            event("old", human, now - 9 * 86400, now - 9 * 86400 + 60) + "]"

        val events = await(LorvivikProtect.getApi().video.events(camera, now * 1000 + 1, now * 1000 + 999)).values().single()

        assertEquals("/video/site/s1/device/cam/timeline/events", seen.last().path)
        assertTrue(seen.last().query!!.contains("from=$now&to=$now"))
        assertEquals(listOf("c", "a"), events.map { it.id })
        assertEquals(now - 100, events[1].endTime)
        assertEquals(events, LorvivikProtect.getData().getCamerasEvents()["cam"])
    }

    private class RecordingDelegate : LorvivikProtectTokenDelegate {
        val told = mutableListOf<String>()
        override fun getInitRefreshToken() = "app-refresh"
        override fun getInitAccessToken() = "app-token"
        override fun tokensInitializedSuccessfully() { told.add("ok") }
        override fun handleTokenFailure() { told.add("failure") }
        override fun setNewTokens(token: String, refToken: String, newExpiration: Int) { told.add("tokens $token") }
    }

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
        answer = { if (it.path == "/oauth/oauth/v2/tokeninfo") 200 to "{}" else 404 to "" }
        val delegate = RecordingDelegate()

        handOver(delegate)

        assertEquals("access_token=app-token", seen.single().query)
        assertEquals(listOf("ok"), delegate.told)
    }

    @Test
    fun tokensThatFailTheCheckAndCannotBeRefreshedAreClearedAndReportedAsFailure() {
        answer = { 400 to """{"message":"invalid"}""" }
        val delegate = RecordingDelegate()

        handOver(delegate)

        assertTrue(seen.last().body.contains("\"refresh_token\":\"app-refresh\""))
        assertEquals("failure", delegate.told.last())
        assertTrue(TokenDataStore(context).isTokenEmpty())
    }

    private fun openWebLogin(): Pair<WebLoginActivity, WebView> {
        TokenDataStore(context).clearTokens()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(SdkConfig.authenticate(caller, 7))
        val intent = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, intent.requestCode)
        val activity = Robolectric.buildActivity(WebLoginActivity::class.java, intent.intent).setup().get()
        return activity to activity.findViewById<WebView>(R.id.webview)
    }

    @Test
    fun webLoginOpensTheSsoPageAndTradesTheRedirectCodeForTokens() {
        answer = { if (it.path == "/oauth/oauth/v2/token") 200 to
            """{"access_token":"fresh","refresh_token":"fresh-refresh","expires_in":60}""" else 404 to "" }
        val (activity, webView) = openWebLogin()
        val page = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/oauth/oauth/v2/auth", page.path)
        assertEquals("client", page.getQueryParameter("client_id"))
        assertEquals(LorvivikProtect.getCurrentEnvironment().redirectUrlSso, page.getQueryParameter("redirect_uri"))

        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://elsewhere.test/page"))
        assertTrue(client.shouldOverrideUrlLoading(webView, LorvivikProtect.getCurrentEnvironment().redirectUrlSso + "/?code=abc"))
        val end = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(seen.single().body.contains("\"code\":\"abc\""))
        assertEquals(WebLoginActivity.RESULT_LOGIN_OK, shadowOf(activity).resultCode)
        assertEquals("fresh", TokenDataStore(context).token)
        assertFalse(SdkConfig.authenticate(activity, 7))
    }

    @Test
    fun webLoginRedirectWithAnErrorClosesWithTheErrorResultAndAsksNothing() {
        val (activity, webView) = openWebLogin()

        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            LorvivikProtect.getCurrentEnvironment().redirectUrlSso + "/?error=access_denied&code=abc")

        assertTrue(activity.isFinishing)
        assertEquals(WebLoginActivity.RESULT_LOGIN_ERROR, shadowOf(activity).resultCode)
        assertTrue(seen.isEmpty())
    }
}
