/*
 * Adapts the library's Atlantic electrical heater to the app's device interface, where one heating
 * level (eco, comfort, frost protection or off) drives images, labels and which actions are
 * offered. The level is read from the action when one is given, and otherwise from the device's
 * current target level. getCommandLabel maps a level to localized command text, and
 * getImageForAtlanticElectricalHeaterModeState adds a level suffix to the default image resource
 * name. The control view is inflated from a layout. update reads the chosen state back from that
 * view and calls setHeatingMode, using a label built the same way as in getActionName.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.AtlanticElectricalHeaterView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAtlanticElectricalHeater(jsonObject: JSONObject) :
    AtlanticElectricalHeater(jsonObject), TDevice<AtlanticElectricalHeaterView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action means the current device state is shown, so the current target level is
        // used.
        val mState =
            if (action == null) getCurrentTargetHeatingLevel() else getHeatingLevelFromAction(action)
        return getImageForAtlanticElectricalHeaterModeState(this, mState)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        // The view is inflated with no parent and is not attached, then cast. The layout's root
        // must therefore be an AtlanticElectricalHeaterView, or the cast throws
        // ClassCastException.
        return LayoutInflater.from(context).inflate(R.layout.device_atlantic_electrical_heater_view, null, false)
            .let { it as AtlanticElectricalHeaterView }
            .initializeWithAction(this, action, type)
    }

    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        val level = getHeatingLevelFromAction(action)
        // Calendar days and if-then triggers accept only eco and comfort. Scenarios also accept
        // frost protection. Any other steer type accepts every level. Example: OFF gives false in
        // a scenario and true under any unlisted steer type.
        return when (type) {
            SteerType.SteerTypeCalendarDay,
            SteerType.SteerTypeIfThenTrigger -> when (level) {
                EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO,
                EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT -> true
                else -> false
            }
            SteerType.SteerTypeScenario -> when (level) {
                EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO,
                EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT,
                EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION -> true
                else -> false
            }
            else -> true
        }
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        val level = getHeatingLevelFromAction(action)
        // For a level with no label, getCommandLabel returns null, and that null is passed on to
        // getLabelForDeviceView.
        var commandLabel = getCommandLabel(level)
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
        return commandLabel
    }

    override fun update(view: AtlanticElectricalHeaterView) {
        // UNKNOWN means the view has no selected mode, so no heating mode is set.
        if (view.state != EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN) {
            setHeatingMode(view.state, view.isActionGroup, DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.state)))
        }
    }

    private fun getCommandLabel(mState: EPOSDevicesStates.AtlanticElectricalHeaterModeState): String? {
        val r: Resources = Tahoma.CONTEXT.resources
        // -1 marks the levels that have no label; for those the method returns null instead of
        // calling getString.
        val labelId: Int = when (mState) {
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO -> R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT -> R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION -> R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualsecured
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF -> R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_off
            else -> -1
        }
        return if (labelId != -1) {
            r.getString(labelId)
        } else null
    }

    override fun getWarningTextId(): Int {
        return R.string.vendor_lorvivik2_dhw_eh_js_fineprint
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    private fun getImageForAtlanticElectricalHeaterModeState(
        device: Device,
        state: EPOSDevicesStates.AtlanticElectricalHeaterModeState
    ): Int {
        val resourceName = DeviceImageHelper.getDeviceDefaultResourceName(device)
        // Example: for a default name N, COMFORT loads N_comfort and OFF loads N_off. Any other
        // level loads the bare default name N.
        val resourceToLoad: String = resourceName + when (state) {
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO -> "_eco"
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT -> "_comfort"
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION -> "_frostprotection"
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF -> "_off"
            else -> ""
        }
        // The built name is resolved to a resource id, so a suffixed image must exist under
        // exactly that name.
        return DeviceImageHelper.getIdentifierForResourceName(resourceToLoad)
    }
}
