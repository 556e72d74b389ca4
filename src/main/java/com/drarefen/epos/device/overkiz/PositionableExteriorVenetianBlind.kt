package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils.getSafeDeviceStateValue
import org.json.JSONObject

/**
 * @param json Conversion of json into PositionableExteriorVenetianBlind object.
 */
open class PositionableExteriorVenetianBlind(json: JSONObject) : Device(json) {

    val currentClosurePosition: Int
        get() {
            // A missing state is handled by getSafeDeviceStateValue, which returns its default
            // value.
            val deviceState = findStateWithName("core:ClosureState")
            return getClosurePositionFromState(deviceState)
        }

    val currentSlatesOrientation: Int
        get() {
            val deviceState = findStateWithName("core:SlateOrientationState")
            return getSlatesOrientationFromState(deviceState)
        }

    val currentMemorized1Position: Int
        get() {
            return "core:Memorized1PositionState".stateValue(
                this, EPConstant.MEMORIZED_POSITION_1
            )
        }

    val currentMemorized1OrientationState: Int
        get() {
            return "core:Memorized1OrientationState".stateValue(
                this,
                EPConstant.MEMORIZED_ORIENTATION_1
            )
        }

    val currentMemorized2Position: Int
        get() {
            return "core:Memorized2PositionState".stateValue(
                this, EPConstant.MEMORIZED_POSITION_2
            )
        }

    /**
     * @param action Action corresponding to the device update.
     * @return Returns the blind position from the action get in parameter.
     */
    fun getClosurePositionFromAction(action: Action): Int {
        // The state name is matched ignoring case. If the action carries no closure state, the
        // result is EPConstant.CLOSURE_POSITION.value rather than the device's current position.
        val state = getStateFromAction(action).firstOrNull { it.name.equals("core:ClosureState", true) }

        return state?.let { getClosurePositionFromState(state) }
            ?: EPConstant.CLOSURE_POSITION.value
    }

    /**
     * @param action Action corresponding to the device update.
     * @return Returns the slates orientation from the action get in parameter.
     */
    fun getSlatesOrientationFromAction(action: Action?): Int {
        // The state name is matched ignoring case. If the action carries no slate orientation
        // state, the result is EPConstant.SLATE_ORIENTATION.value.
        val state = getStateFromAction(action).firstOrNull { it.name.equals("core:SlateOrientationState", true) }

        return state?.let { getClosurePositionFromState(state) }
            ?: EPConstant.SLATE_ORIENTATION.value

    }

    /**
     * @param state Current state, may be null.
     * @return the state value if any, otherwise the default value.
     */
    fun getSlatesOrientationFromState(state: DeviceState?): Int {
        return getSafeDeviceStateValue(state)
    }

    /**
     * @param state Current state, may be null.
     * @return the state value if any, otherwise the default value.
     */
    fun getClosurePositionFromState(state: DeviceState?): Int {
        return getSafeDeviceStateValue(state)
    }

    /**
     * @param closure Desired value for the closure.
     * @param orientation Desired value for the slates orientation.
     * @return [Command] setting both the closure and the slates orientation.
     */
    fun getCommandForClosureAndSlatesOrientation(closure: Int, orientation: Int): Command = DeviceCommandUtils
        .getCommandForClosureAndSlatesOrientation(closure, orientation)


    /**
     * This is evaluated on every read and is not cached in this class.
     */
    val commandForGoToMemorizedPosition: Command get() = DeviceCommandUtils.getMyCommand()

    /**
     * Applies the command returned by [getCommandForClosureAndSlatesOrientation].
     *
     * @param closure closure to set in percentage (0 = open, 100 = closed).
     * @param orientation Slate orientation to set.
     * @param label Name of the action.
     */
    open fun applyClosureAndSlatesOrientation(closure: Int, orientation: Int, label: String?): String? = applyWithCommand(
            getCommandForClosureAndSlatesOrientation(closure, orientation), label, false
        )

    fun applySetClosure(position: Int, label: String?): String? = applyWithCommand(
            DeviceCommandUtils.getCommandForClosure(position), label,false
        )

    fun applySetOrientation(orientation: Int, label: String?): String? = applyWithCommand(
            DeviceCommandUtils.getCommandForOrientation(orientation), label,false
        )

    /**
     * This is the only apply here that passes a caller-chosen force flag. The others always pass
     * false.
     */
    fun applyGoToMemorizedPosition(label: String, force: Boolean = false): String? = applyWithCommand(
            commandForGoToMemorizedPosition, label, force
        )

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // A null or empty list returns before filterCommands runs.
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }
        // "up"/"open" predict closure 0 and "down"/"close" predict 100, matching the 0 = open, 100
        // = closed convention. "my" yields a state named "my" with no value.
        return commandList.filterCommands { name, list ->
            when (name) {
                // first parameter is the closure, the optional second one the slates orientation
                "setClosureAndOrientation",
                "setPosition",
                "setClosure" ->  if (list.isNullOrEmpty()) {
                    emptyArray()
                } else {
                    // This array always has two entries. With only a closure parameter, the second
                    // is a default DeviceState instead of an orientation.
                    arrayOf(
                        list[0].toDeviceState("core:ClosureState"),
                        if (list.size > 1) list[1].toDeviceState(
                            "core:SlateOrientationState") else DeviceState()
                    )
                }
                "my" ->  arrayOf(DeviceState("my"))
                "up", "open" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                "down", "close" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                else -> emptyArray()
            }
        }
    }
}
