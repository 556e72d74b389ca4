/*
 * Wraps a stateless exterior heater, driven by one-shot RTS commands, as a TDevice. The control
 * view is the shared RTS view, set up with this device's off, my and on commands and its heating
 * images. The state the user picks in that view is later read by update and turned into switchOn,
 * switchOff or startMy.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import com.drarefen.epos.device.EPOSDevicesStates.RTSState
import com.drarefen.epos.device.overkiz.StatelessExteriorHeating
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TStatelessExteriorHeating(json: JSONObject): StatelessExteriorHeating(json), TDevice<RTSDeviceView> {

    @DrawableRes
    override
    fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The image reflects the RTS state derived from the action and is drawn from the on/off
        // image set.
        val rtsDeviceState = getRTSDeviceStateFromAction(action)

        return DeviceImageHelper.getImageForRTS(this, rtsDeviceState, RTSType.OnOff)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val rtsDeviceView: RTSDeviceView = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView

        // The four images are given in the order default, off, my, on; the off, my and on entries
        // line up with the commands set below.
        rtsDeviceView.initSteerResource(
                R.drawable.view_heating_default,
                R.drawable.view_heating_off,
                R.drawable.view_heating_my,
                R.drawable.view_heating_on)

        // The first slot gets -1 instead of a selector, and the other three follow the off, my, on
        // order of the commands.
        rtsDeviceView.initSteerButtonResource(
                -1,
                R.drawable.rts_green_off_button_selector,
                R.drawable.rts_green_my_button_selector,
                R.drawable.rts_green_on_button_selector)

        rtsDeviceView.initCommandAndLabel("off",
                "my",
                "on",

                R.string.vendor_common_common_js_commands_light_off,
                R.string.vendor_common_common_js_commands_motor_my,
                R.string.vendor_common_common_js_commands_light_on
        )
        rtsDeviceView.initViewType(RTSDeviceView.RTSViewType.upDownMy, RTSDeviceView.RTSCommandType.onOff)
        rtsDeviceView.initializeWithAction(this, action, type)

        return rtsDeviceView
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra:SDeviceExtra?): String {

        // The label is chosen from the light on, motor my and light off strings, according to the
        // command in the action.
        var label = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_light_on, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_light_off)

        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    override
    fun getResourceColorId(): Int {
        val resourceId = R.color.lorvivik_device_green
        return resourceId
    }

    override
    fun update(view: RTSDeviceView) {
        val label = DeviceHelper.getLabelForDeviceView(this, view)

        // A DOWN state switches the heater on, UP switches it off, MY runs the my command, and any
        // other state sends nothing.
        when (view.state) {
            RTSState.DOWN -> switchOn(label)

            RTSState.UP -> switchOff(label)

            RTSState.MY -> startMy(label)
            else -> {}
        }
    }
}
