package com.lorvivik.tahoma.activities

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DeviceManager
import com.google.firebase.messaging.FirebaseMessaging
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.EnvironmentConstants
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.fragment.house.HomeFragment
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment
import com.lorvivik.tahoma.fragment.serenity.SerenityFragment
import com.lorvivik.tahoma.widgets.scenario.WidgetProviderScenarioList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandIn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The app online, from its login screen, against the stand-in server and its sample data: the main
 * screen gets the server's devices, a command on a device changes its state, a scenario runs
 * from the scenario screen and from the home-screen widget or is scheduled from its row, the
 * security screen lists the alarm's history, and the phone registers for push.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], application = Tahoma::class)
class OnlineMainScreenTest {

    private val standIn = StandIn(File("../stubs/src/main/java/stubs/server/home.json").readText()).start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        EnvironmentConstants.sRegisterPush = false
        EPOSAgent.appIsInBackground()
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
        standIn.stop()
    }

    private fun state(label: String, name: String) =
        DeviceManager.getInstance().devices.single { it.label == label }.deviceStates.single { it.name == name }.value

    @Test
    fun lightSwitchedOnFromItsScreenIsOnInTheApp() {
        val main = loginOnline(standIn)
        assertEquals(listOf("Bedroom light", "Hall camera", "Living room shutter"), DeviceManager.getInstance().devices.map { it.label }.sorted())

        shadowOf(Looper.getMainLooper()).idle()
        // No menu entry was chosen: the box's start page opened by itself.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        val grid = main.findViewById<GridView>(R.id.grid_home)
        grid.performItemClick(null, (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as? Device)?.label == "Bedroom light" }, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ShadowDialog.getLatestDialog()
        screen.findViewById<View>(R.id.onoffview).performClick()
        screen.findViewById<View>(R.id.btn_ok).performClick()
        runUntil { state("Bedroom light", "core:OnOffState") == "on" }

        assertTrue(standIn.received.any { it.path == "/exec/apply" && it.body.contains("\"on\"") })
        assertEquals("on", state("Bedroom light", "core:OnOffState"))
    }

    @Test
    fun scenarioRunsFromTheScenarioScreenAndFromTheWidget() {
        val main = loginOnline(standIn)

        select(main, ScenarioFragment.TAG).findViewById<RecyclerView>(R.id.grid_scenerio).getChildAt(0)
            .findViewById<View>(R.id.iv_scen_icon).performClick()
        runUntil { state("Living room shutter", "core:OpenClosedState") == "closed" }
        WidgetProviderScenarioList().onReceive(app, Intent(WidgetProviderScenarioList.ACTION_LAUNCH)
            .putExtra(WidgetProviderScenarioList.EXTRA_OID, "ag-night").putExtra(WidgetProviderScenarioList.EXTRA_LABEL, "Good night"))
        runUntil { standIn.received.count { it.path == "/exec/ag-night" } == 2 }

        assertEquals("closed", state("Living room shutter", "core:OpenClosedState"))
        assertEquals(2, standIn.received.count { it.method == "POST" && it.path == "/exec/ag-night" })
    }

    @Test
    fun scenarioScheduledAtTheSlidersEndStartsTwoHoursLater() {
        val main = loginOnline(standIn)
        val row = select(main, ScenarioFragment.TAG).findViewById<RecyclerView>(R.id.grid_scenerio).getChildAt(0)
        row.findViewById<View>(R.id.ib_sch_icon).performClick()
        // Lay the opened panel out, then tap the slider at its far right.
        main.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        val slider = row.findViewById<SeekBar>(R.id.sb_scheduled)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, slider.width - 1f, slider.height / 2f, 0))
        }
        val time = row.findViewById<TextView>(R.id.tv_time)
        val shown = time.text.toString()
        time.performClick()
        runUntil { standIn.received.any { it.path.startsWith("/exec/schedule/") } }

        val sent = standIn.received.single { it.path.startsWith("/exec/schedule/ag-night/") }.path.substringAfterLast('/').toLong()
        assertTrue(Math.abs(sent - System.currentTimeMillis() - 2 * 3_600_000) < 60_000)
        assertEquals("Starts at " + SimpleDateFormat("HH'h'mm").format(Date(sent)), shown)
    }

    @Test
    fun securityScreenListsTheAlarmsIntrusion() {
        standIn.data.getJSONObject("setup").getJSONArray("devices").put(JSONObject("{\"deviceURL\": \"internal://0000-0000-0001/alarm/0\", " +
            "\"label\": \"Alarm\", \"controllableName\": \"internal:TSKAlarmComponent\", \"type\": 1, \"available\": true, \"enabled\": true, " +
            "\"definition\": {\"widgetName\": \"TSKAlarmController\", \"uiClass\": \"Alarm\", \"commands\": [], \"states\": []}, " +
            "\"states\": [{\"name\": \"internal:CurrentAlarmModeState\", \"type\": 3, \"value\": \"off\"}]}"))
        // The alarm's whole-house detection went off an hour ago.
        standIn.data.getJSONArray("triggers").put(JSONObject().put("ifThenSetupTrigger", JSONObject().put("oid", "trg-detect")
            .put("id", "trg-detect").put("label", "Intrusion").put("metadata", "{\"tahoma\": {\"intent\": \"securityKit\", \"type\": \"detect\", \"mode\": \"total\"}}")))
        standIn.data.put("history", JSONArray().put(JSONObject().put("id", "exec-detect").put("label", "Intrusion").put("state", "COMPLETED")
            .put("eventTime", System.currentTimeMillis() - 3_600_000).put("metaData", "{\"setupTriggerId\": \"trg-detect\"}")))

        val history = select(loginOnline(standIn), SerenityFragment.TAG).findViewById<ViewGroup>(R.id.lv_serenity_history_container)

        assertEquals(1, history.childCount)
        assertTrue(texts(history).toString(), texts(history).single().endsWith("Alarm went off"))
    }

    @Test
    fun pushRegistrationCarriesThisInstallsTokenAndReplacesThePhonesOlderOne() {
        // The environment screen's "register push" box, ticked.
        EnvironmentConstants.sRegisterPush = true
        namePhone()
        standIn.data.getJSONArray("pushRegistrations").put(registration("fcm-old", "tahomaFCM", 1))

        loginOnline(standIn)
        runUntil { standIn.received.any { it.method == "DELETE" } }

        val sent = JSONObject(standIn.received.single { it.method == "POST" && it.path.startsWith("/setup/subscribe/") }
            .also { assertEquals("/setup/subscribe/notification/android/fcm/com.lorvivik.tahoma", it.path) }.body)
        assertEquals(FirebaseMessaging.getInstance().token.result, sent.getString("registrationId"))
        // The phone took the id of its earlier registration, which goes once the new one is made.
        assertEquals("phone", sent.getJSONObject("device").getString("udid"))
        assertEquals(listOf("/setup/subscribe/notification/fcm-old"), standIn.received.filter { it.method == "DELETE" }.map { it.path })
    }
}
