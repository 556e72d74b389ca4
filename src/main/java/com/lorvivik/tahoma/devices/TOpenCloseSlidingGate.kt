/*
 * Adapts a two-way sliding gate to the TDevice contract, with RTSDeviceView as its control view.
 * It uses the same RTS layout and flow as the pedestrian garage door, but every middle slot is
 * left empty. getControlViewForAction fills only the open and close images, buttons, commands and
 * labels before binding to the action. update applies the state chosen on the view, and
 * getActionName uses the same open and close string ids.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGate
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TOpenCloseSlidingGate(
        jsonObject: JSONObject
) : OpenCloseSlidingGate(jsonObject), TDevice<RTSDeviceView> {
    override fun getResourceColorId() = R.color.lorvivik_device_red

    override fun getWarningTextId() = R.string.gateandgaragedoormessagekey

    override fun getDeviceDataSource() = DSGarageGate()

    /**
     * The icon comes from the RTS state of the action, drawn with the OpenClose type.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType) =
            DeviceImageHelper.getImageForRTS(
                    this, getRTSDeviceStateFromAction(action),
                    RTSType.OpenClose
            )

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        // The third slot is -1, so the gate has no middle-position image.
        view.initSteerResource(
                R.drawable.view_rts_sliding_gate_default,
                R.drawable.view_rts_sliding_gate_open,
                -1, R.drawable.view_rts_sliding_gate_close
        )
        view.initSteerButtonResource(
            -1, R.drawable.rts_red_open_horizontal_button_selector,
            -1, R.drawable.rts_close_button_selector
        )
        // The middle command is null and its label is -1, so no "my" button is offered.
        view.initCommandAndLabel(
            "open", null, "close",
            R.string.vendor_common_common_js_commands_motor_open, -1,
            R.string.vendor_common_common_js_commands_motor_close
        )
        // A plain leftRight layout with the openClose command type, in place of the aligned layout
        // with a middle button.
        view.initViewType(RTSDeviceView.RTSViewType.leftRight, RTSDeviceView.RTSCommandType.openClose)
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // The middle label id is -1, matching the control view, so only open and close get a named
        // label.
        val labelText = RTSDeviceView.getCommandName(
                action,
                R.string.vendor_common_common_js_commands_motor_open,
                -1,
                R.string.vendor_common_common_js_commands_motor_close
        )

        return DeviceHelper.getLabelForDeviceView(this, labelText, shouldIncludeDeviceName)
    }

    override fun update(view: RTSDeviceView) {
        val name: String? = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
        // MY still maps to applyMy, even though this view has no middle button; any other state
        // applies nothing.
        when (view.state) {
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = name)
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = name)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = name)
            else -> {}
        }
    }
}
