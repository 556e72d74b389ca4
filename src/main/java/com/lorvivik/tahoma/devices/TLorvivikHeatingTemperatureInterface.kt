/*
 * Adapts the heating temperature interface device model to the app's device screens. It picks the
 * icon for a heating mode, inflates the thermostat control view, names actions and sends the mode
 * picked in the view back to the device. Icons and action names take the mode from a given action
 * or, when there is none, from the device's current state. Labels come from string resources
 * through the app-wide Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.LorvivikHeatingTemperatureInterface
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.LorvivikHeatingTemperatureInterfaceView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TLorvivikHeatingTemperatureInterface(jsonObject: JSONObject) : LorvivikHeatingTemperatureInterface(jsonObject), TDevice<LorvivikHeatingTemperatureInterfaceView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Images for actions always use the manual variant
        val isManu = action != null || isInManuMode
        // Falls back to currentHeatingMode only when action is null, so without an action the icon
        // shows the device's live mode and its manual flag follows isInManuMode.
        val heatingMode: EPOSDevicesStates.LorvivikHeatingMode = action?.let { getHeatingModeFromAction(it) } ?: currentHeatingMode
        return getImageForLorvivikHeatingTemperatureInterface(this, heatingMode, isManu)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The layout's root must be a LorvivikHeatingTemperatureInterfaceView or the cast throws;
        // it is inflated without a parent, so the view is returned unattached.
        val view = LayoutInflater.from(context).inflate(R.layout.device_thermostat_radio, null, false) as LorvivikHeatingTemperatureInterfaceView
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val heatingMode = getHeatingModeFromAction(action)
        val commandLabel = getCommandLabel(heatingMode)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    /**
     * Reads the mode chosen in the view and sends it with setHeatingMode, together with a label
     * built from that same mode.
     */
    override fun update(view: LorvivikHeatingTemperatureInterfaceView) {
        val heatingMode = view.heatingMode
        val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(heatingMode))
        setHeatingMode(view.heatingMode, commandLabel)
    }

    /**
     * Maps each listed mode to its localized button label; any other mode yields an empty string.
     */
    private fun getCommandLabel(mode: EPOSDevicesStates.LorvivikHeatingMode): String {
        return when (mode) {
            EPOSDevicesStates.LorvivikHeatingMode.COMFORT -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_comfort)
            EPOSDevicesStates.LorvivikHeatingMode.ECONOMY -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_eco)
            EPOSDevicesStates.LorvivikHeatingMode.OFF -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_off)
            EPOSDevicesStates.LorvivikHeatingMode.AUTO -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_auto)
            EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_buttons_secured)
            else -> ""
        }
    }

    /**
     * Builds the drawable name from the default name, then _manu or _auto, then the mode suffix,
     * and resolves it to a resource id. For a default name R, ECONOMY in manual mode gives
     * R_manu_eco. AUTO, COMFORT and UNKNOWN all share the _comfort suffix, and any mode not listed
     * gets _unknown.
     */
    private fun getImageForLorvivikHeatingTemperatureInterface(device: LorvivikHeatingTemperatureInterface, mode: EPOSDevicesStates.LorvivikHeatingMode, isManu: Boolean): Int {
        val resName = DeviceImageHelper.getDeviceDefaultResourceName(device)
        val modeName: String = when (mode) {
            EPOSDevicesStates.LorvivikHeatingMode.OFF -> "_off"
            EPOSDevicesStates.LorvivikHeatingMode.ECONOMY -> "_eco"
            EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION -> "_secured"
            EPOSDevicesStates.LorvivikHeatingMode.AUTO, EPOSDevicesStates.LorvivikHeatingMode.COMFORT, EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN -> "_comfort"
            else -> "_unknown"
        }
        val manuName = if (isManu) "_manu" else "_auto"
        return DeviceImageHelper.getIdentifierForResourceName(resName + manuName + modeName)
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_red

    /**
     * Reports no action as present for any steer type.
     */
    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        return false
    }
}
