/*
 * Adapts the sliding gate device with a pedestrian position to the app's device screens. It
 * supplies the device's data source, icon, control view, action names and warning text. It also
 * turns the state picked in the view into an open, close or pedestrian command. The gate state
 * comes from the given action or, without one, from the current gate state, and labels are read
 * from string resources through Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.SlidingDiscreteGateWithPedestrianPosition
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.SlidingDiscreteGateWithPedestrianPositionView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TSlidingDiscreteGateWithPedestrianPosition(jsonObject: JSONObject) : SlidingDiscreteGateWithPedestrianPosition(jsonObject), TDevice<SlidingDiscreteGateWithPedestrianPositionView> {
    /**
     * A new DSGarageGate is created on every call.
     */
    override fun getDeviceDataSource(): TDeviceDataSource = DSGarageGate()

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action shows the live gate state; otherwise the icon shows the closure position
        // the action targets.
        val portalState: EPOSDevicesStates.PortalStates = action?.let { getClosurePositionFromAction(it) } ?: currentGateState
        return DeviceImageHelper.getImageForPortalStates(this, portalState)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The layout's root must be a SlidingDiscreteGateWithPedestrianPositionView for the cast
        // to succeed.
        val view = LayoutInflater.from(context).inflate(R.layout.device_sliding_discrete_gate_with_pedestrian_view, null, false) as SlidingDiscreteGateWithPedestrianPositionView
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val state = getClosurePositionFromAction(action)
        val commandLabel = getCommandLabel(state)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_red

    /**
     * The label is built before the state is checked; states other than OPEN, CLOSE and PEDESTRIAN
     * send no command at all.
     */
    override fun update(view: SlidingDiscreteGateWithPedestrianPositionView) {
        val state = view.state
        val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.state))
        when (state) {
            EPOSDevicesStates.PortalStates.OPEN -> openGate(commandLabel)
            EPOSDevicesStates.PortalStates.CLOSE -> closeGate(commandLabel)
            EPOSDevicesStates.PortalStates.PEDESTRIAN -> setPedestrianPosition(commandLabel)
            else -> {}
        }
    }

    /**
     * OPEN, CLOSE and PEDESTRIAN map to shared motor command labels; any other state gives an
     * empty string.
     */
    private fun getCommandLabel(state: EPOSDevicesStates.PortalStates): String {
        return when (state) {
            EPOSDevicesStates.PortalStates.OPEN -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            EPOSDevicesStates.PortalStates.CLOSE -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            EPOSDevicesStates.PortalStates.PEDESTRIAN -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_pedestrian)
            else -> ""
        }
    }

    /**
     * Points to the string resource shown as this device's warning.
     */
    override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey
}
