/*
 * Wraps a positionable tilted screen parsed from JSON as a TDevice bound to
 * PositionableTiltedScreenView. The image, the action name and updates from the view all go
 * through one closure position. That position is read from the action when there is one, or else
 * from currentClosurePosition. It is then rendered as text by the private label extension, which
 * reads strings through Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableTiltedScreen
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableTiltedScreenView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableTiltedScreen(jsonObject: JSONObject) : PositionableTiltedScreen(jsonObject),
        TDevice<PositionableTiltedScreenView> {

    /**
     * steerType is unused; when action is null the image tracks the device's present closure
     * position.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            DeviceImageHelper.getImageForPosition(this, if (action != null) getClosurePositionFromAction(action)
                    else currentClosurePosition)

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            PositionableTiltedScreenView(context).initializeWithAction(this, action, type)

    /**
     * The extra argument does not affect the name; only the action's closure position and the
     * device-name flag do.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String =
            DeviceHelper.getLabelForDeviceView(this, getClosurePositionFromAction(action).getCommandLabel(), shouldIncludeDeviceName)

    override fun update(view: PositionableTiltedScreenView) {
        // The view's position is stored unchanged, together with the label built from that same
        // value.
        setClosurePosition(view.position, DeviceHelper.getLabelForDeviceView(this, view.position.getCommandLabel()))
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    /**
     * Example: 0 gives the open label, 100 the close label, and 25 gives the set-at string with
     * "${pos}" replaced by "25".
     */
    private fun Int.getCommandLabel(): String {
        return when (this) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$this")
        }
    }
}
