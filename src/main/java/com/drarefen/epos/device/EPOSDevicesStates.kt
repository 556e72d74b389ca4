/*
 * Turns raw device state text into typed enum constants and back, for many device families. Most
 * text-backed enums keep their wire text in a private value that toString returns. A companion
 * implementing IGetter scans the constants, compares the input with each toString ignoring case,
 * and falls back to an UNKNOWN-style constant on null or unmatched input. Some lookups add
 * aliases, require exact case or match a second field, and the plain enums have no lookup beyond
 * the built-in valueOf. No state is shared, so each lookup depends only on its argument and needs
 * no call order.
 */
package com.drarefen.epos.device

import java.util.Locale
import kotlin.jvm.JvmStatic

// Device state enums, each with a lookup that matches a string to its value,
// plus a shared getter interface and a constant.
interface EPOSDevicesStates {
    /**
     * Compile-time constant read as EPOSDevicesStates.ROCKER_VALUE; being const, its value is
     * inlined into the code that reads it, so a change only reaches callers once they are
     * recompiled.
     */
    companion object {
        const val ROCKER_VALUE = 95
    }

    /**
     * Marker with no members; in this file AristonOperatingMode is the one enum that implements
     * it, so only its constants can be passed where a DeviceState is expected.
     */
    interface DeviceState

    // Maps a raw state string to its enum constant, ignoring case.
    interface IGetter<E : Enum<E>> {
        /**
         * Each implementation in this file returns a constant rather than null and does not throw:
         * null input or text matching no constant yields a fallback constant, which is UNKNOWN in
         * most enums. The bound E : Enum<E> keeps implementations to enum types.
         */
        fun fromString(value: String?): E
    }

    /**
     * Plain constants with no wire text and no fromString; the only built-in text lookup is
     * valueOf, which matches the exact constant name and throws IllegalArgumentException for
     * anything else.
     */
    enum class AlarmPanelMainArmType { ARMED, ARMED_DAY, ARMED_NIGHT, DISARMED, UNKNOWN }

    /**
     * Plain enum as above; no text lookup is declared, so nothing here maps unmatched input to
     * UNKNOWN.
     */
    enum class ArmedState { ARMED, DISARMED, UNKNOWN }

    /**
     * Text-backed enum whose lookup is reachable both from the companion and from any constant;
     * UNKNOWN is the fallback for null or unmatched text.
     */
    enum class EcoboostModeState(private val value: String) {
        ECO("eco"), BOOST("boost"), UNKNOWN("");

        /**
         * The wire text returned here is also what the lookup compares against, so editing a
         * constant's text changes both what it prints and which input parses to it.
         */
        override fun toString(): String = this.value

        /**
         * Delegates to the companion lookup; the receiver constant is ignored, so
         * ECO.fromString("boost") returns BOOST.
         */
        fun fromString(value: String?): EcoboostModeState = Companion.fromString(value)

        companion object : IGetter<EcoboostModeState> {
            // filter collects every constant whose text equals the input ignoring case, and
            // getOrElse(0) takes the first, or UNKNOWN when the list is empty. A null input never
            // equals a non-null text, so it gives UNKNOWN. Example: "BOOST" matches "boost" and
            // returns BOOST.
            override fun fromString(value: String?): EcoboostModeState = values()
                .toList()
                .filter { value.equals(it.toString(), true) }
                .getOrElse(0) { EcoboostModeState.UNKNOWN }
        }
    }

    /**
     * Plain enum with no UNKNOWN constant, so valueOf is the only text lookup and unmatched names
     * throw.
     */
    enum class HeaterZoneNumberState { ONE, TWO }

    /**
     * Mode texts include the spaced "freeze protect"; the lookup compares whole strings, so
     * "Freeze Protect" returns FREEZE_PROTECT while "freeze_protect" or "freezeprotect" returns
     * UNKNOWN.
     */
    enum class ModeState(private val value: String) {
        AUTO("auto"), HEAT("heat"), COOL("cool"), COMFORT("comfort"), DRY("dry"), FAN("fan"), FREEZE_PROTECT("freeze protect"), MANUAL("manual"), OFF("off"), ON("on"), ACTIVE("active"), INACTIVE("inactive"), UNKNOWN("");

        override fun toString(): String = this.value

        /**
         * Instance shortcut to the companion lookup; which constant it is called on has no effect
         * on the result.
         */
        fun fromString(value: String?): ModeState = Companion.fromString(value)

