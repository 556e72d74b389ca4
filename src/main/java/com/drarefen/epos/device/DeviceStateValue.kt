/*
 * Holds the literal strings for device states, modes and commands as compile-time String constants
 * in one object with no logic; many names share a value, and every deprecated alias carries the
 * same string as the constant its ReplaceWith names.
 */
package com.drarefen.epos.device

import kotlin.ReplaceWith

@Suppress("unused")
object DeviceStateValue {

    /**
     * Kotlin's String == is exact and case-sensitive, so "up" equals neither "Up" nor "up ". STOP
     * shares "stop" with STOP_COMMAND, STATE_STOP and the deprecated DEVICE_STATE_VALUE_STOP, so
     * comparing against any of the four gives the same result.
     */
    const val UP = "up"
    const val DOWN = "down"
    const val STOP = "stop"
    /**
     * PEDESTRIAN and STATE_VALUE_PEDESTRIAN both hold "pedestrian". In a `when` over a string, a
     * branch on one also catches input meant for the other, and only the first matching branch
     * runs.
     */
    const val PEDESTRIAN = "pedestrian"
    /**
     * CLOSED ("closed") and CLOSE ("close") are different strings, as are OPEN and OPENED, so
     * swapping one for its neighbour changes what matches.
     */
    const val CLOSED = "closed"

    const val OPEN = "open"
    const val TILT = "tilt"

    const val EXTERNAL = "external"
    const val INTERNAL = "internal"

    /**
     * The COMMAND_VALUE_ prefix exists only in the names; the stored values are the bare words.
     */
    const val COMMAND_VALUE_DAY = "day"
    const val COMMAND_VALUE_HOUR = "hour"
    const val COMMAND_VALUE_MONTH = "month"

    const val TEMPERATURE = "temperature"

    const val MAX = "max"
    const val MIN = "min"

    const val CELSIUS = "celsius"
    const val FAHRENHEIT = "fahrenheit"

    /**
     * AUTO, MODE_AUTO and VENTILATION_AUTO all hold "auto". MANU/MODE_MANU, MANUAL/MODE_MANUAL and
     * TIMER/MODE_TIMER pair up the same way, so either name of a pair can be used. MANU ("manu")
     * and MANUAL ("manual") are not equal to each other.
     */
    const val AUTO = "auto"
    const val PROG = "prog"
    const val MANU = "manu"
    const val MANUAL = "manual"
    /**
     * OFF is one of five names holding "off", along with REPEATER_OFF, MODE_OFF,
     * PARAMETER_VALUE_OFF and DEVICE_STATE_VALUE_OFF. Changing just one of them splits values that
     * now compare equal.
     */
    const val OFF = "off"
    const val AUTOMATIC = "automatic"
    const val TIMER = "timer"

    const val LOWSPEED = "lowspeed"
    const val AWAY_HEAT = "awayheat"
    /**
     * HEAT is "heat", while MODE_HEAT and HEATING hold "heating". Likewise COOL is "cool" but
     * MODE_COOL is "cooling", so the MODE_ names do not repeat these values.
     */
    const val HEAT = "heat"
    /**
     * The space and hyphen in values such as "cool thermo-off" are part of the string. Trimming,
     * splitting on spaces or rewriting hyphens before comparing would stop these from matching.
     */
    const val COOL_THERMO_OFF = "cool thermo-off"
    const val HEAT_DEMAND_OFF = "heat demand-off"

    const val PARAMETER_VALUE_HALTED = "halted"
    /**
     * SECURED matches PARAMETER_VALUE_SECURED. STANDBY matches REGULATION_MODE_STANDBY and
     * PARAMETER_VALUE_STANDBY. STAND_BY holds "stand_by", which equals none of them.
     */
    const val SECURED = "secured"
    const val STANDBY = "standby"

    const val MY = "my"
    /**
     * Both limit values contain a space, for example "limit down", so a token-by-token match on
     * "limit" alone cannot tell them apart.
     */
    const val LIMIT_DOWN = "limit down"
    const val LIMIT_UP = "limit up"

    /**
     * NO_BODY_INSIDE holds the same "noPersonInside" as NOPERSONINSIDE and
     * DEVICE_STATE_VALUE_NOPERSONINSIDE, despite the different name.
     */
    const val NO_BODY_INSIDE = "noPersonInside"

    /**
     * "not available" contains a space and ends with "available".
     * NOT_AVAILABLE.endsWith(AVAILABLE) is true, so only full equality separates it from
     * AVAILABLE.
     */
    const val NOT_AVAILABLE = "not available"

    const val ACTIVATED = "activated"

    /**
     * "inactive".contains(ACTIVE) is true because "active" is a substring of it, and ACTIVATED
     * also starts with "activ". Only full equality tells these three apart.
     */
    const val ACTIVE = "active"
    const val INACTIVE = "inactive"

    const val WINTER = "winter"
    const val SUMMER = "summer"

    const val COMFORT_1 = "comfort-1"
    const val COMFORT_2 = "comfort-2"
    const val DEROGATION = "derogation"

    const val LOW_BATTERY = "lowBattery"

    /**
     * BATTERY_NORMAL equals NORMAL and THERMAL_OPERATING_MODE_NORMAL ("normal"). BATTERY_LOW
     * equals LOW and VENTILATION_LOW ("low").
     */
    const val BATTERY_NORMAL = "normal"
    const val BATTERY_LOW = "low"
    const val BATTERY_CRITICAL = "critical"

    /**
     * ERROR and AIR_QUALITY_ERRROR both hold "error".
     */
    const val ERROR = "error"

    /**
     * "heating-cooling-auto" and "heating-auto" share the "heating-" prefix and the "-auto"
     * suffix. A prefix or suffix test cannot separate them; full equality can.
     */
    const val HEATING_AUTO = "heating-auto"
    const val HEATING_COOLING_AUTO = "heating-cooling-auto"
    const val FORCED_COOLING = "forced-cooling"


    const val AWAY_COOL = "awaycool"

    const val ENERGY_HEAT = "energyheat"

    const val COOL = "cool"
    const val ENERGY_COOL = "energycool"

    /**
     * Each ERROR_ value starts with "error", so startsWith(ERROR) is true for all three and for
     * ERROR itself.
     */
    const val ERROR_ON_UPGRADE = "error-on-upgrade"
    const val ERROR_DEFAULT_INITIAL_CONDITION = "error-default-initial-condition"
    const val ERROR_TIMEOUT = "error-timeout"
    /**
     * FURTHER_NOTICE ("further_notice") and FURTHERNOTICE ("furtherNotice") differ in separator
     * and case and never compare equal.
     */
    const val FURTHER_NOTICE = "further_notice"

    const val BOILER = "boiler"
    const val SOS = "sos"
    const val IDENTIFY = "identify"

    const val REGISTERED = "registred"
    const val CLASSIC = "classic"
    const val ADVANCED = "advanced"

    /**
     * NOK.endsWith(OK) is true, since "nok" ends in "ok". A suffix or contains test on OK would
     * therefore also accept NOK.
     */
    const val OK = "ok"
    const val NOK = "nok"

