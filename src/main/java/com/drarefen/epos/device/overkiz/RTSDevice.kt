/*
 * Maps RTS device commands to device states and back, and builds and sends the movement commands.
 * getStateFromCommandList turns each command name, synonyms included, into one or two DeviceState
 * entries; getRTSDeviceStateFromAction and getTimerFromAction then read the states that
 * getStateFromAction yields for an action. The companion builders create a new Command on each
 * call and attach an execution-time parameter only for an explicit time. Each apply method passes
 * the built command and the action label to applyWithCommand and returns its string result.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.local.ServerExecTime
import com.drarefen.epos.models.local.toCommandParameter
import org.json.JSONObject

abstract class RTSDevice(jsonObject: JSONObject) : Device(jsonObject) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Synonyms collapse into three base states: for example "closed", "deploy", "off", "down"
        // and "close" all give one "down" state, while names not listed give no state at all.
        return commandList.filterCommands { commandName, values ->
            when (commandName) {
                "goToMemorized1Position", "my" -> arrayOf(
                    DeviceState("my", type = CommandParameter.Type.STRING))
                "myWithTimer" -> {
                    // The timer is taken from the first parameter's value and falls back to "0"
                    // when there are no parameters, so myWithTimer always yields both a "my" state
                    // and an INTEGER timer state.
                    val myWithTimer = values?.firstOrNull()?.value ?: "0"

                    arrayOf(
                        DeviceState("my", type = CommandParameter.Type.STRING),
                        DeviceState("myWithTimer", type = CommandParameter.Type.INTEGER, value = myWithTimer))
                }
                "closed", "deploy", "off", "down", "close" -> arrayOf(
                    DeviceState("down", type = CommandParameter.Type.STRING))
                "opened", "undeploy", "on", "up", "open" -> arrayOf(
                    DeviceState("up", type = CommandParameter.Type.STRING))
                "onWithTimer" -> {
                    // Same rule as myWithTimer: the "up" state comes first, then the timer state,
                    // which defaults to "0".
                    val onWithTimer = values?.firstOrNull()?.value ?: "0"

                    arrayOf(
                        DeviceState("up", type = CommandParameter.Type.STRING),
                        DeviceState("onWithTimer", type = CommandParameter.Type.INTEGER, value = onWithTimer))
                }
                else -> arrayOf()
            }
        }
    }

    fun getRTSDeviceStateFromAction(action: Action?): EPOSDevicesStates.RTSState {
        val deviceStates = getStateFromAction(action)

        // Returns on the first state whose name is recognised and skips the others through
        // continue. For states built from "myWithTimer" ("my", then "myWithTimer") the result is
        // MY, because "my" is seen first.
        for (deviceState in deviceStates) {
            return when (deviceState.name) {
                "up" -> EPOSDevicesStates.RTSState.UP
                "undeploy" -> EPOSDevicesStates.RTSState.UP
                "open" -> EPOSDevicesStates.RTSState.UP
                "down" -> EPOSDevicesStates.RTSState.DOWN
                "deploy" -> EPOSDevicesStates.RTSState.DOWN
                "close" -> EPOSDevicesStates.RTSState.DOWN
                "my" -> EPOSDevicesStates.RTSState.MY
                "goToMemorized1Position" -> EPOSDevicesStates.RTSState.MY
                else -> continue
            }
        }
        // Reached when the action has no states or none of them names a known position.
        return EPOSDevicesStates.RTSState.UNKNOWN
    }

    /**
     * JvmOverloads lets Java callers omit defaultValue.
     */
    @JvmOverloads
    fun getTimerFromAction(action: Action?, defaultValue: Int = 0): Int {
        val deviceStates = getStateFromAction(action)

        for (state in deviceStates) {
            if (state.name == "onWithTimer"
                || state.name == "myWithTimer") {
                // Only the first timer state counts, whichever kind it is; toSafeInt returns
                // defaultValue when the value can't be read as an int.
                return state.value.toSafeInt(defaultValue)
            }
        }

        // No timer state is present, for example for a plain "up" action.
        return defaultValue
    }

    companion object {
        /**
         * Each builder creates a new Command, so a parameter added by applyServerExecTime never
         * carries over into a later call.
         */
        fun getUpCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("up"), serverExecTime)
        }

        fun getDownCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("down"), serverExecTime)
        }

        fun getOpenCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("open"), serverExecTime)
        }

        fun getCloseCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("close"), serverExecTime)
        }

        fun getDeployCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("deploy"), serverExecTime)
        }

        fun getUndeployCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("undeploy"), serverExecTime)
        }

        fun getMyCommand(serverExecTime: ServerExecTime = ServerExecTime.Default): Command {
            return applyServerExecTime(Command("my"), serverExecTime)
        }

        // Adds the execution time parameter only when an explicit time in seconds is given
        private fun applyServerExecTime(command: Command, serverExecTime: ServerExecTime): Command {
            if (serverExecTime is ServerExecTime.TimeInSeconds) {
                command.addParameter(serverExecTime.toCommandParameter())
            }
            return command
        }
    }

    /*
     *********  UP   *********
     */
    @JvmOverloads
    fun applyUp(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        // serverExecTime comes before the required actionLabel, so Kotlin callers that skip it
        // must pass actionLabel by name, as startMy does.
        val command = getUpCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
     *********  DOWN   *********
     */

    @JvmOverloads
    fun applyDown(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getDownCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
     *********  OPEN   *********
     */

    @JvmOverloads
    fun applyOpen(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getOpenCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
     *********  CLOSE   *********
     */

    @JvmOverloads
    fun applyClose(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getCloseCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
     *********  DEPLOY   *********
     */

    @JvmOverloads
    fun applyDeploy(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getDeployCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
    *********  UNDEPLOY   *********
    */
    @JvmOverloads
    fun applyUndeploy(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getUndeployCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
    *********  MY   *********
    */

    @JvmOverloads
    fun applyMy(serverExecTime: ServerExecTime = ServerExecTime.Default, actionLabel: String?): String? {
        val command = getMyCommand(serverExecTime)

        return applyWithCommand(command, actionLabel)
    }

    /*
    *********  MY WITH TIMER   *********
    */
    fun applyMyWithTimer(actionLabel: String?, timer: Int): String? {
        // This command comes from DeviceCommandUtils rather than the companion builders, so no
        // execution-time parameter is ever added.
        val command = DeviceCommandUtils.getMyCommandWithTimer(timer)

        return applyWithCommand(command, actionLabel)
    }

    /*
    *********  Deprecated   *********
    */
    @Deprecated(message = "Use applyMy. Will be removed Dec 1, 2020",
        replaceWith = ReplaceWith("applyMy(actionLabel)"))
    /**
     * Delegates to applyMy with the default execution time.
     */
    fun startMy(actionLabel: String?): String? {
        return applyMy(actionLabel = actionLabel)
    }

    @Deprecated(message = "Use applyMyWithTimer. Will be removed Dec 1, 2020",
        replaceWith = ReplaceWith("applyMyWithTimer(actionLabel)"))
    /**
     * Delegates unchanged to applyMyWithTimer.
     */
    fun startMyWithTimer(actionLabel: String?, timer: Int): String? {
        return applyMyWithTimer(actionLabel, timer)
    }
}
