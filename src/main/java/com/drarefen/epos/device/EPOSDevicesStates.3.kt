package com.drarefen.epos.device

interface EPOSDevicesStates {

    /**
     * Interface used to retrieve an enum element based on its String value.
     *
     * @param <E> The inheriting enum class being implemented.
     */
    interface IGetter<E : Enum<E>> {
        /**
         * Retrieve a POJO state based on string
         *
         * @param value The string from which state will be extracted.
         * @return The associated POJO associated state if existing.
         *          If not, the default Unknown state is returned.
         */
        fun fromString(value: String?): E
    }

    /**
     * Marker interface for device states.
     */
    interface DeviceState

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
         * Fallback returned by fromString when the input is null or matches no other entry's
         * value.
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
         * These entries carry no string value and have no fromString companion. toString() is the
         * default enum name, so STATE_AUTO gives "STATE_AUTO". Reordering these entries changes
         * their ordinals, and UNKNOWN currently has ordinal 0.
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
         * Not an IGetter, so the lookup is getFailureTypeFromCode rather than fromString. It
         * compares the input with toString(), which is errorCode; errorName is never consulted.
         * For example, "102" gives ActuatorNoAnswer, while "999" or null gives Unknown.
         * PriorityLockWind and PriorityLockWindForceAvailable share code "176", and the scan stops
         * at the first match. "176" therefore resolves to PriorityLockWind for as long as it is
         * declared first, so swapping those two entries changes the result.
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
         * Unknown category representation. Like ElectricEnergyMeasurementCategory, this enum has
         * no string lookup, so its toString() is the entry name.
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
         * Fallback for null or unmatched input. The whole string is compared, prefix included.
         * "core:comfortroomtemperaturestate" gives COMFORT, but "ComfortRoomTemperatureState"
         * without the prefix gives UNKNOWN.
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
     * Callers reach this companion through the interface, as EPOSDevicesStates.ROCKER_VALUE.
     */
    companion object {
        /**
         * Kotlin inlines a const val into the code that reads it. Callers compiled against an
         * older value keep that value until they are rebuilt.
         */
        const val ROCKER_VALUE = 95
    }
}