    const val REST = "rest"
    /**
     * SECURITY and LOCK_ORIGIN_SECURITY hold the same "security".
     */
    const val SECURITY = "security"

    /**
     * The two manufacturer values differ in leading capitalisation. Lower-casing the input before
     * comparing would stop the capitalised one from matching.
     */
    const val MANUFACTIRER_OVERKIZ = "Overkiz"
    const val PUBLIC_DEFAULT = "public default"
    const val MANUFACTIRER_DELTADORE = "deltadore"

    const val NORMAL = "normal"
    const val V500 ="v500"
    const val PENDING = "pending"

    const val HOME_SECURE = "homesecure"
    /**
     * Each of these seven values, from HIGH_DEMAND to DHW_OFF, has a deprecated
     * DEVICE_STATE_VALUE_ twin further down holding the identical string.
     */
    const val HIGH_DEMAND = "high demand"
    const val COOL_DEMAND_OFF = "cool demand-off"
    const val HEAT_THERMO_ON = "heat thermo-on"
    const val COOL_THERMO_ON = "cool thermo-on"
    const val HEAT_THERMO_OFF = "heat thermo-off"
    const val SWP_OFF = "swp-off"
    const val DHW_OFF = "dhw-off"

    /**
     * The digit follows "partial" with no separator. "partial1".startsWith(STATE_VALUE_PARTIAL) is
     * true, so a prefix test on "partial" accepts PARTIAL_1 and PARTIAL_2 too.
     */
    const val PARTIAL_1 = "partial1"
    const val PARTIAL_2 = "partial2"

    const val ZONE1 = "zone1"
    const val ZONE2 = "zone2"

    const val GRADIENT = "gradient"
    const val POINTS = "points"

    const val PROTECTED = "protected"
    /**
     * SPORT holds the upper-case "SPORT", so comparing it against "sport" fails.
     */
    const val SPORT = "SPORT"


    const val DEFAULT = "default"

    /**
     * "notDetected".contains(DETECTED) is false only because of the capital D. With ignoreCase =
     * true, the same check would match both values.
     */
    const val NOTDETECTED = "notDetected"
    const val DETECTED = "detected"

    const val BAD = "bad"
    const val EXCELLENT = "excellent"
    const val TEST = "test"
    /**
     * NOT_CALIBRATED and CALIBRATED behave the same way: the capital C keeps "notCalibrated" from
     * containing "calibrated", and only while the comparison is case-sensitive.
     */
    const val NOT_CALIBRATED = "notCalibrated"
    const val DIRTY = "dirty"
    const val CALIBRATED = "calibrated"

    const val BLOCK = "block"

    /**
     * QUICK ("quick") differs from VERY_QUICK ("veryQuick") further down, and
     * "veryQuick".contains(QUICK) is false because of the capital Q.
     */
    const val SHORT = "short"
    const val FULL = "full"
    const val QUICK = "quick"
    const val MANUAL_MODE = "manualMode"

    /**
     * IN_ANALYSIS is "inAnalysis", not ANALYSIS with a prefix in matching case, so
     * "inAnalysis".endsWith(ANALYSIS) is false.
     */
    const val ANALYSIS = "analysis"
    const val IN_ANALYSIS = "inAnalysis"
    const val RUN = "run"

    const val DEAD = "dead"
    const val GOOD = "good"

    const val DEPLOY = "deploy"
    const val UNDEPLOY = "undeploy"

    /**
     * These range values are camelCase, and their inner capitals are part of the value. For
     * example, "slightlyDryAirRange".contains(DRY_AIR_RANGE) is false because DRY_AIR_RANGE begins
     * with a lower-case d.
     */
    const val ALLSUPPORTEDVOC = "allSupportedVOC"
    const val EXCESSIVELY_DRY_AIR_RANGE = "excessivelyDryAirRange"
    const val HIGH_HUMIDITY_RANGE = "highHumidityRange"
    const val HIGH_TEMPERATURE_AND_HUMIDITY_RANGE = "highTemperatureAndHumidityRange"
    const val LOW_TEMPERATURE = "lowTemperature"
    const val MOULDS_RISK = "mouldsRisk"
    const val MOULDS_AND_DUST_MITES_RISK = "mouldsAndDustMitesRisk"
    const val TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE = "temperatureOrHumidityOutOfAnalysisRange"
    const val SLIGHTLY_DRY_AIR_RANGE = "slightlyDryAirRange"
    const val SLIGHTLY_HOT_AND_HUMID_RANGE = "slightlyHotAndHumidRange"
    const val SLIGHTLY_HUMID_RANGE = "slightlyHumidRange"
    const val DRY_AIR_RANGE = "dryAirRange"
    const val OPTIMAL_AIR_RANGE = "optimalAirRange"


    const val IO2WAY = "io2way"
    const val REMOTED_GUIDE = "remotedGuide"

    const val PICTO_VALUE_ON_OFF_LIGHT = "onOffLight"
    const val PICTO_VALUE_ON_OFF_SWITCH = "onOffSwitch"

    /**
     * The *_COMMAND values are lower-case. PLAY, NEXT and PREVIOUS further down are capitalised
     * ("Play", "Next", "Previous"), so PLAY_COMMAND == PLAY is false.
     */
    const val MUTE_COMMAND = "mute"

    const val UNMUTE_COMMAND = "unmute"

    const val PLAY_COMMAND = "play"

    const val PAUSE_COMMAND = "pause"

    const val STOP_COMMAND = "stop"

    const val NEXT_COMMAND = "next"

    const val PREVIOUS_COMMAND = "previous"

    const val REWIND_COMMAND = "rewind"

    const val MUTE_GROUP_COMMAND = "muteGroup"

    const val UNMUTE_GROUP_COMMAND = "unmuteGroup"

    /**
     * The GET_ values are camelCase words starting with "get", and each is matched as one whole
     * string.
     */
    const val GET_ALL_PLAYING_INFO = "getAllPlayingInfo"

    const val GET_CURRENT_TRANSPORT_ACTIONS = "getCurrentTransportActions"
    const val GET_GROUP_VOLUME = "getGroupVolume"
    const val GET_MEDIA_INFO = "getMediaInfo"
    const val GET_POSITINO_INFO = "getPositionInfo"
    const val GET_TRANPORT_INFO = "getTransportInfo"
    const val GET_GROUP_MUTE = "getGroupMute"

    /**
     * TRUE is the four-letter String "true", not a Boolean. It never equals the Boolean true, and
     * it differs from "True". TRUE.toBoolean() converts it to true.
     */
    const val TRUE = "true"

    const val ZONE_CONTROLLER = "zoneController"

    /**
     * "online".startsWith(ON) is true, and OFFLINE starts with "off", so prefix tests on ON or OFF
     * would also accept ONLINE or OFFLINE.
     */
    const val ON = "on"
    const val OFFLINE = "offline"
    const val ONLINE = "online"
    const val ROCKER = "rocker"

