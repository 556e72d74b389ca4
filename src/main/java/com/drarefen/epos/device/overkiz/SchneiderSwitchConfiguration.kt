/*
 * Models a Schneider switch whose two settings, the switch action mode and the indicator
 * behaviour, are read from device states and written through commands. The companion builders wrap
 * an enum constant's string as the only STRING parameter of a named command. The apply methods
 * pass that command to applyWithCommand and return its String? result. The getters parse the raw
 * state string into an enum constant and fall back to UNKNOWN. Each enum's toString returns its
 * wire string, which both the builders and the parsers depend on.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.reflect.full.companionObjectInstance
import org.json.JSONObject

/**
 * Schneider switch configuration
 */
open class SchneiderSwitchConfiguration(json: JSONObject) : Device(json) {

    companion object {
        /**
         * State values can be:
         *  - light
         *  - lightOpp
         *  - dimmer
         *  - dimmerOpp
         *  - standardShutter
         *  - standardShutterOpp
         *  - schneiderShutter
         *  - schneiderShutterOpp
         *  - toggleLight
         *  - toggleDimmer
         *
         * Command name: setSwitchActionsConfiguration
         */
        fun getSetSwitchActionsConfigurationCommand(state: SwitchActionState): Command {
            val command = Command("setSwitchActionsConfiguration")
            // The wire string comes from toString, so SwitchActionState.LIGHT_OPP becomes the
            // parameter "lightOpp".
            val param = CommandParameter(state.toString(), CommandParameter.Type.STRING)
            command.addParameter(param)
            return command
        }

        /**
         * Command name: setSwitchIndicationConfiguration
         */
        fun getSetSwitchIndicationConfiguration(state: SwitchIndicationState): Command {
            val command = Command("setSwitchIndicationConfiguration")
            val param = CommandParameter(state.toString(), CommandParameter.Type.STRING)
            command.addParameter(param)
            return command
        }
    }

    /**
     * This device derives no DeviceState from a command list, so callers always get an empty list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * zigbee:SwitchActionsState
     */
    val currentSwitchActions: SwitchActionState
        get() {
            val stateValue = "zigbee:SwitchActionsState".stateValue(this)
            // The companion getter is used first; otherwise the raw value is matched against the enum values
            val getter = SwitchActionState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
            // The enum's companion implements IGetter, so this cast succeeds and its fromString
            // never returns null. The two fallbacks below are therefore reached only if that cast
            // fails. For example, "LIGHTOPP" gives LIGHT_OPP, and an unrecognised value such as
            // "dim" gives UNKNOWN.
            val actionStateFromString: SwitchActionState? = getter?.fromString(stateValue) as? SwitchActionState
            return actionStateFromString
                ?: SwitchActionState::class.java.enumConstants?.find { it.toString().equals(stateValue, false) }
                ?: SwitchActionState.UNKNOWN
        }

    /**
     * zigbee:SwitchIndicationState
     */
    val currentSwitchIndication: SwitchIndicationState?
        get() {
            val stateValue = "zigbee:SwitchIndicationState".stateValue(this)
            // The companion getter is used first; otherwise the raw value is matched against the enum values
            val getter = SwitchIndicationState::class.companionObjectInstance as? EPOSDevicesStates.IGetter<*>
            val switchIndicationStateFromString: SwitchIndicationState? =
                getter?.fromString(stateValue) as? SwitchIndicationState
            // The type is nullable, but the elvis chain always ends in UNKNOWN, so this getter
            // never returns null.
            return switchIndicationStateFromString
                ?: SwitchIndicationState::class.java.enumConstants?.find { it.toString().equals(stateValue, false) }
                ?: SwitchIndicationState.UNKNOWN
        }

    /**
     * Command name: setSwitchActionsConfiguration
     */
    fun applySetSwitchActionsConfigurationCommand(state: SwitchActionState, actionLabel: String?): String? {
        // The command is built by the companion builder, so the parameter matches what
        // getSetSwitchActionsConfigurationCommand produces.
        return this.applyWithCommand(getSetSwitchActionsConfigurationCommand(state), actionLabel)
    }

    /**
     * Command name: setSwitchIndicationConfiguration
     */
    fun applySetSwitchIndicationConfiguration(state: SwitchIndicationState, actionLabel: String?): String? {
        return this.applyWithCommand(getSetSwitchIndicationConfiguration(state), actionLabel)
    }

    /**
     * State values can be:
     *  - light
     *  - lightOpp
     *  - dimmer
     *  - dimmerOpp
     *  - standardShutter
     *  - standardShutterOpp
     *  - schneiderShutter
     *  - schneiderShutterOpp
     *  - toggleLight
     *  - toggleDimmer
     */
    enum class SwitchActionState(private val value: String) {

        /**
         * fromString matches each constant's string ignoring case, and the command builders send
         * it exactly as written.
         */
        LIGHT("light"),
        LIGHT_OPP("lightOpp"),
        DIMMER("dimmer"),
        DIMMER_OPP("dimmerOpp"),
        STANDARD_SHUTTER("standardShutter"),
        STANDARD_SHUTTER_OPP("standardShutterOpp"),
        SCHNEIDER_SHUTTER("schneiderShutter"),
        SCHNEIDER_SHUTTER_OPP("schneiderShutterOpp"),
        TOGGLE_LIGHT("toggleLight"),
        TOGGLE_DIMMER("toggleDimmer"),
        /**
         * Parsing returns this constant when no other constant matches.
         */
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<SwitchActionState> {
            @JvmStatic
            override fun fromString(value: String?): SwitchActionState {
                // A null value never equals a non-null string, so null gives UNKNOWN. "DimmerOpp"
                // matches DIMMER_OPP because case is ignored.
                return values().find { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }


    /**
     * Values of the setSwitchIndicationConfiguration command
     */
    enum class SwitchIndicationState(private val value: String) {
        /**
         * These strings are sent as the parameter of setSwitchIndicationConfiguration and are
         * parsed back from zigbee:SwitchIndicationState.
         */
        INDICATOR_ON_WHEN_LOAD_ON("indicatorOnWhenLoadOn"),
        INDICATOR_ALWAYS_ON("indicatorAlwaysOn"),
        INDICATOR_ON_WHEN_LOAD_OFF("indicatorOnWhenLoadOff"),
        INDICATOR_ALWAYS_OFF("indicatorAlwaysOff"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : EPOSDevicesStates.IGetter<SwitchIndicationState> {
            @JvmStatic
            override fun fromString(value: String?): SwitchIndicationState {
                // "indicatoralwayson" gives INDICATOR_ALWAYS_ON because case is ignored, and any
                // string that matches no constant gives UNKNOWN.
                return values().find { value.equals(it.toString(), ignoreCase = true) } ?: UNKNOWN
            }
        }
    }
}
