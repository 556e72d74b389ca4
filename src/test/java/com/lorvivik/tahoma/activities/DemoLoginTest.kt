package com.lorvivik.tahoma.activities

import android.os.Looper
import android.widget.Button
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class DemoLoginTest {

    /** The demo leaves the library offline; the next tests start online, as the app does. */
    @After
    fun backOnline() {
        EPOSAgent.setIsOffLine(false)
    }

    @Test
    fun demoLoginOpensMainScreenWithDemoDevices() {
        // The demo login's background task runs at once, on this thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<Button>(R.id.login_demo).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(login).nextStartedActivity
        assertEquals(PortraitActivity::class.java.name, next?.component?.className)
        val labels = DeviceManager.getInstance().devices.map { it.label }.sorted()
        assertEquals(listOf("Bedroom light", "Living room shutter", "Living room temperature"), labels)
    }
}
