/*
 * Reads a target weight, its current and fixed bounds and a recommended value from the
 * implementing Device, and sends setTargetWeight commands built by the companion. The
 * state-deriving method turns a setTargetWeight command back into TargetWeightState, so the
 * command name and the state name must match those used by the companion and by the getters. Each
 * member casts this to Device, so an implementer that is not a Device fails with
 * ClassCastException.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface WeightControlFeature : OGPFeature {
    fun applySetTargetWeight(weight: Int, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForTargetWeight(weight), actionLabel)

    /**
     * The getters pass -1 to toSafeInt as the fallback, whereas turning a command into state
     * passes 0, so the two paths can yield different numbers for a value that cannot be read.
     */
    val currentTargetWeight: Int
        get() = "core:TargetWeightState".stateValue(this as Device).toSafeInt(-1)

    val targetWeightCurrentLowerBound: Int
        get() = "core:TargetWeightCurrentLowerBoundState".stateValue(this as Device).toSafeInt(-1)

    val targetWeightCurrentUpperBound: Int
        get() = "core:TargetWeightCurrentUpperBoundState".stateValue(this as Device).toSafeInt(-1)

    val recommendedTargetWeight: Int
        get() = "core:RecommendedTargetWeightState".stateValue(this as Device).toSafeInt(-1)

    /**
     * The fixed bounds come from device attributes, while the Current pair above comes from
     * states.
     */
    val targetWeightLowerBound: Int
        get() = "core:TargetWeightLowerBound".attributeValue(this as Device).toSafeInt(
            -1
        )

    val targetWeightUpperBound: Int
        get() = "core:TargetWeightUpperBound".attributeValue(this as Device).toSafeInt(
            -1
        )

    // A setTargetWeight command sets the target weight state
    @DeviceStateFromCommand
    fun getWeightControlFeatureStateFromCommandList(commandList: List<Command>): List<DeviceState> =
        commandList.filterCommands { commandName, commandParameterList ->
            when (commandName) {
                "setTargetWeight" -> arrayOf(
                    DeviceState(
                        name = "core:TargetWeightState",
                        type = CommandParameter.Type.INTEGER,
                        value = commandParameterList?.getOrNull(0)?.value.toSafeInt(0).toString()
                    )
                )
                else -> emptyArray()
            }
        }

    companion object {
        const val FEATURE_NAME = "weightControl"

        /**
         * Example: weight 500 gives setTargetWeight with the INTEGER parameter "500", which the
         * state-deriving method turns into TargetWeightState "500"; only the first parameter is
         * read.
         */
        fun getCommandForTargetWeight(weight: Int): Command =
            Command(
                "setTargetWeight",
                CommandParameter(weight.toString(), CommandParameter.Type.INTEGER)
            )
    }
}
