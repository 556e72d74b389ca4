/*
 * Adapts the library's alarm remote controller to the app's device interface, with a fixed default
 * image, a control view built for each action, and localized labels for alarm modes. getLabel maps
 * each view state to a library alarm mode, and getLabelForState turns that mode into a "change
 * mode" text with the mode name filled in and a fixed suffix added. update only starts the view's
 * effects and sends no command from here. The device reports itself as cancel-only for every steer
 * type, outside action groups and calendar days, and with no action present for any steer type.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.AlarmRemoteController
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.AlarmRemoteControllerView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TAlarmRemoteController(jsonObject: JSONObject) :
    AlarmRemoteController(jsonObject), TDevice<AlarmRemoteControllerView> {
    /**
     * Both parameters are ignored, so every action and steer type shows the device's default
     * image.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return DeviceImageHelper.getDefaultImageResForDevice(this)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return AlarmRemoteControllerView(context).initializeWithAction(this, action, type)
    }

    override fun isCancelOnlyDevice(steer: SteerType): Boolean {
        return true
    }

    /**
     * The action and both flags are ignored, so every action of this device gets the same name:
     * the device label plus the fixed suffix.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, sDeviceExtra: SDeviceExtra?): String {
        return label.toString() + " - AndroidPhone"
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    override fun isActionPresentForSteerType(action: Action, type: SteerType): Boolean {
        return false
    }

    /**
     * Nothing is read from the view here; the call only starts its effects.
     */
    override fun update(view: AlarmRemoteControllerView) {
        view.startEffects()
    }

    /**
     * Only the four alarm states reach a mode label, and any other state gives an empty string.
     * Example: AlarmModePartial1 maps to PARTIAL_1, which gives the change-mode template with the
     * partial 1 name in it, followed by the suffix.
     */
    fun getLabel(alarmRemoteControllerState: AlarmRemoteControllerView.AlarmRemoteControllerState): String {
        return when (alarmRemoteControllerState) {
            AlarmRemoteControllerView.AlarmRemoteControllerState.AlarmModeTotal -> getLabelForState(EPOSDevicesStates.TSKAlarmMode.TOTAL)
            AlarmRemoteControllerView.AlarmRemoteControllerState.AlarmModePartial1 -> getLabelForState(EPOSDevicesStates.TSKAlarmMode.PARTIAL_1)
            AlarmRemoteControllerView.AlarmRemoteControllerState.AlarmModePartial2 -> getLabelForState(EPOSDevicesStates.TSKAlarmMode.PARTIAL_2)
            AlarmRemoteControllerView.AlarmRemoteControllerState.AlarmModeOff -> getLabelForState(EPOSDevicesStates.TSKAlarmMode.OFF)
            else -> ""
        }
    }

    /**
     * The template text is the starting value, so a mode outside the four mapped ones (labelled
     * -1) returns the template with its placeholder unfilled. includeOwnerName defaults to true,
     * and getLabel never passes it, so calls from getLabel always get the suffix.
     */
    private fun getLabelForState(serenity: EPOSDevicesStates.TSKAlarmMode, includeOwnerName: Boolean = true): String {
        var deviceName = Tahoma.CONTEXT.getString(R.string.tahoma_view_securekit_securekit_js_actions_changemode)
        val modeLabelId: Int = when (serenity) {
            EPOSDevicesStates.TSKAlarmMode.PARTIAL_1 -> R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_partial1
            EPOSDevicesStates.TSKAlarmMode.PARTIAL_2 -> R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_partial2
            EPOSDevicesStates.TSKAlarmMode.OFF -> R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_disabled
            EPOSDevicesStates.TSKAlarmMode.TOTAL -> R.string.tahoma_view_dashboard_dashboard_js_alarmmodes_total
            else -> -1
        }
        if (modeLabelId != -1) {
            // Fill the mode placeholder of the template with the mode name
            val modeLabel = Tahoma.CONTEXT.getString(modeLabelId)
            // The dollar sign is escaped so that Kotlin searches for the literal text ${mode}
            // instead of interpolating a variable.
            deviceName = deviceName.replace("\${mode}", modeLabel)
        }
        if (includeOwnerName) {
            deviceName += " - AndroidPhone"
        }
        return deviceName
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }
}
