package com.drarefen.epos.device

// Device state enums, each with a lookup that matches a string to its value,
// plus a shared getter interface and a constant.
interface EPOSDevicesStates {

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
             * Null needs no explicit check here. Kotlin's nullable equals with ignoreCase is true
             * only when both sides are null, and no constant holds null, so null falls through to
             * UNKNOWN. Empty input matches UNKNOWN("") directly.
             */
            override fun fromString(value: String?): VenetianBlindState
                    = values().firstOrNull { value.equals(it.toString(), true) } ?: UNKNOWN
        }

        /**
         * fromString compares input against this string, not the constant name, so changing a
         * value changes which input parses. For example, "moving" or "MOVING" gives MOVING.
         */
        override fun toString(): String {
            return value
        }
    }

    companion object {
        const val ROCKER_VALUE : Int = 95
    }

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

    // Case-insensitive lookup of an enum value by its string form; null or unmatched input gives the default value
    interface IGetter<E : Enum<E>> {
        fun fromString(value: String?): E
    }

    enum class LockOrigin(private val value: String) {
        /**
         * Six constants share the empty string with LockOriginNone, so fromString never returns
         * them for non-empty input. Empty input returns the first of them in declaration order,
         * LockOriginLSC, so reordering these changes that result.
         */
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

    enum class HueLampType(private val value: String) {
        /**
         * Lookup goes by these strings, so "bulb" gives HUE_LAMP while "HUE_LAMP" gives UNKNOWN.
         */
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
     * Unlike the string-backed enums, this has no fromString, and its toString is the constant
     * name.
     */
    enum class HueColorState {
        CT,
        HS,
        UNKNOWN
    }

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

        companion object : IGetter<HitachiSwingState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiSwingState
                            = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

    enum class HitachiDHWState(private val value: String) {
        RUN("run"),
        STOP("stop"),
        /**
         * This value contains a space, so only "high demand" in any case matches; "high_demand"
         * gives UNKNOWN.
         */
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

        companion object : IGetter<HitachiSwimmingPoolState> {
            @JvmStatic
            override fun fromString(name: String?) : HitachiSwimmingPoolState
                    = values().firstOrNull { name != null && name.equals(it.toString(), true) } ?: UNKNOWN
        }

        override fun toString(): String {
            return value
        }
    }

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
     * Not string-backed and without fromString. Its toString is the constant name, e.g.
     * "ANTI_FREEZE", which HeatingInterfaceOperatingMode.fromString would not accept.
     */
    enum class PhantaThermostatHeatingPeriodState {
        NORMAL,
        ECO,
        ANTI_FREEZE
    }

    enum class HeatingInterfaceOperatingMode(private val value: String) {
        NORMAL("normal"),
        ECO("eco"),
        /**
         * Written without an underscore, so "antifreeze" parses to ANTI_FREEZE while "anti_freeze"
         * gives UNKNOWN.
         */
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
}
