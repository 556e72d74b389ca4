/*
 * Presents an up/down curtain as a two-panel RTS device. It is built the same way as
 * TUpDownCurtain, except that it uses the two-panel curtain images. getControlViewForAction
 * inflates the shared RTS layout and sets its images, orange selectors and the "up", "my" and
 * "down" commands. update() maps the view's state back to the matching command.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownCurtain
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TUpDownDualCurtain(jsonObject: JSONObject) :
    UpDownCurtain(
        jsonObject
    ),
    TDevice<RTSDeviceView> {

    override fun createImageResForAction(
        action: Action?,
        steerType: SteerType
    ): Int {
        // The RTS state is taken from the action, which may be null, and then picks the up/down
        // image.
        val currentRTSDeviceState = getRTSDeviceStateFromAction(action)

        return DeviceImageHelper.getImageForRTS(this, currentRTSDeviceState, RTSType.UpDown)
    }

    override fun getControlViewForAction(
        context: Context, action: Action?,
        type: SteerType
    ): View {
        // Inflated with a null parent and without attaching, so the caller decides where the view
        // goes. The cast fails if the layout's root is not an RTSDeviceView.
        return (LayoutInflater.from(context).inflate(
            R.layout.device_rts_view, null, false
        ) as RTSDeviceView).apply {
            initSteerResource(
                R.drawable.view_rts_curtain_2_pan_default, R.drawable.view_rts_curtain_2_pan_open,
                R.drawable.view_rts_curtain_2_pan_my, R.drawable.view_rts_curtain_2_pan_close
            )
            // The first slot gets -1 instead of a drawable, while open, my and close get orange
            // selectors.
            initSteerButtonResource(
                -1, R.drawable.rts_orange_open2_button_selector,
                R.drawable.rts_orange_my_button_selector,
                R.drawable.rts_orange_close2_button_selector
            )
            initCommandAndLabel(
                "up", "my", "down",
                R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_motor_close
            )
            initViewType(
                RTSDeviceView.RTSViewType.leftRightMy,
                RTSDeviceView.RTSCommandType.upDown
            )
            // Runs last, once images, commands and the view type are already set on the view.
            initializeWithAction(this@TUpDownDualCurtain, action, type)
        }
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val commandName = RTSDeviceView.getCommandName(
            action, R.string.vendor_common_common_js_commands_motor_open,
            R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(
            this,
            commandName, shouldIncludeDeviceName
        )
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    override fun update(view: RTSDeviceView) {
        val label = DeviceHelper.getLabelForDeviceView(this, view)
        // Only DOWN, UP and MY send a command. Any other state sends nothing and leaves the device
        // as it is.
        when (view.state) {
            EPOSDevicesStates.RTSState.DOWN -> applyDown(actionLabel = label)
            EPOSDevicesStates.RTSState.UP -> applyUp(actionLabel = label)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = label)
            else -> {}
        }
    }

}
