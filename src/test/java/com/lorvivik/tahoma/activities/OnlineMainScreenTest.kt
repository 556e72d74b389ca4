package com.lorvivik.tahoma.activities

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.protect.sdk.FakeAndroidKeyStore
import com.lorvivik.protect.sdk.LocalEnvironment
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.fragment.house.HomeFragment
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment
import com.lorvivik.tahoma.helper.TaHomaTypeHelper
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.widgets.scenario.WidgetProviderScenarioList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import stubs.server.StandIn
import java.io.File
import java.time.Duration

/**
 * The app online, from its login screen, against the stand-in server and its sample data: the main
 * screen gets the server's devices, a command on a device changes its state, and a scenario runs
 * from the scenario screen and from the home-screen widget.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], application = Tahoma::class)
class OnlineMainScreenTest {

    private val standIn = StandIn(File("../stubs/src/main/java/stubs/server/home.json").readText()).start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        EPOSAgent.appIsInBackground()
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
        standIn.stop()
    }

    /** Runs the main looper with its clock going on (the events are polled every 2 s). */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun state(label: String, name: String) =
        DeviceManager.getInstance().devices.single { it.label == label }.deviceStates.single { it.name == name }.value

    /** Picks the custom server as the environment screen does, then logs in as the sample's user. */
    private fun login(): PortraitActivity {
        LocalPreferenceManager.getInstance().selectedServer = standIn.url()
        LocalPreferenceManager.getInstance().setSSOActive(standIn.url(), false)
        // The alarm/camera API is the stand-in too.
        FakeAndroidKeyStore.install()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-id")
        SdkConfig.register(app, "client", "secret", "phone", LocalEnvironment(standIn.url()), "1.0", "14")
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText("user@example.com")
        login.findViewById<EditText>(R.id.login_password).setText("secret")
        login.findViewById<CheckBox>(R.id.login_auto_connect).isChecked = true
        login.findViewById<Button>(R.id.login_connect).performClick()
        runUntil { shadowOf(login).peekNextStartedActivity() != null }
        // A screen opened within a second of the last one is refused (by the wall clock).
        Thread.sleep(1100)
        return Robolectric.buildActivity(PortraitActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun select(main: PortraitActivity, tag: String) {
        // Screens opened within a second of the last one are refused (by the wall clock).
        Thread.sleep(1100)
        main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
        NavigationManager.getInstance().run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun lightSwitchedOnFromItsScreenIsOnInTheApp() {
        val main = login()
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
        val main = login()

        select(main, ScenarioFragment.TAG)
        main.findViewById<RecyclerView>(R.id.grid_scenerio).getChildAt(0).findViewById<View>(R.id.iv_scen_icon).performClick()
        runUntil { state("Living room shutter", "core:OpenClosedState") == "closed" }
        WidgetProviderScenarioList().onReceive(app, Intent(WidgetProviderScenarioList.ACTION_LAUNCH)
            .putExtra(WidgetProviderScenarioList.EXTRA_OID, "ag-night").putExtra(WidgetProviderScenarioList.EXTRA_LABEL, "Good night"))
        runUntil { standIn.received.count { it.path == "/exec/ag-night" } == 2 }

        assertEquals("closed", state("Living room shutter", "core:OpenClosedState"))
        assertEquals(2, standIn.received.count { it.method == "POST" && it.path == "/exec/ag-night" })
    }
}
