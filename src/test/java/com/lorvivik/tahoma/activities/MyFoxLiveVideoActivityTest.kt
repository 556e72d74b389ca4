package com.lorvivik.tahoma.activities

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.protect.sdk.LocalEnvironment
import com.lorvivik.protect.sdk.PushToTalkFragment
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.TMyFoxSecurityCamera
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandIn

/** The camera screen against the stand-in server's alarm/camera API. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class MyFoxLiveVideoActivityTest {

    private val standIn = StandIn("{\"alarm\": {\"tokens\": [{\"access_token\": \"token\", \"refresh_token\": \"refresh\"}], " +
        "\"info\": {\"features\": []}, \"dictionary\": {\"key\": \"text\"}, \"user\": {\"sites\": [{\"site_id\": \"s1\"}]}, " +
        "\"sites\": {\"s1\": {\"devices\": [{\"device_id\": \"other\", \"site_id\": \"s1\", \"device_definition\": {\"device_definition_id\": \"mss_siren\"}}, " +
        "{\"device_id\": \"cam\", \"site_id\": \"s1\", \"label\": \"Hall\", \"push_to_talk_available\": true, \"device_definition\": {\"device_definition_id\": \"mss_camera_myfox_1\"}}]}}}}")

    @After
    fun reset() {
        // The stand-in stops first, so that a call the screen still has on its way fails. Once the
        // SDK's reset has cleared the tokens, the stand-in would answer it 401, and the token refresh
        // on OkHttp's thread would rebuild the SDK's API for this stand-in's address, at times after
        // the next test has registered its own.
        standIn.stop()
        LorvivikProtectConfigurator.getInstance().accessToken = ""
        LorvivikProtectConfigurator.getInstance().refreshToken = ""
        DeviceManager.getInstance().setDeviceByUrl(DeviceManager.getInstance().devices.associateBy { it.deviceUrl }.toMutableMap())
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
        SdkConfig.tokenDelegate = null
    }

    /** Opens the camera screen of the stand-in's camera "cam", as a tap on the camera does, once its player is set up. */
    private fun openCamera(): MyFoxLiveVideoActivity {
        standIn.start(0)
        val app = RuntimeEnvironment.getApplication()
        // A phone always has an ANDROID_ID; the SDK sends it with every request.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-id")
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
        SdkConfig.register(app, "client", "secret", "phone", LocalEnvironment(standIn.url()), "1.0", "14")
        LorvivikProtectConfigurator.getInstance().accessToken = "token"
        LorvivikProtectConfigurator.getInstance().refreshToken = "refresh"
        val url = "myfox://LORVIVIK_PROTECT-s1/cam#1"
        val camera = TMyFoxSecurityCamera(JSONObject().put("deviceURL", url).put("label", "Hall")
            .put("controllableName", "myfox:SomfyProtectSecurityCameraController")
            .put("definition", JSONObject().put("widgetName", "MyFoxSecurityCamera").put("uiClass", "Camera"))
            .put("states", JSONArray()))
        DeviceManager.getInstance().setDeviceByUrl(DeviceManager.getInstance().devices.associateBy { it.deviceUrl }
            .toMutableMap().apply { put(url, camera) })

        val screen = Robolectric.buildActivity(MyFoxLiveVideoActivity::class.java,
            MyFoxLiveVideoActivity.getIntent(app, url)).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (screen.manager == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen
    }

    @Test
    fun cameraFoundOnItsSiteIsHandedToThePlayer() {
        val screen = openCamera()

        assertEquals("HALL", screen.findViewById<android.widget.TextView>(com.lorvivik.tahoma.R.id.txt_title).text.toString())
        val paths = standIn.received.map { it.path }
        assertTrue(paths.toString(), paths.contains("/v3/user") && paths.contains("/v3/site/s1/device"))
        assertNotNull(screen.manager)
        val configuration = screen.getConfiguration()!!
        assertEquals("cam", configuration.deviceId)
        assertNotNull(configuration.cameraPlayerView.videoFragment)
    }

    @Test
    fun toolbarMicOpensPushToTalk() {
        val screen = openCamera()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)

        screen.findViewById<View>(R.id.container_mic).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = screen.manager!!.parentFragmentManager.findFragmentByTag("ptt") as PushToTalkFragment
        assertTrue(sheet.isResumed && sheet.dialog!!.isShowing)
    }
}
