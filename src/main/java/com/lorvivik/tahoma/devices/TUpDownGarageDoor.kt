/*
 * Connects the up/down garage door model to the RTS control UI with only up and down. The middle
 * my slot is given -1 or null in the steer image, button and command/label setup, and the view
 * always uses the upDown layout. It also supplies a garage gate data source, a red colour and a
 * warning text, and maps the view's state back to open, close or my commands.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownGarageDoor
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TUpDownGarageDoor(
    jsonObject: JSONObject,
) : UpDownGarageDoor(jsonObject), TDevice<RTSDeviceView> {
    override fun getDeviceDataSource(): TDeviceDataSource {
        // A new DSGarageGate is created on each call.
        return DSGarageGate()
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_red

    /**
     * Warning text resource; TUpDownGarageDoor4T returns the same one.
     */
    override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), RTSType.UpDown)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType,
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        // The default slot uses an info drawable, and the my slot gets -1 where the other RTS
        // devices pass their my image.
        view.initSteerResource(
            R.drawable.view_garage_rts_info,
            R.drawable.view_garage_rts_up,
            -1,
            R.drawable.view_garage_rts_down
        )
        view.initSteerButtonResource(
            -1,
            R.drawable.rts_red_up_button_selector,
            -1,
            R.drawable.rts_red_down_button_selector
        )
        // A null middle command and a -1 middle label, so only up and down carry a command name.
        view.initCommandAndLabel(
            "up",
            null,
            "down",
            R.string.vendor_common_common_js_commands_motor_open,
            -1,
            R.string.vendor_common_common_js_commands_motor_close
        )
        // upDown layout for every protocol. Unlike the screen and the blind,
        // setDecreaseAlphaForDefault is not called before initializeWithAction.
        view.initViewType(RTSDeviceView.RTSViewType.upDown, RTSDeviceView.RTSCommandType.upDown)
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        // -1 is passed as the middle label, consistent with the view setup above.
        val labelRes = RTSDeviceView.getCommandName(
            action,
            R.string.vendor_common_common_js_commands_motor_open,
            -1,
            R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(this, labelRes, shouldIncludeDeviceName)
    }

    override fun update(view: RTSDeviceView) {
        val name = DeviceHelper.getLabelForDeviceView(this, view)
        // MY still maps to applyMy, and states other than DOWN, UP and MY send nothing.
        when (view.state) {
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = name)
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = name)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = name)
            else -> {
            }
        }
    }

}
