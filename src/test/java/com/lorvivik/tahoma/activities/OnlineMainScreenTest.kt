package com.lorvivik.tahoma.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DeviceManager
import com.google.firebase.messaging.FirebaseMessaging
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.EnvironmentConstants
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.fragment.SmartFragment
import com.lorvivik.tahoma.fragment.dashboard.DashboardFragment
import com.lorvivik.tahoma.fragment.dashboard.DashboardScheduledFragment
import com.lorvivik.tahoma.fragment.house.HomeFragment
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment
import com.lorvivik.tahoma.fragment.serenity.SerenityFragment
import com.lorvivik.tahoma.fragment.serenity.view.ListItemSerenityHistory
import com.lorvivik.tahoma.models.TTSKIntrusionAlert
import com.lorvivik.tahoma.utils.ColorUtils
import com.lorvivik.tahoma.widgets.scenario.ListItemWidgetScenario
import com.lorvivik.tahoma.widgets.scenario.ViewFactoryScenarioList
import com.lorvivik.tahoma.widgets.scenario.WidgetProviderScenarioList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandIn
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The app online, from its login screen, against the stand-in server and its sample data: the main
 * screen gets the server's devices, a command on a device changes its state, a scenario runs
 * from the scenario screen and from the home-screen widget or is scheduled from its row, the
 * security screen lists the alarm's history (each row's icon tinted apart), its SOS tile tests
 * the remotes' trigger without arming again and its off tile stops a sounding SOS, the phone
 * registers for push, Home shows the tiles of devices whose pictures the app finds by a name it
 * builds, the Programming screen's switches turn a trigger on and the sensor triggers off, a
 * scheduled run is deleted from the Dashboard, and a dynamic venetian blind's detail takes a press
 * where a WP2 blind has its "My" icon.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], application = Tahoma::class)
class OnlineMainScreenTest {

    private val standIn = StandIn(File("../stubs/src/main/java/stubs/server/home.json").readText()).start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // First, for the reason that MyFoxLiveVideoActivityTest.reset gives.
        standIn.stop()
        EnvironmentConstants.sRegisterPush = false
        EPOSAgent.appIsInBackground()
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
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

    /** A device of the setup, in place "Living room", with [states] (and [attributes]) as the server gives them. */
    private fun device(url: String, label: String, widget: String, uiClass: String, states: Map<String, Any>,
                       attributes: Map<String, Any> = emptyMap(), type: Int = 1) =
        JSONObject("{\"placeOID\": \"place-living\", \"available\": true, \"enabled\": true, \"synced\": true}")
            .put("deviceURL", url).put("label", label).put("type", type)
            .put("definition", JSONObject().put("widgetName", widget).put("uiClass", uiClass).put("commands", JSONArray()).put("states", JSONArray()))
            .put("states", JSONArray(states.map { JSONObject().put("name", it.key).put("type", if (it.value is String) 3 else 1).put("value", it.value) }))
            .put("attributes", JSONArray(attributes.map { JSONObject().put("name", it.key).put("type", 10).put("value", it.value) }))

