/*
 * Adapts a dynamic window to TDevice<View> and tracks it only as open or closed. Each branch on
 * isSliding, set once from the subtype "sliding", picks either sliding-window or tilt-window
 * images and control views. In both views, position 0 maps to the open command and label and any
 * other position maps to close.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicWindow
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDynamicWindow
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicWindowSlidingView
import com.lorvivik.tahoma.devices.views.DynamicWindowTiltView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TDynamicWindow(json: JSONObject) : DynamicWindow(json), TDevice<View> {

    private val resourceColorId = R.color.lorvivik_device_orange
    /**
     * Evaluated once, after the DynamicWindow constructor has run, so it reflects the subtype at
     * construction.
     */
    private val isSliding = (this.subtype == "sliding")

    override fun getResourceColorId(): Int {
        return resourceColorId
    }

    /**
     * CLOSE picks the _100 image and OPEN the _0 image. An unknown state, or a missing openClose
     * feature, picks _0 for sliding windows and the generic window icon otherwise.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        if (hasFeature("openClose")) {
            val openCloseStateFromAction = action?.let { getOpenCloseStateFromAction(it) } ?: this.getCurrentOpenCloseState()
            when (openCloseStateFromAction) {
                EPOSDevicesStates.OpenCloseStates.CLOSE -> {
                    return if (isSliding) R.drawable.device_state_positionableandlockableslidingwindow_100 else R.drawable.device_state_positionablewindowuno_100
                }
                EPOSDevicesStates.OpenCloseStates.OPEN -> {
                    return if (isSliding) R.drawable.device_state_positionableandlockableslidingwindow_0 else R.drawable.device_state_positionablewindowuno_0
                }
                else -> {
                    if (isSliding) {
                        return R.drawable.device_state_positionableandlockableslidingwindow_0
                    }
                }
            }
        }

        return if (isSliding) R.drawable.device_state_positionableandlockableslidingwindow_0 else R.drawable.device_state_positionablewindow
    }

    override fun isInActionGroup(): Boolean = true

    override fun isInCalendarDay(): Boolean = true

    override fun getDeviceDataSource(): TDeviceDataSource {
        // Gives a new DSDynamicWindow on every call.
        return DSDynamicWindow()
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return if (isSliding) DynamicWindowSlidingView(context).initializeWithAction(this, action, type) else DynamicWindowTiltView(context).initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        // Any state other than OPEN, including an unknown one, is labelled as close.
        val commandLabel = getCommandLabel(if (getOpenCloseStateFromAction(action) == EPOSDevicesStates.OpenCloseStates.OPEN) 0 else 100)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    /**
     * Both view types behave the same way: position 0 applies open and any other position applies
     * close, under the matching label. Other view types are ignored.
     */
    override fun update(view: View) {
        when (view) {
            is DynamicWindowSlidingView -> {
                val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPosition()))

                if (view.getPosition() == 0) {
                    applyOpen(label)
                } else {
                    applyClose(label)
                }

            }
            is DynamicWindowTiltView -> {
                val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPosition()))

                if (view.getPosition() == 0) {
                    applyOpen(label)
                } else {
                    applyClose(label)
                }
            }

        }
    }

    /**
     * Any non-zero position, such as 50, yields the close label.
     */
    private fun getCommandLabel(position: Int): String {
        return if (position == 0) {
            Tahoma.CONTEXT.resources
                .getString(R.string.vendor_common_common_js_commands_motor_open)
        } else {
            Tahoma.CONTEXT.resources
                .getString(R.string.vendor_common_common_js_commands_motor_close)
        }
    }
}