    /**
     * LOCK_KEY ("lockKey") and STATE_LOCK_KEYBOARD ("lock keyboard", with a space) are distinct
     * strings.
     */
    const val LOCK_KEY = "lockKey"

    const val STATE_LOCK_KEYBOARD = "lock keyboard"
    const val STATE_UNLOCK_KEYBOARD = "unlock keyboard"

    /**
     * LOCK is a prefix of LOCKED and LOCK_KEY, and UNLOCK is a prefix of UNLOCKED, so only
     * equality separates a command word from its state word.
     */
    const val LOCK = "lock"
    const val SINGLE = "single"

    /**
     * LOCK_ORIGIN_SECURITY repeats SECURITY's "security". "localUser".contains(LOCK_ORIGIN_USER)
     * is false only because of the capital U.
     */
    const val LOCK_ORIGIN_RAIN = "rain"
    const val LOCK_ORIGIN_WIND = "wind"
    const val LOCK_ORIGIN_USER = "user"
    const val LOCK_ORIGIN_LOCALUSER = "localUser"
    const val LOCK_ORIGIN_MY_SELF = "myself"
    const val LOCK_ORIGIN_SECURITY = "security"

    const val LOW = "low"
    const val HIGH = "high"
    const val AVAILABLE = "available"

    /**
     * Each level and slot number is appended directly to the word, as in "favorite2". Building one
     * from an index, "favorite$i" with i = 2, gives FAVORITE_2; here, indexes 1 to 3 exist for
     * FAVORITE_ and MEMORIZED_, and 1 to 2 for USER_LEVEL_.
     */
    const val USER_LEVEL_1 = "userLevel1"
    const val USER_LEVEL_2 = "userLevel2"
    const val FAVORITE_1 = "favorite1"
    const val FAVORITE_2 = "favorite2"
    const val FAVORITE_3 = "favorite3"
    const val MEMORIZED_1 = "memorized1"
    const val MEMORIZED_2 = "memorized2"
    const val MEMORIZED_3 = "memorized3"

    /**
     * These three are capitalised. NATIVE_FUNCTIONAL_LEVEL_BASE equals ELECTRICAL_CONTRACT_BASE
     * ("Base"), while "Medium" does not equal MEDIUM ("medium").
     */
    const val NATIVE_FUNCTIONAL_LEVEL_BASE = "Base"
    const val NATIVE_FUNCTIONAL_LEVEL_MEDIUM = "Medium"
    const val NATIVE_FUNCTIONAL_LEVEL_TOP = "Top"

    /**
     * COMFORT equals PARAMETER_VALUE_COMFORTMODE, and ECO equals PARAMETER_VALUE_ECOMODE and
     * THERMAL_OPERATING_MODE_ECO. MINIBOX_STATE_COMFORT ("COMFORT") and STATE_COMFORT
     * ("STATE_COMFORT") are two more spellings of the same word that compare unequal to "comfort".
     */
    const val COMFORT = "comfort"
    const val ANTIFROST = "antifrost"
    const val ECO = "eco"

    const val TOTAL = "total"
    const val DAYLOCKED = "daylocked"

    /**
     * ALARM shares "alarm" with ALARM_VALUE, RAIN_ALARM_SENSOR_ACTIVE and
     * DEVICE_STATE_VALUE_ALARM.
     */
    const val ALARM = "alarm"

    /**
     * The REPEATER_ prefix exists only in the names. REPEATER_OFF is just "off" and equals OFF.
     */
    const val REPEATER_LEVEL1 = "level1"
    const val REPEATER_LEVEL2 = "level2"
    const val REPEATER_OFF = "off"

    const val MINIBOX_STATE_COMFORT = "COMFORT"
    const val MINIBOX_STATE_ANTIFROST = "ANTIFROST"
    const val MINIBOX_STATE_ECO = "ECO"


    /**
     * Here, as with STATE_OFF, STATE_ECO and the other upper-case STATE_ values below, the value
     * spells out the constant's own name. STATE_BOTH, STATE_STOP and STATE_VERTICAL hold plain
     * lower-case words instead, so the STATE_ prefix says nothing about a value's form.
     */
    const val STATE_ERROR_CTN = "STATE_ERROR_CTN"

    /**
     * ENABLED ("enabled") starts with ENABLE ("enable"), so a prefix test on ENABLE also accepts
     * ENABLED.
     */
    const val DURATION = "duration"
    const val ENABLE = "enable"
    const val DISABLE = "disable"

    const val AWAY = "away"
    const val PARAMETER_VALUE_COMFORTMODE = "comfort"
    const val STANDARD = "standard"
    const val SECURED_VENTILATION = "securedVentilation"
    const val PARAMETER_VALUE_ECOMODE = "eco"
    const val ALARM_VALUE = "alarm"
    const val NO_ALARM_VALUE = "noAlarm"

    const val HUE_COLOR_LIGHT_MODULE = "colorLightModule"
    const val HUE_COLOR_TEMPERATURE_MODULE = "colorTemperatureModule"

    const val HUE_COLOR_STATE_CT = "ct"
    const val HUE_COLOR_STATE_HS = "hs"

    /**
     * RL_LED uses a hyphen ("RL-LED") and RL_MODE a space ("RL mode"). Neither is a prefix of the
     * other, because the character after "RL" differs.
     */
    const val RL_LED = "RL-LED"

    const val DEVICE_ATTRIBUTE_VALUE_MAIN_SUPPLY = "mainSupply"
    const val DEVICE_ATTRIBUTE_VALUE_BATTERY = "battery"

    const val HUE_PHOENIX = "phoenix"
    const val HUE_GO = "go"
    const val HUE_CANDLE = "candle"
    const val HUE_LIGHTSTRIP = "lightStrip"
    const val HUE_SPOT = "spot"
    const val HUE_BLOOM = "bloom"
    const val HUE_BULB = "bulb"

