/*
 * Adapts a sliding gate with a pedestrian position, whose state is a PortalStates value rather
 * than a percentage. getClosurePositionFromAction returns such a state here, which feeds the image
 * lookup, the label and the command alike. Without an action, the image falls back to
 * currentGateState. The control view is inflated from a layout resource, and update sends the
 * state it holds with a matching label. Like the garage door, it uses the DSGarageGate data
 * source, the shared warning text and the red colour.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.device.overkiz.PositionableSlidingGateWithPedestrianPosition
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableSlidingGateWithPedestrianPositionView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TPositionableSlidingGateWithPedestrianPosition(jsonObject: JSONObject) : PositionableSlidingGateWithPedestrianPosition(jsonObject), TDevice<PositionableSlidingGateWithPedestrianPositionView> {

    override fun getDeviceDataSource(): TDeviceDataSource = DSGarageGate()

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The state read from the action wins, and currentGateState is used only when no action is
        // given.
        val portalStates = action?.let { getClosurePositionFromAction(action) }
                ?: currentGateState
        return DeviceImageHelper.getImageForPortalStates(this, portalStates)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The layout's root must be a PositionableSlidingGateWithPedestrianPositionView, or the
        // cast throws ClassCastException. It is inflated with no parent and is not attached.
        val view: PositionableSlidingGateWithPedestrianPositionView = LayoutInflater.from(context)
                .inflate(R.layout.device_posslidinggatewithpedestrianposition_view, null, false) as PositionableSlidingGateWithPedestrianPositionView
        return view.initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action,
                               shouldIncludeDeviceName: Boolean,
                               extra: SDeviceExtra?): String {
        val state = getClosurePositionFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state), shouldIncludeDeviceName)
    }

    override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey

    override fun getResourceColorId(): Int = R.color.lorvivik_device_red

    /**
     * The view's state is passed straight to setClosurePosition. For example, PEDESTRIAN is sent
     * with the pedestrian label.
     */
    override fun update(view: PositionableSlidingGateWithPedestrianPositionView) {
        val state = view.state
        val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state))
        setClosurePosition(view.state, commandLabel)
    }

    /**
     * Only OPEN, CLOSE and PEDESTRIAN have texts. Any other state yields an empty string, which is
     * what getLabelForDeviceView then receives.
     */
    private fun getCommandLabel(state: PortalStates): String {
        return when (state) {
            PortalStates.OPEN -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            PortalStates.CLOSE -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            PortalStates.PEDESTRIAN -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_pedestrian)
            else -> ""
        }
    }

}
