package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import kotlin.jvm.JvmStatic
import kotlin.text.equals

/**
 * The option control feature lets you configure options on your device. Options are very device dependent.
 */
interface OptionControlFeature : OGPFeature {

    /**
     * Enumeration of available options
     */
    enum class OGPOption(val value: String) {
        SILENCE("silence"),
        BOOST("boost"),
        STOP_RINSE("stopRinse"),
        GUIDED("guided"),
        REMOTED_GUIDE("remotedGuide"),
        /**
         * Fallback for names that match no option. The option list getters filter it out, so it
         * never reaches callers through them.
         */
        UNKNOWN("");
        /**
         * Returns the wire value, which is both the match key in fromString and the parameter sent
         * in option commands.
         */
        override fun toString(): String {
            return value
        }

        companion object {
            @JvmStatic
            fun fromString(value: String?): OGPOption {
                for(type in values())
                    // Case-insensitive, so "Boost" and "BOOST" both give BOOST. A null value
                    // matches none of the named options.
                    if(value.equals(type.toString(), true))
                        return type
                return UNKNOWN
            }
        }
    }

    /**
     * List of activated options.
     */
    val currentActivatedOptions: List<OGPOption>
        get() {
            // Each JSON entry is mapped to an option, and unrecognised ones are dropped, so the
            // list can be shorter than the array. For example, ["boost","foo","silence"] gives
            // [BOOST, SILENCE].
            val array = "core:ActivatedOptionsState".stateValue(this as Device).toSafeJSONArray()
            return (0 until array.length())
                .map { OGPOption.fromString(array.optString(it)) }
                .filter { it != OGPOption.UNKNOWN }
        }

    /**
     * List of available options.
     */
    val currentAvailableOptions: List<OGPOption>
        get() {
            // Same parsing and filtering as currentActivatedOptions, applied to the available
            // options state.
            val array = "core:AvailableOptionsState".stateValue(this as Device).toSafeJSONArray()
            return (0 until array.length())
                .map { OGPOption.fromString(array.optString(it)) }
                .filter { it != OGPOption.UNKNOWN }
        }

    /**
     * List of recommended options.
     */
    val currentRecommendedOptions: List<OGPOption>
        get() {
            // Same parsing and filtering as currentActivatedOptions, applied to the recommended
            // options state.
            val array = "core:RecommendedOptionsState".stateValue(this as Device).toSafeJSONArray()
            return (0 until array.length())
                .map { OGPOption.fromString(array.optString(it)) }
                .filter { it != OGPOption.UNKNOWN }
        }

    /**
     * List of supported options.
     */
    val supportedOptions: List<OGPOption>
        get() {
            // Read from a device attribute rather than a state, with the same parsing and
            // filtering as the state-based lists.
            val array = "core:SupportedOptions".attributeValue(this as Device).toSafeJSONArray()
            return (0 until array.length())
                .map { OGPOption.fromString(array.optString(it)) }
                .filter { it != OGPOption.UNKNOWN }
        }

    /**
     * Apply the "activateOption" command.
     *
     * @param option An `OGPOption` that specifies the option to be activated.
     * @param actionLabel The string that you want to see in the history on the website.
     * @return The action UID.
     */
    fun applyActivateOption(option: OGPOption, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForActivateOption(option), actionLabel)

    /**
     * Apply the "deactivateOption" command.
     *
     * @param option An `OGPOption` that specifies the option to be deactivated.
     * @param actionLabel The string that you want to see in the history on the website.
     * @return The action UID.
     */
    fun applyDeactivateOption(option: OGPOption, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForDeactivateOption(option), actionLabel)


    companion object {
        const val FEATURE_NAME = "optionControl"

        /**
         * Returns the Command for the option passed in parameter.
         *
         * @param option The activated option
         * @return The right `Command` with the option in parameter.
         */
        fun getCommandForActivateOption(option: OGPOption): Command =
            Command("activateOption", CommandParameter(option.toString(), CommandParameter.Type.STRING))

        /**
         * Gets the Command for the option passed in parameter.
         *
         * @param option The deactivated option
         * @return The right `Command` with the option in parameter.
         */
        fun getCommandForDeactivateOption(option: OGPOption): Command =
            Command("deactivateOption", CommandParameter(option.toString(), CommandParameter.Type.STRING))
    }
}
