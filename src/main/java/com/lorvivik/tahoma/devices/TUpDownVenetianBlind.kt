/*
 * Wraps an up/down venetian blind, parsed from JSON by its superclass, as a TDevice driven by an
 * RTSDeviceView. The image and the action name are both derived from an Action. The control view
 * is filled with the blind's drawables, the commands "up", "my" and "down" labelled open, my and
 * close, and the upDownMyDown layout type, then bound to this device. update applies open, close
 * or my according to the state the view reports.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TUpDownVenetianBlind(jsonObject: JSONObject) :
    UpDownVenetianBlind(jsonObject), TDevice<RTSDeviceView> {

    override fun createImageResForAction(
        action: Action?,
        steerType: SteerType
    ): Int {
        // A null action is passed through to the inherited state lookup, and the resulting state
        // selects the UpDown RTS image for this device.
        val state = getRTSDeviceStateFromAction(action)
        return DeviceImageHelper.getImageForRTS(
            (this as Device),
            state,
            RTSType.UpDown
        )
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View? {
        // The view has no parent yet and attachToRoot is false, so the caller attaches it; the
        // layout root must be an RTSDeviceView or the cast throws.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        // The images are ordered default, up, my, down, the same positions as the "up", "my" and
        // "down" commands and the open, my and close labels below.
        view.initSteerResource(
            R.drawable.view_rts_ivb_default,
            R.drawable.view_rts_ivb_up,
            R.drawable.view_rts_ivb_my,
            R.drawable.view_rts_ivb_down
        )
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
        view.initViewType(
            RTSDeviceView.RTSViewType.upDownMyDown,
            RTSDeviceView.RTSCommandType.upDown
        )
        // The view is fully configured at this point; this call gives it the device, the action
        // (possibly null) and the steer type.
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String? {
        // The label is picked from the open, my and close string ids according to the action's
        // command, then optionally prefixed with the device name.
        val actionName = RTSDeviceView.getCommandName(
            action,
            R.string.vendor_common_common_js_commands_motor_open,
            R.string.vendor_common_common_js_commands_motor_my,
            R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(this, actionName, shouldIncludeDeviceName)
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    override fun update(view: RTSDeviceView) {
        val label = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
        // DOWN closes, UP opens and MY applies the my command; any other state sends nothing.
        when (view.getState()) {
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = label)
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = label)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = label)
            else -> Unit
        }
    }
}
