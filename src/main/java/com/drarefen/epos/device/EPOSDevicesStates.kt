package com.drarefen.epos.device

interface EPOSDevicesStates {
    companion object {
        const val ROCKER_VALUE = 95
    }

    interface DeviceState

    // Maps a raw state string to its enum constant, ignoring case.
    interface IGetter<E : Enum<E>> {
        /**
         * Every implementation in this file returns UNKNOWN for unmatched or null input rather
         * than throwing or returning null.
         */
        fun fromString(value: String?): E
    }

    /**
     * Enums without a value string keep the default toString, which is the constant name such as
     * "ARMED_DAY". They also have no fromString.
     */
    enum class AlarmPanelMainArmType { ARMED, ARMED_DAY, ARMED_NIGHT, DISARMED, UNKNOWN }

    enum class ArmedState { ARMED, DISARMED, UNKNOWN }

    enum class EcoboostModeState(private val value: String) {
        ECO("eco"), BOOST("boost"), UNKNOWN("");

        override fun toString(): String = this.value

        /**
         * The receiver is ignored and the call only delegates to the companion, so
         * ECO.fromString("boost") returns BOOST.
         */
        fun fromString(value: String?): EcoboostModeState = Companion.fromString(value)

        companion object : IGetter<EcoboostModeState> {
            // Comparison uses String?.equals with ignoreCase, so a null input matches nothing and
            // falls back to UNKNOWN, and "BOOST" still parses to BOOST. An empty string matches
            // UNKNOWN through its "" value.
            override fun fromString(value: String?): EcoboostModeState = values()
                .toList()
                .filter { value.equals(it.toString(), true) }
                .getOrElse(0) { EcoboostModeState.UNKNOWN }
        }
    }

    enum class HeaterZoneNumberState { ONE, TWO }

    enum class ModeState(private val value: String) {
        AUTO("auto"), HEAT("heat"), COOL("cool"), COMFORT("comfort"), DRY("dry"), FAN("fan"), FREEZE_PROTECT("freeze protect"), MANUAL("manual"), OFF("off"), ON("on"), ACTIVE("active"), INACTIVE("inactive"), UNKNOWN("");

        override fun toString(): String = this.value

        fun fromString(value: String?): ModeState = Companion.fromString(value)

