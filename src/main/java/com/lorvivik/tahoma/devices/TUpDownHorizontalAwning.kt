/*
 * Adapts an RTS horizontal awning, parsed from JSON, to the app's steering UI in the same shape as
 * the other up/down devices. getControlViewForAction builds a green RTSDeviceView whose "open"
 * command is labelled undeploy and whose "close" command is labelled deploy. getActionName maps an
 * Action to those same labels. update turns the view's chosen state into applyDeploy,
 * applyUndeploy or applyMy. The direction runs against the state names: DOWN deploys and UP
 * undeploys.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownHorizontalAwning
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

class TUpDownHorizontalAwning(jsonObject: JSONObject) : UpDownHorizontalAwning(jsonObject), TDevice<RTSDeviceView> {
  override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
    val state = getRTSDeviceStateFromAction(action)
    return DeviceImageHelper.getImageForRTS(this, state, RTSType.UpDown)
  }
  
  override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
    val steerView = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
    steerView.initSteerResource(R.drawable.view_rts_aw_default, R.drawable.view_rts_aw_up, R.drawable.view_rts_aw_my, R.drawable.view_rts_aw_down)
    steerView.initSteerButtonResource(-1, R.drawable.rts_green_up_button_selector, R.drawable.rts_green_my_button_selector, R.drawable.rts_green_down_button_selector)
    // Labels pair with commands by position, so "open" shows undeploy, "my" shows my and "close"
    // shows deploy.
    steerView.initCommandAndLabel("open", "my", "close", R.string.vendor_common_common_js_commands_motor_undeploy, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_deploy)
    steerView.initViewType(RTSDeviceView.RTSViewType.upDownMy, RTSDeviceView.RTSCommandType.upDown)
    // Set here and on the screen device, but not on the garage door.
    steerView.setDecreaseAlphaForDefault(true)
    steerView.initializeWithAction(this, action, type)
    return steerView
  }
  
  override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
    // Label ids are passed in the same order as in initCommandAndLabel, so a stored action reads
    // the same as its button on the control.
    val stringID = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_undeploy, R.string.vendor_common_common_js_commands_motor_my, R.string.vendor_common_common_js_commands_motor_deploy)
    return DeviceHelper.getLabelForDeviceView(this, stringID, shouldIncludeDeviceName)
  }
  
  override fun update(view: RTSDeviceView) {
    val msg = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
    // DOWN maps to deploy and UP to undeploy; states other than DOWN, UP and MY send nothing.
    val state = view.state
    if (state == EPOSDevicesStates.RTSState.DOWN) {
      applyDeploy(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.UP) {
      applyUndeploy(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.MY) {
      applyMy(actionLabel = msg)
    }
  }
  
  @ColorRes
  override fun getResourceColorId(): Int = R.color.lorvivik_device_green
}
