/*
 * Adapts a positionable roller shutter to the TDevice contract by mapping closure percentages to
 * labels, images and a control view. The image and the action name both derive from a closure
 * position, taken from the action when there is one. update writes the view's position back with a
 * label built from that same position.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.PositionableRollerShutter
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterViewNew
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TPositionableRollerShutter(jsonObject: JSONObject) : PositionableRollerShutter(jsonObject), TDevice<PositionableRollerShutterViewNew> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Without an action, the device's current closure position is used, so the image reflects
        // live state rather than a fixed placeholder.
        val stat = if (action != null) getClosurePositionFromAction(action) else currentClosurePosition
        // Whether the device uses the Zigbee protocol is passed as a third argument to the image
        // helper.
        return DeviceImageHelper.getImageForPosition(this, stat, isProtocol(Protocol.ZIGBEE))
    }

    public override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return PositionableRollerShutterViewNew(context).initializeWithAction(this, action, type)
    }

    override fun update(view: PositionableRollerShutterViewNew) {
        setClosurePosition(view.position, DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.position)))
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    /**
     * Exactly 0 maps to the open label and exactly 100 to the close label. Any other value fills
     * the ${pos} placeholder of the set-at template, so 70 puts 70 in its place. Text is read
     * through the static Tahoma.CONTEXT.
     */
    private fun getCommandLabel(position: Int): String {
        var commandLabel: String? = null
        when (position) {
            0 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                commandLabel = commandLabel.replace("\${pos}", "" + position)
            }
        }
        // Each branch assigns a non-null string, so this never throws.
        return commandLabel!!
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        // The action's closure position picks the label, and shouldIncludeDeviceName is passed
        // through to the label helper unchanged.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action)), shouldIncludeDeviceName)
    }
}
