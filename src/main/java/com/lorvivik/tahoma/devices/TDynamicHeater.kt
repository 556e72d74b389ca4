/*
 * Adapts the dynamic heater device to TDevice as an on/off device. The image, the action name and
 * the applied command all derive from an OnOffState. That state is read from an Action when one is
 * given and from the device's current state otherwise. On update, DynamicHeaterView supplies the
 * state, and getCommandLabel turns it into the light on/off text used for labels.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.overkiz.DynamicHeater
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicHeaterView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TDynamicHeater(jsonObject: JSONObject) : DynamicHeater(jsonObject), TDevice<DynamicHeaterView> {
    /**
     * ON shows the dimmerexteriorheating_0 image and OFF shows the off image. Any other state, and
     * any device without the onOff feature, shows the dimmerexteriorheating_50 image.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val hasOnOffFeature = hasFeature("onOff")
        return if (hasOnOffFeature) {
            val currentState: OnOffState = action?.let {
                getOnOffStateFromAction(it)
            } ?: getCurrentOnOffState()
            when (currentState) {
                OnOffState.ON -> R.drawable.device_state_dimmerexteriorheating_0

                OnOffState.OFF -> R.drawable.device_state_dimmerexteriorheating_off

                else -> R.drawable.device_state_dimmerexteriorheating_50
            }
        } else {
            R.drawable.device_state_dimmerexteriorheating_50
        }
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return DynamicHeaterView(context).initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val currentState = getOnOffStateFromAction(action)
        val label = getCommandLabel(currentState)
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    /**
     * The label and the applied state both come from view.currentState, so the label always
     * matches the command sent.
     */
    override fun update(view: DynamicHeaterView) {
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.currentState))
        applyOnOff(view.currentState, label)
    }

    /**
     * @param state active state of this device
     * @return custom command associated with this device
     */
    fun getCommandLabel(state: OnOffState): String {
        // Any state other than ON or OFF returns this empty initial label, which getActionName and
        // update still pass to DeviceHelper.
        var label = ""
        when (state) {
            OnOffState.ON -> {
                label = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_light_on)
            }
            OnOffState.OFF -> {
                label = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_light_off)
            }
            else -> {
            }
        }
        return label
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_green
    }

    /**
     * Included in both action groups and calendar days.
     */
    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }
}
