/*
 * Adapts a pilot-wire heating interface device to the app's TDevice contract. It picks the
 * drawable and the label for a heating mode, builds the control view, and turns the mode chosen in
 * that view into a device command. The mode comes from an Action, or, for images shown without an
 * action, from the device's current heating level. Labels are read through the global
 * Tahoma.CONTEXT resources. Images are found by adding a mode suffix to the device's default
 * resource name.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.LorvivikHeatingMode
import com.drarefen.epos.device.overkiz.LorvivikPilotWireHeatingInterface
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.LorvivikPilotWireHeatingInterfaceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TLorvivikPilotWireHeatingInterface(jsonObject: JSONObject) : LorvivikPilotWireHeatingInterface(jsonObject), TDevice<LorvivikPilotWireHeatingInterfaceView> {

    @DrawableRes
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The mode carried by the action takes priority; the current heating level is used when
        // there is no action or the action yields no mode.
        var mode:LorvivikHeatingMode? = action?.let { getHeatingLevelFromAction(it) }
        if (mode == null) {
            mode = getCurrentHeatingLevel()
        }

        return getImageForLorvivikHeatingMode(this, mode)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        // The layout root must be a LorvivikPilotWireHeatingInterfaceView or this cast throws. With
        // no parent given, layout params on the root are not applied.
        val deviceLorvivikPilotWireHeatingInterfaceView: LorvivikPilotWireHeatingInterfaceView = LayoutInflater.from(context).inflate(R.layout.device_somfypilotwireheatinginterface_view, null, false) as LorvivikPilotWireHeatingInterfaceView
        // Binds this device, the action and the steer type to the inflated view before it is
        // returned.
        deviceLorvivikPilotWireHeatingInterfaceView.initializeWithAction(this, action, type)
        return deviceLorvivikPilotWireHeatingInterfaceView
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra:SDeviceExtra?): String {
        val heatingLvl = getHeatingLevelFromAction(action)
        val label = getCommandLabel(heatingLvl)

        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    override
    fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    /**
     * Reads the mode the user left in the view and sends the matching command, labelled with that
     * mode's name; view.heatingMode must be non-null here, since the !! throws otherwise.
     */
    override fun update(view: LorvivikPilotWireHeatingInterfaceView) {
        val mode = view.heatingMode

        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(mode!!))

        
        // AUTO uses the active-mode command, the three fixed levels use the set-point command, and
        // OFF uses the on/off command with OFF; any other mode, such as UNKNOWN, sends nothing.
        when (mode) {
            LorvivikHeatingMode.AUTO -> setActiveMode(mode, label)


            LorvivikHeatingMode.COMFORT, LorvivikHeatingMode.ECONOMY, LorvivikHeatingMode.FROST_PROTECTION -> setSetPointMode(mode, label)

            LorvivikHeatingMode.OFF -> setOnOffMode(OnOffState.OFF, label)

            else -> {
            }
        }
    }

    private fun getCommandLabel( mode:LorvivikHeatingMode):String{
        val res = Tahoma.CONTEXT.resources
        // Modes without a branch here map to an empty label.
        return when(mode){
            LorvivikHeatingMode.AUTO -> res.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_auto)
            LorvivikHeatingMode.COMFORT -> res.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualcomfort)
            LorvivikHeatingMode.ECONOMY -> res.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualeco)
            LorvivikHeatingMode.FROST_PROTECTION -> res.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_manualsecured)
            LorvivikHeatingMode.OFF -> res.getString(R.string.vendor_lorvivik_ovp_thstat_thstat_js_commands_off)

            else -> ""
        }
    }

    @DrawableRes
    private fun getImageForLorvivikHeatingMode(device: Device, hMode: LorvivikHeatingMode): Int {
        val defaultResourceNameForType: String = DeviceImageHelper.getDeviceDefaultResourceName(device)
        var postFix = ""

        when(hMode){
            LorvivikHeatingMode.AUTO -> postFix = "_auto"
            LorvivikHeatingMode.COMFORT -> postFix = "_comfort"
            LorvivikHeatingMode.ECONOMY -> postFix = "_eco"
            LorvivikHeatingMode.FROST_PROTECTION,
            LorvivikHeatingMode.UNKNOWN-> postFix = "_frostprotection"

            LorvivikHeatingMode.OFF -> postFix = "_off"
            else -> ""
        }

        // For example, a default name of heater with ECONOMY gives the lookup name heater_eco, and
        // UNKNOWN shares the frost-protection suffix. A result of 0 means no such drawable exists,
        // so the generic unknown-device image is returned instead.
        @DrawableRes val resourceId: Int = DeviceImageHelper.getIdentifierForResourceName("$defaultResourceNameForType$postFix")
        return if (resourceId == 0) R.drawable.device_unknown else resourceId
    }
}
