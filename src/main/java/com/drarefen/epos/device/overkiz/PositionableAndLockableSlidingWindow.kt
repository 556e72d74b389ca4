/*
 * Models a device with closure position, linear speed, lock and timer commands. Its live settings
 * are read from the device's stored states, and it predicts the states that a list of commands
 * will produce. getStateFromCommandList joins the predictions of the position, closure-and-speed
 * and lock features. The companion builds setPositionAndLinearSpeed and timer commands. The
 * parameter layout of those commands, target first and an optional "lowspeed" second, is what
 * isDiscreteFromAction and the prediction code read back.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.ILockUnlockImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.CommandParameter.Type
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class PositionableAndLockableSlidingWindow(jsonObject: JSONObject) : Device(jsonObject), IOpenClosePositionImpl,
    ILockUnlockImpl {
    /**
     * True only when the stored secured ventilation feature state is exactly "enabled"; any other
     * text gives false.
     */
    val isSecuredVentilationEnabled: Boolean
        get() = "core:SecuredVentilationFeatureState".stateValue(this) == "enabled"

    /**
     * Compares the stored timer activation state with "activated"; any other text counts as not
     * activated.
     */
    val isTimerActivated: Boolean
        get() = "core:TimerActivationState".stateValue(this) == "activated"

    // True when one of the action's closure commands asks for low speed
    fun isDiscreteFromAction(action: Action?): Boolean {
        // Reads the second parameter because the companion builders put "lowspeed" there after the
        // target. A null action, null commands or a closure command with fewer than two parameters
        // yields false. For example, setPositionAndLinearSpeed with ["30", "lowspeed"] gives true.
        return action?.commands?.firstOrNull { command ->
            if (command.commandName == "core:ClosureState" || command.commandName == "setPositionAndLinearSpeed"
                || command.commandName == "setClosureAndLinearSpeed"
            ) {
                val value = command.parameters?.getOrNull(1)?.value
                value == "lowspeed"
            } else {
                false
            }
        } != null
    }

    fun isSecuredVentilationFromAction(action: Action?): Boolean {
        val fromAction = "core:OpenClosedSecuredVentilationState".stateValueFrom(this, action)
        // Only the literal "securedVentilation" counts, so any numeric value taken from the action
        // gives false.
        return fromAction.toIntOrNull() == null && fromAction == "securedVentilation"
    }

    /**
     * The three feature lists are joined in this order with no merging, so entries for the same
     * state name from different features are all kept.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        val states: MutableList<DeviceState> = ArrayList()
        states.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        states.addAll(getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList))
        states.addAll(getLockUnlockFeatureStateFromCommandList(commandList))
        return states
    }

    /**
     * Parses the stored secured ventilation text through fromString, which decides how
     * unrecognised text maps.
     */
    val currentOpenClosedSecuredVentilationState: EPOSDevicesStates.OpenClosedVentilationState
        get() = EPOSDevicesStates.OpenClosedVentilationState.fromString(
            "core:OpenClosedSecuredVentilationState".stateValue(this)
        )

    @DeviceStateFromCommand
    fun getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Predicts states per command: up or open gives closure 0, down or close gives closure
        // 100, and the three set commands use their first parameter as the target. Any other
        // command contributes nothing.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "up", "open" -> arrayOf(
                    DeviceState(
                        "core:ClosureState",
                        Type.INTEGER, "0"
                    )
                )

                "down", "close" -> arrayOf(
                    DeviceState(
                        "core:ClosureState",
                        Type.INTEGER, "100"
                    )
                )

                "setPosition", "setPositionAndLinearSpeed", "setClosureAndLinearSpeed" -> {
                    // Null parameters or a missing first parameter leave this chain null, so
                    // control falls through to the empty result below.
                    parameters
                        ?.let { parameters1 -> parameters1.getOrNull(0)?.value }
                        ?.let { value ->
                            if (value == "securedVentilation") {
                                // The secured ventilation keyword sets the ventilation state
                                // instead of a closure value.
                                return@filterCommands arrayOf(
                                    DeviceState(
                                        "core:OpenClosedSecuredVentilationState",
                                        Type.STRING, value
                                    )
                                )
                            }
                            // Numeric targets are typed INTEGER and any other text STRING. For
                            // example, "40" gives ClosureState INTEGER "40", while "my" gives
                            // ClosureState STRING "my".
                            return@filterCommands arrayOf(
                                DeviceState(
                                    "core:ClosureState",
                                    value.toIntOrNull()?.let { Type.INTEGER } ?: Type.STRING,
                                    parameters.getOrNull(0)?.value ?: ""
                                )
                            )
                        }
                    return@filterCommands arrayOf<DeviceState>()
                }

                else -> arrayOf<DeviceState>()
            }
        }
    }

    /**
     * Builds a numeric position command and sends it through applyWithCommand with the label,
     * returning that call's result.
     */
    fun applySetPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean, label: String?): String? {
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closure, lowSpeed), label)
    }

    /**
     * Same path with a text target, sent as a STRING first parameter.
     */
    fun applySetPositionAndLinearSpeed(closureMode: String, lowSpeed: Boolean, label: String?): String? {
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closureMode, lowSpeed), label)
    }

    companion object {
        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean = false): Command {
            val command = Command("setPositionAndLinearSpeed")
            command.addParameter(CommandParameter(closure.toString(), Type.INTEGER))
            if (lowSpeed) {
                command.addParameter(CommandParameter("lowspeed", Type.STRING))
            }
            return command
        }

        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(myOrSecured: String, lowSpeed: Boolean = false): Command {
            val command = Command("setPositionAndLinearSpeed")
            command.addParameter(CommandParameter(myOrSecured, Type.STRING))
            if (lowSpeed) {
                command.addParameter(CommandParameter("lowspeed", Type.STRING))
            }
            return command
        }

        fun getCommandForActivateTimer(): Command {
            return Command("activateTimer")
        }

        fun getCommandForDeactivateTimer(): Command {
            return Command("deactivateTimer")
        }

        /**
         * The time is sent as a single INTEGER parameter, with no range check made here.
         */
        fun getCommandForSetTimer(time: Int): Command {
            val command = Command("setTimer")
            command.addParameter(CommandParameter(time.toString(), Type.INTEGER))
            return command
        }
    }
}
