/*
 * Adapts the library's RTS thermostat to the app by linking each mode (auto, comfort, eco and
 * freeze protection) to both a command label and an image variant. For images and action names,
 * the mode is taken from an action. For update, it is taken from the RTSThermostatView state, and
 * setMode is sent with that state and its label. Images are found by appending a mode suffix to
 * the device's default resource name and looking that name up as an identifier. UNKNOWN maps to an
 * empty label and to the unsuffixed default name.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.RTSThermostatState
import com.drarefen.epos.device.overkiz.RTSThermostat
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSThermostatView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TRTSThermostat(jsonObject: JSONObject) : RTSThermostat(jsonObject), TDevice<RTSThermostatView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action is treated as UNKNOWN, which selects the plain default image name.
        val state = action?.let { getRTSThermostatStateFromAction(it) } ?: RTSThermostatState.UNKNOWN
        return getImageForRTSThermostat(this, state)
    }

    public override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    public override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        // The layout is inflated without a parent, and the cast requires its root to be an
        // RTSThermostatView.
        val thermostatView = LayoutInflater.from(context).inflate(R.layout.rts_thermostat_view, null, false) as RTSThermostatView
        thermostatView.initializeWithAction(this, action, type)
        return thermostatView
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val state = getRTSThermostatStateFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state), shouldIncludeDeviceName)
    }

    public override fun update(view: RTSThermostatView) {
        setMode(view.state, DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.state)))
    }

    private fun getCommandLabel(state: RTSThermostatState): String {
        val context = Tahoma.CONTEXT
        // This is an exhaustive when over the states with no else branch, so a new state needs its
        // own branch here before this compiles.
        return when (state) {
            RTSThermostatState.AUTO -> context.resources.getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_auto)
            RTSThermostatState.COMFORT -> context.resources.getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_comfort)
            RTSThermostatState.ECO -> context.resources.getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_eco)
            RTSThermostatState.FREEZE_PROTECTION -> context.resources.getString(R.string.vendor_lorvivik_rts_thermostat_thermostat_js_commands_freezeprotection)
            RTSThermostatState.UNKNOWN -> ""
        }
    }

    // Resolves the mode-specific variant of the device's default image
    private fun getImageForRTSThermostat(device: Device, state: RTSThermostatState): Int {
        val deviceDefaultResourceName = DeviceImageHelper.getDeviceDefaultResourceName(device)
        // Unlike getCommandLabel, this when ends in else, so any state without a suffix, UNKNOWN
        // included, falls back to the default name. For a default name of thermostat, ECO looks up
        // thermostat_ecomode.
        val suffix = when (state) {
            RTSThermostatState.AUTO -> "_automode"
            RTSThermostatState.COMFORT -> "_comfortmode"
            RTSThermostatState.ECO -> "_ecomode"
            RTSThermostatState.FREEZE_PROTECTION -> "_freezeprotectionmode"
            else -> ""
        }
        return DeviceImageHelper.getIdentifierForResourceName(deviceDefaultResourceName + suffix)
    }
}
