/*
 * Adapts the library's one-way remote controller to the app in three variants, KeyGo, Izymo and a
 * plain one, chosen through isKeyGo and isIzymo. KeyGo is checked before Izymo, so a device
 * reporting both is handled as KeyGo. Only KeyGo gets its own fixed image. The device reports
 * itself as cancel-only and as not in action groups or calendar days. Update fires a test trigger
 * for the view's selected position, and only for the two special variants.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.overkiz.RemoteControllerOneWay
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayIzymoView
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayKeyGoView
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerOneWayView
import com.lorvivik.tahoma.devices.views.remoteController.RemoteControllerView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TRemoteControllerOneWay(jsonObject: JSONObject) : RemoteControllerOneWay(jsonObject), TDevice<RemoteControllerView> {

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Izymo and plain controllers share the default image for the device.
        return if (isKeyGo()) R.drawable.device_state_remotecontrolleroneway_keygo else DeviceImageHelper.getDefaultImageResForDevice(this)

    }

    public override fun isCancelOnlyDevice(steer: SteerType): Boolean {
        return true
    }

    public override fun isInActionGroup(): Boolean {
        return false
    }

    public override fun isInCalendarDay(): Boolean {
        return false
    }

    public override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }

    public override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        // The KeyGo and Izymo views are built in code, while the plain view is inflated from a
        // layout.
        if (isKeyGo()) {
            return RemoteControllerOneWayKeyGoView(context).initializeWithAction(this, action, type)
        }
        if (isIzymo()) {
            return RemoteControllerOneWayIzymoView(context).initializeWithAction(this, action, type)
        }
        val oneWayView = LayoutInflater.from(context).inflate(R.layout.device_remotecontrolleroneway_view, null, false) as RemoteControllerOneWayView
        oneWayView.initializeWithAction(this, action, type)
        return oneWayView
    }

    override fun update(view: RemoteControllerView) {
        // Device and view must both report the same variant before the view is cast and its
        // selected position used. A plain controller, or a mismatch between device and view,
        // triggers nothing.
        if (isKeyGo() && view.isKeyGo) {
            startTestTriggerForPosition((view as RemoteControllerOneWayKeyGoView).selectedPosition)
        } else if (isIzymo() && view.isIzymo) {
            startTestTriggerForPosition((view as RemoteControllerOneWayIzymoView).selectedPosition)
        }
    }
}
