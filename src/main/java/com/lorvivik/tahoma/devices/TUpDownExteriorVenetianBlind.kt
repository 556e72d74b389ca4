/*
 * Connects the up/down exterior venetian blind model to the RTS control UI in the same steps as
 * the screen device: a state image from the action, an inflated and configured RTSDeviceView, an
 * action label, and a command sent from the view's state. Unlike the screen, the protocol only
 * changes the layout type. Images, buttons, commands and labels always use the plain my variant.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TUpDownExteriorVenetianBlind(
    jsonObject: JSONObject,
) : UpDownExteriorVenetianBlind(jsonObject), TDevice<RTSDeviceView> {
    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The image depends only on the RTS state taken from the action, with RTSType.UpDown and
        // no protocol case.
        return DeviceImageHelper.getImageForRTS(this, getRTSDeviceStateFromAction(action), RTSType.UpDown)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType,
    ): View {
        val view = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        // Steer images in default, up, my, down order, all from the venetian blind set.
        view.initSteerResource(
            R.drawable.view_rts_evb_default,
            R.drawable.view_rts_evb_up,
            R.drawable.view_rts_evb_my,
            R.drawable.view_rts_evb_down
        )
        // The first button slot gets -1, as in the other RTS devices here, followed by the orange
        // up, my and down selectors.
        view.initSteerButtonResource(
            -1,
            R.drawable.rts_orange_up_button_selector,
            R.drawable.rts_orange_my_button_selector,
            R.drawable.rts_orange_down_button_selector
        )
        view.initCommandAndLabel(
            "up",
            "my",
            "down",
            R.string.vendor_common_common_js_commands_motor_open,
            R.string.vendor_common_common_js_commands_motor_my,
            R.string.vendor_common_common_js_commands_motor_close
        )
        // A ZIGBEE or PROFALUX_868 blind gets the upDown layout whatever isControllablePlatinum
        // says, and any other protocol gets upDownMyDown. The my command and label set above stay
        // the same in both cases.
        if (isProtocol(Protocol.ZIGBEE) || isProtocol(Protocol.PROFALUX_868)) {
            view.initViewType(RTSDeviceView.RTSViewType.upDown, RTSDeviceView.RTSCommandType.upDown)
        } else view.initViewType(RTSDeviceView.RTSViewType.upDownMyDown, RTSDeviceView.RTSCommandType.upDown)

        // Same alpha setting as the exterior screen, applied before initializeWithAction.
        view.setDecreaseAlphaForDefault(true)
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?,
    ): String {
        // The label resource is chosen from the action among open, my and close, matching the
        // strings given to initCommandAndLabel.
        val labelRes = RTSDeviceView.getCommandName(
            action, R.string.vendor_common_common_js_commands_motor_open
            , R.string.vendor_common_common_js_commands_motor_my
            , R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(this, labelRes, shouldIncludeDeviceName)
    }

    override fun update(view: RTSDeviceView) {
        val name = DeviceHelper.getLabelForDeviceView(this, view)
        // DOWN and UP map to applyClose and applyOpen here rather than applyDown and applyUp, and
        // MY always maps to applyMy. Other states send nothing.
        when (view.state) {
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = name)
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = name)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = name)
            else -> {}
        }
    }
}
