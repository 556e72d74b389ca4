package com.lorvivik.tahoma.activities

import android.os.Looper
import android.view.View
import android.widget.Button
import com.drarefen.epos.agent.EPOSAgent
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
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
}
