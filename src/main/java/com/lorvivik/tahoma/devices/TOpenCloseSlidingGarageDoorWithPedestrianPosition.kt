/*
 * Adapts the sliding garage door to the TDevice contract, with RTSDeviceView as its control view.
 * getControlViewForAction inflates the shared RTS layout, fills its four image and button slots
 * and its three commands for open, pedestrian and close, and then binds the view to the action.
 * The pedestrian position uses the middle "my" slot throughout. update reads the state the user
 * picked on that view and applies open, close or my, labelled from the view. getActionName uses
 * the same three string ids, so stored action names match the button labels.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGarageDoorWithPedestrianPosition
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

class TOpenCloseSlidingGarageDoorWithPedestrianPosition(jsonObject: JSONObject) :
        OpenCloseSlidingGarageDoorWithPedestrianPosition(jsonObject), TDevice<RTSDeviceView> {

    override fun getResourceColorId() = R.color.lorvivik_device_red

    override fun getWarningTextId() = R.string.gateandgaragedoormessagekey

    /**
     * A new DSGarageGate is returned on each call.
     */
    override fun getDeviceDataSource() = DSGarageGate()

    /**
     * The icon comes from the RTS state that the action maps to, drawn with the OpenClose type.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType) =
            DeviceImageHelper.getImageForRTS(
                    this, getRTSDeviceStateFromAction(action),
                    RTSType.OpenClose
            )

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // Inflated with no parent and attachToRoot false, so the caller attaches the view; the
        // cast throws ClassCastException if the layout root is not an RTSDeviceView.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.device_rts_view, null, false) as RTSDeviceView

        // The slots are default, open, middle and close, and the middle slot holds the pedestrian
        // image.
        view.initSteerResource(
                R.drawable.view_rts_sliding_garage_default, R.drawable.view_rts_sliding_garage_open,
                R.drawable.view_rts_sliding_garage_pedestrian,
                R.drawable.view_rts_sliding_garage_close
        )
        // The first slot is -1, so the default state gets no button.
        view.initSteerButtonResource(
                -1, R.drawable.rts_red_open_horizontal_button_selector,
                R.drawable.rts_red_pedistrian_selector, R.drawable.rts_close_button_selector
        )
        // The middle command is "my" but is labelled pedestrian, so the pedestrian button sends
        // "my".
        view.initCommandAndLabel(
                "open", "my", "close",
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_pedestrian,
                R.string.vendor_common_common_js_commands_motor_close
        )
        view.initViewType(
                RTSDeviceView.RTSViewType.leftRightMyAlign,
                RTSDeviceView.RTSCommandType.upDown
        )
        // Binding to the device and action runs only after all resources, commands and view types
        // are set.
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val labelText = RTSDeviceView.getCommandName(
                action,
                R.string.vendor_common_common_js_commands_motor_open,
                R.string.vendor_common_common_js_commands_motor_pedestrian,
                R.string.vendor_common_common_js_commands_motor_close
        )
        return DeviceHelper.getLabelForDeviceView(this, labelText, shouldIncludeDeviceName)
    }

    override fun update(view: RTSDeviceView) {
        // The cast to DeviceView selects the label overload that takes a view.
        val name: String? = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
        // UP maps to open, DOWN to close and MY to the pedestrian "my" command; any other state
        // applies nothing.
        when (view.state) {
            EPOSDevicesStates.RTSState.UP -> applyOpen(actionLabel = name)
            EPOSDevicesStates.RTSState.DOWN -> applyClose(actionLabel = name)
            EPOSDevicesStates.RTSState.MY -> applyMy(actionLabel = name)
            else -> {}
        }
    }
}