        companion object : IGetter<ModeState> {
            // Same filter-then-first scan as EcoboostModeState: case-insensitive whole-string
            // match, first hit in declaration order, UNKNOWN for null or no hit. No @JvmStatic, so
            // Java goes through ModeState.Companion.
            override fun fromString(value: String?): ModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Plain enum: the constant names are the only text form, available through name and valueOf.
     */
    enum class MultiWattReferenceConsumptionGroupState { TWO_WATTS, TWENTY_WATTS, TWO_HUNDRED_WATTS, TWO_KW, TWENTY_KW, ROOT, UNKNOWN }

    /**
     * Plain enum with an UNKNOWN constant but no text lookup, so nothing here turns unmatched text
     * into UNKNOWN.
     */
    enum class MultiWattSmartLoadConnectionState { ONE, TWO, THREE, FOUR, FIVE, SIX, UNKNOWN }

    /**
     * Plain enum like the two above; valueOf is case-sensitive, so "spots" would throw instead of
     * giving SPOTS.
     */
    enum class NexecaProductTypeState { CHANDELIERS, FALL_LIGHT, NOT_CONFIGURED, SPOTS, UNKNOWN }

    /**
     * Unlike the enums above, no instance fromString is declared, so the lookup is reached only
     * through the companion.
     */
    enum class OnOffState(private val value: String) {
        ON("on"), OFF("off"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<OnOffState> {
            @JvmStatic
            override fun fromString(value: String?): OnOffState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Text-backed enum without lookup or UNKNOWN: toString gives "29", "7d" or "56", and nothing
     * here turns that text back into a constant.
     */
    enum class RFXCOMRockerMode(private val value: String) {
        MODE_29("29"), MODE_7D("7d"), MODE_56("56");

        override fun toString(): String = this.value
    }

    /**
     * Power source text parsed case-insensitively; "Battery" returns BATTERY, and anything
     * unmatched returns UNKNOWN.
     */
    enum class SKYPowerSourceState(private val value: String) {
        AUTO("auto"), DISABLED("disabled"), SYNTHE("synthe"), BATTERY("battery"), UNKNOWN("");

        override fun toString(): String = this.value

        /**
         * Instance shortcut to the companion lookup, independent of the receiver constant.
         */
        fun fromString(value: String?): SKYPowerSourceState = Companion.fromString(value)

        companion object : IGetter<SKYPowerSourceState> {
            override fun fromString(value: String?): SKYPowerSourceState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Product type texts include the hyphen in "non-bati"; the whole string must match, so "non
     * bati" returns UNKNOWN.
     */
    enum class SKYProductTypeState(private val value: String) {
        BATI("bati"), NON_BATI("non-bati"), UNKNOWN("");

        override fun toString(): String = this.value

        /**
         * Resolves to the companion's private extension below, which performs the scan; this
         * companion implements no IGetter, so the lookup cannot be reached through that interface.
         */
        fun fromString(value: String?): SKYProductTypeState = Companion.fromString(value)

        companion object {
            // Private extension on the enum's own companion, so outside code can only reach the
            // lookup through a constant's fromString. It filters the constants by case-insensitive
            // whole-text match and returns the first, or UNKNOWN for null or no match.
            private fun SKYProductTypeState.Companion.fromString(value: String?): SKYProductTypeState =
                SKYProductTypeState.values().toList()
                    .filter { value.equals(it.toString(), true) }
                    .getOrElse(0) { SKYProductTypeState.UNKNOWN }
        }
    }

    /**
     * Absence mode text, parsed case-insensitively; "PROG" returns PROG.
     */
    enum class AbsenceModeState(private val value: String) {
        OFF("off"), ON("on"), PROG("prog"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AbsenceModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Scheduling texts are camelCase, but matching ignores case, so "datescheduling" returns
     * DATE_SCHEDULING; toString always prints the camelCase form as declared.
     */
    enum class AbsenceSchedulingModeState(private val value: String) {
        DATE_SCHEDULING("dateScheduling"), NUMBER_OF_DAYS_SCHEDULING("numberOfDaysScheduling"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AbsenceSchedulingModeState> {
            @JvmStatic
            override fun fromString(value: String?): AbsenceSchedulingModeState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Active/inactive flag with UNKNOWN as the fallback for null or other text.
     */
    enum class ActivationState(private val value: String) {
        ACTIVE("active"), INACTIVE("inactive"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<ActivationState> {
            @JvmStatic
            override fun fromString(value: String?): ActivationState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Air quality ranges carried as camelCase text. The lookup needs the full text:
     * "optimalAirRange" in any case gives OPTIMAL_AIR_RANGE, whereas "optimal" gives UNKNOWN.
     */
    enum class AirQualityState(private val value: String) {
        DRY_AIR_RANGE("dryAirRange"), ERROR("error"), EXCESSIVELY_DRY_AIR_RANGE("excessivelyDryAirRange"), HIGH_HUMIDITY_RANGE("highHumidityRange"), HIGH_TEMPERATURE_AND_HUMIDITY_RANGE("highTemperatureAndHumidityRange"), MOULDS_AND_DUST_MITES_RISK("mouldsAndDustMitesRisk"), MOULDS_RISK("mouldsRisk"), OPTIMAL_AIR_RANGE("optimalAirRange"), SLIGHTLY_DRY_AIR_RANGE("slightlyDryAirRange"), SLIGHTLY_HOT_AND_HUMID_RANGE("slightlyHotAndHumidRange"), SLIGHTLY_HUMID_RANGE("slightlyHumidRange"), TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE("temperatureOrHumidityOutOfAnalysisRange"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AirQualityState> {
            @JvmStatic
            override fun fromString(value: String?): AirQualityState = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * The one enum here implementing DeviceState; its lookup is the same case-insensitive
     * filter-first scan with UNKNOWN as fallback.
     */
    enum class AristonOperatingMode(private val value: String) : DeviceState {
        COOL("cool"), HEAT("heat"), OFF("off"), SUMMER("summer"), WINTER("winter"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AristonOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonOperatingMode = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Zone heating mode texts are abbreviated ("manu"), so "manual" returns UNKNOWN rather than
     * MANU.
     */
    enum class AristonZoneHeatingMode(private val value: String) {
        AUTO("auto"), MANU("manu"), STOP("stop"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AristonZoneHeatingMode> {
            @JvmStatic
            override fun fromString(value: String?): AristonZoneHeatingMode = values().toList().filter { value.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Air demand modes; names and texts differ only in case, so both "AWAY" and "away" parse to
     * AWAY.
     */
    enum class AtlanticAirDemandModeState(private val value: String) {
        AUTO("auto"), AWAY("away"), BOOST("boost"), HIGH("high"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticAirDemandModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticAirDemandModeState = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Heater modes include the hyphenated "comfort-1" and "comfort-2" and the single word
     * "frostprotection"; "frost_protection" and "comfort1" return UNKNOWN.
     */
    enum class AtlanticElectricalHeaterModeState(private val value: String) {
        BOOST("boost"), COMFORT("comfort"), COMFORT_1("comfort-1"), COMFORT_2("comfort-2"), ECO("eco"), FROST_PROTECTION("frostprotection"), OFF("off"), SECURED("secured"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterModeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterModeState = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Texts are capitalised ("Base", "Medium", "Top") and toString prints them that way, but
     * parsing ignores case, so "base" returns BASE.
     */
    enum class AtlanticElectricalHeaterNativeFunctionalLevel(private val value: String) {
        BASE("Base"), MEDIUM("Medium"), TOP("Top"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterNativeFunctionalLevel> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterNativeFunctionalLevel = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Regulation mode text with UNKNOWN as fallback; NONE is a real value distinct from UNKNOWN,
     * reached only by the text "none".
     */
    enum class AtlanticElectricalHeaterRegulationMode(private val value: String) {
        INCREASE("increase"), NONE("none"), STANDBY("standby"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticElectricalHeaterRegulationMode> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticElectricalHeaterRegulationMode = values().toList().filter { s.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }

    /**
     * Operating modes; the input is compared whole and case-insensitively, and the first match in
     * declaration order is returned.
     */
    enum class AtlanticOperatingModeState(private val value: String) {
        AUTO("auto"), BASIC("basic"), EXTERNAL("external"), INTERNAL("internal"), MANUAL("manual"), PROG("prog"), STANDBY("standby"), UNKNOWN("");

        override fun toString(): String = this.value

        companion object : IGetter<AtlanticOperatingModeState> {
            @JvmStatic
            override fun fromString(text: String?): AtlanticOperatingModeState = values().toList().filter { text.equals(it.toString(), true) }.getOrElse(0) { UNKNOWN }
        }
    }


    /**
     * Gives the same results as the filter-based lookups, written as an early-return loop.
     */
    enum class AtlanticSchedulingTypeState(private val value: String) {
        EXTERNAL("external"),
        INTERNAL("internal"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<AtlanticSchedulingTypeState> {
            @JvmStatic
            override fun fromString(s: String?): AtlanticSchedulingTypeState {
                // values() returns a fresh array on each call, and the loop stops at the first
                // constant whose text equals the input ignoring case.
                for (c in values()) {
                    // The explicit null check makes a null input skip every comparison and fall
                    // through to UNKNOWN.
                    if (s != null && s.equals(c.toString(), true)) {
                        return c
                    }
                }
                // Reached for null input or when no constant text matches; for example "external"
                // returns EXTERNAL above, while "ext" ends here.
                return UNKNOWN
            }
        }
    }

    /**
     * Ventilation configuration modes, parsed with the same early-return loop and UNKNOWN
     * fallback.
     */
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

    /**
     * Availability flag; "AVAILABLE" and "available" both return AVAILABLE, and null returns
     * UNKNOWN.
     */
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

    /**
     * Battery levels from several device families coexist. "low" returns LOW and "lowBattery"
     * returns LOW_BATTERY, because each comparison covers the whole string and never a prefix.
     */
    enum class BatteryState(private val value: String) {
        NO_DEFECT("noDefect"),
        NORMAL("normal"),
        MAINTENANCE_REQUIRED("maintenanceRequired"),
        LOW("low"),
        LOW_BATTERY("lowBattery"),
        /**
         * Single-word text "verylow"; "very_low" and "very low" return UNKNOWN.
         */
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

    /**
     * Boost flag with the same loop-based lookup as BatteryState.
     */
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

    /**
     * Same pattern as the neighbouring enums, with the text held in mValue; "notcalibrated"
     * returns NOT_CALIBRATED because case is ignored.
     */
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

    /**
     * Colour mode texts are matched whole and case-insensitively, so "CIEXYZ" returns CIE_XYZ.
     */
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
     * Plain enum without wire text; UNKNOWN is declared first, so it has ordinal 0 and sorts
     * before the other constants.
     */
    enum class CommunicationState {
        UNKNOWN,
        INTERRUPTED,
        WORKING,
    }

    /**
     * Texts are full prefixed names such as "core:ElectricalEnergyInkWh", and the input must
     * include the prefix. "kWh" returns UNKNOWN, while "core:electricalenergyinkwh" returns KWH.
     */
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

    /**
     * Tariff constants map to prefixed state names. The fallback is UNKNOWN_TARIFF, whose own text
     * is "unknown", so that word parses to the same constant as unmatched input.
     */
    enum class ConsumptionTariffState(private val value: String) {
        TARIFF_0("core:ConsumptionTariff0State"),
        TARIFF_1("core:ConsumptionTariff1State"),
        TARIFF_2("core:ConsumptionTariff2State"),
        TARIFF_3("core:ConsumptionTariff3State"),
        TARIFF_4("core:ConsumptionTariff4State"),
        TARIFF_5("core:ConsumptionTariff5State"),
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
                // Fallback for null or unmatched names; for example "core:ConsumptionTariff6State"
                // is not declared and lands here.
                return UNKNOWN_TARIFF
            }
        }
    }

    /**
     * Constant names and texts differ: CONTACT carries "closed" and NO_CONTACT carries "open". So
     * fromString("OPEN") returns NO_CONTACT, and CONTACT.toString() prints "closed".
     */
    enum class ContactStates(private val value: String) {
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
     * Plain enum with no text form; valueOf needs exact names such as SET_PIR_LIGHT_MODE and
     * throws for anything else.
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

    /**
     * Cycle stages parsed case-insensitively by whole text, with UNKNOWN as the final fallback.
     */
    enum class CycleStageState(private val value: String) {
        WAITING("waiting"),
        ERROR("error"),
        IN_PROGRESS("inProgress"),
        FINISHED("finished"),
        IN_ANALYSIS("inAnalysis"),
        ANALYSIS("analysis"),
        STEAM_EVACUATION("steamEvacuation"),
        /**
         * A real constant whose text is "NULL": the string "null" in any case returns this
         * constant, whereas a Kotlin null argument skips the loop's comparisons and returns
         * UNKNOWN.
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

    /**
     * Same off/on/prog texts as AbsenceModeState, but a separate type, so values of the two cannot
     * be mixed.
     */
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

    /**
     * State class for DHW derogation mode.
     *
     * You are free to call toString for this state.
     */
    enum class DHWDerogationModeState(private val value: String) {
        /**
         * Auto derogation state.
         */
        AUTO("auto"),

        /**
         * Comfort derogation state.
         */
        COMFORT("comfort"),

        /**
         * Unknown derogation state.
         */
        UNKNOWN("unknown");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<DHWDerogationModeState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?): DHWDerogationModeState = DHWDerogationModeState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * State class for M Mode state
     *
     * You are free to call toString for this state.
     */
    enum class DHWMModeState(private val value: String) {
        /**
         * Auto state value.
         */
        AUTO("auto"),

        /**
         * Frost protection state value.
         */
        FROST_PROTECTION("frostprotection"),

        /**
         * Legionella protection state.
         */
        LEGIONELLA_PROTECTION("legionellaprotection"),

        /**
         * Normal state value.
         */
        NORMAL("normal"),

        /**
         * Reduced state value.
         */
        REDUCED("reduced"),
        /**
         * Fallback for the companion's lookup below. That lookup takes Class.enumConstants and
         * returns the first constant whose text equals the input ignoring case. For a null input
         * the ?. call yields null, ?: false rejects it, and UNKNOWN is returned.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<DHWMModeState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?) = DHWMModeState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * Enum class to represent possible operation mode values.
     */
    enum class DeDietrichOperationModeState(private val value: String) {
        /**
         * Off value.
         */
        OFF("off"),

        /**
         * Heating auto value.
         */
        HEATING_AUTO("heating-auto"),

        /**
         * Heating cooling auto value.
         */
        HEATING_COOLING_AUTO("heating-cooling-auto"),

        /**
         * Forced cooling value.
         */
        FORCED_COOLING("forced-cooling"),

        /**
         * Unknown value.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<DeDietrichOperationModeState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            override fun fromString(value: String?) = DeDietrichOperationModeState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * Enum class to represent derogated type.
     *
     * Unlike other enums, toString() returns the [commandValue] given to the constructor.
     * Prefer the toCommandString helper function when building commands.
     */
    enum class DerogatedType(
        val value: String,
        /**
         * The String returned by the [toString] method that shall be used in command.
         */
        val commandValue: String
    ) {
        /**
         * Date derogation type.
         */
        DATE("date", "date"),

        /**
         * Further notice derogation type.
         */
        FURTHER_NOTICE(value = "furtherNotice", commandValue = "further_notice"),

        /**
         * Next mode derogation type.
         */
        NEXT_MODE(value = "nextMode", commandValue = "next_mode"),

        /**
         * Unknown derogation type.
         *
         * Its commandValue is empty and shall not be used in commands.
         */
        UNKNOWN("", "");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = commandValue

        /**
         * Returns the commandValue associated to the POJO.
         */
        fun toCommandString() = this.commandValue

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<DerogatedType> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?): DerogatedType = DerogatedType::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * Enum class to represent the possible ventilation modes of a ventilation device
     */
    enum class DimplexVentilationState {
        /**
         * Plain ventilation states with UNKNOWN first (ordinal 0); there is no text form beyond
         * the constant names.
         */
        UNKNOWN, STATE_SUPPLY, STATE_EXHAUST, STATE_OFF, STATE_AUTO, STATE_ONE, STATE_TWO,
        STATE_THREE, STATE_FOUR
    }

    /**
     * State class for rotation direction.
     *
     * You are free to call toString for this state.
     */
    enum class DirectionState(private val value: String) {
        /**
         * Counter-clockwise direction state value.
         */
        COUNTER_CLOCKWISE("counterClockwise"),

        /**
         * Clockwise direction state value.
         */
        CLOCKWISE("clockwise"),

        /**
         * Unknown direction state value.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<DirectionState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            override fun fromString(value: String?) = DirectionState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Representation of the categories of an electric measurement.
     */
    enum class ElectricEnergyMeasurementCategory {
        /**
         * DHW category representation.
         */
        DHW,

        /**
         * Heating system category representation.
         */
        HEATING_SYSTEM,

        /**
         * Air conditioning category representation.
         */
        AIR_CONDITIONING,

        /**
         * Outlet category representation.
         */
        OUTLET,

        /**
         * Overall category.
         */
        OVERALL,

        /**
         * Unknown category representation.
         */
        UNKNOWN
    }

    /**
     * State class for the different electrical contract names.
     *
     * You are free to call toString for this state.
     */
    enum class ElectricalContractName(private val value: String) {
        /**
         * Base value.
         */
        BASE("Base"),

        /**
         * HC value.
         */
        HC("HC"),

        /**
         * EJP value.
         */
        EJP("EJP"),

        /**
         * TEMPO value.
         */
        TEMPO("BBRx"),

        /**
         * Unknown value.
         */
        UNKNOWN("unknown");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<ElectricalContractName> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?) = ElectricalContractName::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * State class for enabled/disabled values.
     *
     * You are free to call toString for this state.
     */
    enum class EnabledState(private val value: String) {
        /**
         * Enable state value.
         */
        ENABLE("enable"),

        /**
         * Disable state value.
         */
        DISABLE("disable"),

        /**
         * Unknown state value.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<EnabledState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?) = EnabledState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Enum class to represent failure code and associated name.
     *
     * Check the getFailureTypeFromCode function below
     *
     * @property errorCode the numerical code related to the error.
     * @property errorName the name representing the [errorCode]
     */
    enum class FailureType(val errorCode: String, val errorName: String) {
        /**
         * No failure value.
         */
        NoFailure(errorCode = "0", errorName = "NO_FAILURE"),

        /**
         * Actuator no answer value.
         */
        ActuatorNoAnswer(errorCode = "102", errorName = "ACTUATORNOANSWER"),

        /**
         * Mode local enable value.
         */
        ModeLocalEnabled(errorCode = "110", errorName = "MODELOCALENABLED"),

        /**
         * Priority lock wind value.
         */
        PriorityLockWind(errorCode = "176", errorName = "PRIORITY_LOCK_WIND"),

        /**
         * Priority lock wind force available value.
         */
        PriorityLockWindForceAvailable(
            errorCode = "176",
            errorName = "PRIORITY_LOCK_WIND_FORCE_AVAILABLE"
        ),

        /**
         * Priority lock user value.
         */
        PriorityLockUser(errorCode = "168", errorName = "PRIORITY_LOCK_USER"),

        /**
         * Priority lock rain value.
         */
        PriorityLockRain(errorCode = "169", errorName = "PRIORITY_LOCK_RAIN"),

        /**
         * Dead sensor value.
         */
        DeadSensor(errorCode = "158", errorName = "DEAD_SENSOR"),

        /**
         * Priority lock local user value.
         */
        PriorityLockLocalUser(errorCode = "167", errorName = "PRIORITY_LOCK_LOCAL_USER"),

        /**
         * Priority lock no security device value.
         */
        PriorityLockNoSecurityDevice(errorCode = "192", errorName = "PRIORITY_LOCK_NO_SECURITY_DEVICE"),

        /**
         * Unknown values.
         */
        Unknown(errorCode = "", errorName = "");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = this.errorCode

        /**
         * Plain companion, not an IGetter. getFailureTypeFromCode compares the input with each
         * constant's toString, which is errorCode and never errorName. "102" returns
         * ActuatorNoAnswer and "ACTUATORNOANSWER" returns Unknown. "176" returns PriorityLockWind
         * because it is declared before PriorityLockWindForceAvailable, which shares that code.
         * Null also returns Unknown.
         */
        companion object {

            /**
             * Get failure type object from its error code
             */
            @JvmStatic
            fun getFailureTypeFromCode(errorCode: String?): FailureType = FailureType::class.java.enumConstants
                ?.firstOrNull { errorCode?.equals(it.toString(), ignoreCase = true) ?: false } ?: Unknown
        }
    }

    /**
     * Representation of the categories of a gas heater measurement.
     */
    enum class GasHeaterMeasurementCategory {
        /**
         * Heating system category representation.
         */
        HEATING_SYSTEM,
        /**
         * Plain constant; with only HEATING_SYSTEM and UNKNOWN declared, valueOf is the sole text
         * lookup and throws on other names.
         */
        UNKNOWN
    }

    /**
     * State class for HVAC devices.
     *
     * You are free to call toString for this state.
     */
    enum class HVACModeState(private val value: String) {
        /**
         * Unknown value.
         */
        UNKNOWN(""),

        /**
         * Auto state value.
         */
        AUTO("auto"),

        /**
         * Building protection state value.
         */
        BUILDING_PROTECTION("buildingProtection"),

        /**
         * Comfort state value.
         */
        COMFORT("comfort"),

        /**
         * Economy state value.
         */
        ECONOMY("economy"),

        /**
         * Standby state value.
         */
        STANDBY("standby");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<HVACModeState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(text: String?) = HVACModeState::class.java.enumConstants
                ?.firstOrNull { text?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * State class for HeatPump device.
     *
     * You are free to call toString for this state.
     */
    enum class HeatPumpState(private val value: String) {
        /**
         * Eco state value.
         */
        ECO("core:EcoRoomTemperatureState"),

        /**
         * Comfort state value.
         */
        COMFORT("core:ComfortRoomTemperatureState"),

        /**
         * Away state value.
         */
        AWAY("core:HaltedRoomTemperatureState"),

        /**
         * Off state value.
         */
        OFF("io:HeatPumpActivesModesState"),
        /**
         * Fallback of the lookup below. The other constants carry full state names rather than
         * mode words, so "core:ComfortRoomTemperatureState" returns COMFORT while "comfort"
         * returns this constant.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<HeatPumpState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(text: String?) = HeatPumpState::class.java.enumConstants
                ?.firstOrNull { text?.equals(it.toString(), ignoreCase = true) ?: false }
                ?: UNKNOWN
        }
    }

    /**
     * State class for derogation mode of heating devices.
     *
     * You are free to call toString for this state.
     */
    enum class HeatingDerogationModeState(private val value: String) {
        /**
         * Auto derogation state.
         */
        AUTO("auto"),

        /**
         * Comfort derogation state.
         */
        COMFORT("comfort"),

        /**
         * Eco derogation state.
         */
        ECO("eco"),

        /**
         * Holidays derogation state.
         */
        HOLIDAYS("holidays"),

        /**
         * Unknown derogation state.
         * Unknown is only a fallback state for unrecognised values.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<HeatingDerogationModeState> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(value: String?) = HeatingDerogationModeState::class.java.enumConstants
                ?.firstOrNull { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * State class for heating interface configuration mode.
     *
     * You are free to call toString for this state.
     */
    enum class HeatingInterfaceConfigurationMode(private val value: String) {
        /**
         * Possible cooling value.
         */
        COOLING("cooling"),

        /**
         * Possible heating value.
         */
        HEATING("heating"),

        /**
         * Possible heating and cooling value.
         */
        HEATING_AND_COOLING("heatingAndCooling"),

        /**
         * Unknown heating interface configuration mode value.
         * Unknown is only a fallback state for unrecognised values.
         */
        UNKNOWN("");

        /**
         * Returns the String value associated to the POJO.
         */
        override fun toString(): String = value

        /**
         * Companion object implementing IGetter.
         *
         * If you are going to look into one of those objects, it will always follow the same logic
         */
        companion object : IGetter<HeatingInterfaceConfigurationMode> {
            /**
             * Retrieve a POJO state based on string
             *
             * @see IGetter.fromString
             */
            @JvmStatic
            override fun fromString(s: String?) = HeatingInterfaceConfigurationMode::class.java.enumConstants
                ?.firstOrNull { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
        }
    }

    /**
     * Blind states parsed by whole text ignoring case. UNKNOWN sits mid-list, which does not
     * change results because every text is distinct and firstOrNull stops at the single match.
     */
    enum class VenetianBlindState(private val value: String) {
        INTERMEDIATE("intermediate"),
        CLOSE("close"),
        OPEN("open"),
        STOP("stop"),
        MY("my"),
        MOVING("moving"),
        UNKNOWN(""),
        OPENING("opening"),
        CLOSING("closing");

        companion object : IGetter<VenetianBlindState> {
            /**
             * The nullable receiver's equals returns false for null against any non-null text, so
             * null input gives UNKNOWN; "Opening" returns OPENING.
             */
            override fun fromString(value: String?): VenetianBlindState
                    = values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Interface type texts mix capitals, e.g. "WaterdropCE". The whole string is compared ignoring
     * case, so "waterdropce" returns WATERDROP_CE, and "Waterdrop" returns WATERDROP, not a longer
     * variant.
     */
    enum class IHMTypeState(private val value: String) {
        WATERDROP("Waterdrop"),
        WATERDROP_CE("WaterdropCE"),
        WATERDROP_CETHI("WaterdropCethi"),
        IHMNO2("IHMNO2"),
        UNKNOWN("");

        companion object : IGetter<IHMTypeState> {
            @JvmStatic
            override fun fromString(value: String?): IHMTypeState
                    = values().firstOrNull { value != null && value.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Comfort ratings; ERROR is an ordinary parsed value, distinct from the UNKNOWN fallback.
     */
    enum class HygrothermalComfortState(private val value: String) {
        BAD("bad"),
        ERROR("error"),
        GOOD("good"),
        MEDIUM("medium"),

        UNKNOWN("");

        companion object : IGetter<HygrothermalComfortState> {
            @JvmStatic
            override fun fromString(value: String?): HygrothermalComfortState
                    = values().firstOrNull { value != null && value.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * LockOriginLSC, SAAC, SFC, UPS, ExternalGateway and Timer carry the same text as
     * LockOriginNone, so toString cannot tell them apart. LockOriginNone is the fallback for null
     * or unmatched text.
     */
    enum class LockOrigin(private val value: String) {
        LockOriginLSC(""),
        LockOriginSAAC(""),
        LockOriginSFC(""),
        LockOriginUPS(""),
        LockOriginExternalGateway(""),
        LockOriginLocalUser("localUser"),
        LockOriginMySelf("myself"),
        LockOriginRain("rain"),
        LockOriginWind("wind"),
        LockOriginSecurity("security"),
        LockOriginTimer(""),
        LockOriginUser("user"),
        LockOriginNone("");

        companion object : IGetter<LockOrigin> {
            @JvmStatic
            override fun fromString(s: String?): LockOrigin
                    = values().firstOrNull { s != null && s.equals(it.toString(), true) } ?: LockOriginNone
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Lamp kinds carry texts unrelated to their names: "bulb" returns HUE_LAMP and "lightStrip"
     * returns HUE_STRIP, while the name "HUE_LAMP" returns UNKNOWN.
     */
    enum class HueLampType(private val value: String) {
        HUE_BLOOM("bloom"),
        HUE_LAMP("bulb"),
        HUE_STRIP("lightStrip"),
        HUE_SPOT("spot"),
        HUE_PHOENIX("phoenix"),
        HUE_BEYOND_DOWN("down"),
        HUE_BEYOND_UP("up"),
        HUE_GO("go"),
        HUE_CANDLE("candle"),
        UNKNOWN("");

        companion object : IGetter<HueLampType> {
            @JvmStatic
            override fun fromString(s: String?): HueLampType
                    = values().firstOrNull { s != null && s.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Plain enum of colour modes with no text form and no lookup.
     */
    enum class HueColorState {
        CT,
        HS,
        UNKNOWN
    }

    /**
     * Plain enum; the constant names are the only text form, reachable through valueOf.
     */
    enum class HitachiAirHeatPump {
        HOLIDAYS,
        DEHUMIDIFY,
        TIMER,
        OFF,
        COOL,
        AUTO,
        HEAT,
        FAN,
        UNKNOWN,
    }

    // Values are lower case
    enum class HitachiSwingState(private val value: String) {
        HORIZONTAL("horizontal"),
        VERTICAL("vertical"),
        BOTH("both"),
        STOP("stop"),
        UNKNOWN("");

        /**
         * Because case is ignored, "BOTH" and "Both" also return BOTH; null returns UNKNOWN
         * through the explicit null check.
         */
        companion object : IGetter<HitachiSwingState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiSwingState
                            = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * DHW states include the spaced text "high demand"; "high_demand" and "highdemand" return
     * UNKNOWN.
     */
    enum class HitachiDHWState(private val value: String) {
        RUN("run"),
        STOP("stop"),
        HIGH_DEMAND("high demand"),
        STANDARD("standard"),
        OFF("off"),
        UNKNOWN("");

        companion object : IGetter<HitachiDHWState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiDHWState
                    = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Plain enum without text; UNKNOWN is the last of nine constants and is never chosen by any
     * lookup here.
     */
    enum class HitachiAirWaterHeatPumpState {
        AUTO,
        MANU,
        RUN,
        STOP,
        FIX,
        GRADIENT,
        NO,
        POINTS,
        UNKNOWN
    }

    // Values are lower case
    enum class HitachiSwimmingPoolState(private val value: String) {
        RUN("run"),
        STOP("stop"),
        UNKNOWN("");

        /**
         * Run/stop lookup with an explicit null check; anything but "run" or "stop", in any case,
         * returns UNKNOWN.
         */
        companion object : IGetter<HitachiSwimmingPoolState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiSwimmingPoolState
                    = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Plain enum with UNKNOWN first, so UNKNOWN has ordinal 0; no text lookup is declared.
     */
    enum class HitachiAirWaterMainComponentState {
        UNKNOWN,
        AUTO,
        MANU,
        ALARM,
        COOL_DEMAND_OFF,
        COOL_THERMO_OFF,
        COOL_THERMO_ON,
        DHW_OFF,
        HEAT_DEMAND_OFF,
        HEAT_THERMO_OFF,
        HEAT_THERMO_ON,
        OFF,
        SWP_OFF,
        NO_COMMUNICATION,
        COMFORT,
        ECO,
        NO,
        AVAILABLE,
        NOT_AVAILABLE,
        HOLIDAYS,
        NORMAL,
        TIMER,
        BLOCK,
        COOL,
        HEAT,
        RUN,
        STOP
    }

    /**
     * Air-to-water modes use short texts such as "manu"; toString prints these, and the lookup
     * accepts them in any case.
     */
    enum class HitachiAirToWaterState(private val value: String) {
        AUTO("auto"),
        MANU("manu"),
        HOLIDAYS("holidays"),
        OFF("off"),
        ECO("eco"),
        COMFORT("comfort"),
        UNKNOWN("");

        companion object : IGetter<HitachiAirToWaterState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiAirToWaterState
                            = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * HEATING and ON are distinct values; UNKNOWN covers null and any other text.
     */
    enum class HeatingStatusState(private val value: String) {
        HEATING("heating"),
        ON("on"),
        UNKNOWN("");

        companion object : IGetter<HeatingStatusState>  {
            @JvmStatic
            override fun fromString(value: String?): HeatingStatusState = values().firstOrNull { value != null && value.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * ENERGY_HEAT is carried as the single word "energyheat"; "energy_heat" returns UNKNOWN.
     */
    enum class HeatitOperatingModeState(private val value: String) {
        OFF("off"),
        HEATING("heating"),
        COOLING("cooling"),
        ENERGY_HEAT("energyheat"),
        UNKNOWN("");

        companion object : IGetter<HeatitOperatingModeState>  {
            @JvmStatic
            override fun fromString(value: String?): HeatitOperatingModeState = values().firstOrNull { value != null && value.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Plain enum without UNKNOWN, so there is no fallback, and valueOf throws for any name but
     * these three.
     */
    enum class PhantaThermostatHeatingPeriodState {
        NORMAL,
        ECO,
        ANTI_FREEZE
    }

    /**
     * ANTI_FREEZE prints and parses as "antifreeze"; the constant name "ANTI_FREEZE" returns
     * UNKNOWN.
     */
    enum class HeatingInterfaceOperatingMode(private val value: String) {
        NORMAL("normal"),
        ECO("eco"),
        ANTI_FREEZE("antifreeze"),
        UNKNOWN("");

        companion object : IGetter<HeatingInterfaceOperatingMode>  {
            @JvmStatic
            override fun fromString(s: String?): HeatingInterfaceOperatingMode = values().firstOrNull { s != null && s.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Locked/unlocked flag with the comparison running from the constant's side.
     */
    enum class LockStates(private val value: String) {
        LOCKED("locked"),
        UNLOCKED("unlocked"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<LockStates> {
            @JvmStatic
            override fun fromString(value: String?): LockStates {
                // Each constant's text calls equals on the input, so a null value fails every
                // comparison and UNKNOWN is returned.
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Battery maintenance states; ABSENCE is a real value, unrelated to the UNKNOWN fallback.
     */
    enum class MaintenanceBatteryState(private val value: String) {
        ABSENCE("absence"),
        LOW("low"),
        NORMAL("normal"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MaintenanceBatteryState> {
            @JvmStatic
            override fun fromString(value: String?): MaintenanceBatteryState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Player actions with camelCase group variants. Only whole strings match, so "MUTEGROUP"
     * returns MUTE_GROUP and "mute" returns MUTE.
     */
    enum class MediaRendererAction(private val value: String) {
        PLAY("play"),
        PAUSE("pause"),
        MUTE("mute"),
        NEXT("next"),
        PREVIOUS("previous"),
        REWIND("rewind"),
        STOP("stop"),
        UNMUTE("unmute"),
        MUTE_GROUP("muteGroup"),
        UNMUTE_GROUP("unmuteGroup"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererAction {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Texts keep their mixed capitals as declared ("Set", "Play", "X_DLNA_SeekTime"), which
     * toString reproduces; the lookup ignores case, so "play" returns PLAY.
     */
    enum class MediaRendererCurrentAction(private val value: String) {
        SET("Set"),
        STOP("stop"),
        PAUSE("pause"),
        PLAY("Play"),
        NEXT("Next"),
        PREVIOUS("previous"),
        X_DLNA_SEEK_TIME("X_DLNA_SeekTime"),
        X_DLNA_SEEK_TRACK_NR("X_DLNA_SeekTrackNr"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererCurrentAction> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererCurrentAction {
                return values().firstOrNull { it.toString().equals(value, true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Each request carries a private command name, used for toString and lookup, and a public
     * eventName; GET_ALL_PLAYING_INFO and UNKNOWN have an empty eventName.
     */
    enum class MediaRendererInfoRequest(
        private val commandName: String,
        val eventName: String,
    ) {
        GET_TRANSPORT_INFO("getTransportInfo", "UPnPControlTransportInfoEvent"),
        GET_POSITION_INFO("getPositionInfo", "UPnPControlPositionInfoEvent"),
        GET_GROUP_VOLUME("getGroupVolume", "UPnPControlGroupVolumeEvent"),
        GET_GROUP_MUTE("getGroupMute", "UPnPControlGroupMuteEvent"),
        GET_MEDIA_INFO("getMediaInfo", "UPnPControlMediaInfoEvent"),
        GET_CURRENT_TRANSPORT_ACTIONS("getCurrentTransportActions", "UPnPControlCurrentActionsEvent"),
        GET_SONOS_FAVOURITES("getSonosFavorites", "UPnPControlSonosFavoritesEvent"),
        GET_SONOS_PLAYLIST("getSonosPlaylist", "UPnPControlSonosPlayListEvent"),
        GET_ALL_PLAYING_INFO("getAllPlayingInfo", ""),
        UNKNOWN("", "");

        /**
         * toString returns commandName, not eventName, so string templates and the lookup below
         * both use names like "getTransportInfo".
         */
        override fun toString(): String {
            return commandName
        }

        companion object : IGetter<MediaRendererInfoRequest> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererInfoRequest {
                // Matches command names only: "GETMEDIAINFO" returns GET_MEDIA_INFO, while the
                // event name "UPnPControlMediaInfoEvent" returns UNKNOWN.
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Transport states are upper-case texts except PLAYING's "playing"; parsing ignores case, but
     * toString prints each text exactly as declared.
     */
    enum class MediaRendererTransportState(private val value: String) {
        STOPPED("STOPPED"),
        PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
        PAUSED_RECORDING("PAUSED_RECORDING"),
        PLAYING("playing"),
        RECORDING("RECORDING"),
        TRANSITIONING("TRANSITIONING"),
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MediaRendererTransportState> {
            @JvmStatic
            override fun fromString(value: String?): MediaRendererTransportState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * USER_SET and UNKNOWN carry the same text, so their toString output is identical;
     * "MEMORIZED2" returns MEMORIZED_2.
     */
    enum class MemorizeLightIntensity(private val value: String) {
        USER_SET(""),
        MEMORIZED_1("memorized1"),
        MEMORIZED_2("memorized2"),
        MEMORIZED_3("memorized3"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MemorizeLightIntensity> {
            @JvmStatic
            override fun fromString(value: String?): MemorizeLightIntensity {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Presence texts; UNKNOWN is declared first but only matters as the fallback for null or other
     * input.
     */
    enum class MotionState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MotionState> {
            @JvmStatic
            override fun fromString(value: String?): MotionState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Movement state; STOPPED's text is built with lowercase() when the enum initialises, so it
     * prints and parses as "stopped".
     */
    enum class MovingStoppedState(private val value: String) {
        UNKNOWN(""),
        MOVING("moving"),
        /**
         * Kotlin's lowercase() uses the invariant locale, so this text does not depend on the
         * device language.
         */
        STOPPED("STOPPED".lowercase());

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MovingStoppedState> {
            @JvmStatic
            override fun fromString(value: String?): MovingStoppedState {
                return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Plain enum of meter hour periods with UNKNOWN last; only valueOf maps text to these, by
     * exact name.
     */
    enum class MultiMeterHourType {
        STATE_BASE,
        STATE_HEURES_CREUSES,
        STATE_HEURES_PLEINES,
        STATE_HEURES_NORMALES,
        STATE_HEURES_DE_POINTE_MOBILE,
        STATE_HEURES_CREUSES_JOURS_BLEUS,
        STATE_HEURES_PLEINES_JOURS_BLEUS,
        STATE_HEURES_CREUSES_JOURS_BLANCS,
        STATE_HEURES_PLEINES_JOURS_BLANCS,
        STATE_HEURES_CREUSES_JOURS_ROUGES,
        STATE_HEURES_PLEINES_JOURS_ROUGES,
        UNKNOWN
    }

    /**
     * Alarm states including PARTIAL; "Armed" returns ARMED, and null or other text returns
     * UNKNOWN.
     */
    enum class MyFoxAlarmState(private val value: String) {
        ARMED("armed"),
        DISARMED("disarmed"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<MyFoxAlarmState> {
            @JvmStatic
            override fun fromString(name: String?): MyFoxAlarmState {
                return values().firstOrNull { it.toString().equals(name, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Three operating modes plus the UNKNOWN fallback.
     */
    enum class NestOperatingMode(private val value: String) {
        OFF("off"),
        ECO("eco"),
        HEAT("heat"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<NestOperatingMode> {
            @JvmStatic
            override fun fromString(value: String?): NestOperatingMode {
                // The comparison runs from the constant's side with case ignored, so null fails
                // every equals and gives UNKNOWN.
                return values().firstOrNull { it.toString().equals(value, true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Unlike most enums here, UNKNOWN has the text "unknown", so that word parses back to UNKNOWN
     * and round-trips through toString.
     */
    enum class NetatmoOperatingModeState(private val value: String) {
        PROGRAM("program"),
        AWAY("away"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        MAX("max"),
        HOME("home"),
        NORMAL("normal"),
        MANUAL("manual"),
        UNKNOWN("unknown");

        override fun toString() = value

        /**
         * True only for MANUAL, NORMAL and FROST_PROTECTION; UNKNOWN and the other modes return
         * false.
         */
        fun isValidForSetOperationMode(): Boolean {
            return this == MANUAL || this == NORMAL || this == FROST_PROTECTION
        }

        /**
         * True only for PROGRAM, AWAY and FROST_PROTECTION, so FROST_PROTECTION is the one mode
         * accepted by both checks.
         */
        fun isValidForHomeSetOperationMode(): Boolean {
            return this == PROGRAM || this == AWAY || this == FROST_PROTECTION
        }

        companion object : IGetter<NetatmoOperatingModeState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                // value?.equals yields null for a null value, and == true turns that into false,
                // so null never matches.
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * Pilot-wire modes with two extra input spellings handled by the lookup below.
     */
    enum class NetatmoPilotWireModeState(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<NetatmoPilotWireModeState> {
            /**
             * The when compares exactly, case included, before any scan. "frost_guard" returns
             * FROST_PROTECTION and "stand_by" returns OFF. "Frost_Guard" falls to the
             * case-insensitive scan, matches no text and returns UNKNOWN. toString never prints
             * the alias spellings.
             */
            @JvmStatic
            override fun fromString(value: String?) = when (value) {
                "frost_guard" -> FROST_PROTECTION
                "stand_by" -> OFF
                else -> values().firstOrNull { value?.equals(it.toString(), true) == true }
                    ?: UNKNOWN
            }
        }

    }

    /**
     * Same active/inactive texts as ActivationState, in a separate type with the same
     * null-rejecting lookup.
     */
    enum class OccupancyActivationState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancyActivationState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }
    }

    /**
     * Same texts and lookup as OccupancyActivationState, kept as a separate type.
     */
    enum class OccupancySensorStatusState(private val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OccupancySensorStatusState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * Same presence texts as MotionState, kept as a separate type.
     */
    enum class OccupancyState(private val value: String) {
        UNKNOWN(""),
        NO_PERSON("noPersonInside"),
        PERSON_IN("personInside");

        override fun toString() = value

        companion object : IGetter<OccupancyState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * value is public here, unlike most enums, and the texts are "opened" and "closed".
     */
    enum class OpenCloseStates(val value: String) {
        OPEN("opened"),
        CLOSE("closed"),
        UNKNOWN("");

        override fun toString() = value

        /**
         * Returns true only when value equals this constant's text exactly, case included:
         * OPEN.isSupportedValue("opened") is true and OPEN.isSupportedValue("open") is false. For
         * UNKNOWN the loop body never runs, so the result is false.
         */
        fun isSupportedValue(value: String): Boolean {
            for (i in this.value.indices) {
                if (value == this.value) return true
            }
            return false
        }

        /**
         * Exact, case-sensitive matching that also accepts "close" and "open"; "Closed" or null
         * returns UNKNOWN. Since toString prints "opened" or "closed", parsing a constant's
         * toString gives back the same constant.
         */
        companion object: IGetter<OpenCloseStates> {
            @JvmStatic
            override fun fromString(s: String?) = when (s) {
                "closed", "close" -> CLOSE
                "opened", "open" -> OPEN
                else -> UNKNOWN
            }
        }

    }

    /**
     * OPENED prints and parses as "open", so "opened" returns UNKNOWN here.
     */
    enum class OpenClosedPartialState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedPartialState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * UNKNOWN carries the text "unknown", so that word parses to it and toString round-trips;
     * OPENED is "open".
     */
    enum class OpenClosedTiltState(private val value: String) {
        CLOSED("closed"),
        OPENED("open"),
        TILT("tilt"),
        UNKNOWN("unknown");

        override fun toString() = value

        companion object : IGetter<OpenClosedTiltState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * Includes the camelCase "securedVentilation" text, matched whole and ignoring case.
     */
    enum class OpenClosedVentilationState(private val value: String) {
        CLOSED("closed"),
        OPEN("open"),
        SECURED_VENTILATION("securedVentilation"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OpenClosedVentilationState> {
            @JvmStatic
            override fun fromString(s: String?) = values().firstOrNull {
                s?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * Range texts join two parts with an underscore, e.g. "pac24h_elecHC"; the whole text must
     * match, so "pac24h" alone returns UNKNOWN.
     */
    enum class OperatingRangeState(private val value: String) {
        PACPROG_ELECPROG("pacProg_elecProg"),
        PAC24H_ELEC24H("pac24h_elec24h"),
        PAC24H_ELECHC("pac24h_elecHC"),
        PAC24H_ELECPROG("pac24h_elecProg"),
        PACHC_ELECHC("pacHC_elecHC"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OperatingRangeState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }

    }

    /**
     * NOT_MOVING's text has a space, "not moving"; "not_moving" returns UNKNOWN.
     */
    enum class OperationalStatusState(private val value: String) {
        NOT_MOVING("not moving"),
        CLOSING("closing"),
        OPENING("opening"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<OperationalStatusState> {
            @JvmStatic
            override fun fromString(value: String?) = values().firstOrNull {
                value?.equals(it.toString(), true) == true
            } ?: UNKNOWN
        }
    }

    /**
     * DHW configuration texts with UNKNOWN declared first.
     */
    enum class PassAPCDHWConfigurationState(private val value: String) {
        UNKNOWN(""),
        CUMULATED("cumulated"),
        SNAPSHOT("snapshot");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<PassAPCDHWConfigurationState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWConfigurationState {
                // find is firstOrNull; ?: false turns a null input into no match, so null returns
                // UNKNOWN.
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    /**
     * DHW modes; "peakAndOffPeakTimes" and "peakAndOffPeakScheduling" are separate values, each
     * needing its full text.
     */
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

    /**
     * Profile texts identical to PassAPCProfileState's, but a separate type.
     */
    enum class PassAPCDHWProfileState(private val value: String) {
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

        companion object : IGetter<PassAPCDHWProfileState> {
            @JvmStatic
            override fun fromString(s: String?): PassAPCDHWProfileState {
                return values().find { s?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    /**
     * Mode texts; "manu" is the spelling for MANU, so "manual" returns UNKNOWN.
     */
    enum class PassAPCModeState(private val value: String) {
        ABSENCE("absence"),
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        EXTERNAL_SCHEDULING("externalScheduling"),
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        STOP("stop"),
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

    /**
     * Operating modes; STOP is a parsed value separate from the UNKNOWN fallback.
     */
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

    /**
     * Product types as camelCase texts; toString gives those texts, not the constant names.
     */
    enum class PassAPCProductTypeState(private val value: String) {
        ACCUMULATION_DOMESTIC_HOT_WATER("accumulationDomesticHotWater"),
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
                return values().find { value?.equals(it.toString(), ignoreCase = true) ?: false } ?: UNKNOWN
            }
        }
    }

    /**
     * Same profile texts and null-rejecting lookup as PassAPCDHWProfileState.
     */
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
         * Plain enum with no text; only valueOf maps names to it, and it throws for names other
         * than these three.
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
         * PlayState's lookup turns a null input into no match via ?: false, so null returns
         * UNKNOWN as well.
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
        /**
         * CLOSE prints and parses as "closed": "close" returns UNKNOWN, as does a null input.
         */
        UNKNOWN(""),
        OPEN("open"),
        CLOSE("closed"),
        PEDESTRIAN("pedestrian"),
        PARTIAL("partial"),
        MOVING("moving");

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
         * Levels carry camelCase texts with digits; "comfortLevel3" in any case returns
         * COMFORT_LEVEL_3.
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
        /**
         * Originators keep upper-case acronym texts ("LSC", "UPS") beside camelCase ones; matching
         * ignores case, so "lsc" returns LSC and "externalgateway" returns EXTERNAL_GATEWAY.
         */
        UNKNOWN(""),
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
         * Plain enum without text; valueOf is the only lookup and needs exact names.
         */
        MAIN_SUPPLY,
        BATTERY,
        UNKNOWN
    }

    /**
     * Shutter operating modes parsed by an early-return loop with UNKNOWN as fallback.
     */
    enum class QubinoRollerShutterOperatingModeState(private val value: String) {
        SHUTTER("shutter"),
        VENETIAN("venetian"),
        UNKNOWN("");

        override fun toString(): String {
            return value
        }

        companion object : IGetter<QubinoRollerShutterOperatingModeState> {
            @JvmStatic
            override fun fromString(s: String?): QubinoRollerShutterOperatingModeState {
                for (c in values()) {
                    // ?.equals gives null for a null input and == true rejects it, so null falls
                    // through to UNKNOWN.
                    if (s?.equals(c.toString(), ignoreCase = true) == true) {
                        return c
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * "day-off" keeps its hyphen, so "dayoff" returns UNKNOWN.
     */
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

    /**
     * VERYLOW carries "verylow", the same text that BatteryState uses for VERY_LOW.
     */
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
     * Plain enum of commands with no text form and no lookup.
     */
    enum class RTSState {
        UP,
        DOWN,
        MY,
        CYCLE,
        UNKNOWN
    }

    /**
     * Texts end in "Mode": "comfortMode" returns COMFORT, while "comfort" returns UNKNOWN.
     */
    enum class RTSThermostatState(private val value: String) {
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

    /**
     * Rain detection text, parsed the same way as SmokeStates and VibrationState.
     */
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

    /**
     * Connectivity states matched by whole text ignoring case, with UNKNOWN for null or other
     * input.
     */
    enum class SIMCardConnectivityState(private val value: String) {
        OFFLINE("offline"),
        ONLINE("online"),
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
         * uppercase(Locale.ROOT) fixes the text to "OK" regardless of device locale; toString
         * prints "OK", and the case-insensitive lookup also accepts "ok".
         */
        OK("ok".uppercase(Locale.ROOT)),
        NOK("nok".uppercase(Locale.ROOT)),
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

    /**
     * Heating set-point modes; "frostprotection" is one word.
     */
    enum class SetPointHeatingModeState(private val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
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

    /**
     * UNKNOWN first; texts are single lowercase words such as "autochangeover".
     */
    enum class SetPointState(private val value: String) {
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
     * No lookup and no UNKNOWN: this enum only produces text through toString.
     */
    enum class SirenDurationType(private val value: String) {
        DEFAULT_DURATION("defaultDuration"),
        DEFAULT_SOUND_PATTERN("defaultSoundPattern");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Same shape as SirenDurationType: output text only, with no parsing.
     */
    enum class SirenRepetitionType(private val value: String) {
        NO_REPETITION("noRepetition"),
        UNLIMITED("unlimited");

        override fun toString(): String {
            return value
        }
    }

    /**
     * Volume choices with lookup; MEMORIZED_VOLUME parses from "memorizedVolume" in any case.
     */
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

    /**
     * Smoke detection text with the same loop lookup and UNKNOWN fallback.
     */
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

    /**
     * Names and texts diverge: ECONOMY is "eco" and FROST_PROTECTION is "secured", so "secured"
     * returns FROST_PROTECTION while "frostprotection" returns UNKNOWN.
     */
    enum class LorvivikHeatingMode(private val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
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

    /**
     * Single-text derogation type whose texts use underscores: "next_mode" returns NEXT_MODE, and
     * "nextMode" returns UNKNOWN.
     */
    enum class LorvivikThermostatDerogatedType(private val value: String) {
        DATE("date"),
        FURTHER_NOTICE("further_notice"),
        NEXT_MODE("next_mode"),
        UNKNOWN("");

        override fun toString() = value

        companion object : IGetter<LorvivikThermostatDerogatedType> {

            @JvmStatic
            override fun fromString(value: String?): LorvivikThermostatDerogatedType {
                // Class.enumConstants gives the constants in declaration order, and ?. with ?:
                // UNKNOWN covers a null array. A null value fails String?.equals against every
                // non-null text.
                return LorvivikThermostatDerogatedType::class.java.enumConstants?.find {
                    value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Texts end in "Mode"; for example "atHomeMode" returns AT_HOME_MODE.
     */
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
     * Two texts per constant, and toString returns commandValue, so the lookup below matches
     * commandValue: "further_notice" returns FURTHER_NOTICE, while the public value
     * "furtherNotice" returns UNKNOWN.
     */
    enum class LorvivikValveDerogatedType(val value: String, val commandValue: String) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        override fun toString() = commandValue
        /**
         * Same result as toString, spelled out for building commands.
         */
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

    /**
     * GEOFENCING and SUDDEN_DROP carry texts ending in "Mode"; the others are plain words.
     */
    enum class LorvivikValveHeatingMode(private val value: String) {
        AWAY("away"),
        COMFORT("comfort"),
        ECO("eco"),
        FROST_PROTECTION("frostprotection"),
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

    /**
     * PROG and PROGRAM are separate constants. Because whole strings are compared, "prog" never
     * returns PROGRAM, and ANTI_FREEZE ("antifreeze") and FROST_PROTECTION ("frostprotection")
     * likewise stay apart.
     */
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
     * Switch modes with text but no lookup; nothing here produces UNKNOWN from input.
     */
    enum class SwitchModeState(private val value: String) {

        MONOSTABLE("monostable"),
        BISTABLE("bistable"),
        UNKNOWN("");

        override fun toString() = value
    }

    /**
     * No text field: the companion provides both directions, and the enum's own toString still
     * returns the constant name, e.g. PARTIAL_1.toString() is "PARTIAL_1".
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
             * Exact, case-sensitive when that accepts both partial and zone spellings, so
             * fromString(toString(state, flag)) returns the same state for each constant and
             * either flag; "Total" or null returns UNKNOWN.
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

    /**
     * The fallback is DETECTION_UNKNOWN; texts drop the DETECTION_ prefix, so "pending" returns
     * DETECTION_PENDING.
     */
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

    /**
     * CELSIUS and KELVIN carry prefixed state names while FAHRENHEIT carries a plain word, so each
     * needs its own full text to parse.
     */
    enum class TemperatureMeasuredType(private val value: String) {
        UNKNOWN(""),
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

    /**
     * Same cooling/heating texts as HeatingInterfaceConfigurationMode, but a separate type with
     * its own lookup.
     */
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
     * Plain categories with no text form; UNKNOWN is last.
     */
    enum class ThermalEnergyMeasurementCategory {
        DHW, HEATING_SYSTEM, UNKNOWN;
    }

    /**
     * Scheduling modes with UNKNOWN first, parsed by whole camelCase text ignoring case.
     */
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

    /**
     * Same texts as LorvivikValveHeatingMode, in a separate type; "geofencingMode" returns
     * GEOFENCING.
     */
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

    /**
     * Flood Detector
     */
    enum class WaterDetectionState(private val value: String) {
        /**
         * Detection texts, matched whole and ignoring case.
         */
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN(""),
        /**
         * The trailing comma before the semicolon is allowed, so constants can be added above
         * without editing this line.
         */
        ;

        companion object : IGetter<WaterDetectionState> {

            @JvmStatic
            override fun fromString(s: String?): WaterDetectionState {
                // A null s fails String?.equals against each non-null text, so it returns UNKNOWN.
                return values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }

        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Towel Dryer Temporary State
     */
    enum class TowelDryerTemporaryState(private val value: String) {
        /**
         * Temporary dryer states with UNKNOWN first; "permanentheating" returns PERMANENT_HEATING.
         */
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
        /**
         * STAND_BY prints and parses as "standby"; "stand_by" returns UNKNOWN.
         */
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
        /**
         * Lock states with an extra input spelling handled in the lookup.
         */
        UNKNOWN(""),
        OPEN("open"),
        HOME_SECURE("homesecure"),
        SECURED("secured");

        companion object : IGetter<WindowLockState> {

            @JvmStatic
            override fun fromString(text: String?): WindowLockState {
                // A null text skips the let block entirely and returns UNKNOWN.
                text?.let { it ->
                    for (state in values()) {
                        // The alias check runs on the first pass and returns at once, so
                        // "homesecure" or "daylocked" in any case gives HOME_SECURE, although
                        // toString only prints "homesecure".
                        if (it.equals("homesecure", true) || it.equals("daylocked", true)) return HOME_SECURE
                        // Otherwise each constant's value is compared ignoring case; "SECURED"
                        // returns SECURED once the loop reaches it.
                        if (it.equals(state.value, true)) {
                            return state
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
     * Window Handle
     */

    enum class WindowHandleState() {
        /**
         * Plain window handle positions with no text; valueOf needs exact names.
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
        /**
         * Boiler system modes; "frostguard" returns FROSTGUARD, and null returns UNKNOWN.
         */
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

    /**
     * Same texts as LorvivikValveOperatingMode; PROG and PROGRAM stay distinct because whole
     * strings are compared.
     */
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
        /**
         * Update states; the error variants carry hyphenated texts such as "error-timeout".
         */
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
                // ignoreCase is false here, unlike the other lookups: "inProgress" returns
                // IN_PROGRESS, but "inprogress" or "INPROGRESS" returns UNKNOWN.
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
        /**
         * Ventilation speeds whose texts are short forms ("lo", "med", "hi"); the lookup also
         * takes long spellings.
         */
        AUTO("auto"),
        SILENT("silent"),
        LOW("lo"),
        MEDIUM("med"),
        HIGH("hi"),
        UNKNOWN("");

        companion object : IGetter<VentilationState> {
            @JvmStatic
            override fun fromString(s: String?): VentilationState {
                // A null s skips the let block and returns UNKNOWN.
                s?.let { it ->
                    for (type in values()) {
                        // The alias checks run before any text comparison and return on the first
                        // pass. So "low"/"lo", "medium"/"med" and "high"/"hi", in any case, map to
                        // LOW, MEDIUM and HIGH, while toString still prints the short forms.
                        if (it.equals("low", true) || it.equals("lo", true)) return LOW
                        if (it.equals("medium", true) || it.equals("med", true)) return MEDIUM
                        if (it.equals("high", true) || it.equals("hi", true)) return HIGH
                        // Only reached for input that is no alias, such as "silent" or "auto",
                        // which matches on that constant's own iteration.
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
        /**
         * Wifi modes; "accessPoint" returns ACCESS_POINT because the single-word text is compared
         * ignoring case.
         */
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
        /**
         * Torque modes with UNKNOWN first and the same null-rejecting lookup.
         */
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
     * Besides its wire text, each constant has a public getterStateName naming the set-point state
     * it relates to; several constants carry no such name.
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
         * RESUME's text is upper-case, so toString prints "RESUME" while the case-insensitive
         * lookup also accepts "resume".
         */
        RESUME("RESUME", ""),
        HEATING("heating", ""),
        COOLING("cooling", "");
        companion object : IGetter<ThermostatState> {

            @JvmStatic
            override fun fromString(s: String?): ThermostatState {
                // Scans by wire text only and never matches getterStateName, so
                // "zwave:SetPointHeatingValueState" returns UNKNOWN, not HEAT.
                return ThermostatState.values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }

    /**
     * Same detected/notDetected texts as RainState, WaterDetectionState and SmokeStates.
     */
    enum class VibrationState(private val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN(""),
        ;

        companion object : IGetter<VibrationState> {

            @JvmStatic
            override fun fromString(s: String?): VibrationState {
                // Qualifying with VibrationState.values() gives the same constants as values();
                // null input returns UNKNOWN.
                return VibrationState.values().find { s.equals(it.toString(), true) } ?: UNKNOWN
            }
        }

        override fun toString(): String {
            return value
        }
    }
}
