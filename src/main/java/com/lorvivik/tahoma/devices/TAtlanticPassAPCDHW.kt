/*
 * Adapts the library's Atlantic domestic hot water device to the app, using two on/off states: hot
 * water and boost. Images and action names read both states from the action when one is given, and
 * fall back to the device's current states for the image. update turns the view's selected mode
 * index into two commands, hot water and then boost, and applies them with a label from
 * getCommandLabel. getCommandLabel is a static helper that ranks off above boost above on.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.AtlanticPassAPCDHW
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.AtlanticPassAPCDHWView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAtlanticPassAPCDHW(jsonObject: JSONObject) :
    AtlanticPassAPCDHW(jsonObject), TDevice<AtlanticPassAPCDHWView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val boostState = action?.let { getBoostOnOffStateFromAction(it) } ?: boostOnOffState
        val isBoosting = boostState == EPOSDevicesStates.OnOffState.ON
        val dhwState = action?.let { getDHWOnOffStateFromAction(it) } ?: dhwOnOffState
        // Any hot water state other than ON, including unknown, gives the off image whatever the
        // boost state is. Example: hot water OFF with boost ON shows off.
        return when {
            dhwState != EPOSDevicesStates.OnOffState.ON -> R.drawable.device_state_atlanticpassapcdhw_off
            isBoosting -> R.drawable.device_state_atlanticpassapcdhw_boost
            else -> R.drawable.device_state_atlanticpassapcdhw_on
        }
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return AtlanticPassAPCDHWView(context).initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        val boostOnOffState = getBoostOnOffStateFromAction(action)
        val dhwOnOffState = getDHWOnOffStateFromAction(action)
        var commandLabel: String?
        commandLabel = if (dhwOnOffState != EPOSDevicesStates.OnOffState.UNKNOWN &&
            boostOnOffState != EPOSDevicesStates.OnOffState.UNKNOWN) {
            getCommandLabel(boostOnOffState == EPOSDevicesStates.OnOffState.ON, dhwOnOffState == EPOSDevicesStates.OnOffState.ON)
        } else if (boostOnOffState != EPOSDevicesStates.OnOffState.UNKNOWN) {
            Tahoma.CONTEXT.getString(R.string.vendor_atlantic_atlantic_js_commands_boost) + " - " +
            Tahoma.CONTEXT.getString(if (boostOnOffState != EPOSDevicesStates.OnOffState.ON) R.string.vendor_atlantic_atlantic_js_commands_off else R.string.vendor_atlantic_atlantic_js_commands_on)
        } else if (dhwOnOffState != EPOSDevicesStates.OnOffState.UNKNOWN) {
            Tahoma.CONTEXT.getString(if (dhwOnOffState != EPOSDevicesStates.OnOffState.ON) R.string.vendor_atlantic_atlantic_js_commands_off else R.string.vendor_atlantic_atlantic_js_commands_on)
        } else {
            ""
        }
        commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
        return commandLabel
    }

    override fun update(view: AtlanticPassAPCDHWView) {
        // Mode 0 means boost with hot water on, and mode 1 means hot water on without boost. Any
        // other index turns both off. Example: mode 2 sends hot water OFF and boost OFF, labelled
        // off.
        val isBoosting = view.currentMode == 0
        val dhwTargetState = view.currentMode == 0 || view.currentMode == 1
        val labelForDeviceView = DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(isBoosting, dhwTargetState))
        // The hot water command is placed in the list before the boost command.
        val list = arrayListOf(DeviceCommandUtils.getCommandForSetDHWOnOffState(if (dhwTargetState) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF))
        list.add(DeviceCommandUtils.getCommandForSetBoostOnOffState(if (isBoosting) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF))
        applyWithCommand(list, labelForDeviceView, false)
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    companion object {
        /**
         * When isOn is false, the off label is used whatever isBoostMode is, and boost only
         * matters when the device is on. Example: (true, false) gives off, and (true, true) gives
         * boost.
         */
        @JvmStatic fun getCommandLabel(isBoostMode: Boolean, isOn: Boolean): String {
            val stringId = if (!isOn) R.string.vendor_atlantic_atlantic_js_commands_off else {
                if (isBoostMode) R.string.vendor_atlantic_atlantic_js_commands_boost else R.string.vendor_atlantic_atlantic_js_commands_on
            }
            return Tahoma.CONTEXT.getString(stringId)
        }
    }
}
