/*
 * Adapts an awning valance to the TDevice contract by mapping a closure position to an image, a
 * control view and a localized command label. The position comes from the action when one is
 * given, otherwise from the device's current state. update reads the chosen position back from the
 * view and applies it as a deployment, labelled with the same wording used for action names.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.AwningValance
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.AwningValanceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAwningValance(jsonObject: JSONObject)
    : AwningValance(jsonObject), TDevice<AwningValanceView> {

    override fun getResourceColorId() = R.color.lorvivik_device_green

    override fun createImageResForAction(action: Action?,
                                         steerType: SteerType) : Int {
        // Uses the action's position when an action is given, otherwise the current position, so a
        // null action shows the live state.
        val closurePosition = if(action != null) getClosurePositionFromAction(action)
        else                  currentClosurePosition

        return DeviceImageHelper.getImageForPosition(this, closurePosition)
    }

    override fun getControlViewForAction(context: Context, action: Action?,
                                         type: SteerType): View =
            AwningValanceView(context).initializeWithAction(this, action, type)

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?) : String {
        val position = getClosurePositionFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(position), shouldIncludeDeviceName)
    }

    override fun update(view: AwningValanceView) {
        // The label here is built without the shouldIncludeDeviceName flag that getActionName
        // passes.
        val commandLabel = this.getCommandLabel(view.getPosition())
        applySetDeployment(view.getPosition(), DeviceHelper.getLabelForDeviceView(this, commandLabel))
    }

    /**
     * Position 0 gives the open label and 100 the close label. Any other value fills the "${pos}"
     * placeholder of the set-at template, for example 40 gives "40". The match is case-sensitive.
     */
    private fun getCommandLabel(givenPosition: Int): String {
        return if(givenPosition == 0) {
            Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open)
        } else {
            if(givenPosition == 100) {
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close)
            } else {
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "" + givenPosition, false)
            }
        }
    }

}
