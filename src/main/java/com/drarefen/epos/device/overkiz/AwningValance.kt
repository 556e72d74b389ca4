package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * Represents an AwningValance.
 *
 */
open class AwningValance(json: JSONObject) : Device(json) {
    /**
     * gets the closure position as a percentages from a state.
     *
     * @return The closure position value
     */
    val currentClosurePosition: Int
        get() = ("core:ClosureState".stateValue(
            this,
            EPConstant.COMMON_INTEGER_OPERATION
        ) as Number).toInt()

    /**
     * Maps commands to the closure state they should lead to, on a 0–100 scale where 100 is closed
     * or deployed.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            when (name) {
                "setDeployment", "setClosure" -> {
                    // Deployment and closure write the same state with the same number. A missing
                    // first parameter gives INTEGER "0".
                    arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            params?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                            params?.getOrNull(0)?.value ?: "0"
                        )
                    )
                }

                "deploy", "down", "close" -> {
                    // All closing commands predict 100, whatever the current position.
                    arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            CommandParameter.Type.INTEGER,
                            "100"
                        )
                    )
                }

                "undeploy", "up", "open" -> {
                    // All opening commands predict 0.
                    arrayOf(
                        DeviceState(
                            "core:ClosureState",
                            CommandParameter.Type.INTEGER,
                            "0"
                        )
                    )
                }

                else -> emptyArray()
            }
        }
    }

    /**
     * Gets the current close position from the action describing a state a a device at a specific time
     *
     * @param action The action containing the list of states of the device
     * @return an integer that represents the close level (0 to 100)
     */
    fun getClosurePositionFromAction(action: Action?): Int {
        // Reads the closure state stored in the action, not the live device state.
        return "core:ClosureState".stateFrom(this, action)
            .toInt()
    }

    /**
     * Sets the closure percentage of the awning valance.
     *
     * @param closurePercentage The closure percentage of the awning valance.
     * @param label         The action's label.
     * @return The id of the applied action.
     */
    fun applySetClosurePosition(closurePercentage: Int, label: String?): String? {
        // Returns the applied action's id. The percentage is passed on unchanged, with no range
        // check here.
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCommandForClosureOrOpenClose(
                closurePercentage
            ),
            label,
            false
        )
    }

    /**
     * Sets the deployment level of the awning valance.
     *
     * @param deployment The deployment level of the awning valance.
     * @param label      The action's label.
     * @return The id of the applied action.
     */
    fun applySetDeployment(deployment: Int, label: String?): String? {
        // Deployment uses its own command helper, yet its predicted state still lands in
        // core:ClosureState.
        return applyWithCommand(
            com.drarefen.epos.device.DeviceCommandUtils.getCommandForDeployement(
                deployment
            ),
            label,
            false
        )
    }

    companion object {
        /**
         * gets the closure position as a percentages from a state.
         *
         * @param state The closure state.
         * @return The closure position value
         */
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(
                state
            )
        }
    }
}
