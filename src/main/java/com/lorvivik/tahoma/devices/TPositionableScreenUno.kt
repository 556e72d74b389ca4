/*
 * Adapts the single-motor ("Uno") positionable screen to the app's device interface, using one
 * generic control view for every controllable type. With an action, the image comes from the
 * positionable screen image set at the action's position. Without one, a fixed up/down drawable is
 * picked from the controllable string. Every slider value, 0 and 100 included, is sent through
 * setClosurePosition. The label reads open, close or set-at depending on the value.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableScreenUno
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableScreenUno(jsonObject: JSONObject) : PositionableScreenUno(jsonObject), TDevice<PositionableScreenView> {

    /**
     * The exterior awning gets its own drawable. The interior blind and any unknown controllable
     * share the generic up/down screen drawable, so unknown types still show an image.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            action?.let { DeviceImageHelper.getImageForPosition("device_state_positionablescreen", getClosurePositionFromAction(action)) }
                    ?: when (controllable) {
                        "io:VerticalExteriorAwningUnoIOComponent" -> R.drawable.device_state_updownexteriorscreen
                        "io:VerticalInteriorBlindUnoIOComponent" -> R.drawable.device_state_updownscreen
                        else -> R.drawable.device_state_updownscreen
                    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            PositionableScreenView(context).initializeWithAction(this, action, type)

    override fun getActionName(action: Action,
                               shouldIncludeDeviceName: Boolean,
                               extra: SDeviceExtra?): String {
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(getClosurePositionFromAction(action)),
                shouldIncludeDeviceName
        )
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange

    /**
     * Unlike TPositionableScreen, there is no separate open or close command here: a value of 100
     * is sent as a closure position of 100, labeled with the close text.
     */
    override fun update(view: PositionableScreenView) {
        val position = view.positionPercent
        val commandLabel: String = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(view.positionPercent)
        )
        setClosurePosition(position, commandLabel)
    }

    /**
     * 0 and 100 give the open and close texts, and any other value replaces the literal "${pos}"
     * placeholder. For example, 25 yields the set-at text containing 25.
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
