package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableHorizontalAwningView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

/**
 * Horizontal awning driven by deployment position. Unlike closure devices, 100 means fully
 * deployed.
 */
class TPositionableHorizontalAwning(jsonObject: JSONObject) : PositionableHorizontalAwning(jsonObject), TDevice<PositionableHorizontalAwningView> {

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
    override fun createImageResForAction(action: Action?, steerType: SteerType) = DeviceImageHelper.getImageForPosition(this, action?.let { getDeploymentPositionFromAction(it) } ?: currentDeploymentPosition)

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
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View = PositionableHorizontalAwningView(context).initializeWithAction(this, action, type)

    /**
     * Get the device action name.
     *
     * @return the device action label
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // Uses the deployment position, not the closure position, so 0 labels as undeploy and 100
        // as deploy.
        val position = getDeploymentPositionFromAction(action)
        val label = getCommandLabel(position)
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    /**
     * Update the data source value.
     *
     * @param view the view to receive the interaction.
     */
    override fun update(view: PositionableHorizontalAwningView) {
        // The percentage is sent unchanged, and the label is built from that same value so both
        // agree.
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.positionPercent))
        setDeploymentPosition(view.positionPercent, label)
    }

    /**
     * 0 gives undeploy and 100 gives deploy. Other values use the set-at text with "${pos}"
     * replaced, e.g. 60 gives "60".
     */
    private fun getCommandLabel(position: Int): String {
        return when (position) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_undeploy)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_deploy)
            else -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$position")
            }
        }
    }
}
