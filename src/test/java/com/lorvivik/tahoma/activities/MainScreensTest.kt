package com.lorvivik.tahoma.activities

import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.DashboardManager
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.devices.TPositionableRollerShutter
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.fragment.FavouritesFragment
import com.lorvivik.tahoma.fragment.house.HomeFragment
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
        val commercial = Robolectric.buildActivity(CommercialActivity::class.java).setup().get()
        assertFalse(LocalPreferenceManager.getInstance().showCommercialIfFirst())

        commercial.findViewById<Button>(R.id.commercial_login).performClick()

        assertEquals(LoginActivity::class.java.name, shadowOf(commercial).nextStartedActivity.component!!.className)
    }

    private fun select(main: PortraitActivity, tag: String) {
        // Screens opened within a second of the last one are refused (by the wall clock), so the
        // user waits a moment.
        Thread.sleep(1100)
        main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
        // The drawer runs the pending screen change once it is idle.
        NavigationManager.getInstance().run()
        shadowOf(Looper.getMainLooper()).idle()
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
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START, false)
        val decor = main.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 720, 1280)
        assertEquals(listOf("Favourites", "My security", "My home", "Scenarios", "Agenda", "Programming", "Dashboard",
            "My account", "Settings", "Legal information", "Log out"),
            texts(main.findViewById(R.id.navigation_drawer)).filter { it.isNotEmpty() })

        select(main, "logout")
        assertEquals("Do you want to log out?",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // The user drags the living room shutter to the bottom on its screen: the execution names the command.
        val shutter = TPlaceManager.getInstance().getDevicesByPlaceOID("demo-place-living")
            .first { it.label == "Living room shutter" } as TPositionableRollerShutter
        val view = shutter.getControlViewForAction(main, null, SteerType.SteerTypeExecution) as PositionableRollerShutterViewNew
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 900)
        val now = SystemClock.uptimeMillis()
        view.findViewById<RollerShutterView>(R.id.shutter).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 5000f, 0))
        shutter.update(view)
        assertEquals("Living room shutter - Close - AndroidPhone",
            DashboardManager.getInstance().currentExecutions.last().actionGroups.single().actionGroupName)
    }
}
