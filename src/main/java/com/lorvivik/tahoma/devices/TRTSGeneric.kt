/*
 * Adapts the library's RTS generic device to the app as a plain up/down device shown through
 * RTSDeviceView. The image comes from the RTS state derived from an action and is drawn in the
 * UpDown style. The control view is inflated, given its steer images, button selectors, commands
 * and labels, and only then initialized with this device and the action. Update reads back the
 * state the view holds and calls setToUp or setToDown with a label built from the view.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates.RTSState
import com.drarefen.epos.device.overkiz.RTSGeneric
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

class TRTSGeneric(jsonObject: JSONObject) : RTSGeneric(jsonObject), TDevice<RTSDeviceView> {
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // Whatever state the action yields, the image is always drawn in the UpDown style.
        val state = getRTSDeviceStateFromAction(action)
        return DeviceImageHelper.getImageForRTS(this, state, RTSType.UpDown)
    }

    public override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_gray
    }

    public override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        val rtsDeviceView = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
        rtsDeviceView.initSteerResource(R.drawable.ico_steer_rts_off, R.drawable.ico_steer_rts_on, -1, R.drawable.ico_steer_rts_on)
        rtsDeviceView.initSteerButtonResource(-1, R.drawable.rts_up_button_selector, -1, R.drawable.rts_down_button_selector)
        // Commands and labels are given in three positions, up, middle and down. The null and -1
        // values leave the middle one empty, so only up and down are offered.
        rtsDeviceView.initCommandAndLabel("up", null, "down", R.string.vendor_common_common_js_commands_motor_up, -1, R.string.vendor_common_common_js_commands_motor_down)
        rtsDeviceView.initViewType(RTSDeviceView.RTSViewType.upDown, RTSDeviceView.RTSCommandType.upDown)
        rtsDeviceView.initializeWithAction(this, action, type)
        return rtsDeviceView
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // Uses the same up and down strings as the control view, so the action name matches the
        // button label. The -1 again leaves the middle command without a label.
        val commandLabel = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_up, -1, R.string.vendor_common_common_js_commands_motor_down)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    public override fun update(view: RTSDeviceView) {
        val label = DeviceHelper.getLabelForDeviceView(this, view)
        // Any state other than UP or DOWN sends nothing.
        when (view.state) {
            RTSState.UP -> setToUp(label)
            RTSState.DOWN -> setToDown(label)
            else -> {}
        }
    }
}
