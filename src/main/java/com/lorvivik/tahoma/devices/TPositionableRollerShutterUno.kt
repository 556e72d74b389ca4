/*
 * Adapts the Uno variant of a positionable roller shutter to TDevice, turning closure percentages
 * into a control view, an image and a text label. It follows the same flow as the plain
 * positionable shutter, with one difference: an absent action yields a fixed image instead of one
 * for the current position. getActionName and update share getCommandLabel, so both name a given
 * position with the same command text.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.PositionableRollerShutterUno
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TPositionableRollerShutterUno(jsonObject: JSONObject) : PositionableRollerShutterUno(jsonObject),
    TDevice<PositionableRollerShutterViewNew> {
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return PositionableRollerShutterViewNew(context).initializeWithAction(this, action, type)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        var imageRes: Int
        // A null action means there is no position to show, so a generic up/down shutter drawable
        // is returned.
        if (action == null) {
            imageRes = R.drawable.device_state_updownrollershutter
        } else {
            val position: Int = getClosurePositionFromAction(action)
            // The image is looked up by name prefix and percentage, and no protocol flag is passed
            // here.
            imageRes = DeviceImageHelper.getImageForPosition("device_state_positionablerollershutter", position)
        }
        return imageRes
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        val commandLabel = getCommandLabel(getClosurePositionFromAction(action))
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    override fun update(view: PositionableRollerShutterViewNew) {
        // The view's position feeds both the stored closure and its label, so position 0 is stored
        // together with the open label.
        setClosurePosition(view.position, DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.position)))
    }

    /**
     * Exactly 0 gives open and exactly 100 gives close. Anything else, for example 55 or an
     * out-of-range 120, gives the set-at text with ${pos} replaced by that number. Resources come
     * from the static Tahoma.CONTEXT.
     */
    private fun getCommandLabel(position: Int): String {
        var commandLabel: String? = null
        when (position) {
            0 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                commandLabel = commandLabel.replace("\${pos}", position.toString() + "")
            }
        }
        // All three branches assign, so the non-null assertion cannot fail.
        return commandLabel!!
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }
}
