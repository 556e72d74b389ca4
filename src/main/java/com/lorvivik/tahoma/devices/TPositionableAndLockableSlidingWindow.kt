/*
 * Maps a positionable, lockable sliding window device to the app's TDevice contract, turning
 * either a linked action or the live device states into a drawable, a command label or a control
 * view. createImageResForAction and getActionName read position, secured ventilation and lock from
 * the action when one is given, and otherwise fall back to the current states. update goes the
 * other way: it reads position, the discrete flag and the ventilation flag from the view and sends
 * a set-position-and-speed command. The companion's getCommandLabel and getImage are shared
 * mappings that read string resources through Tahoma.CONTEXT.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.PositionableAndLockableSlidingWindow
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.views.PositionableSlidingWindowView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableAndLockableSlidingWindow(jsonObject: JSONObject) :
    PositionableAndLockableSlidingWindow(jsonObject), TDevice<PositionableSlidingWindowView> {

    override fun getResourceColorId() = R.color.lorvivik_device_orange

    /**
     * Create the image resource for the device.
     *
     * If the action is null it uses the device states instead to generate the image resource.
     *
     * @param action linked action
     * @param steerType steering type
     * @return image resource
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // With no action, or when the action yields no position, the current closure position is
        // used instead.
        val position = action?.let { getClosurePositionFromAction(it) } ?: getCurrentClosurePosition()
        val isVentilation =
            action?.let { isSecuredVentilationFromAction(it) } ?: (currentOpenClosedSecuredVentilationState == EPOSDevicesStates.OpenClosedVentilationState.SECURED_VENTILATION)
        // Lock state resolution: with an action, a position of 100 forces LOCKED, so an action at
        // 100 with an unlocked or missing lock state still shows the locked image. Otherwise a
        // missing lock state in the action falls back to the current device lock state.
        val isLocked = action?.let { linkedAction ->
            var lockState = getLockedUnlockedFromAction(linkedAction)
            // a fully closed position is shown as locked
            if (lockState !== EPOSDevicesStates.LockStates.LOCKED && position == 100) {
                lockState = EPOSDevicesStates.LockStates.LOCKED
            }
            lockState ?: getCurrentLockedUnlockedState()
        } ?: getCurrentLockedUnlockedState()
        // showLockedUnlocked is passed as true, so a fully closed window picks the locked or
        // unlocked 100 drawable rather than the plain one.
        return getImage(position, isVentilation, isLocked === EPOSDevicesStates.LockStates.LOCKED, true, this)
    }

    /**
     * Get the control view for the device.
     *
     * If the linked action is null, the view is meant to retrieve and display details about the
     * current device states. Otherwise, the view should be provided with the necessary information
     * to control the device.
     *
     * @param context view context
     * @param action linked action
     * @param type steering type
     * @return control view
     */
    override fun getControlViewForAction(
        context: Context,
        action: Action?,
        type: SteerType
    ): View {
        return PositionableSlidingWindowView(context).initializeWithAction(this, action, type)
    }

    /**
     * Get the device action name.
     *
     * @return the device action label
     */
    override fun getActionName(
        action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?
    ): String {
        val position = getClosurePositionFromAction(action)
        val isDiscrete = isDiscreteFromAction(action)
        val isSecuredVentilation = isSecuredVentilationFromAction(action)
        val label = getCommandLabel(position, isSecuredVentilation, isDiscrete)
        return DeviceHelper.getLabelForDeviceView(this, label, shouldIncludeDeviceName)
    }

    /**
     * Update the data source value.
     *
     * @param view the view to receive the interaction.
     */
    override fun update(view: PositionableSlidingWindowView) {
        val position = view.getPosition()
        val isDiscrete = view.isDiscrete
        val isSecuredVentilation = view.isSecuredVentilation
        val deviceLabel = getCommandLabel(position, isSecuredVentilation, isDiscrete)
        val label = DeviceHelper.getLabelForDeviceView(this, deviceLabel)
        // In secured ventilation the command carries the string value "securedVentilation" in
        // place of a numeric position, and the label built above ignores the view's position.
        if (isSecuredVentilation) {
            applySetPositionAndLinearSpeed("securedVentilation", isDiscrete, label)
        } else {
            applySetPositionAndLinearSpeed(position, isDiscrete, label)
        }
    }

    companion object {
        fun getCommandLabel(position: Int, isSecureVentilation: Boolean, isDiscrete: Boolean): String {
            // Ventilation takes precedence over position, so the label is "Position Ventilation",
            // with the discrete suffix appended only when discrete is set.
            if (isSecureVentilation) {
                val ventilationLabel = "Position Ventilation"
                return if (isDiscrete) {
                    val discreteLabel = Tahoma.CONTEXT.resources.getString(
                        R.string.vendor_lorvivik2_rs_rs_js_commands_discretesuffix
                    )
                    "$ventilationLabel - $discreteLabel"
                } else {
                    ventilationLabel
                }
            }
            // Positions 0 and 100 give the open and close labels with no discrete suffix. Any
            // other value fills the placeholder; for example, 40 with discrete set gives the
            // set-at text for 40 followed by " - " and the discrete suffix.
            return when (position) {
                0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
                100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
                else -> {
                    // The escaped "\${pos}" is the literal text ${pos} inside the resource string,
                    // not a Kotlin template, and it is replaced by the numeric position.
                    val label = Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$position")
                    if (isDiscrete) {
                        val discreteLabel = Tahoma.CONTEXT.resources.getString(
                            R.string.vendor_lorvivik2_rs_rs_js_commands_discretesuffix
                        )
                        "$label - $discreteLabel"
                    } else {
                        label
                    }
                }
            }
        }

        /**
         * Secured ventilation wins over position. Otherwise the position is first passed through
         * DeviceStateUtils.getValueForDeviceStateValue, and its result is matched against 25, 50,
         * 75 and 100. Any other result, including 0, falls through to the _0 drawable.
         */
        fun getImage(position: Int,
                     isSecureVentilation: Boolean,
                     isLocked: Boolean,
                     showLockedUnlocked: Boolean,
                     device: Device): Int = if (isSecureVentilation) {
            R.drawable.device_state_positionableandlockableslidingwindow_secured_ventilation
        } else when (DeviceStateUtils.getValueForDeviceStateValue(position)) {
            25 -> R.drawable.device_state_positionableandlockableslidingwindow_25
            50 -> R.drawable.device_state_positionableandlockableslidingwindow_50
            75 -> R.drawable.device_state_positionableandlockableslidingwindow_75
            100 -> {
                // The lock variants apply only at 100, and only when the caller asks for them;
                // otherwise the neutral 100 image is used.
                if (showLockedUnlocked) {
                    if (isLocked) {
                        R.drawable.device_state_positionableandlockableslidingwindow_100_locked
                    } else {
                        R.drawable.device_state_positionableandlockableslidingwindow_100_unlocked
                    }
                } else {
                    R.drawable.device_state_positionableandlockableslidingwindow_100
                }
            }
            else -> R.drawable.device_state_positionableandlockableslidingwindow_0
        }
    }
}
