/*
 * Adapts a dynamic screen device, built from its JSON description, to the app's device interface.
 * For either the current state or a given action, it picks a state drawable, a position, a command
 * label and a control view. A device with openClose but no openClosePosition is treated as
 * two-state (0 open, 100 closed, -1 unknown), while one with both features also carries a closure
 * position. getClosurePositionCalculated feeds getCommandLabel for action names, and update reads
 * a position back from a DynamicBlindUpDownView and sends open, close or set-closure with a label
 * built the same way.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicScreen
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicBlindUpDownView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TDynamicScreen(json: JSONObject) : DynamicScreen(json), TDevice<View> {

    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange

    /**
     * The neutral screen drawable is kept when the device lacks openClose, or when the checked
     * feature is stateless and no action is given. When an action is present, its state takes
     * priority over the device's current state in both branches.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        var imageResource = R.drawable.device_state_updownscreen
        if (hasFeature("openClose") && !hasFeature("openClosePosition")) {
            // only _open_close state
            imageResource =  if (!isFeatureStateLess("openClose") || action != null) {

                // Any state other than OPEN or CLOSE leaves the neutral drawable.
                val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()

                when (openState) {
                    EPOSDevicesStates.OpenCloseStates.OPEN -> {
                        R.drawable.device_state_updownscreen_up
                    }
                    EPOSDevicesStates.OpenCloseStates.CLOSE -> {
                        R.drawable.device_state_updownscreen_down
                    }
                    else -> {
                        R.drawable.device_state_updownscreen
                    }
                }
            } else {
                // stateless state
                R.drawable.device_state_updownscreen
            }
        } else if (hasFeature("openClose") && hasFeature("openClosePosition")) {
            // This value is normalised through DeviceStateUtils before the image lookup, whereas
            // getClosurePositionCalculated uses the raw value. It is computed even when the
            // stateless branch below ignores it.
            val closurePosition =  if (action != null) DeviceStateUtils.getValueForDeviceStateValue(getClosurePositionFromAction(action)) else
                DeviceStateUtils.getValueForDeviceStateValue(this.currentClosurePosition)

            // _open_close_position
            imageResource = if (isFeatureStateLess("openClosePosition") && action == null) {
                // stateless state
                R.drawable.device_state_updownscreen
            } else {
                val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
                // A CLOSE state overrides the position, so a closed device with position 40 still
                // shows the fully closed drawable.
                when(openState){
                    EPOSDevicesStates.OpenCloseStates.CLOSE ->  R.drawable.device_state_positionablescreen_100
                    else-> getImageForPosition(closurePosition)
                }
            }
        }

        return imageResource
    }

    /**
     * With an action, its state and position are read; without one, the device's current values
     * are used. The result is -1 when the state is unknown or the device lacks openClose.
     */
    fun getClosurePositionCalculated(action: Action? = null) : Int {
        return if (hasFeature("openClose")
            && !hasFeature("openClosePosition")) {
            // only _open_close state
            val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()

            when (openState) {
                EPOSDevicesStates.OpenCloseStates.OPEN -> {
                    0
                }
                EPOSDevicesStates.OpenCloseStates.CLOSE -> {
                    100
                }
                else -> {
                    -1
                }
            }
        } else if (hasFeature("openClose")
            && hasFeature("openClosePosition")
        ) {
            val closurePosition = if (action != null)
                getClosurePositionFromAction(action)
            else
                currentClosurePosition

            val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()

            // _open_close_position
            if (openState == EPOSDevicesStates.OpenCloseStates.CLOSE) {
                100
            } else {
                closurePosition
            }
        } else {
            -1
        }
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        // _open_close state
        return DynamicBlindUpDownView(context).initializeWithAction(
            this,
            action,
            type
        )
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        return DSDefault()
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {

        // The action's calculated position chooses the label; for example, 0 gives the open text
        // and 35 gives the set-at text with 35 filled in.
        var name: String = getCommandLabel(getClosurePositionCalculated(action))

        name = DeviceHelper.getLabelForDeviceView(this, name, shouldIncludeDeviceName)
        return name
    }

    /**
     * Only a DynamicBlindUpDownView triggers a command, and any other view is ignored. Positions 0
     * and 100 map to open and close, and any other value maps to a set-closure at that position.
     * The label is built from the same position, so it matches the command sent.
     */
    override  fun update(view: View) {
        if (view is DynamicBlindUpDownView) {
            var commandLabel: String = getCommandLabel(view.getPosition())
            commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel)

            when (view.getPosition()) {
                0 -> {
                    applyOpen(commandLabel)
                }
                100 -> {
                    applyClose(commandLabel)
                }
                else -> {
                    applySetClosure(view.getPosition(), commandLabel)
                }
            }
        }
    }

    /**
     * Strings are read through the global Tahoma.CONTEXT resources, so this needs that context to
     * be set. The set-at text contains a literal ${pos} placeholder, which is replaced with the
     * number.
     */
    private fun getCommandLabel(pos: Int): String {
        var commandLabel: String = ""
        when(pos) {
            0 -> {
                commandLabel = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            }
            100 -> {
                commandLabel =
                    Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            }
            else -> {
                commandLabel =
                    Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "" + pos);
            }
        }
        return commandLabel
    }

    /**
     * Only the exact values 0, 25, 50, 75 and -1 have their own drawables. Any other position,
     * such as 40 or 100, falls back to the fully closed drawable.
     */
    private fun getImageForPosition(position: Int): Int {
        var imgRes = R.drawable.device_state_positionablescreen_100
        when (position) {
            0 -> {
                imgRes = R.drawable.device_state_positionablescreen_0
            }
            25 -> {
                imgRes = R.drawable.device_state_positionablescreen_25
            }
            50 -> {
                imgRes = R.drawable.device_state_positionablescreen_50
            }
            75 -> {
                imgRes = R.drawable.device_state_positionablescreen_75
            }
            -1 -> {
                imgRes = R.drawable.device_state_updownrollershutter
            }
        }
        return imgRes
    }

    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }
}
