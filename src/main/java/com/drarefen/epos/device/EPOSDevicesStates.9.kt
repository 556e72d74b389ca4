package com.drarefen.epos.device

interface EPOSDevicesStates {

    companion object {
        const val ROCKER_VALUE: Int = 0x5F
    }

    // Lookups match case-insensitively on each entry's toString() and fall back to the unknown entry.
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    enum class LorvivikThermostatDerogatedType(private val value: String) {
        DATE("date"),
        FURTHER_NOTICE("further_notice"),
        NEXT_MODE("next_mode"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<LorvivikThermostatDerogatedType> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatDerogatedType {
                return LorvivikThermostatDerogatedType::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    enum class LorvivikThermostatMode(private val value: String) {
        AT_HOME_MODE("atHomeMode"),
        AWAY_MODE("awayMode"),
        FREEZE_MODE("freezeMode"),
        GEOFENCING_MODE("geofencingMode"),
        MANUAL_MODE("manualMode"),
        SLEEPING_MODE("sleepingMode"),
        SUDDEN_DROP_MODE("suddenDropMode"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<LorvivikThermostatMode> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatMode {
                return LorvivikThermostatMode::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    /**
     * value holds the camelCase spelling and commandValue the snake_case one.
     */
    enum class LorvivikValveDerogatedType(val value: String, val commandValue: String) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        /**
         * toString returns commandValue, so fromString only recognises the snake_case forms:
         * "further_notice" gives FURTHER_NOTICE, while "furtherNotice" gives UNKNOWN.
         */
        override fun toString() = commandValue
        fun toCommandString() = commandValue

        companion object : IGetter<LorvivikValveDerogatedType> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikValveDerogatedType {
                return LorvivikValveDerogatedType::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    enum class LorvivikValveHeatingMode(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        /**
         * Unlike the bare names beside it, this value and SUDDEN_DROP's keep the "Mode" suffix, so
         * "geofencing" alone gives UNKNOWN.
         */
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        SUDDEN_DROP("suddenDropMode"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<LorvivikValveHeatingMode> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikValveHeatingMode {
                return LorvivikValveHeatingMode::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    enum class LorvivikValveOperatingMode(private val value: String) {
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
        /**
         * PROG and PROGRAM are separate entries; matching is whole-string, so "prog" never
         * resolves to PROGRAM.
         */
        PROG("prog"),
        PROGRAM("program"),
        UNKNOWN("");

        override fun toString() = value


        companion object : IGetter<LorvivikValveOperatingMode> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikValveOperatingMode {
                return LorvivikValveOperatingMode::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    /**
     * Has no fromString; toString gives the lowercase value string, not the constant name.
     */
    enum class SwitchModeState(private val value: String) {

        MONOSTABLE("monostable"),
        BISTABLE("bistable"),
        UNKNOWN("");

        override fun toString() = value
    }


    /**
     * Constants carry no value string, so toString() on a constant gives its name, such as
     * "PARTIAL_1"; the wire strings come only from the companion toString(state, withZoneValue).
     */
    enum class TSKAlarmMode {
        OFF, PARTIAL_1, PARTIAL_2, TOTAL, SOS, UNKNOWN;

        companion object : IGetter<TSKAlarmMode> {

            @JvmStatic
            @JvmOverloads
            fun toString(state: TSKAlarmMode, withZoneValue: Boolean = false) =
                when (state) {
                    OFF -> "off"
                    PARTIAL_1 -> if (withZoneValue) "zone1" else "partial1"
                    PARTIAL_2 -> if (withZoneValue) "zone2" else "partial2"
                    TOTAL -> "total"
                    SOS -> "sos"
                    else -> "unknown"
                }


            /**
             * Unlike the other getters, this match is exact and case-sensitive, so "Off" gives
             * UNKNOWN. Both the partial and zone spellings are accepted, so either output of
             * toString reads back to the same mode.
             */
            @JvmStatic
            override fun fromString(mode: String?) =
                when (mode) {
                    "off" -> OFF
                    "partial1", "zone1" -> PARTIAL_1
                    "partial2", "zone2" -> PARTIAL_2
                    "total" -> TOTAL
                    "sos" -> SOS
                    else -> UNKNOWN
                }
        }
    }


    enum class TSKIntrusionState(private val value: String) {
        DETECTION_NOT_DETECTED("notDetected"),
        DETECTION_DETECTED("detected"),
        DETECTION_PENDING("pending"),
        DETECTION_SOS("sos"),
        DETECTION_UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<TSKIntrusionState> {

            @JvmStatic
            override fun fromString(name: String?): TSKIntrusionState {
                return TSKIntrusionState::class.java.enumConstants?.find {
                    name.equals(it.toString(), ignoreCase = true)
                } ?: DETECTION_UNKNOWN
            }
        }
    }


    enum class TemperatureMeasuredType(private val value: String) {
        UNKNOWN(""),
        /**
         * The match is against the whole string, including the "core:" prefix; FAHRENHEIT's value
         * has no prefix.
         */
        CELSIUS("core:TemperatureInCelcius"),
        KELVIN("core:TemperatureInKelvin"),
        FAHRENHEIT("fahrenheit");

        override fun toString() = value

        companion object : IGetter<TemperatureMeasuredType> {
            @JvmStatic
            override fun fromString(s: String?): TemperatureMeasuredType {
                return TemperatureMeasuredType::class.java.enumConstants?.find {
                    s.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    enum class ThermalConfigurationState(private val value: String) {
        UNKNOWN(""),
        COOLING("cooling"),
        HEATING("heating"),
        HEATING_AND_COOLING("heatingAndCooling");

        override fun toString() = value

        companion object : IGetter<ThermalConfigurationState> {
            @JvmStatic
            override fun fromString(s: String?): ThermalConfigurationState {
                return ThermalConfigurationState::class.java.enumConstants?.find {
                    s.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    /**
     * Has no string mapping or getter; toString gives the constant name.
     */
    enum class ThermalEnergyMeasurementCategory {
        DHW, HEATING_SYSTEM, UNKNOWN;
    }


    enum class ThermalSchedulingModeState(private val value: String) {

        UNKNOWN(""),
        HEATING_AND_COOLING_COMMON_SCHEDULING("heatingAndCoolingCommonScheduling"),
        HEATING_AND_COOLING_SEPARATED_SCHEDULING("heatingAndCoolingSeparatedScheduling");

        override fun toString() = value

        companion object : IGetter<ThermalSchedulingModeState> {
            @JvmStatic
            override fun fromString(s: String?): ThermalSchedulingModeState {
                return ThermalSchedulingModeState::class.java.enumConstants?.find {
                    s.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }


    enum class ThermostatHeatingMode(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        SUDDEN_DROP("suddenDropMode"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<ThermostatHeatingMode> {

            @JvmStatic
            override fun fromString(value: String?): ThermostatHeatingMode {
                return ThermostatHeatingMode::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }

}
