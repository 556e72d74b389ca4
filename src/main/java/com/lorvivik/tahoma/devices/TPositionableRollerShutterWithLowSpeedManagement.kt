/*
 * Adapts a roller shutter with low-speed management to TDevice, where each command carries a
 * closure percentage plus a flag. For actions the flag comes from isDiscreteFromAction, and for
 * updates from the view's isLowSpeedActivated. In both cases it adds a discrete suffix to the
 * label. Images depend only on the position, read from the action or, when there is none, from the
 * current closure position.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableRollerShutterWithLowSpeedManagementViewNew
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TPositionableRollerShutterWithLowSpeedManagement(jsonObject: JSONObject) : PositionableRollerShutterWithLowSpeedManagement(jsonObject), TDevice<PositionableRollerShutterWithLowSpeedManagementViewNew> {
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return PositionableRollerShutterWithLowSpeedManagementViewNew(context).initializeWithAction(this, action, type)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val stat = if (action != null) getClosurePositionFromAction(action) else getCurrentClosurePosition()
        // Unlike the plain positionable shutter, no protocol flag is passed to the image helper.
        return DeviceImageHelper.getImageForPosition(this, stat)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        // Position and discrete flag are both read from the same action, so a low-speed action's
        // name carries the suffix.
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(getClosurePositionFromAction(action), isDiscreteFromAction(action)), shouldIncludeDeviceName)
    }

    public override fun update(view: PositionableRollerShutterWithLowSpeedManagementViewNew) {
        // The low-speed flag goes both to setClosurePosition and to the label's discrete flag, so
        // the stored state and its text agree.
        setClosurePosition(view.position, view.isLowSpeedActivated, DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.position, view.isLowSpeedActivated)))
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    /**
     * The base label is open for 0, close for 100, and the filled set-at template otherwise. When
     * isDiscrete is true, a dash and the suffix are appended. For example, 100 with the flag gives
     * the close text, then " - ", then the discrete suffix.
     */
    private fun getCommandLabel(position: Int, isDiscrete: Boolean): String {
        var commandLabel: String? = null
        when (position) {
            0 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                commandLabel = commandLabel.replace("\${pos}", "" + position)
            }
        }
        // Every base branch assigns, so neither assertion can throw.
        return if (isDiscrete) commandLabel!! + " - " + Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik2_rs_rs_js_commands_discretesuffix) else commandLabel!!
    }
}
