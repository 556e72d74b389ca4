/*
 * Models a heater that reads its target heating level and number of orders from device states,
 * sends setHeatingLevel commands, and rebuilds expected states from a command list. Mode text maps
 * to HeatingMode through the companion's case-insensitive fromString, so missing or unmatched text
 * becomes UNKNOWN instead of failing. Actions are searched state by state for a heating level.
 * getStateFromCommandList joins the on/off states from OnOffImpl with one state for each
 * setHeatingMode command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.addList
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

open class ElectricalHeater(json: JSONObject) : Device(json), OnOffImpl {

    /**
     * Each constant carries the text the device uses for that level, and toString returns that
     * text, so both fromString and command parameters work on it.
     */
    enum class HeatingMode(val value: String) {
        UNKNOWN(""),
        COMFORT("comfort"),
        COMFORT1("comfort-1"),
        COMFORT2("comfort-2"),
        ECO("eco"),
        FROSTPROTECTION("frostprotection"),
        OFF("off");

        override fun toString(): String = value

        companion object : EPOSDevicesStates.IGetter<HeatingMode> {
            /**
             * Matches while ignoring case, so "ECO" gives ECO and "Comfort-1" gives COMFORT1; null
             * or an unknown name gives UNKNOWN.
             */
            @JvmStatic
            override fun fromString(value: String?): HeatingMode =
                entries.firstOrNull { value?.equals(it.toString(), true) ?: false } ?: UNKNOWN
        }
    }

    val currentHeatingModeState: HeatingMode
        get() {
            // The EnOcean state takes precedence when it is set
            val modeName = "enocean:TargetHeatingLevelState".stateValue(this).takeIf { it.isNotEmpty() }
                ?: "core:TargetHeatingLevelState".stateValue(this)
            // The companion implements IGetter, so the lookup goes through its case-insensitive
            // fromString; the case-sensitive scan after it runs only if that cast yields null.
            return (HeatingMode::class.companionObjectInstance as? EPOSDevicesStates.IGetter<HeatingMode>)
                ?.fromString(modeName) ?: HeatingMode.entries.firstOrNull {
                modeName.equals(
                    it.toString(),
                    false
                )
            } ?: HeatingMode.UNKNOWN
        }

    /**
     * A missing or non-numeric state falls back to EPConstant.INTEGER.value.
     */
    val currentNumberOfOrder: Int
        get() = "core:NumberOfOrderState".stateValue(this).toIntOrNull() ?: EPConstant.INTEGER.value

    /**
     * For example, ECO builds setHeatingLevel with the single STRING parameter eco.
     */
    fun getCommandSetHeatingMode(mode: HeatingMode): Command =
        Command("setHeatingLevel")
            .apply {
                addParameter(
                    CommandParameter(
                        mode.value,
                        CommandParameter.Type.STRING
                    )
                )
            }

    fun getHeatingLevelFromAction(action: Action?): HeatingMode =
        if (action == null) HeatingMode.UNKNOWN
        else {
            // Every state with either name maps to a mode, even when that mode is UNKNOWN, so the
            // first such state wins and later ones are ignored.
            getStateFromAction(action).firstNotNullOfOrNull {
                when {
                    it.name.equals("io:TargetHeatingLevelState", true)
                    -> getHeatingLevelFromState(it)

                    it.name.equals("setHeatingLevelForTrigger", true)
                    -> getHeatingLevelFromState(it)

                    else -> null
                }
            } ?: HeatingMode.UNKNOWN
        }

    fun getHeatingLevelFromState(state: DeviceState?): HeatingMode = if (state == null) {
        HeatingMode.UNKNOWN
    } else {
        HeatingMode.fromString(state.value.lowercase())
    }

    fun applySetHeatingMode(mode: HeatingMode, label: String?): String? =
        applyWithCommand(
            getCommandSetHeatingMode(mode),
            label
        )

    /**
     * Only commands named setHeatingMode add a state here; every other command adds nothing beyond
     * what getDeviceStateFromOnOff returns.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return emptyList()
        return mutableListOf<DeviceState>()
            .addList(
                getDeviceStateFromOnOff(commandList)
            ).addList(
                commandList.filterCommands { commandName, parameters ->
                    when (commandName) {
                        "setHeatingMode" -> {
                            // Takes the first command parameter as the value, or an empty value
                            // when the command has none.
                            arrayOf(
                                DeviceState(
                                    name = "ovp:HeatingTemperatureInterfaceSetPointModeState",
                                    type = CommandParameter.Type.STRING,
                                    value = parameters?.getSafe(0)?.value ?: ""
                                )
                            )
                        }
                        else -> {
                            arrayOf()
                        }
                    }
                }
            )
    }
}
