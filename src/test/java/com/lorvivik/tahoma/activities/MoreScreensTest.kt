/*
 * Opens more drawer sections through the shared openMainScreen and select helpers and checks their
 * fragment and text. It launches a demo scenario to see it filed in the dashboard history, and
 * steps through the first two pages of the Wi-Fi set-up. The select used here is the top-level
 * one, which returns the laid-out view of the fragment. As in the other screen tests, backOnline
 * resets the library's offline flag after each test.
 */
package com.lorvivik.tahoma.activities

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.squareup.picasso.PicassoProvider
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.wifi.WifiConfigIntroActivity
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi1Fragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinConfigWifi2QRFragment
import com.lorvivik.tahoma.fragment.AgendaFragment
import com.lorvivik.tahoma.fragment.dashboard.DashboardFragment
import com.lorvivik.tahoma.fragment.dashboard.DashboardHistoryFragment
import com.lorvivik.tahoma.fragment.scenario.ScenarioFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/**
 * The main screen's other sections that the navigation drawer opens (reached through the demo
 * home), and the start of the Wi-Fi set-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class MoreScreensTest {

    /** The demo leaves the library offline; the next tests start online, as the app does. */
    @After
    fun backOnline() {
        EPOSAgent.setIsOffLine(false)
    }

    @Test
    fun scenarioListShowsTheDemoScenario() {
        val main = openMainScreen()
        // select sleeps more than a second before switching, because quicker switches are refused.
        val screen = select(main, ScenarioFragment.TAG)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is ScenarioFragment)
        // texts searches every TextView under the screen, so the scenario name is found wherever
        // it is shown.
        assertTrue(texts(screen).contains("Good night"))
    }

    @Test
    fun agendaShowsThatNoDayIsProgrammed() {
        val main = openMainScreen()
        val screen = select(main, AgendaFragment.TAG)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is AgendaFragment)
        // With no programmed day, the selected-day label shows the no-day string.
        assertEquals(main.getString(R.string.tahoma_app_agenda_no_day),
            screen.findViewById<TextView>(R.id.agenda_selected_day).text.toString())
    }

    @Test
    fun dashboardOpens() {
        val main = openMainScreen()
        select(main, DashboardFragment.TAG)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is DashboardFragment)
    }

    @Test
    fun dashboardListsALaunchedScenarioUnderItsDay() {
        val main = openMainScreen()
        // The scenario list is a RecyclerView; its child 0 exists only because select laid the
        // screen out.
        val scenarios = select(main, ScenarioFragment.TAG).findViewById<RecyclerView>(R.id.grid_scenerio)
        // A click on the first scenario's icon launches that scenario.
        scenarios.getChildAt(0).findViewById<View>(R.id.iv_scen_icon).performClick()
        // The demo box runs it and files it in the history.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        select(main, DashboardFragment.TAG)
        // The dashboard's pages are its own child fragments.
        val history = main.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.fragments
            .filterIsInstance<DashboardHistoryFragment>().single()
            .requireView().findViewById<ExpandableListView>(R.id.ExpandableListView_dash_all)
        // The day's header, then the scenario's row.
        assertEquals(2, history.childCount)
        // Child 1 is the first row under the day header; the check passes if any of that row's
        // texts contains the name.
        assertTrue(texts(history.getChildAt(1)).any { it.contains("Good night") })
    }

    @Test
    fun wifiSetUpStartsAndItsNextButtonShowsTheQrStep() {
        // Picasso takes its context from its content provider, which the library's manifest registers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The location permission is granted before the activity is created, so it is already in
        // place when the set-up starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = Robolectric.buildActivity(WifiConfigIntroActivity::class.java).setup().get()
        // The set-up puts its first page into frame_content as soon as the activity is set up.
        assertTrue(wifi.supportFragmentManager.findFragmentById(R.id.frame_content) is RailDinConfigWifi1Fragment)

        // btn_one is looked up inside the wifi_btn layout rather than across the whole screen, so
        // the right button is found.
        val next = wifi.findViewById<View>(R.id.wifi_btn).findViewById<TextView>(R.id.btn_one)
        assertEquals(wifi.getString(R.string.tahoma_raildin_next), next.text.toString())
        next.performClick()
        // The fragment swap is committed on the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(wifi.supportFragmentManager.findFragmentById(R.id.frame_content) is RailDinConfigWifi2QRFragment)
    }
}