    const val RGB = "rgb"
    const val HUE_AND_SATURATION = "hueAndStaturation"
    const val CIE_XYZ = "cieXYZ"
    /**
     * The replacement NOPERSONINSIDE holds the same "noPersonInside", so applying the IDE
     * replacement changes no comparison. The second ReplaceWith argument names what the IDE
     * imports when it rewrites a call site. "noPersonInside".contains(PERSONINSIDE) is false only
     * because of the capital P.
     */
    @Deprecated("Use NOPERSONINSIDE", ReplaceWith("DeviceStateValue.NOPERSONINSIDE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOPERSONINSIDE = "noPersonInside"
    @Deprecated("Use PERSONINSIDE", ReplaceWith("DeviceStateValue.PERSONINSIDE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PERSONINSIDE = "personInside"

    const val LIGHT = "light"

    /**
     * MODE_HEAT and MODE_COOL hold "heating" and "cooling", not HEAT's "heat" and COOL's "cool",
     * while MODE_OFF, MODE_AUTO, MODE_MANUAL, MODE_TIMER and MODE_MANU repeat earlier values
     * exactly.
     */
    const val MODE_OFF = "off"
    const val MODE_AUTO = "auto"
    const val MODE_HEAT = "heating"
    const val MODE_COOL = "cooling"
    const val MODE_MANUAL = "manual"
    const val MODE_DEHUMIDIFY = "dehumidify"
    const val MODE_TIMER = "timer"
    const val MODE_FAN = "fan"
    const val MODE_MANU = "manu"
    const val VENTILATION_AUTO = "auto"
    const val VENTILATION_HIGH = "high"
    const val VENTILATION_LOW = "low"
    const val VENTILATION_MEDIUM = "medium"
    const val VENTILATION_SILENT = "silent"

    /**
     * This short set parallels VENTILATION_LOW/MEDIUM/HIGH. "low".startsWith(VENTILATION_LO) is
     * true, as are the med/medium and hi/high pairs, so a prefix test on the short form also
     * accepts the long one.
     */
    const val VENTILATION_LO = "lo"
    const val VENTILATION_MED = "med"
    const val VENTILATION_HI = "hi"

    const val VERYLOW = "verylow"

    /**
     * Each *_OPP value starts with its base value, so "dimmerOpp".startsWith(DIMMER) is true, and
     * "standardShutter" likewise starts with STANDARD's "standard".
     */
    const val DIMMER = "dimmer"
    const val LIGHT_OPP = "lightOpp"
    const val DIMMER_OPP = "dimmerOpp"
    const val BISTABLE = "bistable"
    const val STANDARD_SHUTTER = "standardShutter"
    const val STANDARD_SHUTTER_OPP = "standardShutterOpp"

    /**
     * The "core:" prefix and colon belong to the value, as in CORE_TIME_IN_WEEK, so the whole
     * string must match, not just the part after the colon. The same holds for the other "core:"
     * values further down.
     */
    const val CORE_TIME_IN_WEEK = "core:TimeInWeek"
    const val CORE_TIME_IN_MONTH = "core:TimeInMonth"

    const val STATE_VALUE_UNKNOWN = "unknown"
    /**
     * STATE_VALUE_PARTIAL shares "partial" with PARTIAL_STATE, and STATE_VALUE_PEDESTRIAN shares
     * "pedestrian" with PEDESTRIAN.
     */
    const val STATE_VALUE_PARTIAL = "partial"
    const val STATE_VALUE_PEDESTRIAN = "pedestrian"

    const val STATE_VERTICAL = "vertical"
    const val STATE_HORIZONTAL = "horizontal"

    /**
     * HEATING_AND_COOLING equals THERMAL_CONFIGURATION_STATE_HEATING_AND_COOLING, and COOLING
     * equals MODE_COOL and THERMAL_CONFIGURATION_STATE_COOLING.
     */
    const val HEATING_AND_COOLING = "heatingAndCooling"
    const val COOLING = "cooling"

    const val EXTERNAL_SCHEDULING = "externalScheduling"
    const val INTERNAL_SCHEDULING = "internalScheduling"
    const val PEAK_AND_OFF_PEAK_SCHEDULING = "peakAndOffPeakScheduling"
    const val NUMBER_OF_DAYS_SCHEDULING = "numberOfDaysScheduling"

    const val CLOSE = "close"
    const val OPENING = "opening"
    const val CLOSING = "closing"
    const val INDICATOR_ALWAYS_OFF = "indicatorAlwaysOff"
    const val INDICATOR_ALWAYS_ON = "indicatorAlwaysOn"
    const val INDICATOR_ON_WHEN_LOAD_ON = "indicatorOnWhenLoadOn"
    const val INDICATOR_ON_WHEN_LOAD_OFF = "indicatorOnWhenLoadOff"

    const val DRYING = "drying"

    const val AUXILIARY = "auxiliary"
    /**
     * ALARM_ON and ALARM_OFF both start with ALARM's "alarm", so startsWith(ALARM) is true for all
     * three.
     */
    const val ALARM_ON = "alarmOn"
    const val ALARM_OFF = "alarmOff"
    const val SILENCE = "silence"

    const val KEEPING_WARM = "keepingWarm"
    const val FANNED_GRILL = "fannedGrill"

    const val LEGIONELLA_PROTECTION = "legionellaprotection"
    /**
     * STATE_OFF holds "STATE_OFF" and never equals OFF's "off".
     */
    const val STATE_OFF = "STATE_OFF"
    const val STATE_COMFORT = "STATE_COMFORT"
    const val STATE_ANTIFROST = "STATE_ANTIFROST"

    const val EXTERNAL_GATEWAY = "externalGateway"

    /**
     * CONVENTIONAL is a prefix of CONVENTIONAL_FAN ("conventionalFan").
     */
    const val CONVENTIONAL  = "conventional"

    /**
     * FROSTGUARD ("frostguard"), FROST_GUARD ("frost_guard") and FROST_PROTECTION
     * ("frostprotection") are three distinct strings.
     */
    const val FROSTGUARD = "frostguard"

    const val ROLLING = "rolling"
    const val DUAL = "dual"
    /**
     * "playing".startsWith(PLAY_COMMAND) is true, while PLAY ("Play") matches neither of them
     * case-sensitively.
     */
    const val PLAYING = "playing"
    const val PLAY = "Play"

    const val NEXT = "Next"
    const val PREVIOUS = "Previous"
    const val DAY_OFF = "day-off"

    const val PROGRAMMED_COOKING = "programmedCooking"
    const val GUIDED_COOKING = "guidedCooking"
    const val COMPLEX = "complex"

    const val CONVENTIONAL_FAN  = "conventionalFan"
    const val FAN_COOKING  = "fanCooking"
    const val GRILL_POWER  = "grillPower"
    const val GRILL_FAN  = "grillFan"

    const val EVENT_BASED = "EVENT_BASED"

    const val SCHNEIDER_SHUTTER = "schneiderShutter"
    const val SCHNEIDER_SHUTTER_OPP = "schneiderShutterOpp"

    /**
     * SET_PROG and SET_TIME hold their own upper-case names, while the TOGGLE_ values next to them
     * are camelCase.
     */
    const val SET_PROG = "SET_PROG"
    const val SET_TIME = "SET_TIME"
    const val TOGGLE_LIGHT = "toggleLight"
    const val TOGGLE_DIMMER = "toggleDimmer"
    const val RTS = "rts"

    const val HEATING_AND_COOLING_COMMON_SCHEDULING = "heatingAndCoolingCommonScheduling"
    const val HEATING_AND_COOLING_SEPARATED_SCHEDULING = "heatingAndCoolingSeparatedScheduling"
    const val PEAK_AND_OFF_PEAK_TIMES = "peakAndOffPeakTimes"
    const val DATE_SCHEDULING = "dateScheduling"

    const val REDUCED = "reduced"
    /**
     * NULL is the four-character String "NULL", not Kotlin's null. A null state does not equal it,
     * and neither does "null".
     */
    const val NULL = "NULL"
    const val RC_MODE = "RC mode"
    const val RL_MODE = "RL mode"
    const val VENTILATION = "ventilation"

    /**
     * These values mix underscores with inner capitals, as in "pac24h_elecHC", and each must be
     * matched whole.
     */
    const val PAC24H_ELECHC = "pac24h_elecHC"
    const val PACHC_ELECHC = "pacHC_elecHC"
    const val PAC24H_ELEC24H = "pac24h_elec24h"
    const val PACPROG_ELECPROG = "pacProg_elecProg"
    const val PAC24H_ELECPROG = "pac24h_elecProg"

    /**
     * These values keep their own capitalisation, hyphens and leading digits, as in "n-Hexane" and
     * "2-Butanol", so they compare equal only to input written the same way.
     */
    const val CYCLOPENTANE = "Cyclopentane"
    const val N_HEXANE = "n-Hexane"
    const val BENZENE = "Benzene"
    const val TOLUENE = "Toluene"
    const val XYLENE = "Xylene"
    const val STYRENE = "Styrene"
    const val TETRACHLOROETHYLENE = "Tetrachloroethylene"
    const val N_OCTANE = "n-Octane"
    const val METHANOL = "Methanol"
    const val DIETHYLETHER = "DiethylEther"
    const val ETHANOL = "Ethanol"
    const val ACETONE = "Acetone"
    const val ETHYLENEOXIDE = "EthyleneOxide"
    const val ACETALDEHUDEUE = "AcetaldehydeUe"
    const val PROPIONICEACID = "PropioniceAcid"
    const val ACETICACID = "AceticAcid"
    const val DIMETHYLSULFIDE = "Dimethylsulfide"
    const val BUTANOL_2 = "2-Butanol"
    const val BUTYRICACID = "ButyricAcid"
    const val HUE_BEYOND_TABLE = "HueBeyondTable"
    const val PENTANOL_1 = "1-Pentanol"
    const val FORMALDEHYDE = "Formaldehyde"
    const val METHYLPROPANOL_1 = "1-Methylpropanol"
    const val HYDROGENSULFIDE = "HydrogenSulfide"
    const val AMMONIAC = "Ammoniac"
    const val VALERICACID = "ValericAcid"
    const val OZONE = "Ozone"

    const val MANUFACTURER_SPECIFIC = "manufacturerspecific"

    /**
     * "WaterdropCE".startsWith(WATERDROP) is true, as it is for WATERDROP_CETHI, so only equality
     * selects the plain WATERDROP value.
     */
    const val WATERDROP = "Waterdrop"
    const val WATERDROP_CE = "WaterdropCE"
    const val WATERDROP_CETHI = "WaterdropCethi"
    const val IHMNO2 = "IHMNO2"

    const val UPS = "UPS"

    /**
     * Both temperature-unit values carry the "core:" prefix and must match in full.
     */
    const val TEMPERATURE_IN_CELSIUS = "core:TemperatureInCelcius"
    const val TEMPERATURE_IN_KELVIN = "core:TemperatureInKelvin"

    /**
     * ELECTRICAL_CONTRACT_BASE equals NATIVE_FUNCTIONAL_LEVEL_BASE ("Base").
     * ELECTRICAL_CONTRACT_TEMPO holds "BBRx", so a contract value cannot be derived from its
     * constant's name.
     */
    const val ELECTRICAL_CONTRACT_BASE = "Base"
    const val ELECTRICAL_CONTRACT_HC = "HC"
    const val ELECTRICAL_CONTRACT_TEMPO = "BBRx"
    const val ELECTRICAL_CONTRACT_EJP = "EJP"

    const val COMBINED_HEAT = "combinedHeat"

    const val SLEEPING_MODE = "sleepingMode"


    const val THERMAL_CONFIGURATION_STATE_HEATING_AND_COOLING = "heatingAndCooling"
    const val THERMAL_CONFIGURATION_STATE_COOLING = "cooling"
    const val THERMAL_CONFIGURATION_STATE_HEATING = "heating"

    /**
     * THERMAL_OPERATING_MODE_ANTI_FREEZE equals ANTIFREEZE below, while ANTIFROST ("antifrost")
     * and ANTI_FROST ("anti-frost") are different strings.
     */
    const val THERMAL_OPERATING_MODE_ANTI_FREEZE = "antifreeze"
    const val THERMAL_OPERATING_MODE_ECO = "eco"
    const val THERMAL_OPERATING_MODE_NORMAL = "normal"

    const val STATE_USER_PROGRAM = "STATE_USER_PROGRAM"
    const val STATE_ECO = "STATE_ECO"
    const val STATE_PILOT_WIRE = "STATE_PILOT_WIRE"
    const val STATE_AUTO_PROG = "STATE_AUTO_PROG"

    const val REGULATION_MODE_NONE = "none"
    const val REGULATION_MODE_INCREASE = "increase"
    const val REGULATION_MODE_STANDBY = "standby"

    /**
     * COMFORT_LEVEL_1 to COMFORT_LEVEL_4 differ only in the final digit. "comfortLevel$i" with i =
     * 3 yields COMFORT_LEVEL_3, and only 1 to 4 are defined here.
     */
    const val FROST_PROTECTION = "frostprotection"
    const val FROST_GUARD = "frost_guard"
    const val COMFORT_LEVEL_1 = "comfortLevel1"
    const val COMFORT_LEVEL_2 = "comfortLevel2"
    const val COMFORT_LEVEL_3 = "comfortLevel3"
    const val COMFORT_LEVEL_4 = "comfortLevel4"

    /**
     * TRANSPORT_BUSY is written with two leading capitals ("TransportBusy"), unlike the camelCase
     * values around it.
     */
    const val TRANSPORT_BUSY = "TransportBusy"

    const val OBSTACLE_DETECTION = "obstacleDetection"
    const val SUDDEN_DROP_MODE = "suddenDropMode"
    const val END_MODE = "endMode"
    const val INDOOR = "indoor"
    const val OUTDOOR = "outdoor"

    const val HUMAN_PROTECTION = "humanProtection"
    const val THERMAL_PROTECTION = "thermalProtection"
    const val GEOFENCING_MODE = "geofencingMode"
    const val FREEZE_MODE = "freezeMode"

    const val HOLIDAYS = "holidays"

    const val SNAPSHOT = "snapshot"

    const val FORWARD = "forward"

    /**
     * The category values are two parts joined by "/". Splitting "thermalEnergy/dhw" on "/" gives
     * "thermalEnergy" and "dhw", and six values share the "electric/" first part.
     */
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_OVERALL = "electric/overall"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_HEATING = "electric/heatingSystem"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_OUTLET = "electric/outlet"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_DHW = "electric/dhw"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_AC = "electric/airConditioning"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_UNKNOWN = "electric/unknown"
    const val SENSOR_MEASUREMENT_CATEGORY_THERMAL_HEATING = "thermalEnergy/heatingSystem"
    const val SENSOR_MEASUREMENT_CATEGORY_THERMAL_DHW = "thermalEnergy/dhw"
    const val SENSOR_MEASUREMENT_CATEGORY_GAS_HEATING = "gas/heatingSystem"

    const val TOWEL = "towel"
    const val SHIRTS = "shirts"
    const val WOOL = "wool"
    const val SYNTHETICS = "synthetics"

    /**
     * The unit is part of each "core:" string. "core:ElectricalEnergyInkWh" and
     * "core:ElectricalEnergyInMWh" differ only in the letter before "Wh", so comparisons must use
     * the full value.
     */
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_WH = "core:ElectricalEnergyInWh"
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_KWH = "core:ElectricalEnergyInkWh"
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_MWH = "core:ElectricalEnergyInMWh"
    const val CONSUMPTION_ELECTRICAL_POWER_IN_W = "core:ElectricalPowerInW"
    const val CONSUMPTION_ELECTRICAL_POWER_IN_KW = "core:ElectricalPowerInkW"
    const val CONSUMPTION_VOLUME_IN_CUBIC_METER = "core:VolumeInCubicMeter"


    /**
     * STATE_WINDOW_OPEN ("STATE_WINDOW_OPEN"), SET_WINDOW_OPEN ("SET_WINDOW_OPEN") and OPEN_WINDOW
     * ("openWindow") are three distinct strings.
     */
    const val STATE_WINDOW_OPEN = "STATE_WINDOW_OPEN"
    const val STATE_BOTH = "both"


    const val IZYMO = "izymo"

    const val FAKE = "fake"

    const val IN_PROGRESS = "inProgress"

    const val LSC = "LSC"
    const val SFC = "SFC"
    const val SAAC = "SAAC"

    const val DEFROST = "defrost"

    const val CUMULATED = "cumulated"

    const val ENVIRONMENT_PROTECTION = "environmentProtection"

    /**
     * The "Setpoint" values, here and in MAX_SET_POINT and MIN_SET_POINT, use a lower-case p, so
     * "externalSetPoint" would not match.
     */
    const val EXTERNAL_SET_POINT = "externalSetpoint"
    const val PERMANENT_HEATING = "permanentHeating"
    /**
     * This run mixes case: STOPPED, TRANSITIONING and the other upper-case values sit beside
     * RUNNING ("running"). STOPPED also differs from STATE_STOP's "stop".
     */
    const val STOPPED = "STOPPED"
    const val RUNNING = "running"
    const val TRANSITIONING = "TRANSITIONING"
    const val RESUME = "RESUME"
    const val NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT"
    const val PAUSED_PLAYBACK = "PAUSED_PLAYBACK"
    const val RECORDING = "RECORDING"
    const val PAUSED_RECORDING = "PAUSED_RECORDING"
    /**
     * Both X_DLNA_ values mix capitals and underscores, and must be written exactly as stored.
     */
    const val X_DLNA_SEEKTIME = "X_DLNA_SeekTime"
    const val X_DLNA_SEEKTRACKNR = "X_DLNA_SeekTrackNr"

    const val SPONGE_COTTON = "spongeCotton"
    const val ECO_COTTON = "ecoCotton"
    const val STEAM_DELICATES = "steamDelicates"
    const val STEAM_COTTON = "steamCotton"
    const val STEAM_EVACUATION = "steamEvacuation"

    /**
     * The digits inside these cleaning values are part of the string and must be sent as written.
     */
    const val STEAM_MIXED = "steamMixed"
    const val PYROLITIC_105_CLEANING = "pyrolitic105Cleaning"
    const val PYROLITIC_120_CLEANING = "pyrolitic120Cleaning"
    const val PYROLITIC_90_CLEANING = "pyrolitic90Cleaning"
    const val PYROLITIC_EXPRESS_CLEANING = "pyroliticExpressCleaning"
    const val PYROLITIC_AUTO_CLEANING = "pyroliticAutoCleaning"
    const val RINSE_SPIN = "rinseSpin"
    const val RINSE_HOLD = "rinseHold"
    const val STOP_RINSE = "stopRinse"

    const val DOUBLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION = "doubleFlowControlledMechanicalVentilation"
    const val SINGLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION = "singleFlowControlledMechanicalVentilation"

    const val TEMPERATURE_OFFSET = "temperatureOffset"

    /**
     * PARTIAL_STATE shares "partial" with STATE_VALUE_PARTIAL.
     */
    const val SLIDING = "sliding"
    const val VENETIAN = "venetian"
    const val PARTIAL_STATE = "partial"

    const val SHUTTER = "shutter"
    const val OPENED = "opened"
    /**
     * MONOSTABLE ("monostable") and BISTABLE ("bistable") share the "stable" ending, so a suffix
     * test cannot separate them.
     */
    const val MONOSTABLE = "monostable"
    const val KEYGO = "keygo"

    /**
     * Several names in this run repeat earlier values. AIR_QUALITY_ERRROR equals ERROR, HEATING
     * equals MODE_HEAT, MEDIUM equals VENTILATION_MEDIUM, PAUSE equals PAUSE_COMMAND, REWIND
     * equals REWIND_COMMAND, STATE_STOP equals STOP, and SIREN_VOLUME_STANDARD equals STANDARD.
     */
    const val ABSENCE = "absence"
    const val ACCESSPOINT = "accesspoint"
    const val ACCESS_DENIED = "accessDenied"
    const val ACCESS_LIMITATION = "accessLimitation"
    const val ACCUMULATION_DOMESTIC_HOT_WATER = "accumulationDomesticHotWater"
    const val ACTIVE_TIME_PROGRAM = "activeTimeProgram"
    const val AIR_CONDITIONING = "airConditioning"
    const val AIR_QUALITY_ERRROR = "error"
    const val ANTIFREEZE = "antifreeze"
    const val ANTI_FROST = "anti-frost"
    /**
     * ARMED_DAY and ARMED_NIGHT start with ARMED_STATE's "armed", and
     * "disarmed".endsWith(ARMED_STATE) is true. A contains test on "armed" would accept all four
     * of these.
     */
    const val ARMED_DAY = "armedDay"
    const val ARMED_NIGHT = "armedNight"
    const val ARMED_STATE = "armed"
    const val AT_HOME_MODE = "atHomeMode"
    const val AUTO_CHANGE_OVER = "autochangeover"
    const val AWAY_MODE = "awayMode"
    const val BASIC = "basic"
    const val BOOST = "boost"
    const val BREAD = "bread"
    const val BUILDING_PROTECTION = "buildingProtection"
    const val BY_PASS = "byPass"
    const val CLOCKWISE = "clockwise"
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_ABSOLUTE = "core:AbsoluteValue"
    /**
     * The six tariff values differ only in their digit. "core:ConsumptionTariff${i}State" with i =
     * 3 yields CONSUMPTION_TARIFF3_STATE, and indexes 0 to 5 are defined.
     */
    const val CONSUMPTION_TARIFF0_STATE = "core:ConsumptionTariff0State"
    const val CONSUMPTION_TARIFF1_STATE = "core:ConsumptionTariff1State"
    const val CONSUMPTION_TARIFF2_STATE = "core:ConsumptionTariff2State"
    const val CONSUMPTION_TARIFF3_STATE = "core:ConsumptionTariff3State"
    const val CONSUMPTION_TARIFF4_STATE = "core:ConsumptionTariff4State"
    const val CONSUMPTION_TARIFF5_STATE = "core:ConsumptionTariff5State"
    const val COUNTER_CLOCKWISE = "counterClockwise"
    const val DATE = "date"
    const val DISARMED_STATE = "disarmed"
    const val DRY = "dry"
    const val ENABLED = "enabled"
    const val FINISHED = "finished"
    const val FIX = "fix"
    const val FULL_POWER = "fullpower"
    const val FURTHERNOTICE = "furtherNotice"
    const val GUIDED = "guided"
    const val HEATING = "heating"
    const val HOME = "home"
    const val HYBRID = "hybrid"
    const val IDLE = "idle"
    const val INFRASTRUCTURE = "infrastructure"
    const val INSERTED = "inserted"
    const val LOCKED = "locked"
    const val MAX_SET_POINT = "maxSetpoint"
    const val MEDIUM = "medium"
    const val MIN_SET_POINT = "minSetpoint"
    const val MOIST = "moist"
    const val MOVING = "moving"
    /**
     * NEXTMODE ("nextMode") and NEXT_MODE ("next_mode") never compare equal.
     */
    const val NEXTMODE = "nextMode"
    const val NEXT_MODE = "next_mode"
    const val NO = "no"
    const val NOPERSONINSIDE = "noPersonInside"
    /**
     * NOT_MOVING contains a space, and "not moving".endsWith(MOVING) is true.
     */
    const val NOT_MOVING = "not moving"
    const val NO_DEFECT = "noDefect"
    const val OFFLOADING = "offloading"
    const val OPEN_WINDOW = "openWindow"
    const val PARAMETER_VALUE_AWAYMODE = "away"
    const val PARAMETER_VALUE_OFF = "off"
    const val PARAMETER_VALUE_SECURED = "secured"
    const val PARAMETER_VALUE_STANDBY = "standby"
    /**
     * "economy".startsWith(ECO) is true, so a prefix test on ECO also accepts PARAM_VALUE_ECONOMY.
     */
    const val PARAM_VALUE_ECONOMY = "economy"
    const val PAUSE = "pause"
    const val PERSONINSIDE = "personInside"
    /**
     * RAIN_ALARM_SENSOR_ACTIVE and RAIN_ALARM_SENSOR_INACTIVE equal ALARM_VALUE ("alarm") and
     * NO_ALARM_VALUE ("noAlarm").
     */
    const val RAIN_ALARM_SENSOR_ACTIVE = "alarm"
    const val RAIN_ALARM_SENSOR_INACTIVE = "noAlarm"
    const val REMOVED = "removed"
    const val REWIND = "rewind"
    /**
     * SET is capitalised ("Set"), while the SET_ values after it hold their own upper-case names.
     */
    const val SET = "Set"
    const val SET_ENERGY_COUNTER = "SET_ENERGY_COUNTER"
    const val SET_OFFSET = "SET_OFFSET"
    const val SET_PAIRING_RF = "SET_PAIRING_RF"
    const val SET_PIR_ABSENCE_TIME = "SET_PIR_ABSENCE_TIME"
    const val SET_PIR_LIGHT_MODE = "SET_PIR_LIGHT_MODE"
    const val SET_POWER_HEATING = "SET_POWER_HEATING"
    const val SET_WINDOW_OPEN = "SET_WINDOW_OPEN"
    const val SIREN_DURATION_DEFAULT_DURATION = "defaultDuration"
    const val SIREN_DURATION_DEFAULT_SOUND_PATTERN = "defaultSoundPattern"
    const val SIREN_REPETITION_TYPE_NO_REPETITION = "noRepetition"
    const val SIREN_REPETITION_TYPE_UNLIMITED = "unlimited"
    const val SIREN_VOLUME_HIGHEST = "highest"
    const val SIREN_VOLUME_MEMORIZED_VOLUME = "memorizedVolume"
    const val SIREN_VOLUME_STANDARD = "standard"
    const val STAND_BY = "stand_by"
    const val STARTED = "started"
    const val STATE_STOP = "stop"
    const val SWINGING = "swinging"
    const val THERMODYNAMIC_DOMESTIC_HOT_WATER = "thermodynamicDomesticHotWater"
    const val TIGHT = "tight"
    const val UNAVAILABLE = "unavailable"
    const val UNDEFINED = "undefined"
    const val UNLOCK = "unlock"
    const val UNLOCKED = "unlocked"
    const val VERY_QUICK = "veryQuick"
    const val WAITING = "waiting"
    const val YES = "yes"

    /**
     * Each DEVICE_STATE_VALUE_ alias from here on holds exactly the string of the constant named
     * in its ReplaceWith, checked alias by alias. Applying the IDE replacement therefore changes
     * no value or comparison.
     */
    @Deprecated("Use AVAILABLE", ReplaceWith("DeviceStateValue.AVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_AVAILABLE = "available"
    @Deprecated("Use UNAVAILABLE", ReplaceWith("DeviceStateValue.UNAVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UNAVAILABLE = "unavailable"
    @Deprecated("Use TRUE", ReplaceWith("DeviceStateValue.TRUE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TRUE = "true"

    @Deprecated("Use UP", ReplaceWith("DeviceStateValue.UP", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UP = "up"
    @Deprecated("Use DOWN", ReplaceWith("DeviceStateValue.DOWN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DOWN = "down"
    @Deprecated("Use OPEN", ReplaceWith("DeviceStateValue.OPEN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OPEN = "open"
    @Deprecated("Use CLOSE", ReplaceWith("DeviceStateValue.CLOSE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_CLOSE = "close"
    @Deprecated("Use IDENTIFY", ReplaceWith("DeviceStateValue.IDENTIFY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_IDENTIFY = "identify"
    @Deprecated("Use STOP", ReplaceWith("DeviceStateValue.STOP", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_STOP = "stop"
    @Deprecated("Use FIX", ReplaceWith("DeviceStateValue.FIX", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_FIX = "fix"
    @Deprecated("Use RUN", ReplaceWith("DeviceStateValue.RUN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_RUN = "run"
    @Deprecated("Use STANDARD", ReplaceWith("DeviceStateValue.STANDARD", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_STANDARD = "standard"
    @Deprecated("Use TEST", ReplaceWith("DeviceStateValue.TEST", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TEST = "test"
    @Deprecated("Use SUMMER", ReplaceWith("DeviceStateValue.SUMMER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SUMMER = "summer"
    @Deprecated("Use WINTER", ReplaceWith("DeviceStateValue.WINTER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_WINTER = "winter"
    @Deprecated("Use PARTIAL_1", ReplaceWith("DeviceStateValue.PARTIAL_1", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PARTIAL_1 = "partial1"
    @Deprecated("Use PARTIAL_2", ReplaceWith("DeviceStateValue.PARTIAL_2", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PARTIAL_2 = "partial2"
    @Deprecated("Use ZONE1", ReplaceWith("DeviceStateValue.ZONE1", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ZONE1 = "zone1"
    @Deprecated("Use ZONE2", ReplaceWith("DeviceStateValue.ZONE2", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ZONE2 = "zone2"
    @Deprecated("Use COOL", ReplaceWith("DeviceStateValue.COOL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL = "cool"
    @Deprecated("Use HEAT", ReplaceWith("DeviceStateValue.HEAT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT = "heat"
    @Deprecated("Use DETECTED", ReplaceWith("DeviceStateValue.DETECTED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DETECTED = "detected"
    @Deprecated("Use NOTDETECTED", ReplaceWith("DeviceStateValue.NOTDETECTED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOTDETECTED = "notDetected"
    @Deprecated("Use NORMAL", ReplaceWith("DeviceStateValue.NORMAL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NORMAL = "normal"
    @Deprecated("Use ALARM", ReplaceWith("DeviceStateValue.ALARM", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM = "alarm"
    @Deprecated("Use ALARM_OFF", ReplaceWith("DeviceStateValue.ALARM_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM_OFF = "alarmOff"
    @Deprecated("Use ALARM_ON", ReplaceWith("DeviceStateValue.ALARM_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM_ON = "alarmOn"
    @Deprecated("Use IN_PROGRESS", ReplaceWith("DeviceStateValue.IN_PROGRESS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_IN_PROGRESS = "inProgress"
    @Deprecated("Use NOT_AVAILABLE", ReplaceWith("DeviceStateValue.NOT_AVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOT_AVAILABLE = "not available"
    @Deprecated("Use PENDING", ReplaceWith("DeviceStateValue.PENDING", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PENDING = "pending"

    /**
     * OFF, the replacement here, is itself one of several names holding "off". After the switch,
     * the value still compares equal to REPEATER_OFF, MODE_OFF and PARAMETER_VALUE_OFF.
     */
    @Deprecated("Use ON", ReplaceWith("DeviceStateValue.ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ON = "on"
    @Deprecated("Use OFF", ReplaceWith("DeviceStateValue.OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OFF = "off"
    @Deprecated("Use OPENED", ReplaceWith("DeviceStateValue.OPENED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OPENED = "opened"
    @Deprecated("Use CLOSED", ReplaceWith("DeviceStateValue.CLOSED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_CLOSED = "closed"
    /**
     * Each of the nine aliases from here through DEVICE_STATE_VALUE_HIGH_DEMAND holds a value
     * containing a space or hyphen, and its replacement keeps those characters unchanged.
     */
    @Deprecated("Use HEAT_DEMAND_OFF", ReplaceWith("DeviceStateValue.HEAT_DEMAND_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_DEMAND_OFF = "heat demand-off"
    @Deprecated("Use COOL_DEMAND_OFF", ReplaceWith("DeviceStateValue.COOL_DEMAND_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_DEMAND_OFF = "cool demand-off"
    @Deprecated("Use HEAT_THERMO_ON", ReplaceWith("DeviceStateValue.HEAT_THERMO_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_THERMO_ON = "heat thermo-on"
    @Deprecated("Use COOL_THERMO_ON", ReplaceWith("DeviceStateValue.COOL_THERMO_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_THERMO_ON = "cool thermo-on"
    @Deprecated("Use HEAT_THERMO_OFF", ReplaceWith("DeviceStateValue.HEAT_THERMO_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_THERMO_OFF = "heat thermo-off"
    @Deprecated("Use COOL_THERMO_OFF", ReplaceWith("DeviceStateValue.COOL_THERMO_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_THERMO_OFF = "cool thermo-off"
    @Deprecated("Use SWP_OFF", ReplaceWith("DeviceStateValue.SWP_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SWP_OFF = "swp-off"
    @Deprecated("Use DHW_OFF", ReplaceWith("DeviceStateValue.DHW_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DHW_OFF = "dhw-off"
    @Deprecated("Use HIGH_DEMAND", ReplaceWith("DeviceStateValue.HIGH_DEMAND", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HIGH_DEMAND = "high demand"
    @Deprecated("Use DAYLOCKED", ReplaceWith("DeviceStateValue.DAYLOCKED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DAYLOCKED = "daylocked"
    @Deprecated("Use TOTAL", ReplaceWith("DeviceStateValue.TOTAL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TOTAL = "total"
    @Deprecated("Use TIMER", ReplaceWith("DeviceStateValue.TIMER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TIMER = "timer"
    @Deprecated("Use DEPLOY", ReplaceWith("DeviceStateValue.DEPLOY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DEPLOY = "deploy"
    @Deprecated("Use UNDEPLOY", ReplaceWith("DeviceStateValue.UNDEPLOY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UNDEPLOY = "undeploy"
    @Deprecated("Use POINTS", ReplaceWith("DeviceStateValue.POINTS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_POINTS = "points"
    @Deprecated("Use GRADIENT", ReplaceWith("DeviceStateValue.GRADIENT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_GRADIENT = "gradient"
    @Deprecated("Use HOME_SECURE", ReplaceWith("DeviceStateValue.HOME_SECURE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HOME_SECURE = "homesecure"
    @Deprecated("Use NO", ReplaceWith("DeviceStateValue.NO", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NO = "no"
    @Deprecated("Use TILT", ReplaceWith("DeviceStateValue.TILT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TILT= "tilt"
    @Deprecated("Use SECURED", ReplaceWith("DeviceStateValue.SECURED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SECURED= "secured"
    @Deprecated("Use ERROR", ReplaceWith("DeviceStateValue.ERROR", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ERROR= "error"
    @Deprecated("Use SOS", ReplaceWith("DeviceStateValue.SOS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SOS= "sos"
    @Deprecated("Use MY", ReplaceWith("DeviceStateValue.MY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_MY ="my"
    @Deprecated("Use BLOCK", ReplaceWith("DeviceStateValue.BLOCK", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_BLOCK = "block"
    @Deprecated("Use ROCKER", ReplaceWith("DeviceStateValue.ROCKER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ROCKER= "rocker"

    /**
     * PROGRAM ("program") differs from STATE_USER_PROGRAM ("STATE_USER_PROGRAM") and
     * ACTIVE_TIME_PROGRAM ("activeTimeProgram"). None of them contains "program" in matching case
     * except PROGRAM itself.
     */
    const val PROGRAM = "program"

    const val BOTTOM_HEAT = "bottomHeat"
    const val BOTTOM_FAN = "bottomFan"
    const val CONVECTOR = "convector"
    /**
     * FAN equals MODE_FAN ("fan"), and HEATPUMP ("heatPump") starts with HEAT's "heat", so a
     * prefix test on HEAT would accept it.
     */
    const val FAN = "fan"
    const val HEATER = "heater"
    const val FURNACE = "furnace"
    const val HEATPUMP = "heatPump"

    /**
     * MAINTENANCE_REQUIRED is camelCase ("maintenanceRequired") and equals no other constant in
     * this object.
     */
    const val MAINTENANCE_REQUIRED = "maintenanceRequired"
}
