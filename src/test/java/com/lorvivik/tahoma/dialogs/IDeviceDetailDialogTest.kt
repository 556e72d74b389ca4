/*
 * Robolectric tests that drive IDeviceDetailDialog the way a user does. Each test registers
 * devices in the DeviceManager singleton by URL and opens the dialog for one URL over a plain
 * Activity. It then clicks or touches the dialog's views and checks what became visible or what
 * was stored. The first test reads the stored action back from the ScenarioCRUDhelper singleton.
 * The last test opens details through NavigationManager after openMainScreen and uses the detail
 * and ok helpers, which idle the main looper so that posted work runs before anything is checked.
 * EPOSAgent's offline flag is shared by all tests in the JVM, and backOnline sets it back after
 * each one.
 */
package com.lorvivik.tahoma.dialogs

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.device.overkiz.OnOffLight
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.drarefen.view.rollershutter.RollerShutterView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.openMainScreen
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper
import com.lorvivik.tahoma.manager.NavigationManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The device screen of the scenario editor: the user steers the device's control view and OK
 * keeps the resulting action in the scenario being edited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class IDeviceDetailDialogTest {

    @Test
    fun okKeepsTheSteeredActionInTheScenario() {
        // The same URL is both the key in the device map and the dialog's argument, so the two
        // must match.
        val url = "io://1234-5678-9012/1"
        // The app's factory builds the device from JSON, as from the server's data, with one entry
        // in its states array.
        val lock = TaHomaDeviceFactory().getDevice(JSONObject().put("deviceURL", url).put("widget", "DoorLock").put("label", "Front door")
            .put("states", JSONArray().put(JSONObject().put("name", "core:OpenClosedState").put("type", "3").put("value", "100"))))
        // The dialog gets only the URL, so the device is registered under that URL before the
        // dialog is created.
        DeviceManager.getInstance().setDeviceByUrl(mutableMapOf(url to lock))
        // The helper is a singleton shared by all tests; clearing it leaves only this test's
        // action to be read back.
        ScenarioCRUDhelper.getInstance().clear()
        // setup() takes the activity through create, start and resume, so it can host a shown
        // dialog.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val dialog = IDeviceDetailDialog(activity, url, false, SteerType.SteerTypeScenario)
        dialog.show()
        // A click on the centre image is the steering; the assertion below expects it to give a
        // single OPEN command.
        dialog.findViewById<android.view.View>(R.id.image_center).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()

        assertFalse(dialog.isShowing)
        // If OK stored no action, the !! fails the test with an exception; the commands are mapped
        // to their names so that a plain list can be compared.
        assertEquals(listOf(DeviceCommandName.OPEN), ScenarioCRUDhelper.getInstance().getAction(url).commands!!.map { it.commandName })
    }

    @Test
    fun deviceWithoutAControlViewOrOfAnotherAppOpensWithoutItsActions() {
        val sensorUrl = "io://1234-5678-9012/2"
        val lightUrl = "io://1234-5678-9012/3"
        // A sensor has no control view; a light that the library built without the app's own class has no view either.
        val sensor = TaHomaDeviceFactory().getDevice(JSONObject().put("deviceURL", sensorUrl).put("widget", "SmokeSensor").put("label", "Hall smoke"))
        // This light is built with the library's constructor, not the factory, so it is not of the
        // app's own device class.
        val light = OnOffLight(JSONObject().put("deviceURL", lightUrl).put("widget", "OnOffLight").put("label", "Porch light"))
        DeviceManager.getInstance().setDeviceByUrl(mutableMapOf(sensorUrl to sensor, lightUrl to light))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val sensorDetail = IDeviceDetailDialog(activity, sensorUrl, false, SteerType.SteerTypeExecution)
        sensorDetail.show()
        val lightDetail = IDeviceDetailDialog(activity, lightUrl, false, SteerType.SteerTypeExecution)
        lightDetail.show()
        // The windows are attached at their first layout pass.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, sensorDetail.findViewById<View>(R.id.layout_action).visibility)
        assertTrue(lightDetail.isShowing)
        // The button is INVISIBLE rather than GONE: the dialog keeps its place in the layout but
        // shows no OK.
        assertEquals(View.INVISIBLE, lightDetail.findViewById<View>(R.id.btn_ok).visibility)
    }

    /** The demo leaves the library offline; the next tests start online, as the app does. */
    @After
    fun backOnline() {
        // JUnit runs this after each test even when the test fails, so the flag never leaks into
        // the next test.
        EPOSAgent.setIsOffLine(false)
    }

    /** Opens the device's detail as a tap on Home does. */
    private fun detail(device: Device): android.app.Dialog {
        NavigationManager.getInstance().openDeviceDetailWithSteer(device, null, SteerType.SteerTypeExecution)
        // Idling runs what the navigation call posted, so the dialog exists and is shown before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    /** OK sends the view's command; the demo's box runs it and reports the new states. */
    private fun ok(dialog: android.app.Dialog) {
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // Three seconds of looper time, not wall-clock time, let the delayed work after the
        // command run before the states are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun demoLightAndShutterShowTheirStateAfterACommand() {
        openMainScreen()
        // Both URLs are only looked up here, so the test relies on the main screen having
        // registered these devices.
        val light = DeviceManager.getInstance().getDeviceByUrl("io://0000-0000-0001/1000002")
        val shutter = DeviceManager.getInstance().getDeviceByUrl("io://0000-0000-0001/1000001")

        // The light is off: its timer, whose label reads "Off" while no time is set, is hidden.
        var dialog = detail(light)
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(dialog.findViewById<View>(R.id.minutes).isShown)
        dialog.findViewById<View>(R.id.onoffview).performClick()
        ok(dialog)
        // A new dialog is opened so that its views are built from the state the command produced.
        dialog = detail(light)
        assertTrue(dialog.findViewById<View>(R.id.timer_layout).isShown)
        dialog.dismiss()

        dialog = detail(shutter)
        val now = SystemClock.uptimeMillis()
        // A single down event at y = 5000, far below the bottom of a phone-sized view, is the
        // whole touch. The event times come from uptimeMillis, the clock that motion events use.
        dialog.findViewById<RollerShutterView>(R.id.shutter).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 5000f, 0))
        ok(dialog)
        // After OK the shutter reads closed, and a fresh detail shows position 100.
        assertEquals("closed", shutter.getValueForDeviceStateName("core:OpenClosedState"))
        assertEquals(100, detail(shutter).findViewById<PositionableRollerShutterViewNew>(R.id.widgetView).position)
    }
}