    @Test
    fun homeShowsTheTilesOfDevicesWhosePicturesAreFoundByName() {
        standIn.data.getJSONObject("setup").getJSONArray("devices")
            .put(device("io://0000-0000-0001/1000003", "Hall heating", "HeatingSetPoint", "HeatingSystem", mapOf("core:TemperatureState" to 21)))
            .put(device("io://0000-0000-0001/1000004", "Kitchen air inlet", "VentilationInlet", "VentilationSystem", mapOf("core:AirInputState" to 40)))
            .put(device("ogp://0000-0000-0001/00000BE8/1", "Porch temperature", "DynamicTemperatureSensor", "TemperatureSensor",
                mapOf("core:TemperatureState" to 19), type = 2))
            .put(device("io://0000-0000-0001/1000005", "Terrace blind", "PositionableExteriorVenetianBlindWithWP", "ExteriorVenetianBlind",
                mapOf("core:ClosureState" to 100, "core:SlateOrientationState" to 50)))
            .put(device("ogp://0000-0000-0001/00000BE8/2", "Desk lamp", "DynamicLight", "Light",
                mapOf("core:OnOffState" to "on", "core:IntensityState" to 60, "core:ColorTemperatureState" to 3000),
                mapOf("ogp:Features" to JSONArray("[{\"name\": \"onOff\"}, {\"name\": \"dimming\"}, {\"name\": \"colorTemperature\"}]"))))

        val main = loginOnline(standIn)
        shadowOf(Looper.getMainLooper()).idle()

        val grid = main.findViewById<GridView>(R.id.grid_home)
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.txt_grid_default).text.toString() }
        // Each tile shows its device's own picture for its state (a closed blind with tilted slats, a light at 60 %, 19 °C),
        // not the unknown device's: its corner, where nothing is drawn over it, has that picture's colour.
        mapOf("Hall heating" to R.drawable.device_state_heatingsetpoint, "Kitchen air inlet" to R.drawable.device_state_ventilationinlet,
            "Porch temperature" to R.drawable.sensor_dynamictemperaturesensor_50,
            "Terrace blind" to R.drawable.device_state_positionableexteriorvenetianblindwithwp_rocker,
            "Desk lamp" to R.drawable.device_state_dynamiclight_50).forEach { (label, picture) ->
            val shown = (tiles.getValue(label).findViewById<ImageView>(R.id.img_grid_default).drawable as BitmapDrawable).bitmap
            assertEquals(label, BitmapFactory.decodeResource(app.resources, picture).getPixel(0, 0), shown.getPixel(0, 0))
        }
    }

    @Test
    fun dynamicVenetianBlindTakesAPressAtTheBottomMiddleAndSendsItsCommands() {
        standIn.data.getJSONObject("setup").getJSONArray("devices")
            .put(device("ogp://0000-0000-0001/00000BE8/3", "Office blind", "DynamicVenetianBlind", "ExteriorVenetianBlind",
                mapOf("core:ClosureState" to 40, "core:TiltState" to 20),
                mapOf("ogp:Features" to JSONArray("[{\"name\": \"openClosePosition\"}, {\"name\": \"tiltPosition\"}, {\"name\": \"stop\"}]")), type = 2)
                .apply { getJSONObject("definition").put("commands", JSONArray("[{\"commandName\": \"setClosure\", \"nparams\": 1}, {\"commandName\": \"setTilt\", \"nparams\": 1}]")) })
        val main = loginOnline(standIn)
        shadowOf(Looper.getMainLooper()).idle()
        val grid = main.findViewById<GridView>(R.id.grid_home)
        grid.performItemClick(null, (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as? Device)?.label == "Office blind" }, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ShadowDialog.getLatestDialog()
        val blind = screen.findViewById<View>(R.id.shutter)

        // Where a WP2 blind draws its "My" icon: this blind draws none there, so the press goes to the height and angle zones.
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            blind.dispatchTouchEvent(MotionEvent.obtain(now, now, action, blind.width / 2f + 1, blind.height - 1f, 0))
        }
        screen.findViewById<View>(R.id.btn_ok).performClick()
        runUntil { standIn.received.any { it.path == "/exec/apply" } }

        val sent = standIn.received.single { it.path == "/exec/apply" }.body
        assertTrue(sent, sent.contains("setClosure") && sent.contains("setTilt"))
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
    fun eachScenarioRowOfTheWidgetLaunchesItsOwnScenario() {
        loginOnline(standIn)
        val rows = ViewFactoryScenarioList(app, Intent())
        val night = rows.getStopPendingIntent(app, ListItemWidgetScenario("Good night", "ag-night"))
        rows.getStopPendingIntent(app, ListItemWidgetScenario("Morning", "ag-morning"))

        // A tap on the first row delivers its intent to the widget.
        WidgetProviderScenarioList().onReceive(app, shadowOf(night).savedIntent)
        runUntil { standIn.received.any { it.path.startsWith("/exec/ag-") } }

        assertEquals(listOf("/exec/ag-night"), standIn.received.map { it.path }.filter { it.startsWith("/exec/ag-") })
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

    /** The alarm (off) and its whole-house detection. */
    private fun alarm() {
        standIn.data.getJSONObject("setup").getJSONArray("devices").put(JSONObject("{\"deviceURL\": \"internal://0000-0000-0001/alarm/0\", " +
            "\"label\": \"Alarm\", \"controllableName\": \"internal:TSKAlarmComponent\", \"type\": 1, \"available\": true, \"enabled\": true, " +
            "\"definition\": {\"widgetName\": \"TSKAlarmController\", \"uiClass\": \"Alarm\", \"commands\": [{\"commandName\": \"alarmOn\"}], \"states\": []}, " +
            "\"states\": [{\"name\": \"internal:CurrentAlarmModeState\", \"type\": 3, \"value\": \"off\"}]}"))
        standIn.data.getJSONArray("triggers").put(JSONObject().put("ifThenSetupTrigger", JSONObject().put("oid", "trg-detect")
            .put("id", "trg-detect").put("label", "Intrusion").put("metadata", "{\"tahoma\": {\"intent\": \"securityKit\", \"type\": \"detect\", \"mode\": \"total\"}}")))
    }

    /** [alarm], a remote without a trigger, then one whose trigger has SOS effects; gives the security screen. */
    private fun sosScreen(): View {
        alarm()
        for (n in 1..2) standIn.data.getJSONObject("setup").getJSONArray("devices")
            .put(device("rtds://0000-0000-0001/$n", "Remote $n", "AlarmRemoteController", "RemoteController", emptyMap()))
        standIn.data.getJSONArray("triggers").put(JSONObject("{\"discreteTrigger\": {\"oid\": \"trg-sos\", " +
            "\"deviceURL\": \"rtds://0000-0000-0001/2\", \"effectsList\": [{\"key\": \"SOS\", \"effects\": []}]}}"))
        return select(loginOnline(standIn), SerenityFragment.TAG)
    }

    /** Taps the SOS tile and confirms, then waits for the remote's trigger test. */
    private fun sos(screen: View) {
        screen.findViewById<View>(R.id.serenity_sos).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { standIn.received.any { it.path.startsWith("/triggers/test/discrete/") } }
    }

    @Test
    fun sosReachesTheRemoteListedAfterOneWithoutATrigger() {
        sos(sosScreen())

        assertEquals(listOf("/triggers/test/discrete/trg-sos"), standIn.received.map { it.path }.filter { it.startsWith("/triggers/test/") })
    }

    @Test
    fun sosTappedWhileTheAlarmArmsSendsNoSecondArming() {
        val screen = sosScreen()
        screen.findViewById<View>(R.id.serenity_total).performClick()
        runUntil { standIn.received.any { it.path == "/exec/apply" } }

        // The alarm has not told its new mode yet.
        sos(screen)
        assertEquals(1, standIn.received.count { it.path == "/exec/apply" })
    }

    @Test
    fun deactivateTappedWhileTheSosSoundsSendsTheAlarmOff() {
        alarm()
        // The SOS went off while the alarm was off.
        val alarm = standIn.data.getJSONObject("setup").getJSONArray("devices").let { it.getJSONObject(it.length() - 1) }
        alarm.getJSONObject("definition").getJSONArray("commands").put(JSONObject().put("commandName", "alarmOff"))
        alarm.getJSONArray("states").put(JSONObject().put("name", "internal:TargetAlarmModeState").put("type", 3).put("value", "sos"))
        val screen = select(loginOnline(standIn), SerenityFragment.TAG)
        assertEquals(app.getString(R.string.tahoma_view_securekit_securekit_js_description_sos), screen.findViewById<TextView>(R.id.txt_serenity_status).text.toString())

        screen.findViewById<View>(R.id.serenity_deactivate).performClick()
        runUntil { standIn.received.any { it.path == "/exec/apply" } }

        assertTrue(standIn.received.any { it.path == "/exec/apply" && it.body.contains("alarmOff") })
    }

    @Test
    fun alarmHistoryRowsKeepTheirOwnIconColor() {
        fun row() = ListItemSerenityHistory(app).init(TTSKIntrusionAlert("trg-detect", 1L, TTSKIntrusionAlert.TSKAlertType.INTRUSION), null)
        fun color(row: View) = row.findViewById<ImageView>(R.id.serenity_history_image).drawable.colorFilter
        val grey = PorterDuffColorFilter(ColorUtils.getColorFromRes(R.color.grey), PorterDuff.Mode.MULTIPLY)
        val top = row()
        assertEquals(grey, color(top))

        // The host reddens the top row during an alarm, then greys the older ones.
        top.refreshColorIfInt(true)
        row().refreshColorIfInt(false)
        assertEquals(PorterDuffColorFilter(ColorUtils.getColorFromRes(R.color.lorvivik_device_red), PorterDuff.Mode.MULTIPLY), color(top))
    }

    @Test
    fun securityScreenListsTheAlarmsIntrusion() {
        alarm()
        // The alarm's whole-house detection went off an hour ago.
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

    /** A door's contact sensor, a trigger on it (off) and a timed one (on); the gateway lets sensor triggers run. */
    /** The dashboard's page of scheduled runs, after an online login. */
    private fun openScheduledRuns(): View {
        val main = loginOnline(standIn)
        select(main, DashboardFragment.TAG).findViewById<View>(R.id.text_schedule).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dashboard's pages are its own child fragments.
        return main.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments
            .filterIsInstance<DashboardScheduledFragment>().single().requireView()
    }

    private fun programming() {
        val setup = standIn.data.getJSONObject("setup")
        setup.getJSONArray("gateways").getJSONObject(0).put("functions", "TRIGGERS_SENSORS")
        setup.getJSONArray("devices").put(JSONObject("{\"deviceURL\": \"io://0000-0000-0001/1000003\", \"label\": \"Front door\", " +
            "\"placeOID\": \"place-living\", \"type\": 2, \"available\": true, \"enabled\": true, \"definition\": " +
            "{\"widgetName\": \"ContactSensor\", \"uiClass\": \"ContactSensor\", \"commands\": [], \"states\": []}, " +
            "\"states\": [{\"name\": \"core:ContactState\", \"type\": 3, \"value\": \"closed\"}]}"))
        standIn.data.put("triggers", JSONArray("[{\"ifThenSetupTrigger\": {\"oid\": \"t-door\", \"label\": \"Door opens\", \"mode\": 2, " +
            "\"rootConditionBlock\": {\"staticDeviceStateCondition\": {\"deviceURL\": \"io://0000-0000-0001/1000003\", " +
            "\"stateName\": \"core:ContactState\", \"operator\": \"EQUALS\", \"value1\": \"open\"}}}}, " +
            "{\"ifThenSetupTrigger\": {\"oid\": \"t-evening\", \"label\": \"Evenings\", \"mode\": 1, " +
            "\"schedulingIntervals\": [{\"weekHours\": {\"startMinutes\": 1080, \"stopMinutes\": 1380, \"dayMask\": 127}}]}}]"))
    }

    /** The Programming screen's row of [label], as bound now. */
    private fun row(screen: View, label: String): View {
        val list = screen.findViewById<RecyclerView>(R.id.list_programmation)
        return (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.title_prog).text == label }
    }

    @Test
    fun triggerSwitchedOnFromProgrammingIsOn() {
        programming()
        val main = loginOnline(standIn)
        // The main screen's start checks, a second after it opens, set the trigger manager up
        // afresh (dropping the listeners of a Programming screen opened before them).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val screen = select(main, SmartFragment.TAG)

        row(screen, "Door opens").findViewById<SwitchCompat>(R.id.toggle).performClick()
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        runUntil { !progress.isShowing && row(screen, "Door opens").findViewById<View>(R.id.alpha_layout).alpha == 1f }

        assertFalse(progress.isShowing)
        assertTrue(row(screen, "Door opens").findViewById<SwitchCompat>(R.id.toggle).isChecked)
        assertEquals(1f, row(screen, "Door opens").findViewById<View>(R.id.alpha_layout).alpha)
    }

    @Test
    fun topSwitchTurnsTheSensorTriggersOff() {
        programming()
        val screen = select(loginOnline(standIn), SmartFragment.TAG)
        val all = screen.findViewById<SwitchCompat>(R.id.toggle)
        // Opening the screen sends the state that the switch took from the gateway; the user's order comes after it.
        runUntil { standIn.received.any { it.path == "/setup/gateways/0000-0000-0001/functions/TRIGGERS_SENSORS" } }
        assertTrue(all.isChecked)

        all.performClick()
        assertFalse(all.isEnabled)
        runUntil { all.isEnabled && !row(screen, "Evenings").findViewById<SwitchCompat>(R.id.toggle).isEnabled }

        assertFalse(all.isChecked)
        for (label in listOf("Door opens", "Evenings")) {
            val toggle = row(screen, label).findViewById<SwitchCompat>(R.id.toggle)
            assertFalse(label, toggle.isEnabled)
            assertEquals(label, 0.5f, toggle.alpha)
        }
    }

    @Test
    fun scheduledRunDeletedFromTheDashboardLeavesItsList() {
        standIn.data.put("schedule", JSONArray().put(JSONObject().put("id", "trg-night").put("actionGroupOID", "ag-night")
            .put("label", "Good night").put("time", System.currentTimeMillis() + 3_600_000)))
        val scheduled = openScheduledRuns()
        val list = scheduled.findViewById<ListView>(R.id.ExpandableListView_dash_all)
        assertTrue(texts(list.adapter.getView(0, null, list)).any { it.startsWith("Good night - ") })

        list.performItemClick(null, 0, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { list.adapter.count == 0 }

        assertEquals(0, list.adapter.count)
        assertEquals(View.VISIBLE, scheduled.findViewById<View>(R.id.text_placeHolder).visibility)
    }

    @Test
    fun scheduledRunConfirmedAfterTheListMovedIsTheOneDeleted() {
        val now = System.currentTimeMillis()
        standIn.data.put("schedule", JSONArray()
            .put(JSONObject().put("id", "trg-night").put("actionGroupOID", "ag-night").put("label", "Good night").put("time", now + 3_600_000))
            .put(JSONObject().put("id", "trg-late").put("actionGroupOID", "ag-night").put("label", "Good night").put("time", now + 7_200_000)))
        val scheduled = openScheduledRuns()
        val list = scheduled.findViewById<ListView>(R.id.ExpandableListView_dash_all)
        assertEquals(2, list.adapter.count)

        // The first run is tapped; while its question is open, another phone deletes that run.
        list.performItemClick(null, 0, 0)
        standIn.handle(StandIn.Request("DELETE", "/enduser-mobile-web/enduserAPI/exec/delayedTriggerSchedule/trg-night", null, emptyMap(), ""))
        runUntil { list.adapter.count == 1 }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runUntil { standIn.received.count { it.method == "DELETE" } == 2 }

        // The deletion asked for is the tapped run's; the later run stays planned.
        assertEquals("/exec/delayedTriggerSchedule/trg-night", standIn.received.last { it.method == "DELETE" }.path)
        assertEquals(listOf("trg-late"), (0 until standIn.data.getJSONArray("schedule").length())
            .map { standIn.data.getJSONArray("schedule").getJSONObject(it).getString("id") })
    }
}
