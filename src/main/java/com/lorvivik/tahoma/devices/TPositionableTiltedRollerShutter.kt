/*
 * Adapts a positionable tilted roller shutter built from JSON to the app's TDevice contract,
 * paired with PositionableTiltedRollerShutterView. A closure position drives the image, the action
 * name and the stored state. That position comes from an action when one is given, otherwise from
 * the device's current state, and it is turned into a label by the private Int extension. The
 * control view feeds its chosen position back through update. Labels are read through
 * Tahoma.CONTEXT, so that context must be set before any name or update is built.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.PositionableTiltedRollerShutter
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionableTiltedRollerShutterView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableTiltedRollerShutter(jsonObject: JSONObject) : PositionableTiltedRollerShutter(jsonObject),
        TDevice<PositionableTiltedRollerShutterView> {

    /**
     * A null action shows the current closure position, and otherwise the position the action
     * would set. steerType plays no part in choosing the image.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int =
            DeviceImageHelper.getImageForPosition(this, if (action != null) getClosurePositionFromAction(action)
                    else currentClosurePosition)


    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View =
            PositionableTiltedRollerShutterView(context).initializeWithAction(this, action, type)

    /**
     * extra is ignored. For example, an action setting 40 yields the set-at text with 40 filled
     * in, and the device name is added if asked.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String =
            DeviceHelper.getLabelForDeviceView(this, getClosurePositionFromAction(action).getCommandLabel(), shouldIncludeDeviceName)

    override fun update(view: PositionableTiltedRollerShutterView) {
        // The same view position supplies both the stored position and its label, so the two
        // cannot disagree.
        setClosurePosition(view.position, DeviceHelper.getLabelForDeviceView(this, view.position.getCommandLabel()))
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    /**
     * Only the exact values 0 and 100 get the open and close words. Every other value, including
     * any outside 0..100, falls to the set-at template, where the literal "${pos}" text is
     * replaced by the number.
     */
    private fun Int.getCommandLabel(): String {
        return when (this) {
            0 -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            }
            100 -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            }
            else -> {
                Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$this")
            }
        }
    }
}
