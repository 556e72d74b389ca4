/*
 * Adapts the library's RTSGeneric4T device to the app as a device whose one usable command is
 * cycle, shown through an RTSRxView built in code. Actions are rebuilt from UI commands only when
 * the first command is cycle. Update starts a cycle only when the view is set to cyclic. Both the
 * action name and the update label come from the same helper, which yields the cycle string or an
 * empty string. The device reports cancel-only for every steer type and reports false for
 * isInCalendarDay.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.RTSGeneric4T
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSRxView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

open class TRTSGeneric4T(jsonObject: JSONObject) : RTSGeneric4T(jsonObject), TDevice<RTSRxView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return DeviceImageHelper.getDefaultImageResForDevice(this)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        val rtsRxView = RTSRxView(context)
        rtsRxView.setImages(R.drawable.ico_steer_rts_off, this)
        return rtsRxView.initializeWithAction(this, action, type)
    }

    public override fun isCancelOnlyDevice(steer: SteerType): Boolean {
        return true
    }

    public override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_gray
    }

    public override fun getWarningTextId(): Int {
        return R.string.gateandgaragedoormessagekey
    }

    public override fun isInCalendarDay(): Boolean {
        return false
    }

    public override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        // Consistent with isInCalendarDay, the action counts as present for every steer type
        // except calendar day.
        return type != SteerType.SteerTypeCalendarDay
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(RTSRxView.isCyclic(this, action)), shouldIncludeDeviceName)
    }

    public override fun update(view: RTSRxView) {
        // A view not set to cyclic leaves the device untouched.
        if (!view.isCyclic) return
        startCycle(DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.isCyclic)))
    }

    override fun getAction(uiCommands: List<Command>?): Action? {
        // A null or empty command list yields no action.
        if (uiCommands.isNullOrEmpty()) return null
        // Only the first command is checked. For example, [cycle, stop] gives an action holding
        // just cycle, while [stop, cycle] gives null.
        val command = uiCommands[0]
        if (command.commandName.equals("cycle", ignoreCase = true)) {
            val action = Action(deviceUrl)
            action.addCommand(command)
            return action
        }
        return null
    }

    private fun getCommandLabel(isCyclic: Boolean): String {
        // Reads the string through the app-wide Tahoma.CONTEXT rather than a passed context. A
        // non-cyclic action therefore gets an empty command label.
        return if (isCyclic) Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle) else ""
    }
}
