/*
 * Device subclass for an alarm panel that tracks three states: main arm type, perimeter and annex.
 * It decodes them from the current states or from the states an Action yields, and builds commands
 * through DeviceCommandUtils. Each apply method sends one command through applyWithCommand with
 * false as the third argument. getStateFromCommandList predicts which of the three states each
 * command sets.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Device Controller Alarme
 * @param json
 */
open class AlarmPanelController(json: JSONObject) : Device(json) {

    /**
     * An absent state, or a value other than "armed" or "disarmed", gives UNKNOWN.
     */
    fun getCurrentAnnexState(): EPOSDevicesStates.ArmedState {
        return getArmedStateFromState(findStateWithName("verisure:AnnexArmedState"))
    }

    fun getCurrentMainArmTypeState(): EPOSDevicesStates.AlarmPanelMainArmType {
        return getArmTypeFromState(findStateWithName("verisure:AlarmPanelMainArmTypeState"))
    }

    fun getCurrentPerimeterState(): EPOSDevicesStates.ArmedState {
        return getArmedStateFromState(findStateWithName("verisure:PerimeterArmedState"))
    }

    /**
     * Takes the first state with exactly this name among those the action yields; none found or an
     * unrecognised value gives UNKNOWN.
     */
    fun getMainArmTypeFromAction(action: Action): EPOSDevicesStates.AlarmPanelMainArmType {
        return getStateFromAction(action).firstOrNull { elem ->
            elem.name == "verisure:AlarmPanelMainArmTypeState"
        }?.let {
            getArmTypeFromState(it)
        } ?: EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN
    }

    /**
     * Same lookup as for the main arm type, but for the perimeter and decoded into ArmedState.
     */
    fun getPerimeterStateFromAction(action: Action): EPOSDevicesStates.ArmedState {
        return getStateFromAction(action).firstOrNull { elem -> elem.name == "verisure:PerimeterArmedState" }?.let {
            getArmedStateFromState(it)
        } ?: EPOSDevicesStates.ArmedState.UNKNOWN
    }

    /**
     * Exact, case-sensitive match: "armed" gives ARMED and "disarmed" gives DISARMED; a null
     * state, a null value or any other text such as "Armed" gives UNKNOWN.
     */
    private fun getArmedStateFromState(state: DeviceState?): EPOSDevicesStates.ArmedState {
        return when (state?.value) {
            "armed" -> EPOSDevicesStates.ArmedState.ARMED
            "disarmed" -> EPOSDevicesStates.ArmedState.DISARMED
            else -> EPOSDevicesStates.ArmedState.UNKNOWN
        }
    }

    /**
     * "armedDay" and "armedNight" map to their own constants, so a partial arm is neither ARMED
     * nor DISARMED.
     */
    private fun getArmTypeFromState(state: DeviceState?): EPOSDevicesStates.AlarmPanelMainArmType {
        return when (state?.value) {
            "armedDay" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED_DAY
            "armed" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED
            "disarmed" -> EPOSDevicesStates.AlarmPanelMainArmType.DISARMED
            "armedNight" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED_NIGHT
            else -> EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN
        }
    }

    /**
     * True only when both the perimeter and the main arm type are DISARMED; the annex is never
     * checked.
     */
    fun isOff(action: Action? = null): Boolean {
        val isPerimeterOff = getCurrentPerimeterState()
        // Only the main arm type follows the action. The perimeter always comes from the current
        // states, so an action that disarms the main mode while the perimeter is currently armed
        // still returns false.
        val isAlarmMainOff = if (action != null) getMainArmTypeFromAction(action) else getCurrentMainArmTypeState()
        return isPerimeterOff == EPOSDevicesStates.ArmedState.DISARMED && isAlarmMainOff == EPOSDevicesStates.AlarmPanelMainArmType.DISARMED
    }

    fun getCommandForArm(): Command {
        return DeviceCommandUtils.getCommandForArm()
    }

    fun getCommandForDisarm(): Command {
        return DeviceCommandUtils.getCommandForDisarm()
    }

    fun getCommandForRefreshState(): Command {
        return DeviceCommandUtils.getCommandForRefreshState()
    }

