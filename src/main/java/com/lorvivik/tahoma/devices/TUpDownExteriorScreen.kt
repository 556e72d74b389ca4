/*
 * Connects the up/down exterior screen device model to the app's RTS control UI. It gives the
 * state image for an action, builds and sets up an inflated RTSDeviceView, names actions, and
 * turns the view's chosen state back into a device command. A device counts as the Profalux
 * variant when its protocol is ZIGBEE or PROFALUX_868. Every member repeats that test, so the
 * image, button, label and sent command for the middle position agree. For example, a ZIGBEE
 * screen whose action maps to MY shows the Profalux image and the goToMemorized1Position label,
 * and update calls applyGoToMemorized1Position.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen
import com.drarefen.epos.extension.device.isControllablePlatinum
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

/**
 * Passes the JSONObject unchanged to UpDownExteriorScreen and adds the TDevice<RTSDeviceView>
 * presentation members on top.
 */
class TUpDownExteriorScreen(
    jsonObject: JSONObject,
) : UpDownExteriorScreen(jsonObject), TDevice<RTSDeviceView> {
    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The action is first reduced to an RTS state. Only the MY state of the Profalux variant
        // gets its own drawable; every other case goes to DeviceImageHelper with RTSType.UpDown.
        val state = getRTSDeviceStateFromAction(action)
        return if ((isProtocol(Protocol.ZIGBEE) || isProtocol(Protocol.PROFALUX_868)) && state == EPOSDevicesStates.RTSState.MY) {
            R.drawable.device_state_updownexteriorscreen_my_profalux
        } else DeviceImageHelper.getImageForRTS(
            this,
            state,
            RTSType.UpDown
        )
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType,
    ): View {
        // Inflated with no parent and attachToRoot false, so the caller decides where the returned
        // view is attached.
        val view = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        val profalux = isProtocol(Protocol.ZIGBEE) || isProtocol(Protocol.PROFALUX_868)
        // Four images in the order default, up, my, down; the my image here is the same for both
        // protocol variants.
        view.initSteerResource(
            R.drawable.view_rts_screen_ext_default,
            R.drawable.view_rts_screen_ext_up,
            R.drawable.view_rts_screen_ext_my_co,
            R.drawable.view_rts_screen_ext_down
        )
        view.initSteerButtonResource(
            -1,
            R.drawable.rts_orange_up_button_selector,
            if (profalux) R.drawable.profalux_orange_my_button_selector else R.drawable.rts_orange_my_button_selector,
            R.drawable.rts_orange_down_button_selector
        )
        // Command names and label strings follow the same up, middle, down order, and the middle
        // entry switches to goToMemorized1Position for the Profalux variant.
        view.initCommandAndLabel(
            "up",
            if (profalux) "goToMemorized1Position" else "my",
            "down",
            R.string.vendor_common_common_js_commands_motor_open,
            if (profalux) R.string.vendor_common_common_js_commands_motor_gotomemorized1position
            else R.string.vendor_common_common_js_commands_motor_my,
            R.string.vendor_common_common_js_commands_motor_close
        )
        // Only a Profalux-variant device that also passes isControllablePlatinum gets the upDown
        // layout. All others, including Profalux devices that fail that check, get upDownMyDown.
        view.initViewType(
            if ((isProtocol(Protocol.PROFALUX_868) || isProtocol(Protocol.ZIGBEE)) && isControllablePlatinum()) RTSDeviceView.RTSViewType.upDown
            else RTSDeviceView.RTSViewType.upDownMyDown, RTSDeviceView.RTSCommandType.upDown
        )

        view.setDecreaseAlphaForDefault(true)
        // All of the setup above happens before the view is handed this device, the action and the
        // steer type.
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        // getCommandName picks one of the three label resources from the action, and the middle
        // one follows the same protocol test as the control view.
        val labelRes = RTSDeviceView.getCommandName(
            action, R.string.vendor_common_common_js_commands_motor_open
            , if (isProtocol(Protocol.ZIGBEE) || isProtocol(Protocol.PROFALUX_868)) R.string.vendor_common_common_js_commands_motor_gotomemorized1position else R.string.vendor_common_common_js_commands_motor_my
            , R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(this, labelRes, shouldIncludeDeviceName)
    }

    override fun update(view: RTSDeviceView) {
        val name = DeviceHelper.getLabelForDeviceView(this, view)
        // States other than DOWN, UP and MY send nothing.
        when (view.state) {
            EPOSDevicesStates.RTSState.DOWN -> applyDown(
                actionLabel = name
            )
            EPOSDevicesStates.RTSState.UP -> applyUp(actionLabel = name)
            EPOSDevicesStates.RTSState.MY -> {
                if (isProtocol(Protocol.ZIGBEE) || isProtocol(Protocol.PROFALUX_868)) {
                    applyGoToMemorized1Position(name)
                } else applyMy(actionLabel = name)
            }
            else -> {}
        }
    }
}
