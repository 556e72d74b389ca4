/*
 * Adapts a sliding gate with a pedestrian position to the app's RTS control screen by supplying
 * its data source, state images, an RTS control view and action labels. The control view and
 * getActionName use the same three label resources in the same order, so a stored action is named
 * like the button that produced it. update reads the state the user picked on that view and turns
 * it into an open, close or pedestrian command.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGateWithPedestrianPosition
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

class TOpenCloseSlidingGateWithPedestrianPosition(jsonObject: JSONObject) :
    OpenCloseSlidingGateWithPedestrianPosition(jsonObject), TDevice<RTSDeviceView> {
    override fun getDeviceDataSource(): TDeviceDataSource? {
        // A new data source object is built on each call, and none is kept on the device.
        return DSGarageGate()
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The steer type is not used here; only the RTS state taken from the action picks the
        // image, drawn from the open/close image set.
        val state = getRTSDeviceStateFromAction(action)
        return DeviceImageHelper.getImageForRTS(this, state, RTSType.OpenClose)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        // The layout is inflated without a parent, so the caller must attach the returned view
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        view.initSteerResource(
            R.drawable.view_rts_sliding_gate_default,
            R.drawable.view_rts_sliding_gate_open,
            R.drawable.view_rts_sliding_gate_pedestrian,
            R.drawable.view_rts_sliding_gate_close
        )
        // The first slot gets -1 instead of a drawable id, unlike the other three slots.
        view.initSteerButtonResource(
            -1,
            R.drawable.rts_red_open_horizontal_button_selector,
            R.drawable.rts_red_pedistrian_selector,
            R.drawable.rts_close_button_selector
        )
        // The middle command is "my" but its label is the pedestrian string, so the pedestrian
        // button sends "my".
        view.initCommandAndLabel(
            "open",
            "my",
            "close",
            R.string.vendor_common_common_js_commands_motor_open,
            R.string.vendor_common_common_js_commands_motor_pedestrian,
            R.string.vendor_common_common_js_commands_motor_close
        )
        view.initViewType(
            RTSDeviceView.RTSViewType.leftRightMyAlign,
            RTSDeviceView.RTSCommandType.openClose
        )
        view.initializeWithAction(this, action, type)
        return view;
    }


    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        return DeviceHelper.getLabelForDeviceView(
            this,
            RTSDeviceView.getCommandName(
                action,
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_pedestrian,
                R.string.vendor_common_common_js_commands_motor_close
            ),
            shouldIncludeDeviceName
        )
    }

    override fun update(view: RTSDeviceView) {
        val cmdLabel = DeviceHelper.getLabelForDeviceView(this, view)
        // DOWN closes, UP opens and MY goes to the pedestrian position, matching the labels wired
        // in getControlViewForAction; any other state sends no command.
        when (view.getState()) {
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = cmdLabel)
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = cmdLabel)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = cmdLabel)
            else -> {}
        }
    }


    override fun getResourceColorId(): Int {
       return R.color.lorvivik_device_red
    }

    /**
     * This is the resource id of the warning text shown for this gate.
     */
    override fun getWarningTextId(): Int {
        return R.string.gateandgaragedoormessagekey
    }


}
