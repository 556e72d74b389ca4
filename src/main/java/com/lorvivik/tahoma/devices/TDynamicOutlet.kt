/*
 * Presents an on/off outlet through the shared stateful on/off view. It builds that view for an
 * action, names actions with the common on/off label, and picks a state icon from the action or
 * the current state. When the view is applied, it becomes an applyOnOff command. The
 * view-interface bridge reports no timer, so every label and command here is built without one.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicOutlet
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.StatefulOnOffView
import com.lorvivik.tahoma.devices.views.hooker.StatefulOnOffViewInterface
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TDynamicOutlet(json: JSONObject) : DynamicOutlet(json), TDevice<StatefulOnOffView>, StatefulOnOffViewInterface {
    override fun getResourceColorId(): Int = com.lorvivik.tahoma.R.color.lorvivik_device_yellow

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val view = StatefulOnOffView(context)
        view.initializeWithAction(this, action, type)
        return view
    }

    override fun getActionName(action: Action, includeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // The label comes from the action's on/off state plus any timer DeviceHelper reads from
        // the action, then goes through the shared device-label formatter.
        val commandLabel = TStatefulOnOff.getCommandLabel(getOnOffStateFromAction(action), DeviceHelper.getTimerFromAction(action))
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, includeDeviceName)
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val hasOnOff = hasFeature("onOff")
        isFeatureStateLess("onOff")
        // The stateless icon stays when the device lacks the onOff feature or the state is neither
        // ON nor OFF.
        var stateRes = com.lorvivik.tahoma.R.drawable.device_state_statelessonoff
        if (hasOnOff) {
            // An action's state is shown when one is given. With no action, or when the action
            // yields no state, the device's current state is used.
            val onOffState = action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()
            when (onOffState) {
                EPOSDevicesStates.OnOffState.ON -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_statefulonoff_100
                EPOSDevicesStates.OnOffState.OFF -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_statefulonoff_0
                else -> {}
            }
        }
        return stateRes
    }

    /**
     * The view's off flag alone picks the command, and the label uses a timer of 0 to match
     * showViewTimer returning false.
     */
    override fun update(deviceView: StatefulOnOffView) {
        applyOnOff(
            if (deviceView.isOff()) EPOSDevicesStates.OnOffState.OFF else EPOSDevicesStates.OnOffState.ON,
            DeviceHelper.getLabelForDeviceView(this, TStatefulOnOff.getCommandLabel(deviceView.isOff(), 0))
        )
    }

    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }

    /**
     * These bridge methods let StatefulOnOffView read state through its interface without
     * depending on the device class.
     */
    override fun getViewCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        return getCurrentOnOffState()
    }

    override fun getViewOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        return getOnOffStateFromAction(action)
    }

    override fun showViewTimer(): Boolean {
        return false
    }

    override fun getViewTimer(): Int {
        return 0
    }

    override fun getViewTimerForAction(action: Action): Int {
        return 0
    }
}
