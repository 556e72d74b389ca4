/*
 * Models a ballast device. Its max and min levels, lamp status, status and control mode are read
 * by state name from the device. The max level, min level and control mode are changed by building
 * commands in the companion and sending them through applyWithCommand. getStateFromCommandList
 * maps the two level commands back to the states they change, so a command list can be turned into
 * expected states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * An illuminance device.
 * @param json The dictionary representing a device.
 */
class Ballast(json: JSONObject) : Device(json) {

    /**
     * Passes EPConstant.COMMON_FLOAT_OPERATION as the second argument to stateValue and parses the
     * resulting text as a Float; currentMinLevelState works the same way.
     */
    val currentMaxLevelState: Float
        get() = "zigbee:BallastMaxLevelState".stateValue(this, EPConstant.COMMON_FLOAT_OPERATION).toFloat()

    val currentMinLevelState: Float
        get() = "zigbee:BallastMinLevelState".stateValue(this, EPConstant.COMMON_FLOAT_OPERATION).toFloat()

    /**
     * Raw text of the lamp status state with no parsing, returned as stateValue gives it, null
     * included.
     */
    val currentStatusLampState: String?
        get() = "zigbee:BallastStatusLampState".stateValue(this)

    val currentStatusState: String?
        get() = "zigbee:BallastStatusState".stateValue(this)

    val currentBallastControlModeState: BallastControlModeState
        get() {
            // Starts at UNKNOWN so the result is never null. fromString matches ignoring case, so
            // "rc MODE" gives RC_MODE, and null or unmatched text gives UNKNOWN.
            var state = BallastControlModeState.UNKNOWN
            val rawStatus = "zigbee:SchneiderBallastControlModeState".stateValue(this)
            val initializer: BallastControlModeState? = BallastControlModeState.fromString(rawStatus)
            if (initializer != null) {
                state = initializer
            } else {
                // Exact, case-sensitive match on each constant's text, reached only when
                // fromString yields null.
                for (comparator in BallastControlModeState.values()) {
                    if (comparator.toString() == rawStatus) {
                        state = comparator
                        break
                    }
                }
            }
            return state
        }


    /**
     * Each constant carries the exact text read from and sent to the device. toString returns that
     * text, so parsing and command building both depend on it.
     */
    enum class BallastControlModeState(private val value: String) {
        AUTOMATIC("automatic"),
        RC_MODE("RC mode"),
        RL_MODE("RL mode"),
        RL_LED("RL-LED"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<BallastControlModeState> {
            @JvmStatic
            override fun fromString(value: String?) =
                values().firstOrNull { value != null && value.equals(it.toString(), true) } ?: UNKNOWN
        }
    }

    /**
     * Turns sent commands back into the states they change. Each level command yields one
     * DeviceState holding its first parameter's value, or empty text when the parameter list is
     * null. Any other command yields nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, list ->
            return@filterCommands when (commandName) {
                "setBallastMaxLevel" -> {
                    // The max level state is typed INTEGER, so setBallastMaxLevel with parameter
                    // "80" gives zigbee:BallastMaxLevelState = "80".
                    arrayOf(
                        DeviceState(
                            "zigbee:BallastMaxLevelState", CommandParameter.Type.INTEGER, list?.get(0)?.value
                                ?: ""
                        )
                    )
                }
                "setBallastMinLevel" -> {
                    // The min level state is recorded with type STRING, while
                    // getSetBallastMinLevelCommand builds its parameter as INTEGER.
                    arrayOf(
                        DeviceState(
                            "zigbee:BallastMinLevelState", CommandParameter.Type.STRING, list?.get(0)?.value
                                ?: ""
                        )
                    )
                }
                else -> emptyArray()
            }
        }
    }

    /**
     * Builds the max level command with the companion helper and returns the result of passing it,
     * with the optional label, to applyWithCommand.
     */
    fun applySetBallastMaxLevelCommand(level: Int, actionLabel: String?): String? {
        return applyWithCommand(getSetBallastMaxLevelCommand(level), actionLabel)
    }

    fun applySetBallastMinLevelCommand(level: Int, actionLabel: String?): String? {
        return applyWithCommand(getSetBallastMinLevelCommand(level), actionLabel)
    }

    /**
     * Sends the mode's device text as the parameter, so RL_LED sends "RL-LED".
     */
    fun applySetSchneiderBallastControlMode(controlMode: BallastControlModeState, actionLabel: String?): String? {
        return applyWithCommand(getSetSchneiderBallastControlCommand(controlMode), actionLabel)
    }

    companion object {
        // Commands Utils
        fun getSetBallastMaxLevelCommand(level: Int): Command {
            // The level is sent as its decimal text typed INTEGER, so 75 becomes "75". No range
            // check is done here.
            return Command(
                "setBallastMaxLevel",
                CommandParameter(level.toString(), CommandParameter.Type.INTEGER)
            )
        }

        /**
         * Method to get the command for set ballast min level
         * @return COmmand
         */
        fun getSetBallastMinLevelCommand(level: Int): Command {
            return Command(
                "setBallastMinLevel",
                CommandParameter(level.toString(), CommandParameter.Type.INTEGER)
            )
        }

        /**
         * Method to get the command for set Schneider ballast control mode
         * @return COmmand
         */
        fun getSetSchneiderBallastControlCommand(controlMode: BallastControlModeState): Command {
            // The parameter is controlMode.toString(), the device-facing text, typed STRING.
            return Command(
                "setSchneiderBallastControlMode",
                CommandParameter(controlMode.toString(), CommandParameter.Type.STRING)
            )
        }
    }
}
