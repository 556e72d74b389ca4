/*
 * Drives the app's main screens from the demo login, as a user would, and checks what they show.
 * openHome and openMainScreen log in. select and settle move between drawer sections and lay them
 * out, and tapOnHome clicks a device in the home grid, which opens its detail dialog or its graph
 * activity. The app refuses any screen change that comes within a second of the last one by the
 * wall clock, so the helpers sleep 1.1 s before every change. backOnline resets the library's
 * offline flag after each test, because that state outlives the test.
 */
package com.lorvivik.tahoma.activities

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.manager.DashboardManager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.adapter.TPlaceAdapter
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.devices.TPositionableRollerShutter
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.fragment.FavouritesFragment
import com.lorvivik.tahoma.fragment.MyAccountFragment
import com.lorvivik.tahoma.fragment.TimeZoneFragment
import com.lorvivik.tahoma.fragment.house.HomeFragment
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import com.lorvivik.tahoma.helper.TaHomaTypeHelper
import com.lorvivik.tahoma.manager.NavigationManager
import com.lorvivik.tahoma.manager.TPlaceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration
import java.util.Calendar

/**
 * The screens a user opens: the one-time presentation, and the main screen's sections that the
 * navigation drawer opens (reached here through the demo home).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class MainScreensTest {

    /** The demo leaves the library offline; the next tests start online, as the app does. */
    @After
    fun backOnline() {
        EPOSAgent.setIsOffLine(false)
    }

    @Test
    fun presentationIsShownOnceAndLeadsToLogin() {
        // Once the presentation has been shown, showCommercialIfFirst reports false, so it will
        // not appear again.
        val commercial = Robolectric.buildActivity(CommercialActivity::class.java).setup().get()
        assertFalse(LocalPreferenceManager.getInstance().showCommercialIfFirst())

        commercial.findViewById<Button>(R.id.commercial_login).performClick()

        // The !! on component fails the test if the started intent names no class.
        assertEquals(LoginActivity::class.java.name, shadowOf(commercial).nextStartedActivity.component!!.className)
    }

    /**
     * This is a local variant of the shared select: it returns nothing and ends with settle
     * instead of a timed idle.
     */
    private fun select(main: PortraitActivity, tag: String) {
        // Screens opened within a second of the last one are refused (by the wall clock), so the
        // user waits a moment.
        Thread.sleep(1100)
        // The menu position is the tag's index in the helper's list of fragment tags.
        main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
        // The drawer runs the pending screen change once it is idle.
        NavigationManager.getInstance().run()
        // Lays the new section out so its lists have rows before the test reads them.
        settle(main)
    }

    /** Runs the main looper and lays the screen out, so that lists and grids bind their rows. */
    private fun settle(main: android.app.Activity) {
        // The looper is idled on both sides of the layout pass: first to let pending changes reach
        // the views, then to run whatever the layout posted.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = main.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The demo's main screen. Its start page opens only when the last screen was opened over a
     * second ago (see select): here by the test before.
     */
    private fun openHome(): PortraitActivity {
        Thread.sleep(1100)
        // settle lays the home out, so its grid has bound items before any tap.
        return openMainScreen().also { settle(it) }
    }

    /**
     * The view of the fragment now in R.id.container; the !! fails if the container is empty.
     */
    private fun screen(main: PortraitActivity) = main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    /** A tap on a device of the home grid. */
    private fun tapOnHome(main: PortraitActivity, label: String) {
        val grid = main.findViewById<GridView>(R.id.grid_home)
        // first throws if no item has the label; items that are not Device, such as headers, are
        // skipped by the safe cast.
        val position = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as? Device)?.label == label }
        // getChildAt counts only the visible children, so the adapter position is shifted by
        // firstVisiblePosition; with the first visible item at 0, position 2 is child 2.
        grid.performItemClick(grid.getChildAt(position - grid.firstVisiblePosition), position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun demoLoginLandsOnTheHomePage() {
        val main = openHome()

        // No menu entry was chosen: the main screen opened its start page itself.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        // isShown is true only when the view and all of its ancestors are visible and attached to
        // a window.
        assertTrue(screen(main).findViewById<View>(R.id.imgBtn_left).isShown)
        // Reads the grid's adapter, not its views, so items outside the laid-out area count too.
        val grid = main.findViewById<GridView>(R.id.grid_home).adapter
        assertEquals(listOf("Bedroom light", "Living room shutter", "Living room temperature"),
            (0 until grid.count).mapNotNull { (grid.getItem(it) as? Device)?.label }.sorted())
    }

    @Test
    fun homeListsTheDemoRoomsWithTheirDevices() {
        val main = openHome()

        // A tap on the room indicator switches the home to its room list, which the second settle
        // lays out.
        screen(main).findViewById<View>(R.id.tv_home_indicator_room).performClick()
        settle(main)

        // Each row of the room list holds a room (its first cell) and the devices placed in it.
        val rooms = main.findViewById<ListView>(R.id.lv_house_room).adapter as TPlaceAdapter
        // Rooms keep the adapter's order while each room's devices are sorted; null cells in a row
        // are dropped before the labels are read.
        assertEquals(listOf("Living room" to listOf("Living room shutter", "Living room temperature"), "Bedroom" to listOf("Bedroom light")),
            (0 until rooms.count).map { rooms.getItem(it) }.map { row ->
                TPlaceManager.getInstance().placeManager.getPlaceById(row.placeOid).placeName to row.devices.filterNotNull().map { it.label }.sorted() })
    }

    @Test
    fun starredDeviceIsAFavouriteUntilRemovedOnTheFavouritesScreen() {
        val main = openHome()
        tapOnHome(main, "Bedroom light")
        // The latest dialog is the device detail that the tap opened.
        val detail = ShadowDialog.getLatestDialog()
        // The star click toggles the favourite, and cancel closes the dialog; the favourites
        // screen below shows that the choice stayed.
        detail.findViewById<View>(R.id.checkBox_devicedetail_fav).performClick()
        detail.findViewById<View>(R.id.btn_cancel).performClick()

        select(main, FavouritesFragment.TAG)
        val favourites = screen(main).findViewById<RecyclerView>(R.id.recycler_favourites)
        assertTrue(texts(favourites).contains("Bedroom light"))

        // A tap on the favourite opens its detail, where the star is taken off.
        favourites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_favorite_item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<View>(R.id.checkBox_devicedetail_fav).performClick()
        again.findViewById<View>(R.id.btn_cancel).performClick()
        settle(main)

        // The list gives way to the invitation to add a favourite.
        assertEquals(View.GONE, favourites.visibility)
        assertEquals(View.VISIBLE, screen(main).findViewById<View>(R.id.placeholder_text).visibility)
        assertEquals(View.VISIBLE, screen(main).findViewById<View>(R.id.ll_btn_add_favorite).visibility)
    }

    @Test
    fun timeZoneChosenInTheAccountIsShown() {
        val main = openMainScreen()
        select(main, MyAccountFragment.TAG)
        // A second wait is needed, since advance_settings opens another screen within a second of
        // the account screen.
        Thread.sleep(1100)
        screen(main).findViewById<View>(R.id.advance_settings).performClick()
        settle(main)
        // advance_settings replaces the account screen in the container with the time-zone screen.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is TimeZoneFragment)
        val zone = screen(main).findViewById<TextView>(R.id.txt_manual)
        assertEquals("Europe/Paris", zone.text.toString())

        zone.performClick()
        // Picks an entry of the zone list dialog by index; the dialog shown just after this is the
        // progress dialog.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(12)
        // The latest dialog is now the progress dialog, which stays open until the box answers.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        settle(main)

        // The demo box takes the new zone at once: the progress closes and the zone is shown.
        assertFalse(progress.isShowing)
        assertEquals("Europe/London", zone.text.toString())
    }

    @Test
    fun sensorGraphShowsTheDemoDayAndWeekValues() {
        val main = openHome()
        Thread.sleep(1100) // the graph is a new screen, refused within a second of the home
        tapOnHome(main, "Living room temperature")
        // The tap starts LandscapeActivity; it is built from that intent and laid out with the
        // same settle as the main screen.
        val graph = Robolectric.buildActivity(LandscapeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle(graph)

        val day = graph.findViewById<LineChart>(R.id.graph_line_chart).data.dataSets[0] as LineDataSet
        // The day line holds the same six values, in order, that DemoLoginTest reads from the
        // sensor history.
        assertEquals(listOf(18.5f, 19.0f, 20.5f, 21.0f, 20.0f, 19.5f), day.yVals.map { it.`val` })

        graph.findViewById<View>(R.id.graph_week).performClick()
        settle(graph)
        // The week's bars stand on the days of the month of the demo's daily values, the 1st to the
        // 28th, so any 8 days in a row hold at least five of them.
        val bars = graph.findViewById<BarChart>(R.id.graph_bar_chart)
        assertEquals(View.VISIBLE, bars.visibility)
        // mBackUpList is read from GraphDelegate itself, not from the chart; each timestamp
        // becomes a day of the year in the JVM's default time zone.
        val days = GraphDelegate.mBackUpList.map { Calendar.getInstance().apply { timeInMillis = it.`when` }.get(Calendar.DAY_OF_YEAR) }
        // Twenty-eight distinct days means one reading per day, with no two on the same day.
        assertEquals(28, days.distinct().size)
        assertTrue(bars.data.yValCount >= 5)
    }

    @Test
    fun drawerOpensTheHomeAndTheFavourites() {
        val main = openMainScreen()

        select(main, HomeFragment.TAG)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        // Each room lists the devices placed in it.
        assertEquals(listOf("Living room shutter", "Living room temperature"),
            TPlaceManager.getInstance().getDevicesByPlaceOID("demo-place-living").map { it.label }.sorted())

        select(main, FavouritesFragment.TAG)
        val favourites = main.supportFragmentManager.findFragmentById(R.id.container)!!
        assertTrue(favourites is FavouritesFragment)
        // The demo user has pinned nothing yet: the screen invites to add a favourite.
        assertEquals(View.VISIBLE, favourites.requireView().findViewById<View>(R.id.ll_btn_add_favorite).visibility)
    }

    @Test
    fun sideMenuLogoutQuestionAndShutterCommandReadAsWords() {
        val main = openMainScreen()
        // false opens the drawer without animation, so its rows are in place for the layout right
        // after.
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START, false)
        val decor = main.window.decorView
        // This layout uses 720 by 1280 instead of settle's size; empty TextViews are filtered out
        // of the menu texts.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
        assertEquals(listOf("Favourites", "My security", "My home", "Scenarios", "Agenda", "Programming", "Dashboard",
            "My account", "Settings", "Legal information", "Log out"),
            texts(main.findViewById(R.id.navigation_drawer)).filter { it.isNotEmpty() })

        // "logout" is looked up in the same tag list as the sections, and it opens the
        // confirmation dialog instead of a screen.
        select(main, "logout")
        assertEquals("Do you want to log out?",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // The user drags the living room shutter to the bottom on its screen: the execution names the command.
        val shutter = TPlaceManager.getInstance().getDevicesByPlaceOID("demo-place-living")
            .first { it.label == "Living room shutter" } as TPositionableRollerShutter
        // Builds the shutter's control for an execution directly from the device, outside any
        // dialog.
        val view = shutter.getControlViewForAction(main, null, SteerType.SteerTypeExecution) as PositionableRollerShutterViewNew
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 900)
        val now = SystemClock.uptimeMillis()
        // A press at y 5000, far below the bottom of the 900-high view, puts the shutter at its
        // lowest position.
        view.findViewById<RollerShutterView>(R.id.shutter).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 5000f, 0))
        // update sends the view's new position; the last current execution must then carry a
        // single action group named after the device and command.
        shutter.update(view)
        assertEquals("Living room shutter - Close - AndroidPhone",
            DashboardManager.getInstance().currentExecutions.last().actionGroups.single().actionGroupName)
    }
}
