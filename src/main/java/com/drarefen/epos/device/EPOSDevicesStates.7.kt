package com.drarefen.epos.device

import kotlin.jvm.JvmStatic

/**
 * Each nested enum keeps its own copy of shared values such as "comfort" or "manu", so parsing a
 * string always needs the intended enum type.
 */
interface EPOSDevicesStates {
    companion object {
        const val ROCKER_VALUE = 95
    }

    /**
     * Getter interface to enforce implementation of from String
     */
    interface IGetter<E : Enum<E>> {
        /**
         * Gets the state from its value
         * @param value The value
         * @return The state (unknown if not found)
         */
        fun fromString(value: String?): E
    }
    /**
     * UNKNOWN is listed first here but last in some other enums; code that relies on ordinal sees
     * a different index for UNKNOWN depending on the enum.
     */
    enum class PassAPCDHWConfigurationState(private val value: String) {
        /**
         * The empty value means an empty input parses to UNKNOWN, the same result as any input
         * that matches nothing.
         */
        UNKNOWN(""),
        CUMULATED("cumulated"),
        SNAPSHOT("snapshot");

        /**
         * fromString compares against this text, so changing what toString returns changes which
         * inputs parse. For every constant, fromString(x.toString()) returns x.
         */
        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCDHWConfigurationState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWConfigurationState {
                // A null input never matches, because the safe call falls back to false, so null
                // yields UNKNOWN. Matching ignores case and the first constant in declaration
                // order wins. For example, "SNAPSHOT" and "Snapshot" both give SNAPSHOT.
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCDHWModeState(private val value: String) {
        UNKNOWN(""),
        ECO("eco"),
        COMFORT("comfort"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        PEAK_AND_OFF_PEAK_SCHEDULING("peakAndOffPeakScheduling"),
        PEAK_AND_OFF_PEAK_TIMES("peakAndOffPeakTimes");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCDHWModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWModeState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCDHWProfileState(private val value: String) {
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        /**
         * Matching ignores case, so "externalSetPoint" also parses to EXTERNAL_SET_POINT.
         */
        EXTERNAL_SET_POINT("externalSetpoint"),
        /**
         * The value is all lowercase, but matching ignores case, so "frostProtection" also parses
         * to FROST_PROTECTION.
         */
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCDHWProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWProfileState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCModeState(private val value: String) {
        ABSENCE("absence"),
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        STOP("stop"),
        /**
         * UNKNOWN's position does not affect parsing, since only an empty input can match its
         * empty value.
         */
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCModeState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCOperatingModeState(private val value: String) {
        HEATING("heating"),
        COOLING("cooling"),
        DRYING("drying"),
        AUTO("auto"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCOperatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCOperatingModeState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCProductTypeState(private val value: String) {
        ACCUMULATION_DOMESTIC_HOT_WATER("accumulationDomesticHotWater"),
        /**
         * Only the string "airConditioning" is compared; the constant name plays no part in
         * parsing.
         */
        AIR_CONDITIONNING("airConditioning"),
        BOILER("boiler"),
        CONVECTOR("convector"),
        DOUBLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION("doubleFlowControlledMechanicalVentilation"),
        HEAT_PUMP("heatPump"),
        HEATER("heater"),
        HYBRID("hybrid"),
        SINGLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION("singleFlowControlledMechanicalVentilation"),
        THERMODYNAMIC_DOMESTIC_HOT_WATER("thermodynamicDomesticHotWater"),
        ZONE_CONTROLLER("zoneController"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCProductTypeState> {
            @JvmStatic
            override fun fromString(value: String?): PassAPCProductTypeState {
                // This behaves the same as the other getters. A null or unmatched value gives
                // UNKNOWN, and an empty string matches UNKNOWN's empty value.
                return values().find { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    enum class PassAPCProfileState(private val value: String) {
        UNKNOWN(""),
        ABSENCE("absence"),
        COMFORT("comfort"),
        DEROGATION("derogation"),
        ECO("eco"),
        EXTERNAL_SET_POINT("externalSetpoint"),
        FROST_PROTECTION("frostprotection"),
        MANU("manu"),
        STOP("stop");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCProfileState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    /**
     * Helper class to go through the pergola screen state
     */
    enum class PergolaScreenState {
        /**
         * This enum has no string value and no fromString, so toString returns the constant name,
         * for example "STRETCHED".
         */
        STRETCHED,
        LOOSENED,
        UNKNOWN
    }

    /**
     * Helper class to go through the play state
     */
    enum class PlayState(private val value: String) {
        /**
         * PlayState's toString is declared after the companion, but it works like the others. Its
         * fromString matches these lowercase values, ignoring case.
         */
        FORWARD("forward"),
        PAUSE("pause"),
        PLAYING("playing"),
        REWIND("rewind"),
        STOP("stop"),
        UNKNOWN("");

        /**
         * Companion object holding the from String methods
         */
        companion object : IGetter<PlayState> {
            /**
             * Gets the play state from its value
             * @param value The value
             * @return The play state (unknown if not found)
             */
            @JvmStatic
            override fun fromString(value: String?): PlayState = values().find { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }

        /**
         * Helper method getting the value of the play state
         * @return The play state value
         */
        override fun toString(): String = value
    }

    /**
     * Helper class to go through the portal states
     */
    enum class PortalStates(private val value: String) {
        UNKNOWN(""),
        OPEN("open"),
        /**
         * The wire value is "closed", so fromString("close") returns UNKNOWN, not CLOSE.
         */
        CLOSE("closed"),
        PEDESTRIAN("pedestrian"),
        PARTIAL("partial");

        /**
         * Companion object that gets the portal state from the given text
         */
        companion object : IGetter<PortalStates> {
            /**
             * Helper method getting the portal state from the given text
             * @param text The text we are looking for
             * @return The portal state (unknown if not found)
             */
            @JvmStatic
            override fun fromString(text: String?): PortalStates = values().find { text?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }

        /**
         * Helper method getting the value of the portal state
         * @return The portal state value
         */
        override fun toString(): String = value
    }

    /**
     * Helper class that goes through the priority lock catalog
     */
    enum class PriorityLockLevelState(private val value: String) {
        /**
         * The level names carry a digit, so "comfortLevel1" and "comfortLevel2" are distinct. An
         * unlisted level such as "comfortLevel5" parses to UNKNOWN.
         */
        UNKNOWN(""),
        COMFORT_LEVEL_1("comfortLevel1"),
        COMFORT_LEVEL_2("comfortLevel2"),
        COMFORT_LEVEL_3("comfortLevel3"),
        COMFORT_LEVEL_4("comfortLevel4"),
        ENVIRONMENT_PROTECTION("environmentProtection"),
        HUMAN_PROTECTION("humanProtection"),
        USER_LEVEL_1("userLevel1"),
        USER_LEVEL_2("userLevel2");

        /**
         * Companion object holding the from String methods
         */
        companion object : IGetter<PriorityLockLevelState> {
            /**
             * Gets the priority lock catalog value from a String
             */
            @JvmStatic
            override fun fromString(text: String?): PriorityLockLevelState = values().find { text?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }

        /**
         * Helper method to get the value of the priority lock level value from its type
         *
         * @return The value
         */
        override fun toString(): String = value
    }

    /**
     * Helper class that goes through the priority lock origins
     */
    enum class PriorityLockOriginatorState(private val value: String) {
        UNKNOWN(""),
        /**
         * These values are uppercase, but parsing ignores case, so "lsc" also gives LSC.
         */
        LSC("LSC"),
        SAAC("SAAC"),
        SFC("SFC"),
        UPS("UPS"),
        EXTERNAL_GATEWAY("externalGateway"),
        LOCAL_USER("localUser"),
        MYSELF("myself"),
        RAIN("rain"),
        SECURITY("security"),
        TIMER("timer"),
        USER("user"),
        WIND("wind");

        /**
         * Companion object holding the from String methods
         */
        companion object : IGetter<PriorityLockOriginatorState> {
            /**
             * Gets the priority lock originator from a String
             */
            @JvmStatic
            override fun fromString(text: String?): PriorityLockOriginatorState = values().find { text?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }

        /**
         * Helper method to get the value of the priority lock origin value from its type
         *
         * @return The value
         */
        override fun toString(): String = value
    }

    /**
     * Helper class that goes through the power source types
     */
    enum class PowerSourceType {
        /**
         * Like PergolaScreenState, this enum has no string value or getter, so its text form is
         * the constant name.
         */
        MAIN_SUPPLY,
        BATTERY,
        UNKNOWN
    }
}
