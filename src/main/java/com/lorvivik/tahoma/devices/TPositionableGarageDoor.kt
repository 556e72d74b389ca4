package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableGarageDoor
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableGarageDoorView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

/**
 * Garage door driven by closure position, where 0 is open and 100 is closed.
 */
class TPositionableGarageDoor(jsonObject: JSONObject) : PositionableGarageDoor(jsonObject), TDevice<PositionableGarageDoorView> {

    override fun getResourceColorId() = R.color.lorvivik_device_orange
    override fun getWarningTextId() = R.string.gateandgaragedoormessagekey

    /**
     * A new data source instance is returned on every call.
     */
    override fun getDeviceDataSource(): TDeviceDataSource = DSGarageGate()

    /**
     * Create the image resource for the device.
     *
     * If the action is null it uses the device states instead to generate the image resource.
     *
     * @param action linked action
     * @param steerType steering type
     * @return image resource
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType) = DeviceImageHelper.getImageForPosition(this, action?.let { getClosurePositionFromAction(it) } ?: currentClosurePosition)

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
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View = PositionableGarageDoorView(context).initializeWithAction(this, action, type)

    /**
     * Get the device action name.
     *
     * @return the device action label
     */
     override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
         val position = getClosurePositionFromAction(action)
         val label = getCommandLabel(position)
         return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
     }

    /**
     * Update the data source value
     *
     * @param view the view to receive the interaction.
     */
    override fun update(view: PositionableGarageDoorView) {
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.position))
        // Kept right before setClosurePosition so the forced flag is set when that command is
        // issued.
        setNextCommandIsForced()
        // The command and its label are built from the same view position, so they always match.
        setClosurePosition(view.position, label, false)
    }

    /**
     * Closure semantics: 0 is open and 100 is close. Other values use the set-at text with
     * "${pos}" replaced, e.g. 30 gives "30".
     */
    private fun getCommandLabel(position: Int): String {
        return when (position) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$position")
            }
        }
    }
}
