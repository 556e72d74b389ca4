package com.lorvivik.tahoma.dialogs

import android.app.Activity
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.manager.DeviceManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TaHomaDeviceFactory
import com.lorvivik.tahoma.fragment.scenario.ScenarioCRUDhelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The device screen of the scenario editor: the user steers the device's control view and OK
 * keeps the resulting action in the scenario being edited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class IDeviceDetailDialogTest {

    @Test
    fun okKeepsTheSteeredActionInTheScenario() {
        val url = "io://1234-5678-9012/1"
        val lock = TaHomaDeviceFactory().getDevice(JSONObject().put("deviceURL", url).put("widget", "DoorLock").put("label", "Front door")
            .put("states", JSONArray().put(JSONObject().put("name", "core:OpenClosedState").put("type", "3").put("value", "100"))))
        DeviceManager.getInstance().setDeviceByUrl(mutableMapOf(url to lock))
        ScenarioCRUDhelper.getInstance().clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val dialog = IDeviceDetailDialog(activity, url, false, SteerType.SteerTypeScenario)
        dialog.show()
        dialog.findViewById<android.view.View>(R.id.image_center).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()

        assertFalse(dialog.isShowing)
        assertEquals(listOf(DeviceCommandName.OPEN), ScenarioCRUDhelper.getInstance().getAction(url).commands!!.map { it.commandName })
    }
}
