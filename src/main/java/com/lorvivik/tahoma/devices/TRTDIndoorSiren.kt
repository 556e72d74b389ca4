/*
 * Represents an indoor siren from JSON as a TDevice that is shown with a fixed off image and gray
 * color and is named from its first command only. The device opts out of several features: it
 * reports no action for any steer type, is not an image resource, and is excluded from action
 * groups and calendar days. It is marked cancel-only for every steer type. Its view never writes
 * state back, and its data comes from a DSRTDSiren source.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.RTDIndoorSiren
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSRTDSiren
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTDIndoorSirenView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TRTDIndoorSiren(jsonObject: JSONObject) : RTDIndoorSiren(jsonObject),
        TDevice<RTDIndoorSirenView> {

    /**
     * The steerType is forwarded, but the image method ignores it, so the bitmap is the same for
     * every call.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap =
            DeviceImageHelper.getBitmap(createImageResForAction(action, steerType))

    /**
     * Always the off drawable, whatever the action or steer type.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            R.drawable.device_state_iosiren_off

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            RTDIndoorSirenView(context).initializeWithAction(this, action, type)

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // When getCommands() returns null, run is skipped and commandName is null. Only the first
        // command counts: "bip" takes the siren's ON label from TIOSiren, "on" takes the siren-on
        // string, and an empty list or any other command name gives "".
        val commandName = action.getCommands()?.run {
            when {
                isEmpty() -> ""
                get(0).commandName == "bip" -> TIOSiren.getCommandLabel(EPOSDevicesStates.OnOffState.ON, true)
                get(0).commandName == "on" ->
                    Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_io_siren_siren_js_commands_sirenon)
                else -> ""
            }
        }
        // extra is ignored; the device-name flag is passed through unchanged.
        return DeviceHelper.getLabelForDeviceView(this, commandName, shouldIncludeDeviceName)
    }

    /**
     * A new DSRTDSiren is created on each call rather than kept.
     */
    override fun getDeviceDataSource(): TDeviceDataSource =
            DSRTDSiren()

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_gray
    }

    /**
     * Returns false for every action and steer type.
     */
    override fun isActionPresentForSteerType(action: Action, type: SteerType) = false

    override fun isImageResource(): Boolean {
        return false
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    /**
     * The view's selection is not copied into the device, so this call has no effect.
     */
    override fun update(view: RTDIndoorSirenView) {
    }

    /**
     * True for every steer type.
     */
    override fun isCancelOnlyDevice(steer: SteerType) = true
}
