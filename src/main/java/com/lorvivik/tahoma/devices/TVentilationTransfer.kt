/*
 * Adapts a ventilation transfer device to the app's device contract: a preview bitmap, a control
 * view, action labels and a way to apply the chosen setting. Everything keys off one integer, the
 * air transfer value. It is read from an action when one is present and otherwise, for the image,
 * from the current transfer state. update reads the VentilationTransferView's position once and
 * hands it to setPosition with a matching localized label.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.drarefen.epos.device.overkiz.VentilationTransfer
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.VentilationTransferView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TVentilationTransfer(jsonObject: JSONObject) : VentilationTransfer(jsonObject), TDevice<VentilationTransferView> {
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        // Without an action the image shows the device's current transfer state instead of a
        // planned one.
        val airInput: Int = if (action != null) getAirTransferFromAction(action) else currentAirTransferState
        return DeviceImageHelper.getImageForVentilation(this, airInput)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return VentilationTransferView(context).initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val commandLabel = getCommandLabel(getAirTransferFromAction(action))
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    override fun update(view: VentilationTransferView) {
        val position = view.position
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position))
        setPosition(position, label)
    }

    private fun getCommandLabel(pos: Int): String {
        val labelSetAt = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
        // Fills the literal ${pos} placeholder of the shared "set at" string with the position,
        // e.g. 50 puts the text 50 in its place.
        return labelSetAt!!.replace("\${pos}", "" + pos)
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue
    }

    override fun isImageResource(): Boolean {
        return false
    }
}
