package com.drarefen.epos.device

interface EPOSDevicesStates {
    //region State getters
    interface IGetter<E : Enum<E>> {
        /**
         * Implemented by each enum's companion object. It turns a raw state text into a constant
         * and returns a fallback constant instead of null, whatever the input.
         */
        fun fromString(value: String?): E
    }
    //endregion

    //region States
    enum class AtlanticSchedulingTypeState(private val value: String) {
        EXTERNAL("external"),
        INTERNAL("internal"),
        PROG("prog"),
        /**
         * UNKNOWN is listed last and serves only as the fallback. Its toString gives an empty
         * text, so writing it back out does not produce a readable state name.
         */
        UNKNOWN("");

        /**
         * Returns the raw state text that fromString matches against, not the constant name.
         * Anything that serialises these enums therefore gets the text.
         */
        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticSchedulingTypeState> {
            /**
             * This lets Java code call AtlanticSchedulingTypeState.fromString(...) directly,
             * without going through Companion. The same applies to every fromString below.
             */
            @JvmStatic
            override fun fromString(s: String?): AtlanticSchedulingTypeState {
                for (c in values()) {
                    // The comparison ignores case, so "VeryLow", "VERYLOW" and "verylow" all parse
                    // to VERY_LOW. Because of this, no two constants in one enum may have texts
                    // that differ only in letter case, or the later one could never be returned.
                    if (s != null && s.equals(c.toString(), true)) {
                        return c
                    }
                }
                // fromString never throws. A null input or any text without a match falls back to
                // UNKNOWN, so callers must handle UNKNOWN as a normal result.
                return UNKNOWN
            }
        }
    }

    enum class AtlanticVentilationConfigurationModeState(private val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        STANDARD("standard"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticVentilationConfigurationModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticVentilationConfigurationModeState {
                for (c in values()) {
                    if (s != null && s.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class AvailabilityState(private val value: String) {
        AVAILABLE("available"), UNAVAILABLE("unavailable"), UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AvailabilityState> {
            @JvmStatic
            override fun fromString(s: String?): AvailabilityState {
                for (c in values()) {
                    if (s != null && s.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class BatteryState(private val value: String) {
        NO_DEFECT("noDefect"),
        NORMAL("normal"),
        MAINTENANCE_REQUIRED("maintenanceRequired"),
        LOW("low"),
        /**
         * LOW and LOW_BATTERY are separate texts with separate constants, so "low" and
         * "lowBattery" parse to different values.
         */
        LOW_BATTERY("lowBattery"),
        VERY_LOW("verylow"),
        DEAD("dead"),
        FULL("full"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<BatteryState> {
            @JvmStatic
            override fun fromString(value: String?): BatteryState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class BoostActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<BoostActivationState> {
            @JvmStatic
            override fun fromString(value: String?): BoostActivationState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class CalibrationStatusState(private val mValue: String) {
        CALIBRATED("calibrated"),
        NOT_CALIBRATED("notCalibrated"),
        UNKNOWN("");

        override fun toString(): String {
            return mValue
        }

        companion object : IGetter<CalibrationStatusState> {
            @JvmStatic
            override fun fromString(value: String?): CalibrationStatusState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class ColorModeState(private val value: String) {
        CIE_XYZ("cieXYZ"),
        HUE_AND_SATURATION("hueAndStaturation"),
        TEMPERATURE("temperature"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ColorModeState> {
            @JvmStatic
            override fun fromString(text: String?): ColorModeState {
                for (c in values()) {
                    if (text != null && text.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * This enum has no state text and no fromString, so its toString is the constant name, e.g.
     * "WORKING".
     */
    enum class CommunicationState {
        UNKNOWN,
        INTERRUPTED,
        WORKING,
    }

    companion object {
        const val ROCKER_VALUE = 95
    }

    enum class ConsumptionMeasureType(private val value: String) {
        WH("core:ElectricalEnergyInWh"),
        KWH("core:ElectricalEnergyInkWh"),
        MWH("core:ElectricalEnergyInMWh"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ConsumptionMeasureType> {
            @JvmStatic
            override fun fromString(value: String?): ConsumptionMeasureType {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class ConsumptionTariffState(private val value: String) {
        TARIFF_0("core:ConsumptionTariff0State"),
        TARIFF_1("core:ConsumptionTariff1State"),
        TARIFF_2("core:ConsumptionTariff2State"),
        TARIFF_3("core:ConsumptionTariff3State"),
        TARIFF_4("core:ConsumptionTariff4State"),
        TARIFF_5("core:ConsumptionTariff5State"),
        /**
         * Unlike the other enums, the fallback here carries the text "unknown". So an input of
         * "unknown" matches it directly, and fromString falls back to UNKNOWN_TARIFF rather than
         * to an UNKNOWN constant.
         */
        UNKNOWN_TARIFF("unknown");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ConsumptionTariffState> {
            @JvmStatic
            override fun fromString(value: String?): ConsumptionTariffState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN_TARIFF
            }
        }
    }

    enum class ContactStates(private val value: String) {
        /**
         * The names are inverted relative to the text: "closed" parses to CONTACT and "open" to
         * NO_CONTACT. toString returns that text, not the constant name.
         */
        CONTACT("closed"), NO_CONTACT("open"), UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<ContactStates> {
            @JvmStatic
            override fun fromString(value: String?): ContactStates {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * This enum has no text mapping and no fallback parser, so any conversion from raw text has to
     * happen outside this interface.
     */
    enum class CothermThermostatState {
        COMFORT,
        ECO,
        ANTI_FROST,
        OFF,
        AUTO_PROG,
        ERROR,
        PILOT_WIRE,
        WINDOW_OPEN,
        PAIRING_RF,
        SET_TIME,
        SET_PROG,
        SET_OFFSET,
        SET_POWER_HEATING,
        SET_ENERGY_COUNTER,
        SET_WINDOW_OPEN,
        SET_PIR_ABSENCE_TIME,
        SET_PIR_LIGHT_MODE,
        UNKNOWN,
    }

    enum class CycleStageState(private val value: String) {
        WAITING("waiting"),
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        FINISHED("finished"),
        IN_ANALYSIS("inAnalysis"),
        ANALYSIS("analysis"),
        STEAM_EVACUATION("steamEvacuation"),
        /**
         * Only the text "NULL", in any letter case, maps to NULL. A Kotlin null passed to
         * fromString maps to UNKNOWN instead, so the two must not be treated as the same state.
         */
        NULL("NULL"),
        PROGRAMMED_COOKING("programmedCooking"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<CycleStageState> {
            @JvmStatic
            override fun fromString(value: String?): CycleStageState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class DHWBoostModeState(private val value: String) {
        OFF("off"), ON("on"), PROG("prog"), UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<DHWBoostModeState> {
            @JvmStatic
            override fun fromString(value: String?): DHWBoostModeState {
                for (c in values()) {
                    if (value != null && value.equals(c.toString(), true)) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }
    //endregion
}
