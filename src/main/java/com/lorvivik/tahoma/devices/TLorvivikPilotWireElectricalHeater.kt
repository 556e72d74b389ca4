/*
 * Adapts the pilot-wire electrical heater device model to the app's device screens. It chooses the
 * heater icon, inflates its control view, names actions and sends the heating mode picked in the
 * view to the device. The icon and action name read the mode from the given action, and the icon
 * falls back to the current heating level when there is none. Command labels come from string
 * resources through Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.LorvivikPilotWireElectricalHeater
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.LorvivikPilotWireElectricalHeaterView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TLorvivikPilotWireElectricalHeater(jsonObject: JSONObject) : LorvivikPilotWireElectricalHeater(jsonObject), TDevice<LorvivikPilotWireElectricalHeaterView> {

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Unlike the mode, the manual flag always comes from the device state, so an action's icon
        // shows the device's current manual or automatic variant.
        val heatingMode: EPOSDevicesStates.LorvivikHeatingMode = action?.let { getHeatingModeFromAction(it) } ?: currentHeatingLevel
        return getImageForLorvivikPilotWireElectricalHeaterInterface(this, heatingMode, isInManuMode)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The cast requires the inflated layout's root to be a
        // LorvivikPilotWireElectricalHeaterView; the view is inflated without a parent and
        // returned unattached.
        val view = LayoutInflater.from(context).inflate(R.layout.device_somfypilotwireelectricalheater_view, null, false) as LorvivikPilotWireElectricalHeaterView
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val heatingMode = getHeatingModeFromAction(action)
        val commandLabel = getCommandLabel(heatingMode)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    /**
     * Sends the mode selected in the view via setHeatingMode, along with a label derived from that
     * mode.
     */
    override fun update(view: LorvivikPilotWireElectricalHeaterView) {
        val heatingMode = view.heatingMode
        val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(heatingMode))
        setHeatingMode(view.heatingMode, commandLabel)
    }

    /**
     * Only ECONOMY and COMFORT have manual command labels; every other mode, OFF and
     * FROST_PROTECTION included, gives an empty string.
     */
    private fun getCommandLabel(mode: EPOSDevicesStates.LorvivikHeatingMode): String {
        return when (mode) {
            EPOSDevicesStates.LorvivikHeatingMode.ECONOMY -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco)
            EPOSDevicesStates.LorvivikHeatingMode.COMFORT -> Tahoma.CONTEXT.resources.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort)
            else -> ""
        }
    }

    /**
     * For a default name R, FROST_PROTECTION in automatic mode resolves to R_auto_frostprotection
     * and in manual mode to R_frostprotection. AUTO, COMFORT and UNKNOWN share _comfort.
     */
    private fun getImageForLorvivikPilotWireElectricalHeaterInterface(device: LorvivikPilotWireElectricalHeater, mode: EPOSDevicesStates.LorvivikHeatingMode, isManu: Boolean): Int {
        val resName = DeviceImageHelper.getDeviceDefaultResourceName(device)
        val modeName = when (mode) {
            EPOSDevicesStates.LorvivikHeatingMode.OFF -> "_off"
            EPOSDevicesStates.LorvivikHeatingMode.ECONOMY -> "_eco"
            EPOSDevicesStates.LorvivikHeatingMode.FROST_PROTECTION -> "_frostprotection"
            EPOSDevicesStates.LorvivikHeatingMode.AUTO, EPOSDevicesStates.LorvivikHeatingMode.COMFORT, EPOSDevicesStates.LorvivikHeatingMode.UNKNOWN -> "_comfort"
            else -> "_unknown"
        }
        // Only the automatic mode carries a suffix in the resource name
        return DeviceImageHelper.getIdentifierForResourceName(resName + (if (isManu) "" else "_auto") + modeName)
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_violet
}