    /**
     * return [Command]
     */
    fun getCommandForArmAnnex(): Command {
        return DeviceCommandUtils.getCommandForArmAnnex()
    }

    fun getCommandForArmPartialDay(): Command {
        return DeviceCommandUtils.getCommandForArmPartialDay()
    }

    fun getCommandForArmPartialNight(): Command {
        return DeviceCommandUtils.getCommandForArmPartialNight()
    }

    fun getCommandForArmPerimeter(): Command {
        return DeviceCommandUtils.getCommandForArmPerimeter()
    }

    fun getCommandForDisarmAnnex(): Command {
        return DeviceCommandUtils.getCommandForDisarmAnnex()
    }

    /**
     * Reuses the generic off command; getStateFromCommandList treats "off" as disarming all three
     * states.
     */
    fun getCommandForOff(): Command {
        return DeviceCommandUtils.getOffCommand()
    }

    /**
     * Arme le mode principal
     * @param label
     */
    fun applyArm(label: String): String? {
        // Returns applyWithCommand's result unchanged, which may be null.
        return this.applyWithCommand(getCommandForArm(), label, false)
    }

    /**
     * Désarme le mode principal
     * @param label
     */
    fun applyDisarm(label: String): String? {
        return this.applyWithCommand(getCommandForDisarm(), label, false)
    }

    fun applyRefreshState(label: String): String? {
        return this.applyWithCommand(getCommandForRefreshState(), label, false)
    }

    fun applyArmAnnex(label: String): String? {
        return this.applyWithCommand(getCommandForArmAnnex(), label, false)
    }

    fun applyArmPartialDay(label: String): String? {
        return this.applyWithCommand(getCommandForArmPartialDay(), label, false)
    }

    fun applyArmPartialNight(label: String): String? {
        return this.applyWithCommand(getCommandForArmPartialNight(), label, false)
    }

    fun applyArmPerimeter(label: String): String? {
        return this.applyWithCommand(getCommandForArmPerimeter(), label, false)
    }

    fun applyDisarmAnnex(label: String): String? {
        return this.applyWithCommand(getCommandForDisarmAnnex(), label, false)
    }

    fun applyOff(label: String): String? {
        return this.applyWithCommand(getCommandForOff(), label, false)
    }

    /**
     * Parameters are ignored and only the command name decides. "arm", "armPartialDay" and
     * "armPartialNight" set the main arm type, "armPerimeter" sets the perimeter, and "off" sets
     * all three to "disarmed". Any name not listed contributes nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return listOf()
        // The lambda gets a command name and a second value it does not use, and returns the
        // states that name sets. For example, "armPartialNight" gives one main-arm-type state with
        // value "armedNight".
        return commandList.filterCommands { name, _ ->
            when (name) {
                "arm" -> arrayOf(
                    DeviceState(
                        "verisure:AlarmPanelMainArmTypeState",
                        CommandParameter.Type.STRING,
                        "armed"
                    )
                )
                "armPartialDay" -> arrayOf(
                    DeviceState(
                        "verisure:AlarmPanelMainArmTypeState",
                        CommandParameter.Type.STRING,
                        "armedDay"
                    )
                )
                "armPartialNight" -> arrayOf(
                    DeviceState(
                        "verisure:AlarmPanelMainArmTypeState",
                        CommandParameter.Type.STRING,
                        "armedNight"
                    )
                )
                "off" -> arrayOf(
                    DeviceState(
                        "verisure:AlarmPanelMainArmTypeState",
                        CommandParameter.Type.STRING,
                        "disarmed"
                    ),
                    DeviceState(
                        "verisure:PerimeterArmedState",
                        CommandParameter.Type.STRING,
                        "disarmed"
                    ),
                    DeviceState("verisure:AnnexArmedState", CommandParameter.Type.STRING, "disarmed")
                )
                "armPerimeter" -> arrayOf(
                    DeviceState(
                        "verisure:PerimeterArmedState",
                        CommandParameter.Type.STRING,
                        "armed"
                    )
                )
                else -> arrayOf()
            }
        }
    }
}
