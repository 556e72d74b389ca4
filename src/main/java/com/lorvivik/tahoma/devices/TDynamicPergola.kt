/*
 * Drives a pergola awning whose closure runs from 0 (open) to 100 (closed). It works in one of two
 * feature modes: openClose only, which is binary, or openClose plus openClosePosition, which
 * carries a percentage. The same state reading feeds the icon choice and
 * getClosurePositionCalculated, and the computed position then selects the command label. Going
 * the other way, update turns a position read from either control view into an open, close or
 * setClosure command. Each command is labelled with the same text.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicPergola
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicPergolaSlidingView
import com.lorvivik.tahoma.devices.views.DynamicPergolaUpDownView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TDynamicPergola(json: JSONObject) : DynamicPergola(json), TDevice<View> {
    override fun getResourceColorId(): Int = com.lorvivik.tahoma.R.color.lorvivik_device_orange

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The _100 (closed) icon is the default and stays whenever the state is CLOSE.
        var stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_100
        if (this.hasFeature("openClose") && !this.hasFeature("openClosePosition")) {
            // && binds tighter than ||, so the live state is read when the feature is stateful, or
            // when an action is drawn outside execution steering. Otherwise the generic icon is
            // shown.
            if (!this.isFeatureStateLess("openClose") || steerType != SteerType.SteerTypeExecution && action != null) {
                val currentOpenCloseState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
                when (currentOpenCloseState) {
                    EPOSDevicesStates.OpenCloseStates.OPEN -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_0
                    EPOSDevicesStates.OpenCloseStates.CLOSE -> {}
                    else -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno
                }
            } else {
                stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno
            }
        } else if (this.hasFeature("openClose") && this.hasFeature("openClosePosition")) {
            // Only the exact values -1, 0, 25, 50 and 75 change the icon. Any other position, such
            // as 40, keeps the closed _100 icon.
            val position = DeviceStateUtils.getValueForDeviceStateValue(if (action != null) getClosurePositionFromAction(action) else currentClosurePosition)
            val currentOpenCloseState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
            when (currentOpenCloseState) {
                EPOSDevicesStates.OpenCloseStates.CLOSE -> {}
                else -> when (position) {
                    -1, 0 -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_0
                    25 -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_25
                    50 -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_50
                    75 -> stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno_75
                }
            }
        } else {
            stateRes = com.lorvivik.tahoma.R.drawable.device_state_pergolahorizontalawninguno
        }
        return stateRes
    }

    /**
     * Returns 0 for open, 100 for closed and -1 when unknown or unsupported. With no argument it
     * reads the device's current state.
     */
    fun getClosurePositionCalculated(stepAction: Action? = null): Int {
        var closure = 100
        if (this.hasFeature("openClose") && !this.hasFeature("openClosePosition")) {
            val currentOpenCloseState = stepAction?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
            closure = when (currentOpenCloseState) {
                EPOSDevicesStates.OpenCloseStates.OPEN -> 0
                EPOSDevicesStates.OpenCloseStates.CLOSE -> 100
                else -> -1
            }
        } else if (this.hasFeature("openClose") && this.hasFeature("openClosePosition")) {
            // In position mode a CLOSE state keeps 100 whatever the position says; for example,
            // position 60 with state OPEN gives 60.
            var position: Int = if (stepAction != null) getClosurePositionFromAction(stepAction) else currentClosurePosition
            val currentOpenCloseState: EPOSDevicesStates.OpenCloseStates? = stepAction?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
            when (currentOpenCloseState) {
                EPOSDevicesStates.OpenCloseStates.CLOSE -> {}
                else -> closure = position
            }
        } else {
            closure = -1
        }
        return closure
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return DynamicPergolaUpDownView(context).initializeWithAction(this, action, type)
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        return DSDefault()
    }

    override fun getActionName(action: Action, includeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // The closure computed from the action picks the open, close or set-at wording.
        val commandLabel: String = getCommandLabel(getClosurePositionCalculated(action))
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, includeDeviceName)
    }

    /**
     * Both view types map the same way: 0 opens, 100 closes, and any other value is sent as a
     * setClosure with that percentage. Any other view type sends nothing.
     */
    override fun update(deviceView: View) {
        if (deviceView is DynamicPergolaUpDownView) {
            val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(deviceView.getPosition()))
            when (deviceView.getPosition()) {
                0 -> {
                    applyOpen(commandLabel)
                    return
                }

                100 -> {
                    applyClose(commandLabel)
                    return
                }

                else -> {
                    applySetClosure(deviceView.getPosition(), commandLabel)
                    return
                }
            }
        } else if (deviceView is DynamicPergolaSlidingView) {
            val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(deviceView.positionPercent))
            when (deviceView.positionPercent) {
                0 -> {
                    applyOpen(commandLabel)
                    return
                }

                100 -> {
                    applyClose(commandLabel)
                    return
                }

                else -> {
                    applySetClosure(deviceView.positionPercent, commandLabel)
                    return
                }
            }
        }
    }

    /**
     * Strings come from the resources of Tahoma.CONTEXT, so that context must be set before labels
     * are built.
     */
    private fun getCommandLabel(position: Int): String {
        return when (position) {
            0 -> {
                Tahoma.CONTEXT.resources
                        .getString(com.lorvivik.tahoma.R.string.vendor_common_common_js_commands_motor_open)
            }
            100 -> {
                Tahoma.CONTEXT.resources
                        .getString(com.lorvivik.tahoma.R.string.vendor_common_common_js_commands_motor_close)
            }
            else -> {
                val label: String = Tahoma.CONTEXT.resources
                        .getString(com.lorvivik.tahoma.R.string.vendor_common_common_js_commands_motor_setat)
                // The escaped dollar keeps the literal "${pos}" placeholder instead of a Kotlin
                // template, so position 30 puts "30" into the set-at text.
                label.replace("\${pos}", position.toString() + "")
            }
        }
    }

    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }
}
