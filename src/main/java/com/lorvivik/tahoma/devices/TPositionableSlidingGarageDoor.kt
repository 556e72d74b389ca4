/*
 * Adapts a sliding garage door whose closure is a percentage to the app's device interface. It
 * supplies the DSGarageGate data source, a gate and garage warning text and a red device colour.
 * Images come from the position-based lookup, using the action's position or else the current one.
 * update reads the control view's position and always sends it through setClosurePosition. The
 * label comes from getCommandLabel, which gives open at 0, close at 100 and set-at for any other
 * value.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableSlidingGarageDoor
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableSlidingGarageDoorView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TPositionableSlidingGarageDoor(jsonObject: JSONObject) : PositionableSlidingGarageDoor(jsonObject), TDevice<PositionableSlidingGarageDoorView> {

    override fun getDeviceDataSource(): TDeviceDataSource = DSGarageGate()

    /**
     * With no action, the currentClosurePosition property is used. So a preview of a stored action
     * and the live state share the same image lookup.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            DeviceImageHelper.getImageForPosition(this, if (action != null) getClosurePositionFromAction(action) else currentClosurePosition)

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            PositionableSlidingGarageDoorView(context).initializeWithAction(this, action, type)

    override fun getActionName(action: Action,
                               shouldIncludeDeviceName: Boolean,
                               extra: SDeviceExtra?): String {
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(getClosurePositionFromAction(action)),
                shouldIncludeDeviceName
        )
    }

    /**
     * This string resource is returned as the device's warning text.
     */
    override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey

    override fun getResourceColorId(): Int = R.color.lorvivik_device_red

    /**
     * Both 0 and 100 go through setClosurePosition, with the label from getCommandLabel telling
     * the two apart. For example, 0 is sent as position 0 labeled with the open text.
     */
    override fun update(view: PositionableSlidingGarageDoorView) {
        val position = view.position
        val commandLabel = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.position)
        )
        setClosurePosition(position, commandLabel)
    }

    /**
     * The escaped "\${pos}" is a literal placeholder in the set-at string. A value of 60 produces
     * that text with 60 in its place.
     */
    private fun getCommandLabel(position: Int): String {
        return when (position) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                    .replace("\${pos}", "" + position)
        }
    }

}
