/*
 * Drives a pergola side screen by closure position from 0 to 100. Images, action names and
 * commands all read that position, and getCommandLabel supplies the text that travels with
 * setClosurePosition, so a command and its name agree.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PergolaSideScreen
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PergolaSideScreenView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPergolaSideScreen(jsonObject: JSONObject) :
    PergolaSideScreen(jsonObject), TDevice<PergolaSideScreenView> {


    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action falls back to the device's current closure position, so the image shows
        // the present state.
        val pos = if ( action != null) getClosurePositionFromAction(action)
        else    getCurrentClosurePosition()
        return DeviceImageHelper.getImageForPosition(this,pos)
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        return PergolaSideScreenView(context).initializeWithAction(this,action,type)
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {
        val cmd = getClosurePositionFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this,getCommandLabel(cmd),shouldIncludeDeviceName)
    }

    override fun update(view: PergolaSideScreenView) {
        // Unlike the awnings, this view is read through getPosition, and setClosurePosition takes
        // no third argument.
        val cmdLabel = DeviceHelper.getLabelForDeviceView(this,getCommandLabel(view.getPosition()))
        setClosurePosition(view.getPosition(), cmdLabel)
    }

    /**
     * Closure reads the opposite way from deployment, with 0 meaning open and 100 meaning close;
     * for 30, the set-at template gets 30 in place of ${pos}.
     */
    private fun getCommandLabel(pos: Int) : String{
        val label = when(pos) {
            0 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close)
            else ->  Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).
            replace("\${pos}",""+pos)
        }
        return label
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_green
    }


}
