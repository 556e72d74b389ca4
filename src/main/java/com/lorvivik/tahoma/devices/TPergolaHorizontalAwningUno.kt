/*
 * Handles the Uno variant of the pergola horizontal awning by deployment percentage, working like
 * the plain awning but with its own view class. Action names and update both pass through
 * getCommandLabel, so the label sent with setDeployement is the same one the action list shows.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PergolaHorizontalAwningUno
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PergolaHorizontalAwningUnoView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPergolaHorizontalAwningUno(jsonObject: JSONObject) :
    PergolaHorizontalAwningUno(jsonObject), TDevice<PergolaHorizontalAwningUnoView> {


    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Without an action, a fixed state drawable is returned instead of an image for the
        // current deployment.
        if ( action == null ) return R.drawable.device_state_pergolahorizontalawninguno
        val pos = getDeployementPositionFromAction(action)
        return DeviceImageHelper.getImageForPosition(this,pos)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
       return PergolaHorizontalAwningUnoView(context).initializeWithAction(this,action,type)
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        val cmd = getDeployementPositionFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this,getCommandLabel(cmd),shouldIncludeDeviceName)
    }

    /**
     * Sends the view's percentage as the new deployment, labelled with the same text getActionName
     * would give for that value.
     */
    override fun update(view: PergolaHorizontalAwningUnoView) {
        val cmdLabel = DeviceHelper.getLabelForDeviceView(this,getCommandLabel(view.getPositionPercent()))
        setDeployement(view.getPositionPercent(),
            cmdLabel, false)
    }

    /**
     * 0 maps to undeploy and 100 to deploy; any other value gives the set-at text with its ${pos}
     * marker replaced, so 65 yields the template with 65 in its place.
     */
    private fun getCommandLabel(pos: Int) : String{
        val label = when(pos) {
            0 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_undeploy)

            100 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_deploy)

            else -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).
            replace("\${pos}",""+pos)

        }
        return label
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_green
    }


}
