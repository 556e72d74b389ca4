/*
 * Wraps a cyclic garage door parsed from JSON, and the only command it applies here is a cycle,
 * with no position or target value. A CyclicGateAndGarageView lets the user choose the cycle.
 * update then applies it with a label built from the cycle string, and getActionName rebuilds the
 * same text from an Action through isCyclicFromAction. The image is fixed whatever the action,
 * each call returns a fresh DSGarageGate, and calendar-day steering is excluded both by
 * isInCalendarDay and by isActionPresentForSteerType.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.CyclicGarageDoor
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.CyclicGateAndGarageView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TCyclicGarageDoor(jsonObject: JSONObject) : CyclicGarageDoor(jsonObject), TDevice<CyclicGateAndGarageView> {

    override fun isInCalendarDay(): Boolean {
        return false
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        // A new data source instance is created on each call, and nothing is cached here.
        return DSGarageGate()
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return CyclicGateAndGarageView(context).apply {
            // Gives the view the garage ventilation drawable and this device.
            setImages(R.drawable.view_rts_garage_ventilation_air, this@TCyclicGarageDoor)
        }.initializeWithAction(this, action, type)
    }

    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        // Actions show for every steer type except calendar day, which matches isInCalendarDay
        // returning false.
        return type != SteerType.SteerTypeCalendarDay
    }

    override fun getWarningTextId(): Int {
        return R.string.gateandgaragedoormessagekey
    }

    override fun isCancelOnlyDevice(steer: SteerType): Boolean {
        // Returns true for every steer type, so the steer argument has no effect.
        return true
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        var cycle = ""
        // A non-cyclic action leaves the cycle text empty, so the helper builds the name from an
        // empty label.
        if (isCyclicFromAction(action)) {
            cycle = Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle)
        }
        return DeviceHelper.getLabelForDeviceView(this, cycle, shouldIncludeDeviceName)
    }

    override fun update(view: CyclicGateAndGarageView) {
        // applyCycle is called only when the view is set to cyclic, so a non-cyclic view applies
        // nothing.
        if (view.isCyclic) {
            val label = Tahoma.CONTEXT.getString(R.string.vendor_common_common_js_commands_motor_cycle)
            applyCycle(DeviceHelper.getLabelForDeviceView(this, label))
        }
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return R.drawable.device_state_cyclicgaragedoor
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_red
    }
}
