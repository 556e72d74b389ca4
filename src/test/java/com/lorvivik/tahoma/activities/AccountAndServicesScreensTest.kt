/*
 * Drives the app's activities and drawer screens against the demo session, checking what each
 * screen shows and which activity or action it starts. Most tests open the main screen with
 * openMainScreen and move between drawer sections with select, which must wait out a one-second
 * guard between navigations. Process-wide singletons carry state from one test to the next: the
 * gateway, preference, device and UI-class managers, the offline flag, the chosen service type and
 * the access token. Tests that replace demo data therefore record it first, and reset restores it.
 * Started activities are read from the shadow's queue and built by hand, so that a flow can be
 * followed step by step.
 */
package com.lorvivik.tahoma.activities

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.configurator.LorvivikProtectConfigurator
import com.drarefen.epos.device.overkiz.TSKAlarmController
import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.parsers.JSONDeviceParser
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.models.UserPreference
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.activities.services.ServicesIntroActivity
import com.lorvivik.tahoma.activities.wifi.RailDinBoxChoosePlacementActivity
import com.lorvivik.tahoma.activities.wifi.RailDinBoxPlacementActivity
import com.lorvivik.tahoma.activities.wifi.RailDinConfigFinishedActivity
import com.lorvivik.tahoma.activities.wifi.RailDinIntroActivity
import com.lorvivik.tahoma.activities.wifi.WifiSSIDLoginActivity
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinLocalIntroFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinTypeDeBoxFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiIntroFragment
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.devices.views.StateFulOnOffLightView
import com.lorvivik.tahoma.fragment.ConfigurationFragment
import com.lorvivik.tahoma.fragment.LegalFragment
import com.lorvivik.tahoma.fragment.MyAccountFragment
import com.lorvivik.tahoma.fragment.serenity.SerenityAlertDialogFragment
import com.lorvivik.tahoma.fragment.serenity.SerenityFragment
import com.lorvivik.tahoma.fragment.services.AlexaVoiceControlFragment
import com.lorvivik.tahoma.fragment.services.ServicesIntroFragment
import com.lorvivik.tahoma.fragment.services.ServicesStepOneFragment
import com.lorvivik.tahoma.fragment.services.ServicesUseIftttFragment
import com.lorvivik.tahoma.fragment.services.ServicesVoiceControlFragment
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.fragment.widgets.SerenityHorizontalScrollView
import com.lorvivik.tahoma.helper.TaHomaTypeHelper
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.manager.TTSKManager
import com.lorvivik.tahoma.models.AbstractStartup
import com.squareup.picasso.PicassoProvider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * The account, configuration, legal and serenity sections of the navigation drawer (reached
 * through the demo home), the services' set-up screens, the camera screen and the rail DIN set-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class AccountAndServicesScreensTest {

    /** The demo's gateways, while a test puts another gateway in their place. */
    private var demoGateways: List<Gateway>? = null

    /** The demo's user preferences, while a test puts others in their place (they choose the page the app starts on). */
    private var demoPreferences: Map<String, UserPreference>? = null

    /**
     * Runs after every test because the managers outlive each test. It turns offline mode back off
     * and clears the chosen service and the token. It puts back any gateways or preferences a test
     * swapped out and drops alarm controllers added by a test. Last, it rebuilds the UI-class
     * structure from the devices that remain.
     */
    @After
    fun reset() {
        EPOSAgent.setIsOffLine(false)
        ServicesActivity.serviceType = ServicesActivity.Services.UNKNOWN
        LorvivikProtectConfigurator.getInstance().accessToken = ""
        demoGateways?.let { GatewayManager.getInstance().gateways = it }
        demoPreferences?.let { UserPreferencesManager.getInstance().setUserPreferenceByOidMap(it) }
        DeviceManager.getInstance().devices.removeAll { it is TSKAlarmController }
        UiClassManager.getInstance().refreshDataStructure()
    }

    /**
     * Opens a drawer section by the position of its tag in the type helper's tag list, then runs
     * the navigation manager's pending work. It advances the main looper one second and lays the
     * window out before returning the fragment now in the container. The !! fails the test if no
     * fragment landed there.
     */
    private fun select(main: PortraitActivity, tag: String): Fragment {
        // Screens opened within a second of the last one are refused (by the wall clock).
        Thread.sleep(1100)
        // indexOf gives -1 for a tag that is not in the list, and that value is passed on to the
        // drawer handler as it is.
        main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
        NavigationManager.getInstance().run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        layOut(main.window.decorView)
        return main.supportFragmentManager.findFragmentById(R.id.container)!!
    }

    /** Lays the screen out so that lists bind their rows. */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun myAccountListsTheDemoGateway() {
        val main = openMainScreen()
        val account = select(main, MyAccountFragment.TAG)
        assertTrue(account is MyAccountFragment)
        // A second layout after the fragment's view is attached lets its rows bind before their
        // texts are collected.
        layOut(main.window.decorView)

        val rows = texts(account.requireView())
        // The collected texts are passed as the failure message, so a missing gateway id shows
        // what the screen did show.
        assertTrue(rows.toString(), rows.contains("0000-0000-0001"))
        assertTrue(rows.contains(main.getString(R.string.tahoma_view_account_account_js_updatebox_boxuptodate)))
    }

    @Test
    fun startupPageConfirmedUntouchedKeepsTheStoredPage() {
        val main = openMainScreen()
        // The demo preferences are copied before being replaced, so that reset can restore them. A
        // null map is saved as empty.
        demoPreferences = HashMap(UserPreferencesManager.getInstance().allUserPreferences ?: emptyMap())
        // The startup page is stored as favourites, so confirming the dialog without a change
        // should send that same value back.
        UserPreferencesManager.getInstance().setUserPreferenceByOidMap(mutableMapOf("pref-start" to
            UserPreference("pref-start", "com.lorvivik.tahoma.startupPage", "favourites")))
        // What the app sends to the box for the startup page.
        var stored: String? = null
        // Catches the preference-update event. Only the EventPoll overload reads the value; the
        // Event overload is required by the interface and does nothing.
        val updates = object : EventListener {
            override fun onEventReceived(event: Event) {}
            @Deprecated("Use new event")
            override fun onEventReceived(eventPoll: EventPoll) {
                if (eventPoll.eventName == "EndUserPreferenceUpdatedEvent") stored = eventPoll.preferenceValue
            }
        }
        // Registered before the click so that the update sent on confirming is not missed.
        PollManager.getInstance().registerEventListener(updates)
        val account = select(main, MyAccountFragment.TAG).requireView()
        layOut(main.window.decorView)

        // Tapping the interface value opens a choice dialog. Idling the looper shows it before the
        // latest alert dialog is fetched.
        account.findViewById<View>(R.id.interface_value).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The update arrives after the click returns, so the test waits for the listener to set
        // stored.
        runUntil { stored != null }
        // Removed from the shared poll manager before asserting, so the listener does not outlive
        // this test.
        PollManager.getInstance().unregisterEventListener(updates)

        assertEquals("favourites", stored)
    }

    @Test
    fun myAccountOffersTheUpdateOfAnOutdatedBoxWhichABlockingUpdateForces() {
        val main = openMainScreen()
        // Saved so that reset can put the demo gateways back.
        demoGateways = GatewayManager.getInstance().gateways
        // A single gateway with the demo id, ready to update at a BLOCKING criticity level,
        // replaces the demo list. My Account should then show the box as not up to date.
        GatewayManager.getInstance().gateways = listOf(Gateway(JSONObject().put("gatewayId", "0000-0000-0001")
            .put("type", "29").put("subType", "1").put("alive", true)
            .put("updateStatus", "READY_TO_UPDATE").put("updateCriticityLevel", "BLOCKING")))
        val account = select(main, MyAccountFragment.TAG).requireView()
        layOut(main.window.decorView)
        assertTrue(texts(account).contains(main.getString(R.string.tahoma_view_account_account_js_updatebox_boxnotuptodate)))

        account.findViewById<View>(R.id.btn_update).performClick()
        // The update screen is built from the intent that My Account started, so it receives the
        // extras the app would pass.
        val info = Robolectric.buildActivity(UpdateInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A blocking update can be neither cancelled nor left.
        assertEquals(View.GONE, info.findViewById<View>(R.id.cancelLayout).visibility)
        info.onBackPressed()
        assertFalse(info.isFinishing)

        // Accepting starts the spinner activity with its update flag set to true and closes the
        // info screen.
        info.findViewById<View>(R.id.update).performClick()
        val spinner = shadowOf(info).nextStartedActivity
        assertEquals(UpdateSpinnerActivity::class.java.name, spinner.component!!.className)
        assertTrue(spinner.getBooleanExtra(UpdateSpinnerActivity.INTENT_UPDATE, false))
        assertTrue(info.isFinishing)
    }

    @Test
    fun configurationOpensTheChosenServiceAndLegalOpens() {
        val main = openMainScreen()
        val configuration = select(main, ConfigurationFragment.TAG).requireView()
        // The rail DIN set-up is offered only online.
        assertEquals(View.GONE, configuration.findViewById<View>(R.id.layout_raildin).visibility)

        // Choosing IFTTT records the service in the static serviceType, the same field the
        // services tests set before building the intro. reset puts it back to UNKNOWN.
        configuration.findViewById<View>(R.id.txt_ifttt).performClick()
        assertEquals(ServicesActivity.Services.IFTTT, ServicesActivity.serviceType)
        assertEquals(ServicesIntroActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Legal is reached through select, so the one-second guard is waited out again.
        assertTrue(select(main, LegalFragment.TAG) is LegalFragment)
    }

    @Test
    fun googleAssistantScreenAskedForAtStartOpensOnlyOnce() {
        // Async tasks run at once on the calling thread, so the demo login's background work
        // finishes inside the click.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.login_demo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The main screen is built from the intent that the login started. The looper then runs
        // two seconds of posted start-up work.
        val controller = Robolectric.buildActivity(PortraitActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Waits out the wall-clock guard on screen changes before the start-up step opens the
        // configuration screen.
        Thread.sleep(1100)
        // The Google pairing at start opens the configuration screen and its Google assistant screen.
        controller.get().showProgress(AbstractStartup.StartUpType.GOOGLE_PIN, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ServicesIntroActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)

        // The main screen is made again (the phone turned): the Google screen is not opened again.
        val again = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.supportFragmentManager.findFragmentByTag(ConfigurationFragment.TAG) is ConfigurationFragment)
        // generateSequence drains the queue of started activities until it yields null, and none
        // of them may be the services intro.
        assertTrue(generateSequence { shadowOf(again).nextStartedActivity }
            .none { it.component?.className == ServicesIntroActivity::class.java.name })
    }

    /**
     * Returns the fragment currently in the given frame, or null if there is none.
     */
    private fun shown(activity: androidx.fragment.app.FragmentActivity, frame: Int) =
        activity.supportFragmentManager.findFragmentById(frame)

    @Test
    fun servicesIntroGoesToItsStepsAndBack() {
        // The intro reads the chosen service when it is built, so the type must be set first.
        ServicesActivity.serviceType = ServicesActivity.Services.IFTTT
        val services = Robolectric.buildActivity(ServicesIntroActivity::class.java).setup().get()
        assertTrue(shown(services, R.id.frame_content) is ServicesIntroFragment)

        services.findViewById<View>(R.id.txt_service_intro_go_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(services, R.id.frame_content) is ServicesStepOneFragment)

        services.findViewById<View>(R.id.back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(services, R.id.frame_content) is ServicesIntroFragment)

        services.findViewById<View>(R.id.txt_service_intro_go_2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(services, R.id.frame_content) is ServicesUseIftttFragment)
        // IFTTT is not installed: its button opens the store's page of the app.
        services.findViewById<View>(R.id.btn_service_use_ifttt_go_to_app).performClick()
        // The store link is read from the data of the intent that was started.
        assertEquals("https://play.google.com/store/apps/details?id=com.ifttt.ifttt",
            shadowOf(services).nextStartedActivity.dataString)

        // Back on the intro, back leaves the set-up.
        services.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The first back returns to the intro step. Only this second back, pressed on the intro
        // itself, finishes the activity.
        services.onBackPressed()
        assertTrue(services.isFinishing)
    }

    @Test
    fun voiceAssistantsShowTheirOwnVoiceControlStep() {
        // Each voice assistant gets a fresh intro activity. The second option's image is tapped
        // rather than its text.
        for ((type, step) in listOf(ServicesActivity.Services.AMAZON_ALEXA to AlexaVoiceControlFragment::class.java,
            ServicesActivity.Services.GOOGLE_ASSISTANT to ServicesVoiceControlFragment::class.java)) {
            ServicesActivity.serviceType = type
            val services = Robolectric.buildActivity(ServicesIntroActivity::class.java).setup().get()
            services.findViewById<View>(R.id.iv_service_intro_go_2).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Exact classes are compared, so a subclass of the expected step would not pass.
            assertEquals(step, shown(services, R.id.frame_content)!!.javaClass)
        }
    }

    @Test
    fun serenityWithoutAlarmShowsThePlaceholder() {
        val main = openMainScreen()
        val serenity = select(main, SerenityFragment.TAG)
        assertTrue(serenity is SerenityFragment)
        val screen = serenity.requireView()
        // The demo box has no alarm, so the placeholder container is expected to be visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.no_serenity_container).visibility)
        // The placeholder text is split in two around its image.
        assertEquals("No alarm is set up on this box yet.", screen.findViewById<TextView>(R.id.no_serenity_text_1).text.toString())
        assertEquals("Add an alarm to watch over your home from here.", screen.findViewById<TextView>(R.id.no_serenity_text_2).text.toString())
    }

    @Test
    fun serenityDisarmsTheArmedAlarm() {
        val main = openMainScreen()
        val url = "internal://0000-0000-0001/alarm/0"
        val parser = JSONDeviceParser()
        // Builds an alarm controller from JSON with an alarmOff command and with both its current
        // and target modes set to total, so the serenity screen sees an armed alarm. reset removes
        // it again.
        parser.parseFromJSONObject(JSONObject().put("deviceURL", url).put("label", "Alarm")
            .put("controllableName", "internal:TSKAlarmComponent")
            .put("definition", JSONObject().put("widgetName", "TSKAlarmController").put("uiClass", "Alarm")
                .put("commands", JSONArray().put(JSONObject().put("commandName", "alarmOff").put("nparams", 0))))
            .put("states", JSONArray().put(JSONObject().put("name", "internal:CurrentAlarmModeState").put("type", 3).put("value", "total"))
                .put(JSONObject().put("name", "internal:TargetAlarmModeState").put("type", 3).put("value", "total"))))
        val devices = DeviceManager.getInstance().devices
        devices.add(parser.device)
        // The by-URL map is rebuilt from the whole device list so that lookups find the new
        // device. associateBy keeps the last device when a URL appears twice.
        DeviceManager.getInstance().setDeviceByUrl(devices.associateBy { it.deviceUrl }.toMutableMap())
        // Registers the new device's UI class so that the serenity screen can find it among the
        // alarms.
        UiClassManager.getInstance().setUiClassForNewDevice(parser.device)

        val serenity = select(main, SerenityFragment.TAG).requireView()
        serenity.findViewById<View>(R.id.serenity_deactivate).performClick()

        // The sent command is read back from the dashboard's current executions by flattening
        // their action groups and then their actions. getCommands may return null, and orEmpty
        // treats that as no commands.
        val sent = DashboardManager.getInstance().currentExecutions.flatMap { it.actionGroups }.flatMap { it.actions }
        assertTrue(sent.any { it.deviceUrl == url && it.getCommands().orEmpty().any { c -> c.commandName == "alarmOff" } })
    }

    @Test
    fun intrusionCheckOfACameraAloneReportsTheCamera() {
        openMainScreen()
        val url = "io://0000-0000-0001/camera"
        // A generic camera is built by the device factory from JSON and added to the device list,
        // with the by-URL map rebuilt from that list.
        val camera = TaHomaDeviceFactory().getDevice(JSONObject().put("deviceURL", url).put("label", "Hall camera")
            .put("widget", "GenericCamera").put("uiClass", "Camera"))
        val devices = DeviceManager.getInstance().devices
        devices.add(camera)
        DeviceManager.getInstance().setDeviceByUrl(devices.associateBy { it.deviceUrl }.toMutableMap())

        // A camera keeps no history, so no request goes out: the answer comes at once.
        var result: List<String>? = null
        TTSKManager.getInstance().requestIntrusionDevices(false, listOf(url), System.currentTimeMillis(),
            object : TTSKManager.IntrusionAlertRequestListener {
                // A failure sets an empty list, which would not match the expected one-element
                // result.
                override fun onIntrusionAlertRequestFailed() {
                    result = emptyList()
                }

                override fun onIntrusionAlertRequestCompleted(intrusionDevices: List<String>) {
                    result = intrusionDevices
                }
            })
        // Any posted completion runs before the result is checked. If the listener was never
        // called, result stays null and the assertion fails.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(url), result)
    }

    @Test
    fun serenityAlertLocksTheDrawerUntilItIsClosed() {
        val main = openMainScreen()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Showing an alert for one device should lock the drawer closed while the alert is up.
        NavigationManager.getInstance().showSerenityAlertDialog(listOf("io://0000-0000-0001/1000001"), false, null)
        shadowOf(Looper.getMainLooper()).idle()
        val alert = main.fragmentManager.findFragmentByTag(SerenityAlertDialogFragment.TAG) as SerenityAlertDialogFragment
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START))

        // The flag is set by hand so the test can see that closing the alert clears it.
        PortraitActivity.sIsCheckingIntrusion = true
        alert.dialog.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START))
        // A live alert, once closed, lets the next intrusion check run.
        assertFalse(PortraitActivity.sIsCheckingIntrusion)
    }

    @Test
    fun serenityAlertShowsTheChosenDeviceAloneAndPassesOverOneTheBoxNoLongerHas() {
        val main = openMainScreen()
        // The first URL is one the box does not have: the alert passes over it, and the remaining
        // three fill the device bar.
        NavigationManager.getInstance().showSerenityAlertDialog(listOf("io://0000-0000-0001/9999999",
            "io://0000-0000-0001/1000001", "io://0000-0000-0001/1000002", "io://0000-0000-0001/1000003"), false, null)
        shadowOf(Looper.getMainLooper()).idle()
        val alert = (main.fragmentManager.findFragmentByTag(SerenityAlertDialogFragment.TAG) as SerenityAlertDialogFragment).dialog
        assertTrue(alert.isShowing)

        // The user swipes the device bar to the light, then back to the shutter.
        val scroll = alert.findViewById<HorizontalScrollView>(R.id.horizontalscroll)
        val buttons = scroll.getChildAt(0) as ViewGroup
        // The width of one button slot gives each position's scroll offset; for example, position
        // 1 scrolls to one slot width.
        val slot = buttons.getChildAt(1).layoutParams.width
        val shown = alert.findViewById<ViewGroup>(R.id.layout_view)
        // Each stop is held for five rounds of a 60 ms real sleep and 100 ms of looper time. This
        // lets the wall-clock scroll-end check pass before the next stop or the final read.
        for (position in listOf(1, 0)) {
            scroll.scrollTo(position * slot, 0)
            repeat(5) {
                Thread.sleep(60)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        // Only the shutter's controls are left.
        assertEquals(1, shown.childCount)
    }

    @Test
    fun liveSerenityAlertRebuiltWithItsScreenStillEndsTheIntrusionCheck() {
        // Built through a controller here because the test needs recreate, which openMainScreen's
        // result does not offer.
        val controller = buildMainScreen()
        NavigationManager.getInstance().showSerenityAlertDialog(listOf("io://0000-0000-0001/1000001"), false, null)
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating the activity rebuilds the dialog fragment from saved state, so the new
        // activity's fragment manager is searched again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val main = controller.get()
        val alert = main.fragmentManager.findFragmentByTag(SerenityAlertDialogFragment.TAG) as SerenityAlertDialogFragment
        // The alert still has its device, so it still offers to stop the alarm.
        assertEquals(View.VISIBLE, alert.dialog.findViewById<View>(R.id.btn_stop).visibility)

        PortraitActivity.sIsCheckingIntrusion = true
        alert.dialog.findViewById<View>(R.id.btn_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PortraitActivity.sIsCheckingIntrusion)
    }

    @Test
    fun serenityAlertShowsTheDeviceItIsScrolledTo() {
        val main = openMainScreen()
        NavigationManager.getInstance().showSerenityAlertDialog(listOf("io://0000-0000-0001/1000001",
            "io://0000-0000-0001/1000002", "io://0000-0000-0001/1000003"), false, null)
        shadowOf(Looper.getMainLooper()).idle()
        val alert = (main.fragmentManager.findFragmentByTag(SerenityAlertDialogFragment.TAG) as SerenityAlertDialogFragment).dialog
        val devices = alert.findViewById<ViewGroup>(R.id.layout_view)
        // Before any scroll, the first device, a roller shutter, is the one shown.
        assertTrue(devices.getChildAt(0) is PositionableRollerShutterViewNew)

        // The second device is centred; the scroll counts as ended after 100 ms (by the wall clock).
        alert.findViewById<SerenityHorizontalScrollView>(R.id.horizontalscroll).setPosition(1, false)
        // 200 ms of real time passes the 100 ms scroll-end wait; the looper then runs the pending
        // check that swaps the shown device.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(devices.getChildAt(0) is StateFulOnOffLightView)
    }

    @Test
    fun cameraWithoutTokenShowsAnErrorThatClosesIt() {
        // The activity is built from its own getIntent factory. reset leaves the access token
        // empty, and with no token set-up shows an error dialog.
        val camera = Robolectric.buildActivity(MyFoxLiveVideoActivity::class.java,
            MyFoxLiveVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "myfox://site/camera")).setup().get()
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)

        // The negative button dismisses the error and closes the camera screen.
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(camera.isFinishing)
    }

    @Test
    fun cameraUnknownToTheBoxClosesAtOnce() {
        // With a token set, a camera the box does not know makes the activity finish during
        // set-up, and no error dialog is needed. reset clears the token afterwards.
        LorvivikProtectConfigurator.getInstance().accessToken = "token"
        val camera = Robolectric.buildActivity(MyFoxLiveVideoActivity::class.java,
            MyFoxLiveVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "myfox://site/camera")).setup().get()
        assertTrue(camera.isFinishing)
    }

    /**
     * The step buttons live inside the wifi footer, so the click goes to the given inner button.
     * The looper is then idled so that fragment changes and started activities are done.
     */
    private fun clickWifiButton(activity: android.app.Activity, button: Int) {
        activity.findViewById<View>(R.id.wifi_btn).findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun railDinLocalSetUpRunsToTheMainScreen() {
        // Picasso takes its context from its content provider, which the library's manifest registers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The package manager reports no Wi-Fi hardware.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, false)
        val intro = Robolectric.buildActivity(RailDinIntroActivity::class.java).setup().get()
        // Without wifi hardware the start goes straight to the local set-up.
        clickWifiButton(intro, R.id.btn_one)
        assertTrue(shown(intro, R.id.frame_content) is RailDinLocalIntroFragment)
        // The second tap on the local intro starts the placement choice activity.
        clickWifiButton(intro, R.id.btn_one)

        // Each step's activity is built from the intent the previous step started, following the
        // flow in order.
        val choose = Robolectric.buildActivity(RailDinBoxChoosePlacementActivity::class.java,
            shadowOf(intro).nextStartedActivity).setup().get()
        // The first tap only turns the top-placement button to the yes label. The second tap on
        // that same button moves on.
        choose.findViewById<Button>(R.id.btn_raildin_local_emplacement_top).performClick()
        assertEquals(choose.getString(R.string.config_common_js_yes),
            choose.findViewById<Button>(R.id.btn_raildin_local_emplacement_top).text.toString())
        choose.findViewById<Button>(R.id.btn_raildin_local_emplacement_top).performClick()

        val placement = Robolectric.buildActivity(RailDinBoxPlacementActivity::class.java,
            shadowOf(choose).nextStartedActivity).setup().get()
        assertEquals(placement.getString(R.string.tahoma_app_raildin_placement_panel),
            placement.findViewById<TextView>(R.id.txt_raildin_placement_info).text.toString())
        clickWifiButton(placement, R.id.btn_one)

        // The same placement activity comes again, this time showing the LAN synchro text instead
        // of the panel text.
        val synchro = Robolectric.buildActivity(RailDinBoxPlacementActivity::class.java,
            shadowOf(placement).nextStartedActivity).setup().get()
        assertEquals(placement.getString(R.string.tahoma_app_raildin_placement_lan_synchro),
            synchro.findViewById<TextView>(R.id.txt_raildin_placement_info).text.toString())
        clickWifiButton(synchro, R.id.btn_one)

        val finished = Robolectric.buildActivity(RailDinConfigFinishedActivity::class.java,
            shadowOf(synchro).nextStartedActivity).setup().get()
        // Connecting starts the main screen and closes the finished screen.
        finished.findViewById<View>(R.id.btn_connect).performClick()
        assertEquals(PortraitActivity::class.java.name, shadowOf(finished).nextStartedActivity.component!!.className)
        assertTrue(finished.isFinishing)
    }

    @Test
    fun railDinWithWifiAsksTheBoxTypeWantsWifiOnAndGoesBackStepByStep() {
        // Wi-Fi hardware is present but turned off, so the box-type question comes first and the
        // Wi-Fi step asks to turn it on.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_WIFI, true)
        val wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = false
        val intro = Robolectric.buildActivity(RailDinIntroActivity::class.java).setup().get()
        clickWifiButton(intro, R.id.btn_one)
        assertTrue(shown(intro, R.id.frame_content) is RailDinTypeDeBoxFragment)
        clickWifiButton(intro, R.id.btn_one)
        assertTrue(shown(intro, R.id.frame_content) is RailDinWifiIntroFragment)

        // The Wi-Fi set-up goes on only once the user lets the app turn Wi-Fi on.
        clickWifiButton(intro, R.id.btn_one)
        // Accepting the dialog turns Wi-Fi on through the shadowed WifiManager, which the next
        // assertion reads back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wifi.isWifiEnabled)
        clickWifiButton(intro, R.id.btn_one)
        assertEquals(WifiSSIDLoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)

        // Back steps from the Wi-Fi intro to the box-type choice. The second button there picks
        // the local set-up instead.
        intro.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(intro, R.id.frame_content) is RailDinTypeDeBoxFragment)
        clickWifiButton(intro, R.id.btn_two)
        assertTrue(shown(intro, R.id.frame_content) is RailDinLocalIntroFragment)
    }
}
