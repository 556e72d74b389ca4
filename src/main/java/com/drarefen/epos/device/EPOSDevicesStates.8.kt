package com.drarefen.epos.device

import java.util.Locale

interface EPOSDevicesStates {

    /**
     * Each state enum's companion implements this so a caller can parse any of them through one
     * generic reference. A null, unmatched or empty input always yields UNKNOWN rather than
     * throwing.
     */
    interface IGetter<E> where E : Enum<E>
    {
        fun fromString(value: String?): E
    }

    enum class QubinoRollerShutterOperatingModeState(private val value: String) {
        SHUTTER("shutter"),
        VENETIAN("venetian"),
        UNKNOWN("");

        /**
         * Returns the wire string, not the constant name, so SHUTTER prints "shutter". Use name
         * for "SHUTTER". fromString matches against this value, so changing it changes what
         * parses.
         */
        override fun toString(): String {
            return value
        }

        companion object : IGetter<QubinoRollerShutterOperatingModeState> {
            /**
             * Lets Java callers write QubinoRollerShutterOperatingModeState.fromString(s) without
             * going through Companion.
             */
            @JvmStatic
            override fun fromString(s: String?): QubinoRollerShutterOperatingModeState {
                for (c in values()) {
                    // Case-insensitive, so "Shutter" and "SHUTTER" both give SHUTTER. The safe
                    // call makes a null input fall through to UNKNOWN.
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class RAMSESModeState(private val value: String) {
        UNKNOWN(""),
        AUTO("auto"),
        ECO("eco"),
        DAY_OFF("day-off"),
        HOLIDAYS("holidays"),
        OFF("off");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<RAMSESModeState> {
            @JvmStatic
            override fun fromString(text: String?): RAMSESModeState {
                for (c in values()) {
                    if (text?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class RSSIQualityState(private val value: String) {
        EXCELLENT("excellent"),
        GOOD("good"),
        NORMAL("normal"),
        LOW("low"),
        VERYLOW("verylow"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<RSSIQualityState> {
            @JvmStatic
            override fun fromString(value: String?): RSSIQualityState {
                for (c in values()) {
                    if (value?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Carries no wire value or fromString, so toString() is the constant name, e.g. "MY".
     */
    enum class RTSState {
        UP,
        DOWN,
        MY,
        CYCLE,
        UNKNOWN
    }

    enum class RTSThermostatState(private val value: String) {
        /**
         * The wire values differ from the constant names: COMFORT parses from "comfortMode", not
         * "comfort".
         */
        COMFORT("comfortMode"),
        ECO("ecoMode"),
        FREEZE_PROTECTION("freezeProtectionMode"),
        AUTO("autoMode"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<RTSThermostatState> {
            @JvmStatic
            override fun fromString(text: String?): RTSThermostatState {
                for (c in values()) {
                    if (text?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class RainState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<RainState> {
            @JvmStatic
            override fun fromString(rainState: String?): RainState {
                for (c in values()) {
                    if (rainState?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class SIMCardConnectivityState(private val value: String) {
        OFFLINE("offline"),
        ONLINE("online"),
        /**
         * Matches only "registred", so fromString("registered") returns UNKNOWN.
         */
        REGISTERED("registred"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SIMCardConnectivityState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardConnectivityState {
                for (c in values()) {
                    if (value?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class SIMCardStatusState(private val value: String) {
        /**
         * Locale.ROOT keeps the uppercasing independent of the device locale. toString() gives
         * "OK", while fromString("ok") still returns OK because matching ignores case.
         */
        OK("ok".uppercase(Locale.ROOT)),
        NOK("nok".uppercase(Locale.ROOT)),
        /**
         * Unlike OK and NOK, this value is sent out in mixed case.
         */
        IN_PROGRESS("inProgress"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SIMCardStatusState> {
            @JvmStatic
            override fun fromString(value: String?): SIMCardStatusState {
                for (c in values()) {
                    if (value?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class SetPointHeatingModeState(private val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        /**
         * One lowercase word, so "frostProtection" also matches, but "frost-protection" does not.
         */
        FROST_PROTECTION("frostprotection"),
        HOLIDAYS("holidays"),
        MANU("manu"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SetPointHeatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): SetPointHeatingModeState {
                for (c in values()) {
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class SetPointState(private val value: String) {
        /**
         * UNKNOWN is declared first here. Its empty value cannot collide with any other, so
         * declaration order does not change which constant a non-empty input parses to.
         */
        UNKNOWN(""),
        AUTO_CHANGE_OVER("autochangeover"),
        AWAY_COOL("awaycool"),
        AWAY_HEAT("awayheat"),
        COOLING("cooling"),
        DRY("dry"),
        ENERGY_COOL("energycool"),
        ENERGY_HEAT("energyheat"),
        FULL_POWER("fullpower"),
        FURNACE("furnace"),
        HEATING("heating"),
        MOIST("moist");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SetPointState> {
            @JvmStatic
            override fun fromString(s: String?): SetPointState {
                for (c in values()) {
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Has no fromString and no UNKNOWN, so every constant is a real value that can be sent.
     */
    enum class SirenDurationType(private val value: String) {
        DEFAULT_DURATION("defaultDuration"),
        DEFAULT_SOUND_PATTERN("defaultSoundPattern");

        override fun toString(): String {
            return value
        }
    }

    enum class SirenRepetitionType(private val value: String) {
        NO_REPETITION("noRepetition"),
        UNLIMITED("unlimited");

        override fun toString(): String {
            return value
        }
    }

    enum class SirenVolumeType(private val value: String) {
        HIGHEST("highest"),
        STANDARD("standard"),
        MEMORIZED_VOLUME("memorizedVolume"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SirenVolumeType> {
            @JvmStatic
            override fun fromString(value: String?): SirenVolumeType {
                for (c in values()) {
                    if (value?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class SmokeStates(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<SmokeStates> {
            @JvmStatic
            override fun fromString(s: String?): SmokeStates {
                for (c in values()) {
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class LorvivikHeatingMode(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        /**
         * ECONOMY parses from "eco" and FROST_PROTECTION from "secured". Code that compares
         * against the constant names will not see these strings.
         */
        ECONOMY("eco"),
        OFF("off"),
        FROST_PROTECTION("secured"),
        MANU("manu"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<LorvivikHeatingMode> {
            @JvmStatic
            override fun fromString(s: String?): LorvivikHeatingMode {
                for (c in values()) {
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Shared by all the state types through EPOSDevicesStates.ROCKER_VALUE.
         */
        const val ROCKER_VALUE = 95
    }
}
