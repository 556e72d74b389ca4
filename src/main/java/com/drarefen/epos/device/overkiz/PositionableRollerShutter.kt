/*
 * Wraps a positionable roller shutter device built from JSON. Read-only getters turn named device
 * states into integers or enum constants. The apply methods take a command from DeviceCommandUtils
 * and send it through applyWithCommand, returning the string that call gives back. Closure and
 * memorized-position calls branch on the device protocol. getStateFromCommandList maps outgoing
 * commands onto the closure and open/closed states they imply.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.CalibrationStatusState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.TorqueModeState
import com.drarefen.epos.extension.device.refreshYokisStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Maps a state value to an enum constant, through the enum's companion getter when it has one,
 * otherwise by matching the constant names; falls back to [default].
 */
private inline fun <reified T : Enum<T>> String?.toStateEnum(default: T): T {
    // The companion getter is tried first. If the enum has no companion implementing IGetter, or
    // it returns null, matching falls through to the constant names.
    val getter = T::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
    getter?.fromString(this)?.let { return it as T }
    // Matching is case-sensitive because ignoreCase is false. A null receiver equals no constant,
    // so it yields default, as does any unmatched text.
    return T::class.java.enumConstants?.firstOrNull { it.toString().equals(this, false) } ?: default
}

open class PositionableRollerShutter(json: JSONObject) : Device(json) {

    val currentClosurePosition: Int get() {
        // Reads the live state, then converts through getClosurePositionFromState so every closure
        // read shares the same toSafeInt rule.
        return getClosurePositionFromState("core:ClosureState".state(this))
    }

    fun getClosurePositionFromAction(action: Action?): Int {
        // Same state name, but looked up against the given action instead of the device's current
        // states; a null action is passed on to stateFrom unchanged.
        return getClosurePositionFromState("core:ClosureState".stateFrom(this, action))
    }

    fun getClosurePositionFromState(state: DeviceState?): Int {
        // A missing state or value reaches toSafeInt as null, and the number that produces is
        // decided there.
        return state?.value.toSafeInt()
    }

    val memorizedPosition: Int get() {
        return "core:Memorized1PositionState".stateValue(this).toSafeInt()
    }

    val currentCalibrationState: CalibrationStatusState
        get() = "enocean:CalibrationStatusState".stateValue(this).toStateEnum(CalibrationStatusState.UNKNOWN)

    /**
     * True only for CALIBRATED; UNKNOWN or any other status reads as not calibrated.
     */
    val isCalibrated: Boolean get() = currentCalibrationState == CalibrationStatusState.CALIBRATED

    val currentTorqueLimitation: OnOffState
        get() = "core:TorqueLimitationState".stateValue(this).toStateEnum(OnOffState.UNKNOWN)

    val currentTorqueMode: TorqueModeState
        get() = "core:TorqueModeState".stateValue(this).toStateEnum(TorqueModeState.UNKNOWN)

    val currentSoftwareWiringInversion: OnOffState
        get() = "core:SoftwareWiringInversionState".stateValue(this).toStateEnum(OnOffState.UNKNOWN)

    val currentOppositeMotionOnOverload: OnOffState
        get() = "core:OppositeMotionOnOverloadState".stateValue(this).toStateEnum(OnOffState.UNKNOWN)

    fun applyStop(actionLabel: String?): String? {
        // Each apply method returns exactly what applyWithCommand returns for its command and
        // label.
        return applyWithCommand(DeviceCommandUtils.getCommandForStop(), actionLabel)
    }

    fun applyMy(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), actionLabel)
    }

    fun applyOpen(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), actionLabel)
    }

    fun applyClose(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), actionLabel)
    }

    fun applyDown(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getDownCommand(), actionLabel)
    }

    fun applyUp(actionLabel: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getUpCommand(), actionLabel)
    }

    fun setClosurePosition(position: Int, actionLabel: String?): String? {
        // The command is chosen from the requested position alone, and the position is passed on
        // as given.
        val actionId = applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(position),
            actionLabel)

		// Runs after the command is sent, and its result is not used: the returned value is always
		// the one from applyWithCommand.
		refreshYokisStates("", 30)

        return actionId
    }

    fun goToMemorizedPosition(actionLabel: String?): String? {
        // Order decides the branch: YOKIS or ZIGBEE send the dedicated memorized-position command,
        // KNX sends nothing and returns null, and every other protocol sends the same command as
        // applyMy.
        return when {
            this.isProtocol(Protocol.YOKIS, Protocol.ZIGBEE) -> {
                applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(),
                    actionLabel)
            }
            this.isProtocol(Protocol.KNX) -> null
            else -> applyWithCommand(DeviceCommandUtils.getMyCommand(), actionLabel)
        }
    }

    fun setMemorizedPosition(position: Int, actionLabel: String): String? {
        return when {
            // KNX returns null without sending anything. Other protocols send the new position
            // forced.
            !this.isProtocol(Protocol.KNX) -> applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position),
                actionLabel, force = true)
            else -> null
        }
    }
    
    fun applyGetCalibrationStatus(actionLabel: String): String? {
        // The command is built by name with no parameters, not taken from DeviceCommandUtils.
        return applyWithCommand(Command("getCalibrationStatus"), actionLabel)
    }

    /**
     * calibrationType.toString() yields the lowercase value, so COMPLEX sends "complex".
     */
    fun applyStartCalibration(calibrationType: CalibrationType,
                              actionLabel: String?): String? =
            applyWithCommand(
                    DeviceCommandUtils.getStartCalibrationCommand(calibrationType.toString()),
                    actionLabel
            )

    fun applyStopCalibration(actionLabel: String?): String? =
            applyWithCommand(DeviceCommandUtils.getStopCalibrationCommand(),
                    actionLabel
            )

    /**
     * Predicts the closure and open/closed states that a list of commands leaves behind. In this
     * mapping 0 means fully open and 100 fully closed, the only closure that reads "closed";
     * commands not listed produce no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Example: setClosure with first parameter "100" gives ClosureState "100" and
        // OpenClosedState "closed"; "40" gives "40" and "open". With no parameter the closure
        // becomes "-1" and the state "open".
        return commandList.filterCommands { name, commands ->
            when(name) {
                "setPosition",
                "setClosure" -> (commands?.getOrNull(0)?.value ?: "-1").let { closure -> arrayOf(
                        DeviceState("core:ClosureState",
                                CommandParameter.Type.INTEGER,
                                closure),
                        openClosedState(closure == "100")) }

                "up",
                "open",
                "opened" ->  arrayOf(
                        DeviceState("core:ClosureState", CommandParameter.Type.INTEGER,
                                "0"), openClosedState(false)
                )

                "down",
                "close",
                "closed" -> arrayOf(
                        DeviceState("core:ClosureState", CommandParameter.Type.INTEGER,
                                "100"), openClosedState(true)
                )

                else -> arrayOf()
            }
        }
    }

    private fun openClosedState(closed: Boolean) =
            DeviceState("core:OpenClosedState", CommandParameter.Type.STRING, if (closed) "closed" else "open")

    companion object {
        // Only builds the closure Command and sends nothing, unlike setClosurePosition.
        fun getCommandForClosure(closure: Int): Command = DeviceCommandUtils.getCommandForClosure(closure)
    }

    enum class CalibrationType(private val value: String) {

        CLASSIC("classic"), COMPLEX("complex");

        /**
         * Returns the lowercase value instead of the constant name, which is what
         * applyStartCalibration relies on.
         */
        override fun toString(): String = value
    }
}
