/*
 * Adapts the dynamic awning device to the app's TDevice interface. It turns the roll-up features
 * and states into a state image, a 0–100 closure position, command labels and commands. With
 * rollUpRollOut alone the awning is two-state, rolled up or rolled out; adding
 * rollUpRollOutPosition makes it positionable. When an Action is passed, the values come from the
 * action, otherwise from the device's current states. The control view reports a position to
 * update, which maps 0 to roll-up, 100 to roll-out and any other value to a set-rolling-out
 * command, labelled by getCommandLabel.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.overkiz.DynamicAwning
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.DynamicAwningSlidingView
import com.lorvivik.tahoma.devices.views.DynamicAwningUpDownView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TDynamicAwning(json: JSONObject) : DynamicAwning(json), TDevice<View> {
    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_green
    }

    /**
     * Starts from the generic up/down image. A device without rollUpRollOut passes the outer check
     * but matches neither inner branch, so it keeps the generic image.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        val hasRollUpRollOut = hasFeature("rollUpRollOut")
        val hasRollingOutPosition = hasFeature("rollUpRollOutPosition")
        var image = R.drawable.device_state_updownhorizontalawning

        // Because && binds tighter than ||, the last clause means "steerType is not execution and
        // an action is given". So a stateless rollUpRollOut shown for execution, or shown with no
        // action, keeps the generic image.
        if (!hasRollUpRollOut || !isFeatureStateLess("rollUpRollOut") ||
                steerType != SteerType.SteerTypeExecution && action != null
        ) {
            if (hasRollUpRollOut && !hasRollingOutPosition) {
                val rolledUp = if (action != null) isRolledUpFromAction(action) else isRolledUpState
                image = if (rolledUp) R.drawable.device_state_updownhorizontalawning_up else R.drawable.device_state_updownhorizontalawning_down
            } else if (hasRollUpRollOut && hasRollingOutPosition) {
                val value = DeviceStateUtils.getValueForDeviceStateValue(
                        if (action != null) getRollingOutPositionFromAction(action) else currentRollingOutState
                )
                val rolledUp = if (action != null) isRolledUpFromAction(action) else isRolledUpState
                // A known value picks a positional image by exact match only. For example, 30
                // misses 0, 25, 50 and 75 and gets the 100 image. A value of -1 gives the generic
                // image, and so does a state that is not rolled up with no action.
                image = when {
                    !rolledUp && (action == null || value == -1) -> R.drawable.device_state_updownhorizontalawning
                    !rolledUp -> when (value) {
                        0 -> R.drawable.device_state_positionablehorizontalawning_0
                        25 -> R.drawable.device_state_positionablehorizontalawning_25
                        50 -> R.drawable.device_state_positionablehorizontalawning_50
                        75 -> R.drawable.device_state_positionablehorizontalawning_75
                        else -> R.drawable.device_state_positionablehorizontalawning_100
                    }
                    rolledUp && value == -1 -> R.drawable.device_state_updownhorizontalawning
                    else -> when (value) {
                        0 -> R.drawable.device_state_positionablehorizontalawning_0
                        25 -> R.drawable.device_state_positionablehorizontalawning_25
                        50 -> R.drawable.device_state_positionablehorizontalawning_50
                        75 -> R.drawable.device_state_positionablehorizontalawning_75
                        else -> R.drawable.device_state_positionablehorizontalawning_100
                    }
                }
            }
        }
        return image
    }

    /**
     * Returns 0 when rolled up and 100 when rolled out on a two-state awning. A positionable
     * awning that is not rolled up returns its rolling-out position, for example 40 gives 40; once
     * rolled up it returns 0 whatever the position. Returns -1 when rollUpRollOut is absent.
     */
    fun getClosurePositionCalculated(action: Action? = null): Int {
        val hasRollUpRollOut = hasFeature("rollUpRollOut")
        val hasRollingOutPosition = hasFeature("rollUpRollOutPosition")

        return when {
            hasRollUpRollOut && !hasRollingOutPosition -> {
                val rolledUp = if (action != null) isRolledUpFromAction(action) else isRolledUpState
                if (rolledUp) 0 else 100
            }
            hasRollUpRollOut && hasRollingOutPosition -> {
                val value = if (action != null) getRollingOutPositionFromAction(action) else currentRollingOutState
                when (if (action != null) isRolledUpFromAction(action) else isRolledUpState) {
                    true -> 0
                    else -> value
                }
            }
            else -> -1
        }
    }


    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val view = DynamicAwningUpDownView(context)
        return view.initializeWithAction(this, action, type)
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        return DSDefault()
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        // A -1 position, from a device without rollUpRollOut, falls into the set-at branch of
        // getCommandLabel with -1 as the position text.
        val label = getCommandLabel(getClosurePositionCalculated(action))
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    /**
     * Both view types use the same mapping, and the label comes from the same position that picks
     * the command, so a view at 0 gets the undeploy label together with applyRollUp. Views of any
     * other type are ignored.
     */
    override fun update(view: View) {
        if (view is DynamicAwningUpDownView) {
            val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.getPosition()))
            when (view.getPosition()) {
                0 -> applyRollUp(label)
                100 -> applyRollOut(label)
                else -> applySetRollingOut(view.getPosition(), label)
            }
        } else if (view is DynamicAwningSlidingView) {
            val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(view.positionPercent))
            when (view.positionPercent) {
                0 -> applyRollUp(label)
                100 -> applyRollOut(label)
                else -> applySetRollingOut(view.positionPercent, label)
            }
        }
    }

    /**
     * @param currentRolledDownPosition rolled down position
     * @return custom command associated with this device
     */
    private fun getCommandLabel(currentRolledDownPosition: Int): String {
        return when (currentRolledDownPosition) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_undeploy)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_deploy)
            else -> {
                val rollingDownStatePercentage = currentRolledDownPosition.toString()
                val setAtTemplateStr = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat)
                // Replaces every literal ${pos} in the template with the number, matching case
                // exactly; a position of 35 puts 35 in its place.
                setAtTemplateStr.replace("\${pos}", rollingDownStatePercentage, false)
            }
        }
    }

    /**
     * This device is always offered in action groups and, below, in calendar days.
     */
    override fun isInActionGroup(): Boolean {
        return true
    }

    override fun isInCalendarDay(): Boolean {
        return true
    }
}
