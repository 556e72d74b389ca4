/*
 * Presents a positionable tilted window from JSON as a TDevice driven by
 * PositionableTiltedWindowView. A closure position taken from an action, or the current one,
 * chooses the drawable. The bitmap is rendered from that drawable, and the action name comes
 * through the private label extension. Unlike the shutter and screen, the view works in an
 * inverted percentage, so update converts it before storing. Strings come from Tahoma.CONTEXT,
 * which must be ready before names are built.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableTiltedWindow
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableTiltedWindowView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableTiltedWindow(jsonObject: JSONObject) : PositionableTiltedWindow(jsonObject),
        TDevice<PositionableTiltedWindowView> {

    /**
     * The incoming steerType is replaced by SteerTypeExecution when the image resource is picked.
     * If getBitmap returns null for that resource, the unknown-device bitmap is returned, so the
     * result is never null.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap
            = DeviceImageHelper.getBitmap(createImageResForAction(action, SteerType.SteerTypeExecution))
            ?: DeviceImageHelper.getBitmapForUnknown()

    /**
     * For a null action the current closure position is shown; steerType does not change the
     * choice.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            DeviceImageHelper.getImageForPosition(this, if (action != null) getClosurePositionFromAction(action)
                    else currentClosurePosition)


    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            PositionableTiltedWindowView(context).initializeWithAction(this, action, type)

    /**
     * Naming uses the closure position the action carries; extra is not consulted.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String =
            DeviceHelper.getLabelForDeviceView(this, getClosurePositionFromAction(action).getCommandLabel(), shouldIncludeDeviceName)

    override fun update(view: PositionableTiltedWindowView) {
        // The closure position is the complement of the view's position percent
        val labelForDeviceView = DeviceHelper.getLabelForDeviceView(this, (100 - view.positionPercent).getCommandLabel())
        // Example: a view percent of 30 stores closure 70 with the set-at label for 70. A view
        // percent of 100 stores 0, which gets the open label.
        setClosurePosition(100 - view.positionPercent, labelForDeviceView)
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    /**
     * Only exactly 0 and 100 map to open and close. Any other number, in range or not, fills the
     * "${pos}" placeholder of the set-at string.
     */
    private fun Int.getCommandLabel(): String {
        return when (this) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$this")
        }
    }
}
