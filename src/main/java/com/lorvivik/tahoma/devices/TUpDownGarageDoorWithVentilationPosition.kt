/*
 * Adapts a garage door device parsed from JSON to the app's RTS steering UI.
 * getControlViewForAction inflates an RTSDeviceView with ventilation drawables, red buttons and
 * up/my/down commands labelled open, ventilation and close. createImageResForAction and
 * getActionName turn a stored Action into an image or a label. update reads the state chosen on
 * the view and calls the matching inherited apply method. getControlViewForAction and
 * getActionName must keep the same three label ids, or list labels will disagree with the control.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownGarageDoorWithVentilationPosition
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSGarageGate
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.RTSDeviceView
import com.lorvivik.tahoma.enums.RTSType
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TUpDownGarageDoorWithVentilationPosition(jsonObject: JSONObject) : UpDownGarageDoorWithVentilationPosition(jsonObject), TDevice<RTSDeviceView> {
  /**
   * Builds a new DSGarageGate on every call; nothing is cached.
   */
  override fun getDeviceDataSource(): TDeviceDataSource {
    return DSGarageGate()
  }
  
  override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
    val state = getRTSDeviceStateFromAction(action)
    return DeviceImageHelper.getImageForRTS(this, state, RTSType.UpDown)
  }
  
  override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
    // Inflated without a parent, so the layout root comes back detached; the cast throws
    // ClassCastException unless that root is an RTSDeviceView.
    val steerView = LayoutInflater.from(context).inflate(R.layout.device_rts_view, null, false) as RTSDeviceView
    steerView.initSteerResource(R.drawable.view_rts_garage_ventilation_default, R.drawable.view_rts_garage_ventilation_open, R.drawable.view_rts_garage_ventilation_air, R.drawable.view_rts_garage_ventilation_close)
    steerView.initSteerButtonResource(-1, R.drawable.rts_red_up_button_selector, R.drawable.rts_red_pastille_selector, R.drawable.rts_red_down_button_selector)
    // Commands and label ids pair by position: "up" shows open, "my" shows ventilation and "down"
    // shows close.
    steerView.initCommandAndLabel("up", "my", "down", R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_ventilation, R.string.vendor_common_common_js_commands_motor_close)
    steerView.initViewType(RTSDeviceView.RTSViewType.upDownMy, RTSDeviceView.RTSCommandType.upDown)
    // Runs last, after drawables, buttons, commands and view type are set.
    steerView.initializeWithAction(this, action, type)
    return steerView
  }
  
  override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
    val stringID = RTSDeviceView.getCommandName(action, R.string.vendor_common_common_js_commands_motor_open, R.string.vendor_common_common_js_commands_motor_ventilation, R.string.vendor_common_common_js_commands_motor_close)
    return DeviceHelper.getLabelForDeviceView(this, stringID, shouldIncludeDeviceName)
  }
  
  /**
   * Only DOWN, UP and MY trigger an action; any other state leaves the device untouched.
   */
  override fun update(view: RTSDeviceView) {
    // The cast selects the DeviceHelper overload that takes a DeviceView rather than a string id.
    val msg = DeviceHelper.getLabelForDeviceView(this, view as DeviceView)
    val state = view.state
    if (state == EPOSDevicesStates.RTSState.DOWN) {
      applyDown(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.UP) {
      applyUp(actionLabel = msg)
    } else if (state == EPOSDevicesStates.RTSState.MY) {
      applyMy(actionLabel = msg)
    }
  }
  
  @ColorRes
  override fun getResourceColorId(): Int = R.color.lorvivik_device_red
  
  @StringRes
  override fun getWarningTextId(): Int = R.string.gateandgaragedoormessagekey
}
