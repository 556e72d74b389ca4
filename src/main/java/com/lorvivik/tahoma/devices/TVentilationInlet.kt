/*
 * Wraps a ventilation inlet so that its air-input position drives the status image, the control
 * view and the command label. The image and the label take the position from the given action when
 * there is one. update instead reads the position from the view and sends it together with a label
 * built from that same value.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.drarefen.epos.device.overkiz.VentilationInlet
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.VentilationInletView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TVentilationInlet(jsonObject: JSONObject) : VentilationInlet(jsonObject), TDevice<VentilationInletView> {

    /**
     * Without an action, the device's current air-input state is used.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        val airInput = action?.let {
            getAirInputFromAction(action)
        } ?: currentAirInuputState
        return DeviceImageHelper.getImageForVentilation(this, airInput)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? =
            VentilationInletView(context).initializeWithAction(this, action, type)

    override fun update(view: VentilationInletView) {
        val result = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.position))
        setPosition(view.position, result)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val position = getAirInputFromAction(action)
        val actionLabel = getCommandLabel(position)
        return DeviceHelper.getLabelForDeviceView(this, actionLabel, shouldIncludeDeviceName)
    }

    /**
     * The literal ${pos} placeholder receives the plain integer, so position 40 becomes "40".
     */
    private fun getCommandLabel(position: Int): String {
        var actionLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
        actionLabel = actionLabel.replace("\${pos}", "" + position)
        return actionLabel
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_blue

    override fun isImageResource(): Boolean = false
}
