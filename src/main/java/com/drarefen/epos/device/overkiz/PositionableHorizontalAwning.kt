package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class PositionableHorizontalAwning(jsonObject: JSONObject) : Device(jsonObject) {

    companion object {
        /**
         * The value is sent as an integer-typed string, e.g. 40 becomes "40".
         */
        fun getSetDeploymentCommand(deployment: Int): Command = Command(
            "setDeployment",
            CommandParameter("$deployment", CommandParameter.Type.INTEGER)
        )
    }

    /**
     * @return the deployment state value, or the closure state value if there is no deployment state, -1 if neither
     * can be read.
     */
    val currentDeploymentPosition: Int
        get() = "core:DeploymentState".state(this)?.let {
            // A deployment state whose value is not an integer gives -1 here. It does not fall
            // through to the closure state, because the elvis only triggers when the state itself
            // is absent.
            getDeploymentPositionFromState(it)
        } ?: "core:ClosureState".state(this)?.let {
            // The closure state is read only when there is no deployment state at all.
            getDeploymentPositionFromState(it)
        } ?: -1

    /**
     * A missing or non-numeric value gives -1.
     */
    val memorizedPosition: Int
        get() = "core:Memorized1PositionState".stateValue(this).toIntOrNull() ?: -1

    /**
     * @param state Current state, may be null.
     * @return Position corresponding to the state get in parameter. Default value is -1
     */
    fun getDeploymentPositionFromState(state: DeviceState?): Int =
        state?.value?.toIntOrNull() ?: -1

    /**
     * @param action Action corresponding to the device update.
     * @return Returns the new position for the deployment state or -1 if no corresponding state has
     *          been found.
     */
    fun getDeploymentPositionFromAction(action: Action?): Int {
        // Only the deployment state is read from the action. Unlike currentDeploymentPosition,
        // there is no closure fallback.
        return "core:DeploymentState".stateFrom(this, action)?.let {
            getDeploymentPositionFromState(it)
        } ?: -1
    }

    /**
     * Applies the deploy command.
     *
     * @param actionLabel Name of the action.
     */
    fun applyDeploy(actionLabel: String?): String? = applyWithCommand(DeviceCommandUtils.getDeployCommand(), actionLabel, false)

    fun applyUndeploy(actionLabel: String?): String? = applyWithCommand(DeviceCommandUtils.getUnDeployCommand(), actionLabel, false)

    /**
     * Applies a [Command] named "setDeployment" with [deployment] as its integer parameter.
     *
     * @param deployment Position to deploy at.
     * @param actionLabel Name of the action.
     */
    fun applySetDeployment(deployment: Int, actionLabel: String?): String? = applyWithCommand(getSetDeploymentCommand(deployment), actionLabel, false)

    /**
     * Applies the closure command for [closure].
     *
     * @param closure closure to set in percentage (0 = open, 100 = closed).
     * @param actionLabel Name of the action.
     */
    fun applySetClosure(closure: Int, actionLabel: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForClosure(closure), actionLabel, false)

    /**
     * Memorized slot 1 is passed explicitly here.
     */
    fun applyGetMemorized1Position(actionLabel: String?): String? =
        applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(1), actionLabel, false)

    fun applySetMemorized1Position(position: Int, actionLabel: String?): String? =
        applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), actionLabel, false)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Every predicted state is core:DeploymentState, so closure-style commands update
        // deployment too: "close"/"deploy" give 100 and "open"/"undeploy" give 0. A positional
        // command without parameters records "-1".
        return commandList.filterCommands { commandName, list ->
            when (commandName) {
                "setPosition", "setDeployment" -> arrayOf(
                    DeviceState("core:DeploymentState", CommandParameter.Type.INTEGER, list?.getOrNull(0)?.value ?: "-1")
                )

                "close", "deploy", "closed" -> arrayOf(
                    DeviceState("core:DeploymentState", CommandParameter.Type.INTEGER, "100")
                )
                "open", "undeploy", "opened" -> arrayOf(
                    DeviceState("core:DeploymentState", CommandParameter.Type.INTEGER, "0")
                )
                else -> emptyArray()
            }
        }

    }

    @Deprecated(
        "Replace with applySetDeployment or applySetClosure depending on Protocol",
        ReplaceWith("applySetDeployment")
    )
    fun setDeploymentPosition(position: Int, actionLabel: String?): String? {
        // YOKIS and KNX get a closure or open/close command; other protocols get a deployment
        // command. The !! below throws if the chosen helper returns null.
        val command = if (isProtocol(Protocol.YOKIS, Protocol.KNX)) {
            DeviceCommandUtils.getCommandForClosureOrOpenClose(position)
        } else {
            DeviceCommandUtils.getCommandForDeployement(position)
        }
        return applyWithCommand(command!!, actionLabel, false)
    }

    @Deprecated(
        "Do protocol check on app side", ReplaceWith("applyGetMemorized1Position")
    )
    open fun goToMemorizedPosition(actionLabel: String?): String? {
        // For protocols other than YOKIS, nothing is sent and null is returned.
        return if (isProtocol(Protocol.YOKIS)) {
            applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), actionLabel, false)
        } else {
            null
        }
    }

    @Deprecated(
        "Do protocol check on app side", ReplaceWith("applySetMemorized1Position")
    )
    fun setMemorizedPosition(position: Int, actionLabel: String?): String? {
        // For KNX, nothing is sent and null is returned.
        return if (!isProtocol(Protocol.KNX)) {
            applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), actionLabel, false)
        } else {
            null
        }
    }
}
