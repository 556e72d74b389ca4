package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.PositionableAndStretchablePergolaScreen
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableAndStretchablePergolaScreenView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

/**
 * Pergola screen with a closure position and a separate tight (stretch) position.
 */
class TPositionableAndStretchablePergolaScreen(jsonObject: JSONObject) :
    PositionableAndStretchablePergolaScreen(jsonObject), TDevice<PositionableAndStretchablePergolaScreenView> {

    override fun getResourceColorId() = R.color.lorvivik_device_green

    /**
     * Create the image resource for the device.
     *
     * If the action is null it uses the device states instead to generate the image resource.
     *
     * @param action linked action
     * @param steerType steering type
     * @return image resource
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType) = getImageForPositionWithTender(
            this,
            action?.let { getClosurePositionFromAction(it) } ?: currentClosurePosition,
            action?.let { getTightPositionFromAction(it) } ?: currentTightPosition)

    /**
     * Get the control view for the device.
     *
     * If the linked action is null, the view is meant to retrieve and display details about the
     * current device states. Otherwise, the view should be provided with the necessary information
     * to control the device.
     *
     * @param context view context
     * @param action linked action
     * @param type steering type
     * @return control view
     */
    override fun getControlViewForAction(context: Context,
                                         action: Action?,
                                         type: SteerType): View = PositionableAndStretchablePergolaScreenView(context).initializeWithAction(this, action, type)

    /**
     * Get the device action name.
     *
     * @return the device action label
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // A tight position of -1 in the action marks a stretch command. Any other value leaves the
        // state UNKNOWN, so the label comes from the closure position.
        val state = if (getTightPositionFromAction(action) == -1) EPOSDevicesStates.PergolaScreenState.STRETCHED else EPOSDevicesStates.PergolaScreenState.UNKNOWN
        val position = getClosurePositionFromAction(action)
        val label = getCommandLabel(state, position)
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    /**
     * Update the data source value.
     *
     * @param view the view to receive the interaction.
     */
    override fun update(view: PositionableAndStretchablePergolaScreenView) {
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.currentState, view.position))
        // The endpoints map to dedicated commands, 0 to undeploy and 100 to deploy. Only
        // intermediate positions go through setClosure with the view state.
        when (view.position) {
            0 -> undeploy(label)
            100 -> deploy(label)
            else -> setClosure(view.currentState, view.position, label)
        }
    }

    private fun getCommandLabel(state: EPOSDevicesStates.PergolaScreenState, position: Int): String {
        // STRETCHED is checked first, so a stretch label wins over any position.
        return when {
            state === EPOSDevicesStates.PergolaScreenState.STRETCHED -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_io_pergola_pergola_js_commands_tight)
            position == 0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            position == 100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$position")
            }
        }
    }

    private fun getImageForPositionWithTender(device: Device, position: Int, tightPosition: Int) : Int{
        // Builds a resource name from the device default name. A tight position of -1 gives
        // "<default>_tender", otherwise "<default>_" plus the mapped position value, e.g. "_50".
        val diffSuffix = if (tightPosition == -1) "_tender" else "_${DeviceStateUtils.getValueForDeviceStateValue(position)}"

        return DeviceImageHelper.getIdentifierForResourceName(DeviceImageHelper.getDeviceDefaultResourceName(device) + diffSuffix)
    }
}