        companion object : IGetter<ModeState> {
            // filter scans every constant and getOrElse(0) keeps the first match in declaration
            // order, so value strings must stay unique or the later duplicate can never be
            // returned. "freeze protect" needs its space; "freeze_protect" gives UNKNOWN.
            override fun fromString(value: String?): ModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class MultiWattReferenceConsumptionGroupState { TWO_WATTS, TWENTY_WATTS, TWO_HUNDRED_WATTS, TWO_KW, TWENTY_KW, ROOT, UNKNOWN }

    enum class MultiWattSmartLoadConnectionState { ONE, TWO, THREE, FOUR, FIVE, SIX, UNKNOWN }

    enum class NexecaProductTypeState { CHANDELIERS, FALL_LIGHT, NOT_CONFIGURED, SPOTS, UNKNOWN }

    enum class OnOffState(private val value: String) {
        ON("on"), OFF("off"), UNKNOWN("");

        override fun toString(): String = this.value

        fun fromString(value: String?): OnOffState = Companion.fromString(value)

        companion object : IGetter<OnOffState> {
            override fun fromString(value: String?): OnOffState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * There is no UNKNOWN and no parser here. toString gives the code such as "7d", not the
     * constant name.
     */
    enum class RFXCOMRockerMode(private val value: String) {
        MODE_29("29"), MODE_7D("7d"), MODE_56("56");

        override fun toString(): String = this.value
    }

    enum class SKYPowerSourceState(private val value: String) {
        AUTO("auto"), DISABLED("disabled"), SYNTHE("synthe"), BATTERY("battery"), UNKNOWN("");

        override fun toString(): String = this.value

        fun fromString(value: String?): SKYPowerSourceState = Companion.fromString(value)

        companion object : IGetter<SKYPowerSourceState> {
            override fun fromString(value: String?): SKYPowerSourceState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class SKYProductTypeState(private val value: String) {
        BATI("bati"), NON_BATI("non-bati"), UNKNOWN("");

        override fun toString(): String = this.value

        fun fromString(value: String?): SKYProductTypeState = Companion.fromString(value)

        /**
         * This companion does not implement IGetter, so the type cannot be passed where an IGetter
         * is expected. Its parser is private and is reached only through the instance method.
         */
        companion object {
            private fun SKYProductTypeState.Companion.fromString(value: String?): SKYProductTypeState =
                SKYProductTypeState.values().toList()
                    .filter { value.equals(it.toString(), true) }
                    .getOrElse(0) { SKYProductTypeState.UNKNOWN }
        }
    }

    enum class AbsenceModeState(private val value: String) {
        OFF("off"), ON("on"), PROG("prog"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AbsenceModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AbsenceSchedulingModeState(private val value: String) {
        DATE_SCHEDULING("dateScheduling"), NUMBER_OF_DAYS_SCHEDULING("numberOfDaysScheduling"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AbsenceSchedulingModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceSchedulingModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class ActivationState(private val value: String) {
        ACTIVE("active"), INACTIVE("inactive"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<ActivationState> {
            @JvmStatic
            override fun fromString(value: String?): ActivationState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AirQualityState(private val value: String) {
        DRY_AIR_RANGE("dryAirRange"), ERROR("error"), EXCESSIVELY_DRY_AIR_RANGE("excessivelyDryAirRange"), HIGH_HUMIDITY_RANGE("highHumidityRange"), HIGH_TEMPERATURE_AND_HUMIDITY_RANGE("highTemperatureAndHumidityRange"), MOULDS_AND_DUST_MITES_RISK("mouldsAndDustMitesRisk"), MOULDS_RISK("mouldsRisk"), OPTIMAL_AIR_RANGE("optimalAirRange"), SLIGHTLY_DRY_AIR_RANGE("slightlyDryAirRange"), SLIGHTLY_HOT_AND_HUMID_RANGE("slightlyHotAndHumidRange"), SLIGHTLY_HUMID_RANGE("slightlyHumidRange"), TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE("temperatureOrHumidityOutOfAnalysisRange"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AirQualityState> {
            @JvmStatic
            override fun fromString(value: String?): AirQualityState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * In this file, only this enum implements DeviceState.
     */
    enum class AristonOperatingMode(private val value: String) : DeviceState {
        COOL("cool"), HEAT("heat"), OFF("off"), SUMMER("summer"), WINTER("winter"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AristonOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonOperatingMode = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AristonZoneHeatingMode(private val value: String) {
        AUTO("auto"), MANU("manu"), STOP("stop"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AristonZoneHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonZoneHeatingMode = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AtlanticAirDemandModeState(private val value: String) {
        AUTO("auto"), AWAY("away"), BOOST("boost"), HIGH("high"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticAirDemandModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAirDemandModeState = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AtlanticElectricalHeaterModeState(private val value: String) {
        /**
         * The raw strings must match exactly apart from case: "frostprotection" has no separator
         * while "comfort-1" has a hyphen.
         */
        BOOST("boost"), COMFORT("comfort"), COMFORT_1("comfort-1"), COMFORT_2("comfort-2"), ECO("eco"), FROST_PROTECTION("frostprotection"), OFF("off"), SECURED("secured"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterModeState = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AtlanticElectricalHeaterNativeFunctionalLevel(private val value: String) {
        /**
         * The stored values are capitalised, so toString returns "Base", but parsing ignores case
         * and also accepts "base".
         */
        BASE("Base"), MEDIUM("Medium"), TOP("Top"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterNativeFunctionalLevel> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterNativeFunctionalLevel = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AtlanticElectricalHeaterRegulationMode(private val value: String) {
        INCREASE("increase"), NONE("none"), STANDBY("standby"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterRegulationMode> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterRegulationMode = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    enum class AtlanticOperatingModeState(private val value: String) {
        AUTO("auto"), BASIC("basic"), EXTERNAL("external"), INTERNAL("internal"), MANUAL("manual"), PROG("prog"), STANDBY("standby"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticOperatingModeState> {
            @JvmStatic
            override fun fromString(text: String?): AtlanticOperatingModeState = values().toList().filter { text.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }
}
