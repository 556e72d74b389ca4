/*
 * Exposes a pergola horizontal awning as a deployment percentage, so images, the control view,
 * action names and the command built from the view all come from a 0–100 value. getCommandLabel
 * turns that value into text, and update sends the view's percentage to setDeployement together
 * with that text.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PergolaHorizontalAwning
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PergolaHorizontalAwningView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPergolaHorizontalAwning(jsonObject: JSONObject) :
    PergolaHorizontalAwning(jsonObject), TDevice<PergolaHorizontalAwningView> {


    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // With no action, the image follows the device's current deployment rather than a target
        // position.
        val pos = if ( action != null )  getDeployementPositionFromAction(action)
        else getCurrentDeployement()
        return DeviceImageHelper.getImageForPosition(this,pos)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        return PergolaHorizontalAwningView(context).initializeWithAction(this,action,type)
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        val cmd = getDeployementPositionFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this,getCommandLabel(cmd),shouldIncludeDeviceName)
    }

    override fun update(view: PergolaHorizontalAwningView) {
        // The view's percentage is read twice, once for the label and once for the command, so
        // both describe the same value.
        val cmdLabel = DeviceHelper.getLabelForDeviceView(this,getCommandLabel(view.getPositionPercent()))
        this.setDeployement(view.getPositionPercent(),
            cmdLabel, false)
    }

    /**
     * 0 reads as undeploy and 100 as deploy; any other value fills the set-at template, so 40
     * replaces the literal ${pos} marker with 40.
     */
    private fun getCommandLabel(pos: Int) : String{
        val label = when(pos) {
            0 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy)
            100 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy)
            else ->  Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).
            replace("\${pos}",""+pos)
        }
        return label
    }

    override fun getResourceColorId(): Int {
       return R.color.lorvivik_device_green
    }


}
