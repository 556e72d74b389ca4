/*
 * Adapts a camera device to the app's device interface, with the default device image for any
 * action and a new JSWCameraViewNew as its control view.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.JSWCamera
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.JSWCameraViewNew
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TJSWCamera(jsonObject: JSONObject) : JSWCamera(jsonObject), TDevice<JSWCameraViewNew> {

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_red
    }

    /**
     * The action and steer type are ignored.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return DeviceImageHelper.getDefaultImageResForDevice(this)
    }

    override fun update(view: JSWCameraViewNew) {

    }

    /**
     * A new view is built on each call and initialized with this device, the possibly null action
     * and the steer type.
     */
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return JSWCameraViewNew(context).initializeWithAction(this, action, type)
    }
}
