/*
 * Adapts an RTS interior screen, parsed from JSON, to the app's steering UI.
 * getControlViewForAction builds an orange RTSDeviceView with up, my and down commands labelled
 * open, my and close. getActionName reuses those label ids for a stored Action. update converts
 * the state picked on the view into applyOpen, applyClose or applyMy. Unlike the awning and the
 * garage door, this view gets the upDownMyDown view type.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownScreen
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TUpDownScreen(jsonObject: JSONObject) : UpDownScreen(jsonObject), TDevice<RTSDeviceView> {
  override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
    val state = getRTSDeviceStateFromAction(action)
    return DeviceImageHelper.getImageForRTS(this, state, RTSType.UpDown)
  }
  
  override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
    val steerView = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
    steerView.initSteerResource(R.drawable.view_rts_screen_int_default, R.drawable.view_rts_screen_int_up, R.drawable.view_rts_screen_int_my_co, R.drawable.view_rts_screen_int_down)
    steerView.initSteerButtonResource(-1, R.drawable.rts_orange_up_button_selector, R.drawable.rts_orange_my_button_selector, R.drawable.rts_orange_down_button_selector)
    steerView.initCommandAndLabel("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close)
    // This uses upDownMyDown rather than the upDownMy of the awning and garage door; the command
    // type stays upDown.
    steerView.initViewType(RTSDeviceView.RTSViewType.upDownMyDown, RTSDeviceView.RTSCommandType.upDown)
    steerView.setDecreaseAlphaForDefault(true)
    steerView.initializeWithAction(this, action, type)
    return steerView
  }
  
  override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
    // Same label ids in the same order as initCommandAndLabel, so history labels match the control
    // buttons.
    val stringID = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_close)
    return DeviceHelper.getLabelForDeviceView(this, stringID, shouldIncludeDeviceName)
  }
  
  override fun update(view: RTSDeviceView) {
    // The label is computed before the state check, so it is built even when no action follows.
    val msg = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
    // UP opens and DOWN closes; any state besides UP, DOWN and MY leaves the screen unchanged.
    val state = view.state
    if (state == EPOSDevicesStates.RTSState.DOWN) {
      applyClose(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.UP) {
      applyOpen(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.MY) {
      applyMy(actionLabel = msg)
    }
  }
  
  @ColorRes
  override fun getResourceColorId(): Int = R.color.lorvivik_device_orange
}
