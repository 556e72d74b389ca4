/*
 * Builds and applies intensity commands for dimmable devices, and reads intensity back from device
 * state, from an action or from a pending command list. The companion builds Command objects
 * without needing a device. The instance methods cast this to Device, hand the command and the
 * caller's label to applyWithCommand, and return its result. getDimmingFeatureStateFromCommandList
 * turns setIntensity commands into the IntensityState they would produce.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface DimmingFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "dimming"

        /**
         * Get the command for setting intensity.
         *
         * @param intensity the intensity to set for light
         * @return the Command to apply on device
         */
        fun getCommandForIntensity(intensity: Int): Command =
            DeviceCommandUtils.getCommandForIntensityOnly(intensity)

        /**
         * Sends the memorized level's string form as a STRING parameter of setIntensity, whereas
         * the Int overload delegates to DeviceCommandUtils.
         */
        fun getCommandForIntensity(memorized: EPOSDevicesStates.MemorizeLightIntensity): Command =
            Command(
                "setIntensity",
                CommandParameter(
                    memorized.toString(),
                    CommandParameter.Type.STRING
                )
            )
    }

    fun applySetIntensity(intensity: Int, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForIntensity(intensity), actionLabel)

    fun applySetIntensity(
        memorized: EPOSDevicesStates.MemorizeLightIntensity,
        actionLabel: String?
    ): String? =
        (this as Device).applyWithCommand(getCommandForIntensity(memorized), actionLabel)

    fun getCurrentIntensity(): Int =
        "core:IntensityState".state(this as Device).toInt()

    @DeviceStateFromCommand
    fun getDimmingFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "setIntensity" -> arrayOf(
                    DeviceState(
                        "core:IntensityState",
                        CommandParameter.Type.INTEGER,
                        commandParameters?.getOrNull(0)?.value ?: ""
                    )
                )

                else -> emptyArray()
            }
        }

    fun getIntensityFromAction(action: Action): Int =
        "core:IntensityState".stateFrom(this as Device, action).toInt()

    fun getSupportedIntensities(): List<Int> = "core:CycleStageSequenceState".stateValue(this as Device).toSafeJSONArray().let { jSONArray ->
        mutableListOf<Int>().apply {
            // optInt turns an element that is not numeric into 0, so the list length always
            // matches the array length.
            for (i in 0 until jSONArray.length()) {
                add(jSONArray.optInt(i))
            }
        }
    }
}
