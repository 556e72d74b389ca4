package com.drarefen.epos.device

interface EPOSDevicesStates {

    companion object {
        const val ROCKER_VALUE: Int = 95
    }

    /**
     * Looks up an enum state from its string value.
     */
    interface IGetter<E : Enum<E>> {
        /**
         * Implementations shown never return null: null, empty or unmatched input falls back to
         * the enum's UNKNOWN entry.
         */
        fun fromString(value: String?): E
    }

    /**
     * Flood Detector
     */
    enum class WaterDetectionState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN(""),
        ;

        companion object : IGetter<WaterDetectionState> {

            @JvmStatic
            override fun fromString(s: String?): WaterDetectionState {
                // This matches against the wire value from toString(), not the constant name,
                // ignoring case. So "notdetected" gives NOT_DETECTED, while "NOT_DETECTED" gives
                // UNKNOWN. A null input equals no value and falls through to UNKNOWN.
                return values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }

        }

        /**
         * fromString matches on this value, so changing it changes which inputs parse.
         */
        override fun toString(): String {
            return value
        }
    }

    /**
     * Towel Dryer Temporary State
     */
    enum class TowelDryerTemporaryState(private val value: String) {
        UNKNOWN(""),
        PERMANENT_HEATING("permanentHeating"),
        BOOST("boost"),
        DRYING("drying"),
        ;

        companion object : IGetter<TowelDryerTemporaryState> {

            @JvmStatic
            override fun fromString(s: String?): TowelDryerTemporaryState {
                return values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }

        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Towel Dryer Operating State
     */
    enum class TowelDryerOperatingState(private val value: String) {
        UNKNOWN(""),
        STAND_BY("standby"),
        AUTO("auto"),
        INTERNAL("internal"),
        EXTERNAL("external"),
        ;

        companion object : IGetter<TowelDryerOperatingState> {

            @JvmStatic
            override fun fromString(s: String?): TowelDryerOperatingState {
                return values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }

        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Window Lock
     */

    enum class WindowLockState(private val value: String) {
        UNKNOWN(""),
        OPEN("open"),
        HOME_SECURE("homesecure"),
        SECURED("secured");

        companion object : IGetter<WindowLockState> {

            @JvmStatic
            override fun fromString(text: String?): WindowLockState {
                text?.let { it ->
                    for (state in values()) {
                        // "daylocked" is accepted as an alias of HOME_SECURE. The check does not
                        // depend on the loop variable, so it decides on the first pass.
                        if (it.equals("homesecure", true) || it.equals("daylocked", true)) return HOME_SECURE
                        // Case-insensitive; an empty string matches UNKNOWN's "" and returns
                        // UNKNOWN.
                        if (it.equals(state.value, true)) {
                            return state
                        }
                    }
                }
                // Reached for null or any text matching no value or alias.
                return UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Window Handle
     */

    enum class WindowHandleState() {
        /**
         * No wire value or fromString here: toString() gives the constant name, such as "OPENED".
         */
        OPENED,
        CLOSED,
        TILTED,
        UNKNOWN
    }

    /**
     * Vaillant Boiler
     */

    enum class VaillantSystemMode(private val value: String) {
        FROSTGUARD("frostguard"),
        SUMMER("summer"),
        WINTER("winter"),
        UNKNOWN("");

        companion object : IGetter<VaillantSystemMode> {

            @JvmStatic
            override fun fromString(value: String?): VaillantSystemMode {
                return values().find { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    enum class VaillantOperatingModeState(private val value: String) {
        ANTI_FREEZE("antifreeze"),
        AUTO("auto"),
        AWAY("away"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        MANUAL("manual"),
        MAX("max"),
        NORMAL("normal"),
        OFF("off"),
        ON("on"),
        PROG("prog"),
        /**
         * Distinct from PROG: matching is whole-string, so "prog" never parses as PROGRAM.
         */
        PROGRAM("program"),
        UNKNOWN("");

        companion object : IGetter<VaillantOperatingModeState> {

            @JvmStatic
            override fun fromString(value: String?): VaillantOperatingModeState {
                return values().find { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * ZigbeeUpdateState
     */
    enum class ZigbeeUpdateState(private val value: String) {
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        RUNNING("running"),
        IDLE("idle"),
        ERROR_TIMEOUT("error-timeout"),
        ERROR_DEFAULT_INITIAL_CONDITION("error-default-initial-condition"),
        ERROR_ON_UPGRADE("error-on-upgrade"),
        UNKNOWN("");

        companion object : IGetter<ZigbeeUpdateState> {

            @JvmStatic
            override fun fromString(value: String?): ZigbeeUpdateState {
                // Unlike the other parsers this match is case-sensitive, so "inprogress" or "IDLE"
                // gives UNKNOWN.
                return values().find { value.equals(it.toString(), false) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Ventilation States
     */

    enum class VentilationState(private val value: String) {
        AUTO("auto"),
        SILENT("silent"),
        LOW("lo"),
        MEDIUM("med"),
        HIGH("hi"),
        UNKNOWN("");

        companion object : IGetter<VentilationState> {
            @JvmStatic
            override fun fromString(s: String?): VentilationState {
                s?.let { it ->
                    for (type in values()) {
                        // Long and short spellings both map to the same entry: "medium" and "med"
                        // give MEDIUM. The alias checks ignore the loop variable, so any alias
                        // returns on the first pass.
                        if (it.equals("low", true) || it.equals("lo", true)) return LOW
                        if (it.equals("medium", true) || it.equals("med", true)) return MEDIUM
                        if (it.equals("high", true) || it.equals("hi", true)) return HIGH
                        // Covers "auto" and "silent", which have no aliases.
                        if (it.equals(type.value, true)) {
                            return type
                        }
                    }
                }
                return UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Wifi Mode
     */

    enum class WifiModeState(private val value: String) {
        ACCESS_POINT("accesspoint"),
        INFRASTRUCTURE("infrastructure"),
        UNKNOWN("");

        companion object : IGetter<WifiModeState> {

            @JvmStatic
            override fun fromString(value: String?): WifiModeState {
                return values().find { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }


    /**
     * Torque mode
     */

    enum class TorqueModeState(private val value: String) {
        UNKNOWN(""),
        LOW("low"),
        HIGH("high"),
        ;

        companion object : IGetter<TorqueModeState> {

            @JvmStatic
            override fun fromString(value: String?): TorqueModeState {
                return values().find { value.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * getterStateName is empty for modes without a matching setpoint state name. Callers must
     * handle "" rather than expect a state name for every mode.
     */
    enum class ThermostatState(private val value: String, val getterStateName: String) {
        UNKNOWN("", ""),
        AUTO("auto", ""),
        AUTO_CHANGE_OVER("autochangeover", "zwave:SetPointAutochangeoverValueState"),
        AUXILIARY("auxiliary", ""),
        AWAY("away", ""),
        AWAY_HEAT("awayheat", "zwave:SetPointAwayheatValueState"),
        AWAY_COOL("awaycool", "zwave:SetPointAwaycoolValueState"),
        COOL("cool", "zwave:SetPointCoolingValueState"),
        DRY("dry", "zwave:SetPointDryValueState"),
        ENERGY_COOL("energycool", "zwave:SetPointEnergycoolValueState"),
        ENERGY_HEAT("energyheat", "zwave:SetPointEnergyheatValueState"),
        FAN("fan", ""),
        FULL_POWER("fullpower", "zwave:SetPointFullpowerValueState"),
        FURNACE("furnace", "zwave:SetPointFurnaceValueState"),
        HEAT("heat", "zwave:SetPointHeatingValueState"),
        MANUFACTURER_SPECIFIC("manufacturerspecific", ""),
        MOIST("moist", "zwave:SetPointMoistValueState"),
        OFF("off", ""),
        /**
         * Stored upper-case unlike the rest. Parsing still accepts "resume" since matching ignores
         * case, but toString() returns "RESUME".
         */
        RESUME("RESUME", ""),
        HEATING("heating", ""),
        COOLING("cooling", "");
        companion object : IGetter<ThermostatState> {

            @JvmStatic
            override fun fromString(s: String?): ThermostatState {
                // The first entry whose value equals the input wins. Values are distinct, so entry
                // order does not change the result.
                return ThermostatState.values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    enum class VibrationState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN(""),
        ;

        companion object : IGetter<VibrationState> {

            @JvmStatic
            override fun fromString(s: String?): VibrationState {
                return VibrationState.values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

}
