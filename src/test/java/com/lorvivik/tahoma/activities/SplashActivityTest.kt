/*
 * Builds SplashActivity under Robolectric and reads the intent it starts, to check the launch
 * order: the presentation first, then the login screen once the preference that marks the
 * presentation as shown is set.
 */
package com.lorvivik.tahoma.activities

import android.provider.Settings
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start of the app: the splash screen shows the presentation on the first start, then the
 * login screen while no login is kept for auto-connect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        // Without animations the splash decides at once, in onCreate.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
    }

    @Test
    fun firstStartOpensCommercial() {
        // The first test relies on the shown flag being unset at the start, so nothing run before
        // it may set that preference.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()

        // nextStartedActivity returns and removes the intent; if nothing was started it is null
        // and the !! below fails the test.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(CommercialActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun withoutStoredLoginOpensLogin() {
        // Marks the presentation as seen; no login is stored, so the splash moves on to the login
        // screen.
        LocalPreferenceManager.getInstance().setCommercialShown(true)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
