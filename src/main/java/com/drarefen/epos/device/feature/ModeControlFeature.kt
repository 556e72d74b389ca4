/*
 * Adds mode handling to any Device that implements it. Supported and currently available modes are
 * read from device attributes as JSON arrays, and the active mode is read from the
 * "core:ModeState" state; each raw string is parsed into OGPMode. Setting a mode builds a
 * "setMode" command from the mode's string value and passes it to the device's applyWithCommand.
 * Every default method casts this to Device, so an implementer that is not a Device throws
 * ClassCastException when called.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface ModeControlFeature : OGPFeature {

    /**
     * Current supported mode by the device
     */
    fun getSupportedModes(): List<OGPMode> {
        val modes = "core:SupportedModes".attributeValue(this as Device).toSafeJSONArray()
        val ogpModes = mutableListOf<OGPMode>()
        // Each entry is matched case-insensitively, and entries matching no mode become UNKNOWN,
        // which the final filter removes; for example ["heat", "foo", "ECO"] yields [HEAT, ECO].
        for (index in 0 until modes.length()) {
            ogpModes.add(OGPMode.fromString(modes.optString(index)))
        }
        return ogpModes.filter { it != OGPMode.UNKNOWN }
    }

    /**
     * Current available modes of the device
     */
    fun getCurrentAvailableModesState(): List<OGPMode> {
        // Same parsing as getSupportedModes, applied to the "core:AvailableModesState" attribute,
        // so unrecognised entries are dropped the same way.
        val modes = "core:AvailableModesState".attributeValue(this as Device).toSafeJSONArray()
        val ogpModes = mutableListOf<OGPMode>()
        for (index in 0 until modes.length()) {
            ogpModes.add(OGPMode.fromString(modes.optString(index)))
        }
        return ogpModes.filter { it != OGPMode.UNKNOWN }
    }

    /**
     * Current mode state of the device
     */
    fun getCurrentModeState(): OGPMode {
        // Unlike the list getters, an unrecognised or absent value is returned as UNKNOWN rather
        // than filtered out.
        return OGPMode.fromString("core:ModeState".stateValue(this as Device))
    }

    /**
     * Get current mode state from Action (duplicate of getCurrentModeState since Action doesn't inherit Device)
     */
    fun getModeStateFromAction(action: Action, device: Device = this as Device): OGPMode {
        return OGPMode.fromString("core:ModeState".stateValueFrom(this as Device, action))
    }

    /**
     * Apply the given mode on the current device
     * @param ogpMode the mode to apply, must correspond to the device behaviour
     * @param label the label of action (can be empty)
     * @return the created action id
     */
    fun applySetMode(
        ogpMode: OGPMode,
        label: String?
    ): String? {

        // No check against getSupportedModes or getCurrentAvailableModesState happens here; the
        // result is whatever action id applyWithCommand returns, possibly null.
        val modeCommand: Command = getCommandForMode(ogpMode)
        return (this as Device).applyWithCommand(modeCommand, label)
    }

    /**
     * Groups all command function for modes
     */
    @DeviceStateFromCommand
    fun getModeControlFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> = commandList.filterCommands { action, params ->
        when (action) {
            "setMode" -> arrayOf(
                DeviceState(
                    "core:ModeState",
                    CommandParameter.Type.STRING,
                    params?.getOrNull(0)?.value.orEmpty()
                )
            )

            else -> emptyArray()
        }
    }

    /**
     * Each value is both the string sent in setMode and the string matched when reading; toString
     * returns it, so getCommandForMode and fromString both depend on these values.
     */
    enum class OGPMode(val value: String) {
        HEAT("heat"),
        COOL("cool"),
        DRY("dry"),
        FAN("fan"),
        COMFORT("comfort"),
        ECO("eco"),
        ANTIFROST("antifrost"),
        AUTO("auto"),
        MANU("manu"),
        PROG("prog"),
        CONVENTIONAL("conventional"),
        CONVENTIONAL_FAN("conventionalFan"),
        BOTTOM_FAN("bottomFan"),
        BOTTOM_HEAT("bottomHeat"),
        FAN_COOKING("fanCooking"),
        GRILL_FAN("grillFan"),
        GRILL_POWER("grillPower"),
        DEFROST("defrost"),
        FANNED_GRILL("fannedGrill"),
        GUIDED_COOKING("guidedCooking"),
        KEEPING_WARM("keepingWarm"),
        PYROLITIC_105_CLEANING("pyrolitic105Cleaning"),
        PYROLITIC_120_CLEANING("pyrolitic120Cleaning"),
        PYROLITIC_90_CLEANING("pyrolitic90Cleaning"),
        PYROLITIC_AUTO_CLEANING("pyroliticAutoCleaning"),
        PYROLITIC_EXPRESS_CLEANING("pyroliticExpressCleaning"),

        ECO_COTTON("ecoCotton"),
        QUICK("quick"),

        SPONGE_COTTON("spongeCotton"),
        SYNTHETICS("synthetics"),
        WOOL("wool"),

        TOWEL("towel"),
        SHIRTS("shirts"),
        VERY_QUICK("veryQuick"),
        /**
         * Because matching is case-insensitive, "sport" read from a device still parses to SPORT,
         * while setMode sends "SPORT" exactly as written.
         */
        SPORT("SPORT"),

        STEAM_DELICATES("steamDelicates"),
        STEAM_MIXED("steamMixed"),
        STEAM_COTTON("steamCotton"),

        RINSE_SPIN("rinseSpin"),
        RINSE_HOLD("rinseHold"),

        BREAD("bread"),
        DRYING("drying"),
        COMBINED_HEAT("combinedHeat"),
        LOW_TEMPERATURE("lowTemperature"),

        UNKNOWN(""); // Fallback when no mode matches

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(value: String?): OGPMode =
                entries.find {
                    // Kotlin's nullable equals returns false when a null value is compared with a
                    // non-null string, so null falls through to UNKNOWN; "Heat" matches HEAT
                    // because case is ignored.
                    value.equals(
                        it.toString(),
                        ignoreCase = true
                    )
                } ?: UNKNOWN
        }
    }

    companion object {
        const val FEATURE_NAME = "modeControl"

        /**
         * Get the command that can be used with the given mode
         * @param ogpMode the operating mode to get command of
         */
        fun getCommandForMode(ogpMode: OGPMode): Command {
            // For example, ECO gives setMode with the single STRING parameter "eco";
            // getModeControlFeatureStateFromCommandList reads that first parameter back as the
            // predicted "core:ModeState".
            return Command(
                "setMode",
                CommandParameter(
                    ogpMode.toString(),
                    CommandParameter.Type.STRING
                )
            )
        }
    }
}
