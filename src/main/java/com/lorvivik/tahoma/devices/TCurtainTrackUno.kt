/*
 * Wraps a curtain track parsed from JSON for the app's device screens, and every member works on
 * its closure position. When the user edits, a CurtainTrackView supplies the position, and update
 * turns it into a label and passes both to applySetClosurePosition. getActionName and
 * createImageResForAction read the position back out of a stored Action. The private label builder
 * is shared, so saved action names and applied commands use the same wording.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.CurtainTrackUno
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.CurtainTrackView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TCurtainTrackUno(jsonObject: JSONObject) : CurtainTrackUno(jsonObject), TDevice<CurtainTrackView> {

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action carries no position to draw, so a fixed curtain image is returned.
        if (action == null) {
            return R.drawable.device_state_updowncurtain
        }
        val pos = getClosurePositionFromAction(action)
        return DeviceImageHelper.getImageForPosition(this, pos)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The view starts from this device, the action and the steer type, and update later reads
        // its position.
        return CurtainTrackView(context).initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val label = generateLabel(getClosurePositionFromAction(action))
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    override fun update(view: CurtainTrackView) {
        val label = generateLabel(view.position)
        val labelName = DeviceHelper.getLabelForDeviceView(this, label)
        // The label and the command both come from the same view.position, so the text always
        // matches what is sent.
        applySetClosurePosition(view.position, labelName)
    }

    private fun generateLabel(pos: Int): String =
            when (pos) {
                0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
                100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
                else -> {
                    val setat = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                    setat.replace("\${pos}", "" + pos)
                }
            }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }
}
