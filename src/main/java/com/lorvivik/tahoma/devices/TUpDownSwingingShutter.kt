/*
 * Adapts an up/down swinging shutter, built from JSON by its superclass, to the app's TDevice
 * contract for RTSDeviceView. createImageResForAction and getActionName turn an Action into an
 * icon and a label. getControlViewForAction builds a control view with the shutter's drawables,
 * the commands "down", "my" and "up", and their labels, then hands it this device and the action.
 * update reads back the state chosen in that view and applies the matching command with a label
 * from DeviceHelper.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter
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

class TUpDownSwingingShutter(jsonObject: JSONObject) :
    UpDownSwingingShutter(jsonObject), TDevice<RTSDeviceView> {

    /**
     * The action may be null; the inherited lookup turns it into an RTS state, and
     * DeviceImageHelper picks this device's UpDown image for that state.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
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
        // The view is inflated with no parent and attachToRoot false, so the caller decides where
        // it goes; the cast throws ClassCastException if the layout root is not an RTSDeviceView.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        // The images follow the order default, close, my, open, so the close, my and open images
        // line up with the commands "down", "my" and "up" and their labels set below.
        view.initSteerResource(
            R.drawable.view_rts_swingingshutter_default,
            R.drawable.view_rts_swingingshutter_close,
            R.drawable.view_rts_swingingshutter_my,
            R.drawable.view_rts_swingingshutter_open
        )
        view.initSteerButtonResource(
            -1,
            R.drawable.rts_orange_close2_button_selector,
            R.drawable.rts_orange_my_button_selector,
            R.drawable.rts_orange_open2_button_selector
        )
        view.initCommandAndLabel(
            "down",
            "my",
            "up",
            R.string.vendor_common_common_js_commands_motor_close,
            R.string.vendor_common_common_js_commands_motor_my,
            R.string.vendor_common_common_js_commands_motor_open
        )
        view.initViewType(
            RTSDeviceView.RTSViewType.leftRightMy,
            RTSDeviceView.RTSCommandType.upDown
        )
        // Resources and view type are all set before this call, which binds this device, the
        // nullable action and the steer type.
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String? {
        // The command name is taken from the action, with string ids given in the order open, my,
        // close; DeviceHelper then adds the device name when shouldIncludeDeviceName is true.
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
        // Only the DOWN, UP and MY states send a command; any other state returns without touching
        // the device.
        when (view.getState()) {
            EPOSDevicesStates.RTSState.DOWN -> applyOpen(actionLabel = label)
            EPOSDevicesStates.RTSState.UP -> applyClose(actionLabel = label)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = label)
            else -> Unit
        }
    }
}
