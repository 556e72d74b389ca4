/*
 * Adapts a dynamic roller shutter, built from its JSON description, to the app's device interface.
 * For the current state or a given action, it gives a state drawable, a calculated position, a
 * command label and a control view. A device with openClosePosition gets a
 * DynamicShutterSlidingView and is treated as positionable. A device with openClose only gets a
 * DynamicShutterUpDownView and maps to 0 open, 100 closed or -1 unknown. getActionName and update
 * both build their labels through getCommandLabel, and update turns the view's position into an
 * open, close or set-closure command.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicShutter
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicShutterSlidingView
import com.lorvivik.tahoma.devices.views.DynamicShutterUpDownView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONObject

class TDynamicShutter(json: JSONObject) : DynamicShutter(json), TDevice<View> {

    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange

    /**
     * The neutral roller-shutter drawable is kept when the device lacks openClose, or when the
     * checked feature is stateless and no action is given. An action, when present, overrides the
     * current state.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        var imageResource = R.drawable.device_state_updownrollershutter
        if (hasFeature("openClose") && !hasFeature("openClosePosition")) {
            // only _open_close state
            imageResource = if (!isFeatureStateLess("openClose") || action != null) {

                // Uses the action's state if there is one, otherwise the current state; any state
                // other than OPEN or CLOSE keeps the neutral drawable.
                val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()

                when (openState) {
                    EPOSDevicesStates.OpenCloseStates.OPEN -> {
                        R.drawable.device_state_updownrollershutter_up
                    }
                    EPOSDevicesStates.OpenCloseStates.CLOSE -> {
                        R.drawable.device_state_updownrollershutter_down
                    }
                    else -> {
                        R.drawable.device_state_updownrollershutter
                    }
                }
            } else {
                // stateless state
                R.drawable.device_state_updownrollershutter
            }
        } else if (hasFeature("openClose") && hasFeature("openClosePosition")) {
            // This position is normalised through DeviceStateUtils for the drawable lookup,
            // whereas getClosurePositionCalculated returns the raw position.
            val closurePosition =
                if (action != null) DeviceStateUtils.getValueForDeviceStateValue(getClosurePositionFromAction(action)) else
                    DeviceStateUtils.getValueForDeviceStateValue(this.currentClosurePosition)

            // _open_close_position
            imageResource = if (isFeatureStateLess("openClose") && action == null) {
                // stateless state
                R.drawable.device_state_updownrollershutter
            } else {
                val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()
                // CLOSE overrides the position. Otherwise only the exact steps 0, 25, 50, 75 and
                // -1 get their own drawable, so a value such as 60 falls back to the fully closed
                // one.
                when (openState) {
                    EPOSDevicesStates.OpenCloseStates.CLOSE ->  R.drawable.device_state_positionablerollershutter_100
                    else -> {
                        when (closurePosition) {
                            -1 -> {
                                R.drawable.device_state_updownrollershutter
                            }
                            0 -> {
                                R.drawable.device_state_positionablerollershutter_0
                            }
                            25 -> {
                                R.drawable.device_state_positionablerollershutter_25
                            }
                            50 -> {
                                R.drawable.device_state_positionablerollershutter_50
                            }
                            75 -> {
                                R.drawable.device_state_positionablerollershutter_75
                            }
                            else -> {
                                R.drawable.device_state_positionablerollershutter_100
                            }
                        }
                    }
                }
            }
        }

        return imageResource
    }

    /**
     * Returns 0 for open, 100 for closed, the action's or current closure position for
     * positionable devices, and -1 when the state is unknown or openClose is missing. For example,
     * a positionable action with state OPEN and position 45 returns 45.
     */
    fun getClosurePositionCalculated(action: Action? = null) : Int {
        if (hasFeature("openClose")
            && !hasFeature("openClosePosition")) {
            // only _open_close state
            val openState = action?.let { getOpenCloseStateFromAction(it) } ?: getCurrentOpenCloseState()

            return when (openState) {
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
            return if (openState == EPOSDevicesStates.OpenCloseStates.CLOSE) {
                100
            } else {
                closurePosition
            }
        } else {
            return -1
        }
    }

    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        // The view is chosen by the openClosePosition feature alone: positionable devices get the
        // sliding control, and all others get the two-state up/down control.
        return if (hasFeature("openClosePosition")) {
            DynamicShutterSlidingView(context).initializeWithAction(
                this,
                action,
                type
            )
        } else {
            DynamicShutterUpDownView(context).initializeWithAction(
                this,
                action,
                type
            )
        }
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        return DSDefault()
    }

    override fun getActionName(
        action: Action,
        shouldIncludeDeviceName: Boolean,
        extra: SDeviceExtra?
    ): String {

        // The calculated position selects the label: 0 gives open, 100 gives close, and any other
        // value gives the set-at text with that number.
        var name: String = getCommandLabel(getClosurePositionCalculated(action))

        name = DeviceHelper.getLabelForDeviceView(this, name, shouldIncludeDeviceName)
        return name
    }

    /**
     * Views of other types are ignored. The up/down view is two-state: position 0 sends open and
     * every other position sends close, while its label still comes from getCommandLabel for that
     * same position.
     */
    override fun update(view: View) {
        if (view is DynamicShutterUpDownView){
            var commandLabel = getCommandLabel(view.getPosition())
            commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel)

            when (view.getPosition()) {
                0 -> {
                    applyOpen(commandLabel)
                }
                else -> {
                    applyClose(commandLabel)
                }
            }

        } else if(view is DynamicShutterSlidingView){
            var commandLabel = getCommandLabel(view.position)
            commandLabel = DeviceHelper.getLabelForDeviceView(this, commandLabel)

            when (view.position) {
                0 -> {
                    applyOpen(commandLabel)
                }
                100 -> {
                    applyClose(commandLabel)
                }
                else -> {
                    applySetClosure(view.position, commandLabel)
                }
            }
        }
    }

    /**
     * Strings are read from the global Tahoma.CONTEXT resources. The set-at text carries a literal
     * ${pos} placeholder, which is replaced with the decimal position.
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
     * Both this and isInCalendarDay return true unconditionally for this device type.
     */
    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }
}
