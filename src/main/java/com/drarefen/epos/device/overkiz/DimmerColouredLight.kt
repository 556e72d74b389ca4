package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * A class containing methods for DimmerColouredLight
 */
open class DimmerColouredLight(json: JSONObject) : Device(json) {

    /**
     * The overloads below return whatever DeviceStateUtils.getExactDeviceStateValue gives and add
     * no range checks.
     */
    companion object {
        /**
         * Retrieve the intensity level from DeviceState
         *
         * @param state [DeviceState]
         * @return [Int] the intensity level
         */
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        /**
         * Retrieve the intensity level from a DeviceState list
         *
         * @param states
         * @return [Int] the intensity level
         */
        @JvmStatic
        fun getIntensityFromState(states: List<DeviceState>?): Int {
            // If no LightIntensityState is found in the list, the result is 0.
            val state = "core:LightIntensityState".stateFrom(states)
            // Resolves to the DeviceState? overload above.
            return state?.let { getIntensityFromState(it) } ?: 0
        }

        /**
         * Retrieve the blue intensity level from DeviceState
         *
         * @param state [DeviceState]
         * @return [Int] the intensity level
         */
        fun getBlueIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        /**
         * Retrieve the green intensity level from DeviceState
         *
         * @param state [DeviceState]
         * @return [Int] the intensity level
         */
        fun getGreenIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        /**
         * Retrieve the red intensity level from DeviceState
         *
         * @param state [DeviceState]
         * @return [Int] the intensity level
         */
        fun getRedIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)
    }

    /**
     * Each current* getter reads the stored state on every access, so nothing is cached.
     */
    val currentIntensity: Int
        get() = getIntensityFromState("core:LightIntensityState".state(this))

    val currentBlueIntensity: Int
        get() = getBlueIntensityFromState("core:BlueColorIntensityState".state(this))

    val currentGreenIntensity: Int
        get() = getGreenIntensityFromState("core:GreenColorIntensityState".state(this))

    val currentRedIntensity: Int
        get() = getRedIntensityFromState("core:RedColorIntensityState".state(this))

    /**
     * Alpha is always 0xFF, and each channel is masked to its low 8 bits, so 256 becomes 0 and -1
     * becomes 255. For example, red 255, green 128 and blue 0 give 0xFFFF8000. The Long literal
     * 0xff000000 turns into a negative Int after toInt().
     */
    val currentARGBIntensity: Int
        get() = 0xff000000.toInt() or
                ((currentRedIntensity and 0xFF) shl 16) or
                ((currentGreenIntensity and 0xFF) shl 8) or
                (currentBlueIntensity and 0xFF)

    /**
     * Generate a list of DeviceStates corresponding to commandList parameter
     *
     * @param commandList
     *
     * @return [List]<[DeviceState]>
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = commandList.filterCommands { commandName, parameters ->
        when (commandName) {
            "on" -> arrayOf(
                DeviceState(
                    name = "core:LightIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = "100"
                )
            )
            "off" -> arrayOf(
                DeviceState(
                    name = "core:LightIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = "0"
                )
            )
            "setIntensity" -> arrayOf(
                DeviceState(
                    name = "core:LightIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = parameters?.getOrNull(0)?.value ?: "0"
                )
            )
            "setBlueColorIntensity" -> arrayOf(
                DeviceState(
                    name = "core:BlueColorIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = parameters?.getOrNull(0)?.value ?: "0"
                )
            )
            "setGreenColorIntensity" -> arrayOf(
                DeviceState(
                    name = "core:GreenColorIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = parameters?.getOrNull(0)?.value ?: "0"
                )
            )
            "setRedColorIntensity" -> arrayOf(
                DeviceState(
                    name = "core:RedColorIntensityState",
                    type = CommandParameter.Type.INTEGER,
                    value = parameters?.getOrNull(0)?.value ?: "0"
                )
            )
            else -> emptyArray()
        }
    }

    /**
     * @param action [Action]
     * @return [Int] the intensity level
     */
    fun getIntensityFromAction(action: Action?): Int = getIntensityFromState(getStateFromAction(action))

    /**
     * @param action [Action]
     * @return [Int] the blue intensity level
     */
    fun getBlueIntensityFromAction(action: Action?): Int {
        // Returns 0 when no blue state is found. A found state goes through
        // getExactDeviceStateValue unchanged.
        val deviceState: DeviceState? = "core:BlueColorIntensityState".stateFrom(this, action)
        return if (deviceState != null) DeviceStateUtils.getExactDeviceStateValue(deviceState) else 0
    }

    /**
     * @param action [Action]
     * @return [Int] the green intensity level
     */
    fun getGreenIntensityFromAction(action: Action?): Int {
        // Returns 0 when no green state is found.
        val deviceState: DeviceState? = "core:GreenColorIntensityState".stateFrom(this, action)
        return deviceState?.let { DeviceStateUtils.getExactDeviceStateValue(it) } ?: 0
    }

    /**
     * @param action [Action]
     * @return [Int] the red intensity level
     */
    fun getRedIntensityFromAction(action: Action?): Int {
        // Returns 0 when no red state is found.
        val deviceState: DeviceState? = "core:RedColorIntensityState".stateFrom(this, action)
        return deviceState?.let { DeviceStateUtils.getExactDeviceStateValue(it) } ?: 0
    }

    /**
     * Sends the intensity as given, never forced.
     */
    fun applySetIntensity(
        intensity: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForIntensity(intensity),
        label = label,
        force = false
    )


    /**
     * All three channels go in a single command, passed as given. The values are not masked or
     * clamped here, unlike the masking in currentARGBIntensity.
     */
    fun applySetRGBIntensity(
        red: Int,
        green: Int,
        blue: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRGBIntensity(
            red,
            green,
            blue
        ),
        label = label,
        force = false
    )

    /**
     * Set blueIntensity
     *
     * @param blueIntensity the blue intensity to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetBlueIntensity(
        blueIntensity: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForBlueIntensity(blueIntensity),
        label = label,
        force = false
    )

    /**
     * Set greenIntensity
     *
     * @param greenIntensity the green intensity to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetGreenIntensity(
        greenIntensity: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForGreenIntensity(greenIntensity),
        label = label,
        force = false
    )

    /**
     * Set redIntensity
     *
     * @param redIntensity the red intensity to set
     * @param label [String]
     *
     * @return [String] the action id
     */
    fun applySetRedIntensity(
        redIntensity: Int,
        label: String?
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRedIntensity(redIntensity),
        label = label,
        force = false
    )
}
