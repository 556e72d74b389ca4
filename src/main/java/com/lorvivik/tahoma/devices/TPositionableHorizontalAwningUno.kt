/*
 * Adapts a positionable horizontal awning, built from a JSON object, to the app's TDevice
 * contract. Each action or view value is reduced to a deployment percentage. getCommandLabel turns
 * that percentage into display text, and DeviceImageHelper turns it into an image resource. update
 * writes the view's chosen percentage back to the device, together with a label for that same
 * value.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwningUno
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

class TPositionableHorizontalAwningUno(jsonObject: JSONObject) : PositionableHorizontalAwningUno(jsonObject), TDevice<PositionableHorizontalAwningView> {
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return PositionableHorizontalAwningView(context).initializeWithAction(this, action, type)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val imageRes: Int
        // With no action there is no position to read, so a fixed up/down awning drawable is
        // returned instead of one picked by position.
        if (action == null) {
            imageRes = R.drawable.device_state_updownhorizontalawning
        } else {
            val position: Int = getDeploymentPositionFromAction(action)
            // The helper gets a resource name prefix and the raw percentage, not a resolved id.
            imageRes = DeviceImageHelper.getImageForPosition("device_state_positionablehorizontalawning", position)
        }
        return imageRes
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        val commandLabel = getCommandLabel(getDeploymentPositionFromAction(action))
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    override fun update(view: PositionableHorizontalAwningView) {
        // Position and label come from the same view value, so setting 100 stores the deploy label
        // with 100. This call uses the helper overload without the include-name flag.
        setDeploymentPosition(view.positionPercent, DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.positionPercent)))
    }

    /**
     * Only exactly 0 and exactly 100 get the fixed undeploy and deploy labels. Every other value,
     * even one outside 0 to 100, uses the set-at template with the literal ${pos} replaced by the
     * number, so 35 yields that text with 35. Strings come from the static Tahoma.CONTEXT, which
     * must be set first.
     */
    private fun getCommandLabel(position: Int): String {
        var commandLabel: String? = null
        when (position) {
            0 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_undeploy)
            100 -> commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_deploy)
            else -> {
                commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                commandLabel = commandLabel.replace("\${pos}", position.toString() + "")
            }
        }
        // Every branch assigns a string from getString, so this assertion cannot throw.
        return commandLabel!!
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_green
    }
}
