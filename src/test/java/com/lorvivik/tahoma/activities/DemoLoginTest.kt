/*
 * Checks the login screen's demo button from end to end under Robolectric. demoLogin builds
 * LoginActivity, makes its background task run inline and then drains the main looper, so the demo
 * data is already loaded into the library's managers when it returns. The tests then read those
 * managers and the log directly, not any screen. The managers are process-wide singletons shared
 * by every test, so backOnline restores the online flag after each one.
 */
package com.lorvivik.tahoma.activities

import android.os.Looper
import android.widget.Button
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class DemoLoginTest {

    /** The demo leaves the library offline; the next tests start online, as the app does. */
    @After
    fun backOnline() {
        EPOSAgent.setIsOffLine(false)
    }

    private fun demoLogin(): LoginActivity {
        // The demo login's background task runs at once, on this thread.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // setup() takes the activity through create, start and resume, so the demo button exists
        // and can be clicked.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.findViewById<Button>(R.id.login_demo).performClick()
        // Runs everything the click queued on the main thread before the caller inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
        return login
    }

    @Test
    fun demoLoginOpensMainScreenWithDemoDevices() {
        val login = demoLogin()

        // nextStartedActivity takes the intent off the queue, so it can be read only once; a null
        // intent gives a null class name and the assertion fails.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(PortraitActivity::class.java.name, next?.component?.className)
        // The labels are sorted so the check does not depend on the order in which the manager
        // keeps its devices.
        val labels = DeviceManager.getInstance().devices.map { it.label }.sorted()
        assertEquals(listOf("Bedroom light", "Living room shutter", "Living room temperature"), labels)
    }

    @Test
    fun demoLoginReadsEveryDemoFileAndServesSensorHistory() {
        // Drops earlier tests' log lines, so that only this login's InitManager messages are
        // checked.
        ShadowLog.clear()
        demoLogin()

        // A missing or unreadable demo file is logged as "Parsing <name> failed".
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("InitManager").map { it.msg }.filter { it.endsWith("failed") })
        // The !! fails the test when the demo setup gave no dawn time; hours and minutes are
        // compared as a pair.
        val dawn = EPSetupManager.getInstance().dawnTime!!
        assertEquals(listOf(7, 48), listOf(dawn.hours, dawn.minutes))

        val sensor = "io://0000-0000-0001/1000003"
        // The window from the epoch to now takes in every past reading; the values are then read
        // back by device and state name.
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(sensor, 0, System.currentTimeMillis(), "core:TemperatureState")
        val values = SensorHistoryValuesManager.getInstance().getDailyListForDevice(sensor, "core:TemperatureState")
        // One reading a day from the 1st to the 28th; the 8th to the 13th keep their first values.
        assertEquals(28, values.size)
        // subList(7, 13) takes indices 7 to 12, which are the 8th to the 13th readings, six values
        // in all.
        assertEquals(listOf(18.5f, 19.0f, 20.5f, 21.0f, 20.0f, 19.5f), values.map { it.value }.subList(7, 13))
    }
}
