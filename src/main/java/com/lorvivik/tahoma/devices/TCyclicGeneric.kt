/*
 * Wraps a generic cyclic receiver parsed from JSON and gives fixed display answers: a constant
 * image, a red colour and an empty action name. It reuses CyclicGateAndGarageView with the
 * generic-receiver drawable, yet update ignores that view. isActionPresentForSteerType is false
 * for every action and steer type, and the device is left out of action groups and calendar days.
 * steerWaningText exposes a warning string resource id to callers.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.CyclicGeneric
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.views.CyclicGateAndGarageView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TCyclicGeneric(jsonObject: JSONObject) : CyclicGeneric(jsonObject), TDevice<CyclicGateAndGarageView> {

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The view is the same one the cyclic garage door uses, and only the drawable passed to
        // setImages differs.
        return CyclicGateAndGarageView(context).apply {
            setImages(R.drawable.view_standard_receiver_generic, this@TCyclicGeneric)
        }.initializeWithAction(this, action, type)
    }

    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        // Returns false whatever the action or steer type, so no steer type lists actions for this
        // device.
        return false
    }

    val steerWaningText: Int
        get() = R.string.vendor_common_common_js_cyclicgenericwarning

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return ""
    }

    override fun isCancelOnlyDevice(steer: SteerType): Boolean {
        // Cancel-only for every steer type, whatever the argument.
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    /**
     * Applies no command from the view, whatever state the view is in.
     */
    override fun update(view: CyclicGateAndGarageView) {}

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_red
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return R.drawable.device_state_cyclicgeneric
    }
}
