/*
 * Maps readable Kotlin identifiers to the exact camelCase command strings, as one flat table of
 * compile-time String constants. It has no state, no behaviour and no call order: code that uses
 * it can only read a constant's text and send it or compare other text against it. Several
 * identifiers resolve to the same string, so the mapping runs many names to one value, and anyone
 * who sees only the text cannot tell which identifier produced it. One identifier is deprecated in
 * favour of another that holds the same text.
 */
package com.drarefen.epos.device

import kotlin.ReplaceWith

/**
 * Names of the commands that can be sent to devices.
 * */
object DeviceCommandName {
    /**
     * Every member is a const val holding a String literal, so the compiler inlines the text at
     * each use site, and Java sees it as a static final field. A changed value therefore reaches
     * only callers that are recompiled. Because the values are compile-time constants, they can
     * serve as when branch labels and annotation arguments. Comparison with == is case-sensitive:
     * "getname" does not equal GET_NAME.
     */
    const val GET_NAME = "getName"
    /**
     * Match this value by whole-string equality. "globalControlDHW", defined further down, starts
     * with "globalControl", so a startsWith test against this value would also accept that other
     * command.
     */
    const val GLOBAL_CONTROL_COMMAND = "globalControl"
    /**
     * "update" begins with "up", the value of UP below. A prefix test would treat an update as an
     * up; only whole-string comparison keeps the two apart.
     */
    const val UPDATE = "update"
    const val GET_HISTORY = "getHistory"
    const val NAME_COMMAND = "setName"
    /**
     * TARGET_TEMPERATURE_COMMAND and SET_TARGET_TEMPERATURE further down hold the same text,
     * "setTargetTemperature". Either identifier produces an identical command. In a when with both
     * as separate branches, only the first branch can ever match.
     */
    const val TARGET_TEMPERATURE_COMMAND = "setTargetTemperature"
    const val DEROGATED_TARGET_TEMPERATURE_COMMAND = "setDerogatedTargetTemperature"
    const val SET_REDUCED_TEMPERATURE_COMMAND = "setReducedTemperature"
    const val PARTIAL_POSITION_COMMAND = "partialPosition"
    const val SET_TEMPORARY_TEMPERATURE_COMMAND = "setTemporaryTemperature"
    /**
     * "setOperatingMode" is the value of this constant and also of SET_OPERATING_MODE,
     * SET_OPERATING_MODE_COMMAND and SET_THERMAL_OPERATING_MODE below. All four are
     * interchangeable at run time, and the sent text does not record which one a caller picked.
     */
    const val OPERATING_MODE_COMMAND = "setOperatingMode"
    /**
     * Holds the same text, "refreshOperatingMode", as REFRESH_OPERATING_MODE further down.
     */
    const val REFRESH_OPERATING_MODE_COMMAND = "refreshOperatingMode"
    /**
     * Holds the same text, "identify", as IDENTIFY below. START_IDENTIFY_COMMAND and
     * STOP_IDENTIFY_COMMAND are separate values that spell the word with a capital I. A
     * case-sensitive contains("identify") does not match them.
     */
    const val IDENTIFY_COMMAND = "identify"
    const val REFRESH_OCCUPANCY_COMMAND = "refreshOccupancy"
    const val REFRESH_AMBIENT_TEMPERATURE_COMMAND = "refreshAmbientTemperature"
    /**
     * SET_COMFORT_TEMPERATURE and SET_COMFORT_TEMPERATURE_COMMAND share one value, as do
     * SET_ECO_TEMPERATURE_COMMAND and SET_ECO_TEMPERATURE. For these pairs the _COMMAND suffix
     * makes no difference to the text. SET_COMFORT_ROOM_TEMPERATURE_COMMAND, however, is a
     * different command.
     */
    const val SET_COMFORT_TEMPERATURE = "setComfortTemperature"
    const val SET_COMFORT_ROOM_TEMPERATURE_COMMAND = "setComfortRoomTemperature"
    const val SET_ECO_TEMPERATURE_COMMAND = "setEcoTemperature"
    const val SET_FROST_PROTECTION_TEMPERATURE_COMMAND = "setFrostProtectionTemperature"
    const val SET_HOLIDAYS_TARGET_TEMPERATURE_COMMAND = "setHolidaysTargetTemperature"
    const val REFRESH_TIME_PROGRAM_COMMAND = "refreshTimeProgram"
    /**
     * This identifier's text has no "State" word. "setTimeProgram" is also a prefix of
     * SET_TIME_PROGRAM_BY_ID's "setTimeProgramById". Take the text from here rather than deriving
     * it from the identifier, and compare it whole.
     */
    const val SET_TIME_PROGRAM_STATE_COMMAND = "setTimeProgram"
    const val SET_HEATING_LEVEL_COMMAND = "setHeatingLevel"
    /**
     * Holds the same text, "refreshHeatingLevel", as REFRESH_HEATING_LEVEL further down.
     */
    const val REFRESH_HEATING_LEVEL_COMMAND = "refreshHeatingLevel"
    const val DISCOVER_ACTUATORS = "discoverActuators"
    const val DISCOVER_SENSORS = "discoverSensors"
    const val ON_WITH_TIMER = "onWithTimer"
    const val ON_WITH_INTERNAL_TIMER = "onWithInternalTimer"
    const val REFRESH_PROGRAMMING_AVAILABLE = "refreshProgrammingAvailable"
    const val START_IDENTIFY_COMMAND = "startIdentify"
    const val STOP_IDENTIFY_COMMAND = "stopIdentify"
    const val SET_LOCKED_UNLOCKED_BUTTON_COMMAND = "setLockedUnlockedButton"
    const val NO_PERSON_INSIDE_COMMAND = "noPersonInside"
    /**
     * "refreshActiveMode" differs from REFRESH_ACTIVE_MODES ("refreshActiveModes") only by a
     * trailing s. They are separate commands, and a comparison that trims or ignores plurals would
     * merge them.
     */
    const val REFRESH_ACTIVE_MODE = "refreshActiveMode"
    const val REFRESH_BATTERY_LEVEL = "refreshBatteryLevel"
    const val SET_MULTI_LEVEL_SWITCH = "setMultilevelSwitch"
    const val REFRESH_MULTI_LEVEL_SWITCH = "refreshMultilevelSwitch"
    const val REFRESH_ERROR = "refreshError"
    const val SET_ALL_MODE_TEMPERATURES = "setAllModeTemperatures"
    const val SET_MINIBOX_PROG_MODE_COMMAND = "setMiniboxProgMode"
    /**
     * Similar identifiers here hold different texts. SET_AUTO_MANU_COMMAND,
     * SET_AUTO_MANU_MODE_COMMAND and SET_GLOBAL_AUTO_MANU_MODE are "setAutoManu",
     * "setAutoManuMode" and "setGlobalAutoManuMode". SET_AUTO_MODE_COMMAND, AUTOMODE and
     * SET_GLOBAL_AUTO_MODE_COMMAND are three more distinct values. Picking the wrong one sends a
     * different command.
     */
    const val SET_AUTO_MANU_COMMAND = "setAutoManu"
    const val SET_AUTO_MODE_COMMAND = "setAutoMode"
    const val SET_HEATING_MODE_COMMAND = "setHeatingMode"
    const val SET_ACTIVEMODE = "setActiveMode"
    const val SET_CONFIG_STATE = "setConfigState"
    /**
     * Holds the same text as SET_SCHEDULING_TYPE_COMMAND. The STATE in this identifier has no
     * counterpart in the text.
     */
    const val SET_SCHEDULING_TYPE_STATE_COMMAND = "setSchedulingType"
    /**
     * "setTimer" (SET_TIMER near the end) is a prefix of this value, so these two must be matched
     * by equality.
     */
    const val SET_TIMER_FOR_TRANSITORY_STATE_COMMAND = "setTimerForTransitoryState"
    /**
     * The lock-related values overlap as text. "lock" is a prefix of "locked" and a suffix of
     * "unlock", and "unlock" is a prefix of "unlocked". A contains, startsWith or endsWith check
     * on any of them accepts others, so LOCK, UNLOCK, LOCKED and UNLOCKED need exact matching.
     */
    const val LOCK = "lock"
    const val UNLOCK = "unlock"
    const val ROLL_OUT = "rollOut"
    const val ROLL_UP = "rollUp"
    /**
     * UP, DOWN and MY are very short values. "my" begins "myWithTimer" (MY_WITH_TIMER) and "up"
     * begins "update", so these in particular need whole-string comparison.
     */
    const val UP = "up"
    const val DOWN = "down"
    const val MY = "my"
    const val SET_THERMOSTAT_MODE = "setThermostatMode"
    const val SET_HVAC_MODE = "setHVACMode"
    const val SET_FAN_SPEED = "setFanSpeed"
    const val SET_COOLING_TARGET_TEMPERATURE = "setCoolingTargetTemperature"
    const val SET_HEATING_TARGET_TEMPERATURE = "setHeatingTargetTemperature"
    /**
     * The text "setCTB" does not spell out this identifier's words, so a search of logs or
     * payloads for that wording will not find it; search for the value.
     * HUE_SATURATION_BRIGHTNESS_COMMAND, whose text is "setHSB", behaves the same way.
     */
    const val TEMPERATURE_AND_INTENSITY_LIGHT_COMMAND = "setCTB"
    const val INCREASING_FREQUENCY_BIP = "increasingFrequencyBip"
    const val SET_PILOT_WIRE_MODE = "setPilotWireMode"
    const val SET_TIME_PROGRAM_BY_ID = "setTimeProgramById"
    const val SET_OPERATING_MODE = "setOperatingMode"
    const val REFRESH_ENERGY_HEAT_TARGET_TEMPERATURE = "refreshEnergyHeatTargetTemperature"
    const val INC_COMMAND = "inc"
    const val DEC_COMMAND = "dec"
    /**
     * "stop" is a prefix of "stopIdentify", "stopLearn", "stopCalibration", "stopInclusion" and
     * "stopExclusion". Only equality separates the bare word from those commands.
     */
    const val STOP = "stop"
    const val TILT_POSITIVE_COMMAND = "tiltPositive"
    const val TILT_NEGATIVE_COMMAND = "tiltNegative"
    /**
     * "tilt" is a prefix of TILT_POSITIVE_COMMAND's and TILT_NEGATIVE_COMMAND's values. SET_TILT,
     * whose text is "setTilt", is a separate command.
     */
    const val TILT = "tilt"
    const val LEVEL_COMMAND = "setLevel"
    const val REFRESH_REMAINING_TIME = "refreshRemainingTime"
    const val SET_CURRENT_OPERATING_MODE_COMMAND = "setCurrentOperatingMode"
    const val CYCLE = "cycle"
    const val SET_HEATING_LEVEL_FOR_TRIGGER_COMMAND = "setHeatingLevelForTrigger"
    /**
     * "setRGB" is a prefix of COMMAND_SET_RGB_WITH_TIMER's "setRGBWithTimer". The letters stay
     * uppercase in both, and because matching is case-sensitive, "setRgb" would match neither.
     */
    const val COMMAND_SET_RGB = "setRGB"
    const val COMMAND_SET_RGB_WITH_TIMER = "setRGBWithTimer"
    /**
     * "learn" begins the values of LEARN_WITH_ADDRESS, LEARN_WITH_TIMEOUT and the
     * LEARN_WITH_PROFILE family. The three profile values also nest: "learnWithProfile" is a
     * prefix of "learnWithProfileAndSubtype", which is a prefix of
     * "learnWithProfileAndSubtypeAndAddress".
     */
    const val COMMAND_LEARN = "learn"
    const val COMMAND_ACTIVATE = "activate"
    const val COMMAND_MOVE_OF = "moveOf"
    const val SET_CONTROL_DHW_COMMAND = "setControlDHW"
    const val REFRESH_DHW_TEMPERATURE = "refreshDHWTemperature"
    const val SET_PASS_APC_DHW_MODE = "setPassAPCDHWMode"
    const val DISCOVER_LORVIVIK_UNSET_ACTUATORS = "discoverLorvivikUnsetActuators"
    const val ADVANCED_LORVIVIK_DISCOVER = "advancedLorvivikDiscover"
    /**
     * Holds the same text, "setControlUnit", as SET_CONTROL_UNIT_COMMAND.
     * SET_CONTROL_UNIT_MODE_COMMAND extends it to "setControlUnitMode", a separate command.
     */
    const val SET_CONTROL_UNIT = "setControlUnit"
    const val SET_OPERATING_MODE_COMMAND = "setOperatingMode"
    const val SET_SPACE_MODE_COMMAND = "setSpaceMode"
    const val SET_CONTROL_ANTI_LEGIONELLA_COMMAND = "setControlAntiLegionella"
    const val SET_CONTROL_DHW_SETTING_TEMPERATURE_COMMAND = "setControlDHWSettingTemperature"
    const val SET_CONTROL_SWIMMING_POOL_COMMAND = "setControlSwimmingPool"
    /**
     * The circuit, zone and central-setting families carry their index as a digit inside the
     * literal, as in "setControlCircuit1" or "setCentralSetting3". The digit is not a parameter:
     * each index is its own command, and a new index needs its own constant.
     */
    const val SET_CONTROL_CIRCUIT_1_COMMAND = "setControlCircuit1"
    const val SET_CONTROL_CIRCUIT_2_COMMAND = "setControlCircuit2"
    const val SET_HEATING_COOLING_AUTO_SWITCH = "setHeatingCoolingAutoSwitch"
    const val SET_CENTRAL_SETTING_1_COMMAND = "setCentralSetting1"
    const val SET_CENTRAL_SETTING_2_COMMAND = "setCentralSetting2"
    const val SET_CENTRAL_SETTING_3_COMMAND = "setCentralSetting3"
    const val SET_CONTROL_HEATING_OTC_ZONE_1_COMMAND = "setControlHeatingOTCZone1"
    const val SET_CONTROL_HEATING_OTC_ZONE_2_COMMAND = "setControlHeatingOTCZone2"
    const val SET_CONTROL_COOLING_OTC_ZONE_1_COMMAND = "setControlCoolingOTCZone1"
    const val SET_CONTROL_COOLING_OTC_ZONE_2_COMMAND = "setControlCoolingOTCZone2"
    const val REFRESH_COMFORT_ROOM_TEMPERATURE_COMMAND = "refreshComfortRoomTemperature"
    /**
     * The long values are wrapped onto the next line only for layout. Each constant is still a
     * single literal, with no concatenation.
     */
    const val SET_WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_1_COMMAND =
        "setWaterHeatingSettingTemperatureControlZone1"
    const val SET_WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_1_COMMAND =
        "setWaterCoolingSettingTemperatureControlZone1"
    const val SET_THERMOSTAT_SETTING_CONTROL_ZONE_1_COMMAND = "setThermostatSettingControlZone1"
    const val SET_WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_2_COMMAND =
        "setWaterHeatingSettingTemperatureControlZone2"
    const val SET_WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_2_COMMAND =
        "setWaterCoolingSettingTemperatureControlZone2"
    const val SET_THERMOSTAT_SETTING_CONTROL_ZONE_2_COMMAND = "setThermostatSettingControlZone2"
    const val SET_CONTROL_SWIMMING_POOL_TEMPERATURE_COMMAND = "setControlSwimmingPoolSettingTemperature"
    const val SET_CONTROL_ANTI_LEGIONELLA_SETTING_TEMPERATURE_COMMAND = "setControlAntiLegionellaSettingTemperature"
    const val SET_CONTROL_COMMUNICATION_ALARM_BIT_COMMAND = "setControlCommunicationAlarmBit"
    const val SET_CONTROL_BLOCK_MENU_COMMAND = "setControlBlockMenu"
    const val REFRESH_OPERATING_MODE = "refreshOperatingMode"
    /**
     * Holds the same text, "setIntensity", as LIGHT_INTENSITY_COMMAND. It is also a prefix of
     * SET_INTENSITY_WITH_TIMER's "setIntensityWithTimer". SET_ON_INTENSITY ("setOnIntensity") is
     * unrelated text.
     */
    const val SET_INTENSITY = "setIntensity"
    /**
     * UNPAIR_ONE_WAY_CONTROLLER, PAIR_ONE_WAY_CONTROLLER and
     * KEEP_ONE_WAY_CONTROLLERS_AND_DELETE_NODE spell "One" in their text.
     * DISCOVER_1_WAY_CONTROLLER uses the digit: "discover1WayController". A text search for one
     * spelling misses the other.
     */
    const val UNPAIR_ONE_WAY_CONTROLLER = "unpairOneWayController"
    const val DISCOVER_1_WAY_CONTROLLER = "discover1WayController"
    /**
     * IS_FAILED_DEVICE's text says "Device". REPLACE_FAILED_DEVICE's text is "replaceFailedNode"
     * and REMOVE_FAILED_NODE's is "removeFailedNode". The identifier's wording is not a reliable
     * guide to the value.
     */
    const val IS_FAILED_DEVICE = "isFailedDevice"
    const val PAIR_ONE_WAY_CONTROLLER = "pairOneWayController"
    const val COMMAND_FOR_CANCEL_NETATMO_DEROGATED_TARGET_TEMPERATURE = "cancelNetatmoDerogatedTargetTemperature"
    const val COMMAND_SET_NETATMO_DEROGATED_TARGET_ROOM_TEMPERATURE = "setNetatmoDerogatedTargetRoomTemperature"
    const val COMMAND_SET_NETATMO_OPERATING_MODE = "setNetatmoOperatingMode"
    const val SET_COMFORT_HEATING_TARGET_TEMPERARTURE = "setComfortHeatingTargetTemperature"
    const val SET_ECO_HEATING_TARGET_TEMPERATURE = "setEcoHeatingTargetTemperature"
    const val SET_COMFORT_COOLING_TARGET_TEMPERARTURE = "setComfortCoolingTargetTemperature"
    const val SET_ECO_COOLING_TARGET_TEMPERATURE = "setEcoCoolingTargetTemperature"
    const val LIGHT_INTENSITY_COMMAND = "setIntensity"
    /**
     * Holds the same text, "setColorTemperature", as SET_COLOR_TEMPERATURE near the end.
     */
    const val LIGHT_TEMPERATURE_COMMAND = "setColorTemperature"
    const val SET_FORCE_HEATING_COMMAND = "setForceHeating"
    const val SET_ABSCENCE_TIME_COMMAND = "setAbscenceTime"
    const val FORCE_RCM_COMMAND = "forceRCM"
    /**
     * "start" is a prefix of "startIdentify", "startLearn", "startCalibration", "startInclusion",
     * "startExclusion", "startLearnWithMode" and "startJSWRecording". Compare it by equality.
     */
    const val START = "start"
    const val SET_MODE = "setMode"
    const val IDENTIFY = "identify"
    const val COMMAND_SET_RED_COLOR_INTENSITY = "setRedColorIntensity"
    const val BIP = "bip"
    const val WINK = "wink"
    const val OFF = "off"
    /**
     * "on" is a prefix of ON_WITH_TIMER's and ON_WITH_INTERNAL_TIMER's values. No shown value
     * begins with OFF's "off".
     */
    const val ON = "on"
    const val ALARM_PARTIAL_1 = "alarmPartial1"
    const val ALARM_PARTIAL_2 = "alarmPartial2"
    const val ALARM_OFF = "alarmOff"
    const val ADD_NODE_ENTRY = "addNodeEntry"
    const val DELETE_NODE_ENTRY = "deleteNodeEntry"
    const val JOIN_SETUP = "joinSetup"
    const val SHARE_SETUP = "shareSetup"
    const val ADVANCED_REFRESH = "advancedRefresh"
    const val DELETE_ALL_ENTRIES = "deleteAllEntries"
    const val SET_BUTTON_SLIDE_FUNCTION_ACTIVATION = "setButtonSlideFunctionActivation"
    const val SET_CONTROL_UNIT_COMMAND = "setControlUnit"
    const val REFRESH_BUTTON_SLIDE_FUNCTION_ACTIVATION = "refreshButtonSlideFunctionActivation"
    const val SET_ON_OFF_LIGHT = "setOnOffLight"
    /**
     * REFRESH_STATUS_STATE's text is "refreshStatus", without "State". REFRESH_SYSTEM_STATUS is a
     * longer, separate value.
     */
    const val REFRESH_STATUS_STATE = "refreshStatus"
    const val SET_CURRENT_STATE_COMMAND = "setCurrentState"
    const val ALARM_ZONE_ON_COMMAND = "alarmZoneOn"
    const val ARM_ANNEX = "armAnnex"
    const val DISARM_ANNEX = "disarmAnnex"
    const val SET_INTRUSION_DETECTED_COMMAND = "setIntrusionDetected"
    /**
     * "setHolidays" is a prefix of the values of SET_HOLIDAYS_TARGET_TEMPERATURE_COMMAND, both
     * SET_HOLIDAYS_PERIOD1 commands and SET_HOLIDAY_ON_OFF_WITH_TIMER. SET_HOLIDAY_MODE_COMMAND
     * uses the singular "setHolidayMode" and does not start with it.
     */
    const val SET_HOLIDAYS_COMMAND = "setHolidays"
    const val SET_ECO_MODE_OFFSET_COMMAND = "setEcoModeOffset"
    const val SET_VENTILATION_MODE_COMMAND = "setVentilationMode"
    const val SET_TARGET_TEMPERATURE = "setTargetTemperature"
    /**
     * Each of the seven weekday schedule constants holds its own literal with the day inside the
     * text. Copy a day's value from here rather than building it from a day name. These values
     * differ from the set<Day>TimeProgram family near the end.
     */
    const val SET_MONDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setMondayTimeSwitchSchedule"
    const val SET_TUESDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setTuesdayTimeSwitchSchedule"
    const val SET_WEDNESDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setWednesdayTimeSwitchSchedule"
    const val SET_THURSDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setThirsdayTimeSwitchSchedule"
    const val SET_FRIDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setFridayTimeSwitchSchedule"
    const val SET_SATURDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setSaturdayTimeSwitchSchedule"
    const val SET_SUNDAY_TIME_SWITCH_SCHEDULE_COMMAND = "setSundayTimeSwitchSchedule"
    const val SET_SCHEDULING_TYPE_COMMAND = "setSchedulingType"
    const val SET_SYSTEM_MODE = "setSystemMode"
    const val SET_TARGET_SPIN_SPEED = "setTargetSpinSpeed"
    const val SET_TARGET_TIME = "setTargetTime"
    const val SET_TARGET_TEMPERATURE_HYSTERESIS = "setTargetTemperatureHysteresis"
    /**
     * "setDHWMode", SET_DHW_M_MODE_COMMAND's "setDHWMMode" and SET_DHW_DEROGATION_MODE_COMMAND's
     * "setDHWDerogationMode" are three separate commands. The uppercase DHW is part of each
     * literal, so case-sensitive matching rejects "setDhwMode".
     */
    const val SET_DHW_MODE_COMMAND = "setDHWMode"
    const val SET_ABSENCE_MODE = "setAbsenceMode"
    const val REFRESH_SYSTEM_MODE = "refreshSystemMode"
    const val GET_CLOSURE = "getClosure"
    const val REFRESH_CLOSURE = "refreshClosure"
    const val REFRESH_SHUTTER_STATUS = "refreshShutterStatus"
    const val REFRESH_OPENING_PERCENTAGE = "refreshOpeningPercentage"
    const val SET_TAHOMA_ROOM_THERMOSTAT_AVAILABLE_COMMAND = "setTahomaRoomThermostatAvailable"
    const val REFRESH_CONTROLLER_ADDRESS_COMMAND = "refreshControllerAddress"
    const val OPEN_NETWORK_MANAGEMENT = "openNetworkManagement"
    const val CLOSE_NETWORK_MANAGEMENT = "closeNetworkManagement"
    const val CHECK_EVENT_TRIGGER = "checkEventTrigger"
    const val LINK_GATEWAY = "linkGateway"
    const val UNLINK_ALL_DEVICES = "unlinkAllDevices"
    const val UNLINK_GATEWAY = "unlinkGateway"
    const val RUN_MANUFACTURER_SETTINGS_COMMAND = "runManufacturerSettingsCommand"
    const val SHORT_BIP = "shortBip"
    const val SAVE_ALIAS = "saveAlias"
    /**
     * "arm" is a prefix of the ARM_ANNEX, ARM_PARTIAL_DAY, ARM_PARTIAL_NIGHT and ARM_PERIMETER
     * values, and "disarm" and "disarmAnnex" contain it. Only equality keeps ARM distinct.
     */
    const val ARM = "arm"
    /**
     * "open" is a prefix of the OPENED, OPEN_CONFIGURATION, OPEN_NETWORK_MANAGEMENT and
     * OPEN_NETWORK_WITH_COMMISSIONING_MANAGEMENT values. Likewise, "close" below begins CLOSED's
     * and CLOSE_NETWORK_MANAGEMENT's.
     */
    const val OPEN = "open"
    /**
     * "cancel" is a prefix of CANCEL_ABSENCE's, CANCEL_HEATING_LEVEL_COMMAND's and the
     * cancel-derogated command's values.
     */
    const val CANCEL = "cancel"
    const val CLOSE = "close"
    const val DISARM = "disarm"
    const val PARTIAL = "partial"
    const val TAKE_PICTURE = "takePicture"
    const val PLAY_URI_COMMAND = "playURI"
    const val TEST = "test"
    /**
     * "bind" is a suffix of UNBIND's "unbind", and DEPLOY and UNDEPLOY further down relate the
     * same way. An endsWith or contains test would accept both of each pair.
     */
    const val BIND = "bind"
    const val UNBIND = "unbind"
    const val DEACTIVATE_REPEATER = "deactivateRepeater"
    const val ACTIVATE_REPEATER_LEVEL1 = "activateRepeaterLevel1"
    const val ACTIVATE_REPEATER_LEVEL2 = "activateRepeaterLevel2"
    const val ACTIVATE_HEAT_PUMP_MODE = "activateHeatPumpMode"
    const val LEARN_WITH_ADDRESS = "learnWithAddress"
    const val REFRESH_ALL_THERMOSTAT_STATES = "refreshAllThermostatStates"
    const val PERSON_INSIDE_COMMAND = "personInside"
    const val SET_OCCUPANCY_ACTIVATION_COMMAND = "setOccupancyActivation"
    const val SET_BABY_CARE_FUNCTION_ACTIVATION_COMMAND = "setBabyCareFunctionActivation"
    /**
     * From here, several settings come as separate literals per verb, such as
     * "setLowBatteryThreshold", "resetLowBatteryThreshold" and "refreshLowBatteryThreshold".
     * Nothing derives one verb's value from another, so each variant a setting needs is its own
     * constant.
     */
    const val SET_LOW_BATTERY_THRESHOLD = "setLowBatteryThreshold"
    const val RESET_LOW_BATTERY_THRESHOLD = "resetLowBatteryThreshold"
    const val SET_TOUCH_SOUND_ACTIVATION = "setTouchSoundActivation"
    const val RESET_TOUCH_SOUND_ACTIVATION = "resetTouchSoundActivation"
    const val SET_TOUCH_VIBRATION_ACTIVATION = "setTouchVibrationActivation"
    const val RESET_TOUCH_VIBRATION_ACTIVATION = "resetTouchVibrationActivation"
    const val REFRESH_LOW_BATTERY_THRESHOLD = "refreshLowBatteryThreshold"
    const val REFRESH_TOUCH_SOUND_ACTIVATION = "refreshTouchSoundActivation"
    const val REFRESH_TOUCH_VIBRATION_ACTIVATION = "refreshTouchVibrationActivation"
    /**
     * "setPosition" (SET_POSITION near the end) is a prefix of this value and of
     * "setPositionAndLinearSpeed", "setPositionByStep" and "setPositionLimitation".
     */
    const val SET_POSITION_NO_LIMIT = "setPositionNoLimit"
    const val SET_DEROGATION = "setDerogation"
    const val SET_COMFORT_TARGET_TEMPERATURE = "setComfortTargetTemperature"
    const val SET_ECO_TARGET_TEMPERATURE = "setEcoTargetTemperature"
    const val SET_PRECOMFORT_TARGET_TEMPERATURE = "setPrecomfortTargetTemperature"
    const val SET_ABSENCE_END_DATE_TIME = "setAbsenceEndDateTime"
    const val SET_ABSENCE_START_DATE_TIME = "setAbsenceStartDateTime"
    const val SET_ABSENCE_HEATING_TARGET_TEMPERATURE = "setAbsenceHeatingTargetTemperature"
    const val SET_ABSENCE_COOLING_TARGET_TEMPERATURE = "setAbsenceCoolingTargetTemperature"
    const val SET_BOOST_ON_OFF_STATE = "setBoostOnOffState"
    const val SET_DHW_ON_OFF_STATE = "setDHWOnOffState"
    const val SET_DEROGATION_TIME = "setDerogationTime"
    const val SET_ABSENCE_END_DATE = "setAbsenceEndDate"
    const val SET_ABSENCE_START_DATE = "setAbsenceStartDate"
    const val SET_BOOST_END_DATE = "setBoostEndDate"
    const val SET_BOOST_START_DATE = "setBoostStartDate"
    const val SET_PREVIOUS_TARGET_TEMPERATURE = "setPreviousTargetTemperature"
    const val SET_ACTIVE_HEATING_TIME_PROGRAM = "setActiveHeatingTimeProgram"
    const val SET_ACTIVE_COOLING_TIME_PROGRAM = "setActiveCoolingTimeProgram"
    const val REFRESH_HOLIDAY_DATE = "refreshHolidayDate"
    const val REFRESH_COOLING_TARGET_TEMPERATURE = "refreshCoolingTargetTemperature"
    const val REFRESH_TARGET_ROOM_TEMPERATURE = "refreshTargetRoomTemperature"
    const val REFRESH_COMFORT_TEMPERATURE = "refreshComfortTemperature"
    const val REFRESH_ECO_TEMPERATURE = "refreshEcoTemperature"
    const val REFRESH_HEATING_TARGET_TEMPERATURE = "refreshHeatingTargetTemperature"
    /**
     * "refreshTargetTemperature" is the text of REFRESH_TARGET_TEMPERATURE,
     * REFRESH_TARGET_TEMPERATURE_COMMAND and REFRESH_DHW_TARGET_TEMPERATURE. Whoever receives the
     * text cannot tell which of the three was used. REFRESH_TARGET_DHW_TEMPERATURE
     * ("refreshTargetDHWTemperature") is a different value.
     */
    const val REFRESH_TARGET_TEMPERATURE = "refreshTargetTemperature"
    const val REFRESH_BOOST_MODE = "refreshBoostMode"
    const val REFRESH_BOOST_END_DATE_STATE = "refreshBoostEndDate"
    const val REFRESH_BOOST_START_DATE_STATE = "refreshBoostStartDate"
    const val REFRESH_SERIAL_NUMBER = "refreshSerialNumber"
    const val REFRESH_FIREPLACE_MODE = "refreshFireplaceMode"
    const val REFRESH_DEROGATION_MODE = "refreshDerogationMode"
    const val REFRESH_PASS_APC_HEATING_MODE = "refreshPassAPCHeatingMode"
    const val SET_PASS_APC_HEATING_MODE = "setPassAPCHeatingMode"
    const val SET_PASS_APC_OPERATING_MODE = "setPassAPCOperatingMode"
    const val SET_PASS_APC_COOLING_MODE = "setPassAPCCoolingMode"
    const val REFRESH_PASS_APC_COOLING_MODE = "refreshPassAPCCoolingMode"
    const val REFRESH_ZONES_PASS_APC_HEATING_PROFILE = "refreshZonesPassAPCHeatingProfile"
    const val REFRESH_ZONES_PASS_APC_COOLING_PROFILE = "refreshZonesPassAPCCoolingProfile"
    const val REFRESH_PASS_APC_HEATING_PROFILE = "refreshPassAPCHeatingProfile"
    const val REFRESH_PASS_APC_COOLING_PROFILE = "refreshPassAPCCoolingProfile"
    const val REFRESH_FROST_PROTECTION_AND_HOLIDAY_TARGET_TEMPERATURE = "refreshFrostProtectionAndHolidayTargetTemperature"
    const val REFRESH_TOWEL_DRYER_TIME_PROGRAM_COMMAND = "refreshTowelDryerTimeProgram"
    /**
     * The text adds "InProgMode", which the identifier lacks. The refresh counterpart on the next
     * line shares the same stem.
     */
    const val SET_SETPOINT_LOWERING_TEMPERATURE_COMMAND = "setSetpointLoweringTemperatureInProgMode"
    const val REFRESH_SET_POINT_LOWERING_TEMPERATURE_IN_PROG_MODE = "refreshSetpointLoweringTemperatureInProgMode"
    const val REFRESH_SECURED_POSITION_TEMPERATURE = "refreshSecuredPositionTemperature"
    /**
     * Holds the same text, "refreshBoostModeDuration", as
     * REFRESH_TOWEL_DRYER_BOOST_DURATION_COMMAND.
     */
    const val REFRESH_BOOST_MODE_DURATION = "refreshBoostModeDuration"
    const val REFRESH_DEROGATION_REMAINING_TIME = "refreshDerogationRemainingTime"
    const val REFRESH_DEROGATION_TIME = "refreshDerogationTime"
    /**
     * These texts reorder or add words relative to their identifiers: "setManuAndSetPointModes"
     * here and "setTargetModeAlias" on the next line.
     */
    const val SET_MANU_AND_POINT_MODE_COMMAND = "setManuAndSetPointModes"
    const val SET_TARGET_ALIAS_MODE = "setTargetModeAlias"
    const val GO_TO_ALIAS = "goToAlias"
    const val LEARN_WITH_PROFILE = "learnWithProfile"
    const val LEARN_WITH_PROFILE_AND_SUBTYPE = "learnWithProfileAndSubtype"
    const val LEARN_WITH_PROFILE_AND_SUBTYPE_AND_ADDRESS = "learnWithProfileAndSubtypeAndAddress"
    const val LEAVE_NETWORK = "leaveNetwork"
    const val STOP_LEARN = "stopLearn"
    const val START_LEARN = "startLearn"
    const val JOIN_NETWORK = "joinNetwork"
    const val SHARE_NETWORK = "shareNetwork"
    const val REFRESH_TARGET_TEMPERATURE_COMMAND = "refreshTargetTemperature"
    const val REFRESH_EFFECTIVE_TEMPERATURE_SETPOINT_COMMAND = "refreshEffectiveTemperatureSetpoint"
    const val REFRESH_HEATING_LEVEL = "refreshHeatingLevel"
    const val RESUME = "resume"
    const val PAUSE = "pause"
    const val GET_CANDIDATES = "getCandidates"
    const val ASSOCIATE_CANDIDATE = "associateCandidate"
    const val SET_COMFORT_TEMPERATURE_COMMAND = "setComfortTemperature"
    const val CANCEL_ABSENCE = "cancelAbsence"
    const val EXIT_DEROGATION = "exitDerogation"
    const val SET_DEROGATION_MODE_COMMAND = "setDerogationMode"
    const val REFRESH_SYSTEM_STATUS = "refreshSystemStatus"
    const val START_CALIBRATION = "startCalibration"
    const val STOP_CALIBRATION = "stopCalibration"
    const val SET_PICTO_VALUE = "setPictoValue"
    /**
     * The refresh counterpart of this value is REFRESH_BOOST_MODE_DURATION. The away-mode
     * duration's counterpart is REFRESH_AWAY_MODE, whose text is "refreshAwayModeDuration".
     */
    const val SET_BOOST_MODE_DURATION_COMMAND = "setBoostModeDuration"
    const val SET_AWAY_MODE_DURATION_COMMAND = "setAwayModeDuration"
    /**
     * Twelve constants follow: four brightness settings (dimmed or active, button or display),
     * each with refresh, set and reset texts.
     */
    const val REFRESH_DIMMED_STATE_BUTTON_BRIGHTNESS = "refreshDimmedStateButtonBrightness"
    const val SET_DIMMED_STATE_BUTTON_BRIGHTNESS = "setDimmedStateButtonBrightness"
    const val RESET_DIMMED_STATE_BUTTON_BRIGHTNESS = "resetDimmedStateButtonBrightness"
    const val REFRESH_ACTIVE_STATE_BUTTON_BRIGHTNESS = "refreshActiveStateButtonBrightness"
    const val SET_ACTIVE_STATE_BUTTON_BRIGHTNESS = "setActiveStateButtonBrightness"
    const val RESET_ACTIVE_STATE_BUTTON_BRIGHTNESS = "resetActiveStateButtonBrightness"
    const val REFRESH_DIMMED_STATE_DISPLAY_BRIGHTNESS = "refreshDimmedStateDisplayBrightness"
    const val SET_DIMMED_STATE_DISPLAY_BRIGHTNESS = "setDimmedStateDisplayBrightness"
    const val RESET_DIMMED_STATE_DISPLAY_BRIGHTNESS = "resetDimmedStateDisplayBrightness"
    const val REFRESH_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "refreshActiveStateDisplayBrightness"
    const val SET_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "setActiveStateDisplayBrightness"
    const val RESET_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "resetActiveStateDisplayBrightness"
    const val ADD_LINKED_DEVICES = "addLinkedDevices"
    const val SET_LINKED_DEVICES = "setLinkedDevices"
    const val ACTIVATE_TIMER = "activateTimer"
    const val DEACTIVATE_TIMER = "deactivateTimer"
    const val ACTIVATE_OPTION = "activateOption"
    const val DEACTIVATE_OPTION = "deactivateOption"
    const val REFRESH_ROUTING_TABLE = "refreshRoutingTable"
    const val REVERSE_DIRECTION = "reverseDirection"
    const val REFRESH_BINDING_TABLE = "refreshBindingTable"
    const val STEP_POSITIVE_COMMAND = "stepPositive"
    const val STEP_NEGATIVE_COMMAND = "stepNegative"
    const val SET_POSITION_BY_STEP = "setPositionByStep"
    const val COMMAND_SET_BLUE_COLOR_INTENSITY = "setBlueColorIntensity"
    const val COMMAND_SET_GREEN_COLOR_INTENSITY = "setGreenColorIntensity"
    const val REFRESH_DHW_DEROGATION_MODE = "refreshDHWDerogationMode"
    const val TARGET_DHW_TEMPERATURE_COMMAND = "setTargetDHWTemperature"
    const val REFRESH_DHW_TARGET_TEMPERATURE = "refreshTargetTemperature"
    const val DEPLOYMENT_COMMAND = "setDeployment"
    const val REFRESH_RELATIVE_HUMIDITY_COMMAND = "refreshRelativeHumidity"
    const val HUE_SATURATION_BRIGHTNESS_COMMAND = "setHSB"
    const val REFRESH_DHW_MODE_COMMAND = "refreshDHWMode"
    const val SET_DHW_DEROGATION_MODE_COMMAND = "setDHWDerogationMode"
    const val REFRESH_STATE = "refreshState"
    const val ROCKER_COMMAND = "setRockerPosition"
    const val PEDESTRIAN_POSITION_COMMAND = "setPedestrianPosition"
    /**
     * SET_VOLUME_COMMAND and SET_GROUP_VOLUME share the text "setGroupVolume".
     * SET_MEMORIZED_SIMPLE_VOLUME is a separate command.
     */
    const val SET_VOLUME_COMMAND = "setGroupVolume"
    const val TAKE_PICTURE_SEQUENCE = "takePictureSequence"
    /**
     * The memorized slot number is a digit inside each literal. The go-to commands for slots 2 and
     * 3 sit further down, while the set commands for 1 to 3 follow here.
     */
    const val GO_TO_MEMORIZED_1_POSITION = "goToMemorized1Position"
    const val SET_MEMORIZED_1_POSITION = "setMemorized1Position"
    const val SET_MEMORIZED_2_POSITION = "setMemorized2Position"
    const val SET_MEMORIZED_3_POSITION = "setMemorized3Position"
    const val HITACHI_GLOBAL_CONTROL_DHW = "globalControlDHW"
    const val REFRESH_MEMORIZED_1_POSITION = "refreshMemorized1Position"
    const val SET_THERMAL_OPERATING_MODE = "setOperatingMode"
    const val SET_THERMOSTAT_RTC_COMMAND = "setThermostatRTC"
    /**
     * "setOnOff" is a prefix of SET_ON_OFF_LIGHT's "setOnOffLight".
     */
    const val SET_ON_OFF = "setOnOff"
    const val SET_POINT_MODE_COMMAND = "setSetPointMode"
    const val REFRESH_TEMPERATURE = "refreshTemperature"
    const val RESET_FACTORY_DEFAULTS = "resetFactoryDefaults"
    const val REBOOT = "reboot"
    const val SET_TIMEZONE = "setTimezone"
    const val SET_DATE_TIME = "setDateTime"
    const val UPDATE_IR_BLASTER_DATABASE = "updateIRBlasterDatabase"
    const val ADD_SINGLE_IR_CODE = "addSingleIRCode"
    const val LAUNCH_IR_COMMAND = "launchIRCommand"
    const val ADD_IR_COMMANDS = "addIRCommands"
    const val DELETE_IR_COMMAND = "deleteIRCommand"
    const val DELETE_ALL_IR_COMMANDS = "deleteAllIRCommands"
    /**
     * "setKey" is a prefix of SET_KEY_WITH_OLD_ONE's "setKeyWithOldOne".
     */
    const val SET_KEY = "setKey"
    const val SET_AUTHENTICATION = "setAuthentication"
    const val RING_SINGLE_SIMPLE_SEQUENCE = "ringWithSingleSimpleSequence"
    const val RING_DOUBLE_SIMPLE_SEQUENCE = "ringWithDoubleSimpleSequence"
    const val RING_THREE_SIMPLE_SEQUENCE = "ringWithThreeSimpleSequence"
    const val SEND_IO_KEY = "sendIOKey"
    const val SEND_PRIVATE = "sendPrivate"
    const val SET_KEY_WITH_OLD_ONE = "setKeyWithOldOne"
    const val GET_SONOS_PLAYLIST = "getSonosPlaylist"
    const val GET_SONOS_FAVOURITES = "getSonosFavorites"
    const val REGISTER_WEBHOOK = "registerWebhook"
    const val REPLACE_FAILED_DEVICE = "replaceFailedNode"
    const val OPEN_NETWORK_WITH_COMMISSIONING_MANAGEMENT = "openNetworkWithCommissioningManagement"
    const val KEEP_ONE_WAY_CONTROLLERS_AND_DELETE_NODE = "keepOneWayControllersAndDeleteNode"
    const val SET_ELECTRIC_POWER_COMMAND = "setElectricPower"
    /**
     * The values nest as prefixes. "startInclusion" begins "startInclusionWithMode", which begins
     * "startInclusionWithModeAndSecurityLevel", and "startExclusion" begins
     * "startExclusionWithMode".
     */
    const val STOP_INCLUSION = "stopInclusion"
    const val STOP_EXCLUSION = "stopExclusion"
    const val START_EXCLUSION = "startExclusion"
    const val SET_PROGRAMMING_SLOTS = "setProgrammingSlots"
    const val REFRESH_INSTALLATION = "refreshInstallation"
    const val START_EXCLUSION_WITH_MODE = "startExclusionWithMode"
    const val START_INCLUSION = "startInclusion"
    const val START_INCLUSION_WITH_MODE = "startInclusionWithMode"
    const val START_INCLUSION_WITH_MODE_AND_SECURITY_LEVEL = "startInclusionWithModeAndSecurityLevel"
    const val START_LEARN_WITH_MODE = "startLearnWithMode"
    const val SET_NODE_DEFINITION = "setNodeDefinition"
    const val REFRESH_MANUFACTURER_SPECIFIC = "refreshManufacturerSpecific"
    const val UNDEPLOY = "undeploy"
    const val DEPLOY = "deploy"
    const val SEND_OPAQUE_COMMAND = "sendOpaqueCommand"
    const val SET_ECO_COMFORT_MODE_COMMAND = "setEcoComfortMode"
    const val REFRESH_THERMAL_CONFIGURATION_AVAILABILITY = "refreshThermalConfigurationAvailability"
    /**
     * This identifier's text stops at "setThermalConfiguration". The refresh one below is
     * "refreshThermalConfiguration", which is itself a prefix of
     * REFRESH_THERMAL_CONFIGURATION_AVAILABILITY's value.
     */
    const val SET_THERMAL_CONFIGURATION_MODE = "setThermalConfiguration"
    const val REFRESH_THERMAL_CONFIGURATION_CONFIGURATION = "refreshThermalConfiguration"
    const val AUTO_COMMAND = "auto"
    const val INCREASE_INTENSITY_FOR_BOUND_CONFIGURATION = "increaseIntensityForBoundConfiguration"
    const val DECREASE_INTENSITY_FOR_BOUND_CONFIGURATION = "decreaseIntensityForBoundConfiguration"
    const val SET_BALLAST_MAX_LEVEL = "setBallastMaxLevel"
    const val SET_BALLAST_MIN_LEVEL = "setBallastMinLevel"
    const val SET_NATIVE_LEVELS_LIST_COMMAND = "setNativeLevelsList"
    const val SET_CONFIGURATION_SERVICES = "setConfigurationServices"
    const val SET_DHW_PUSH_COMMAND = "setDHWPush"
    const val SET_DHW_FORCED_CHARGING_COMMAND = "setDHWForcedCharging"
    /**
     * The floor, sensor and min/max temperature settings that follow each have separate set, reset
     * and refresh literals. The refresh for the floor temperature sensor type sits further down.
     */
    const val SET_FLOOR_TEMPERATURE_SENSOR_TYPE = "setFloorTemperatureSensorType"
    const val RESET_FLOOR_TEMPERATURE_SENSOR_TYPE = "resetFloorTemperatureSensorType"
    const val SET_EXTERNAL_SENSOR_CALIBRATION = "setExternalSensorCalibration"
    const val RESET_EXTERNAL_SENSOR_CALIBRATION = "resetExternalSensorCalibration"
    const val REFRESH_EXTERNAL_SENSOR_CALIBRATION = "refreshExternalSensorCalibration"
    const val SET_FLOOR_MIN_TEMPERATURE = "setFloorMinTemperature"
    const val RESET_FLOOR_MIN_TEMPERATURE = "resetFloorMinTemperature"
    const val REFRESH_FLOOR_MIN_TEMPERATURE = "refreshFloorMinTemperature"
    const val SET_FLOOR_MAX_TEMPERATURE = "setFloorMaxTemperature"
    const val RESET_FLOOR_MAX_TEMPERATURE = "resetFloorMaxTemperature"
    const val REFRESH_FLOOR_MAX_TEMPERATURE = "refreshFloorMaxTemperature"
    const val SET_FLOOR_SENSOR_CALIBRATION = "setFloorSensorCalibration"
    const val RESET_FLOOR_SENSOR_CALIBRATION = "resetFloorSensorCalibration"
    const val REFRESH_FLOOR_SENSOR_CALIBRATION = "refreshFloorSensorCalibration"
    const val SET_SENSOR_SELECT = "setSensorSelect"
    const val RESET_SENSOR_SELECT = "resetSensorSelect"
    const val REFRESH_SENSOR_SELECT = "refreshSensorSelect"
    const val SET_MINIMUM_TEMPERATURE = "setMinimumTemperature"
    const val RESET_MINIMUM_TEMPERATURE = "resetMinimumTemperature"
    const val REFRESH_MINIMUM_TEMPERATURE = "refreshMinimumTemperature"
    const val SET_MAXIMUM_TEMPERATURE = "setMaximumTemperature"
    const val RESET_MAXIMUM_TEMPERATURE = "resetMaximumTemperature"
    const val REFRESH_MAXIMUM_TEMPERATURE = "refreshMaximumTemperature"
    const val SET_THERMOSTAT_SETTINGS = "setThermostatSettings"
    /**
     * Twelve constants follow: temperature and meter reports, each with an interval and a
     * hysteresis setting, and each of those with set, reset and refresh texts.
     */
    const val SET_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION = "setTemperatureReportIntervalConfiguration"
    const val RESET_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION = "resetTemperatureReportIntervalConfiguration"
    const val REFRESH_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION = "refreshTemperatureReportIntervalConfiguration"
    const val SET_METER_REPORT_INTERVAL_CONFIGURATION = "setMeterReportIntervalConfiguration"
    const val RESET_METER_REPORT_INTERVAL_CONFIGURATION = "resetMeterReportIntervalConfiguration"
    const val REFRESH_METER_REPORT_INTERVAL_CONFIGURATION = "refreshMeterReportIntervalConfiguration"
    const val SET_METER_REPORT_HYSTERESIS_CONFIGURATION = "setMeterReportHysteresisConfiguration"
    const val RESET_METER_REPORT_HYSTERESIS_CONFIGURATION = "resetMeterReportHysteresisConfiguration"
    const val REFRESH_METER_REPORT_HYSTERESIS_CONFIGURATION = "refreshMeterReportHysteresisConfiguration"
    const val SET_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION = "setTemperatureReportHysteresisConfiguration"
    const val RESET_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION = "resetTemperatureReportHysteresisConfiguration"
    const val REFRESH_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION = "refreshTemperatureReportHysteresisConfiguration"
    /**
     * This refresh constant and the reset on the next line pair with
     * SET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION, which sits a few lines further down.
     */
    const val REFRESH_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "refreshReportSentOnPressingButtonConfiguration"
    const val RESET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "resetReportSentOnPressingButtonConfiguration"
    const val SET_SWITCH_ACTIONS_CONFIGURATION = "setSwitchActionsConfiguration"
    const val SET_INPUT_1_SWITCH_TYPE_CONFIGURATION = "setInput1SwitchTypeConfiguration"
    const val SET_SWITCH_INDICATION_CONFIGURATION = "setSwitchIndicationConfiguration"
    const val SET_AUTOMATIC_TURN_OFF_DELAY_CONFIGURATION = "setAutomaticTurnOffDelayConfiguration"
    const val SET_QUBINO_ROLLER_SHUTTER_OPERATING_MODE_STATE = "setQubinoRollerShutterOperatingMode"
    const val REFRESH_QUBINO_ROLLER_SHUTTER_OPERATING_MODE = "refreshQubinoRollerShutterOperatingMode"
    const val SET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "setReportSentOnPressingButtonConfiguration"
    /**
     * The text contains a "1" ("setUnitMeasurementGroup1Configuration") that the identifier does
     * not.
     */
    const val SET_UNIT_MEASUREMENT_GROUP_CONFIGURATION = "setUnitMeasurementGroup1Configuration"
    const val SET_TOWEL_DRYER_OPERATING_MODE = "setTowelDryerOperatingMode"
    const val SET_TOWEL_DRYER_TEMPORARY_STATE = "setTowelDryerTemporaryState"
    const val SET_TOWEL_DRYER_BOOST_MODE_DURATION = "setTowelDryerBoostModeDuration"
    const val SET_TOWEL_DRYER_TIME_PROGRAM = "setTowelDryerTimeProgram"
    const val REFRESH_TOWEL_DRYER_TEMPORARY_STATE_COMMAND = "refreshTowelDryerTemporaryState"
    const val REFRESH_NUMBER_CONTROL_SHOWER_REQUEST = "refreshNumberControlShowerRequest"
    const val REFRESH_NUMBER_OF_SHOWER_REMAINING = "refreshNumberOfShowerRemaining"
    const val SET_EXPECTED_NUMBER_OF_SHOWER = "setExpectedNumberOfShower"
    const val SET_COUNT_DETECT_PRESENCE = "setCountDetectPresence"
    const val SET_EXPECTED_PRESENCE_COMMAND = "setExpectedPresence"
    const val SET_DRYING_DURATION = "setDryingDuration"
    /**
     * Both refresh constants drop the identifier's towel-dryer words from their text. The next one
     * equals REFRESH_BOOST_MODE_DURATION's value.
     */
    const val REFRESH_TOWEL_DRYER_DRYING_DURATION_COMMAND = "refreshDryingDuration"
    const val REFRESH_TOWEL_DRYER_BOOST_DURATION_COMMAND = "refreshBoostModeDuration"
    const val SET_VENTILATION_CONFIGURATION_MODE_COMMAND = "setVentilationConfigurationMode"
    const val REFRESH_VENTILATION_CONFIGURATION_MODE = "refreshVentilationConfigurationMode"
    /**
     * In REFRESH_VENTILATION_COMMAND ("refreshVentilationState"), REFRESH_FORCE_HEATING_STATE
     * ("refreshForceHeatingMode") and REFRESH_AWAY_MODE ("refreshAwayModeDuration"), the
     * identifier's ending differs from the text's.
     */
    const val REFRESH_VENTILATION_COMMAND = "refreshVentilationState"
    const val SET_POSITION_LIMITATION = "setPositionLimitation"
    const val SET_AIR_DEMAND_MODE_COMMAND = "setAirDemandMode"
    const val SET_AUTO_MANU_MODE_COMMAND = "setAutoManuMode"
    const val SET_TARGET_ALARM_MODE_COMMAND = "setTargetAlarmMode"
    const val SET_DHW_M_MODE_COMMAND = "setDHWMMode"
    const val REFRESH_FORCE_HEATING_STATE = "refreshForceHeatingMode"
    const val SET_CONTROL_UNIT_MODE_COMMAND = "setControlUnitMode"
    const val REFRESH_AWAY_MODE = "refreshAwayModeDuration"
    const val REFRESH_THERMOSTAT_SUPPORTED_MODE = "refreshThermostatSupportedMode"
    const val REFRESH_MODE = "refreshMode"
    const val REFRESH_ALARM_STATUS = "refreshAlarmStatus"
    const val SET_SIREN_STATUS = "setSirenStatus"
    const val SET_ALARM_DELAY_COMMAND = "setAlarmDelay"
    const val TOGGLE = "toggle"
    const val ALARM_ON = "alarmOn"
    const val ARM_PARTIAL_DAY = "armPartialDay"
    const val ARM_PARTIAL_NIGHT = "armPartialNight"
    const val ARM_PERIMETER = "armPerimeter"
    /**
     * AUTOMODE, COMFORTMODE, ECOMODE and FREEZEPROTECTIONMODE hold lower-camel texts with no set
     * prefix, such as "autoMode". They differ from the set-prefixed mode commands elsewhere.
     */
    const val AUTOMODE = "autoMode"
    const val CANCEL_HEATING_LEVEL_COMMAND = "cancelHeatingLevel"
    /**
     * CLOSED, OPENED, LOCKED and UNLOCKED hold past-tense texts distinct from CLOSE, OPEN, LOCK
     * and UNLOCK. A when branch keyed on "close" does not match "closed".
     */
    const val CLOSED = "closed"
    /**
     * "setClosure" is a prefix of every CLOSURE_AND_* and CLOSURE_OR_* value. For example,
     * "setClosureOrRockerPosition".startsWith("setClosure") is true, so match these by equality.
     */
    const val CLOSURE_AND_LINEAR_SPEED_COMMAND = "setClosureAndLinearSpeed"
    const val CLOSURE_AND_ORIENTATION_COMMAND = "setClosureAndOrientation"
    const val CLOSURE_AND_PROJECTION_COMMAND = "setClosureAndProjectionAngle"

    /**
     * CLOSURE_COMMAND and its replacement SET_CLOSURE both hold "setClosure", so applying the
     * suggested replacement changes only the identifier, never the command text. References to it
     * compile with a deprecation warning.
     */
    @Deprecated(message = "wrong naming", replaceWith = ReplaceWith(expression = "SET_CLOSURE"))
    const val CLOSURE_COMMAND = "setClosure"
    const val CLOSURE_OR_ORIENTATION_COMMAND = "setClosureOrOrientation"
    const val CLOSURE_OR_PEDESTRIAN_COMMAND = "setClosureOrPedestrianPosition"
    const val CLOSURE_OR_ROCKER_COMMAND = "setClosureOrRockerPosition"
    const val CLOSURE_OR_TIGHT_COMMAND = "setClosureOrTightPosition"
    const val COMFORTMODE = "comfortMode"
    const val COMMAND_SET_RECIPE = "setRecipe"
    const val CYCLIC = "cyclic"
    const val DISCOVER = "discover"
    const val ECOMODE = "ecoMode"
    const val FREEZEPROTECTIONMODE = "freezeProtectionMode"
    const val GET_CALIBRATION_STATUS = "getCalibrationStatus"
    const val GO_TO_MEMORIZED_2_POSITION = "goToMemorized2Position"
    const val GO_TO_MEMORIZED_3_POSITION = "goToMemorized3Position"
    const val LEARN_WITH_TIMEOUT = "learnWithTimeOut"
    const val LEAVE_NETWORK_ONLY = "leaveNetworkOnly"
    const val LIST_RECORDED_FILED = "listRecordedFiles"
    const val LOCKED = "locked"
    const val LOCK_POSITION_COMMAND = "setLockPosition"
    const val MY_WITH_TIMER = "myWithTimer"
    const val OPENED = "opened"
    const val OPEN_CONFIGURATION = "openConfiguration"
    const val ORIENTATION_COMMAND = "setOrientation"
    const val PAIR = "pair"
    const val REFRESH_ACTIVE_MODES = "refreshActiveModes"
    const val REFRESH_ACTIVE_TIME_PROGRAM = "refreshActiveTimeProgram"
    const val REFRESH_CAPABILITIES = "refreshCapabilities"
    const val REFRESH_CURRENT_OPERATING_MODE = "refreshCurrentOperatingMode"
    /**
     * The abbreviated identifier holds the full text "refreshDerogatedTargetTemperature", the
     * refresh form of DEROGATED_TARGET_TEMPERATURE_COMMAND's value.
     */
    const val REFRESH_DEROG_TEMP_COMMAND = "refreshDerogatedTargetTemperature"
    const val REFRESH_DISPLAYED_TEMPERATURE = "refreshDisplayedTemperature"
    const val REFRESH_FLOOR_TEMPERATURE_SENSOR_TYPE = "refreshFloorTemperatureSensorType"
    const val REFRESH_HALTED_TEMPERATURE = "refreshHaltedTemperature"
    const val REFRESH_HEATING_STATUS = "refreshHeatingStatus"
    const val REFRESH_IDENTIFIER_COMMAND = "refreshIdentifier"
    const val REFRESH_INTENSITY = "refreshIntensity"
    const val REFRESH_LOCKED_UNLOCKED = "refreshLockedUnlocked"
    const val REFRESH_POD_MODE = "refreshPodMode"
    const val REFRESH_REDUCED_TEMPERATURE = "refreshReducedTemperature"
    const val REFRESH_STATIC_STATES_1 = "refreshStaticStates1"
    const val REFRESH_STATIC_STATES_2 = "refreshStaticStates2"
    const val REFRESH_TARGET_DHW_TEMPERATURE = "refreshTargetDHWTemperature"
    const val REFRESH_TARGET_TEMPERATURE_HYSTERESIS = "refreshTargetTemperatureHysteresis"
    const val REFRESH_THERMOSTAT_MODE = "refreshThermostatMode"
    /**
     * This text ends "SetPoint" with a capital P, while SET_THERMOSTAT_SET_POINT's ends
     * "Setpoint". Swapping the verb prefix of one does not give the other, because matching is
     * case-sensitive.
     */
    const val REFRESH_THERMOSTAT_SET_POINT = "refreshThermostatSetPoint"
    const val REFRESH_ZONES_TARGET_TEMPERATURE = "refreshZonesTargetTemperature"
    const val REMOVE_FAILED_NODE = "removeFailedNode"
    const val RESET_BUTTON_SLIDE_FUNCTION_ACTIVATION = "resetButtonSlideFunctionActivation"
    const val RESET_COOLING_TARGET_TEMPERATURE = "resetCoolingTargetTemperature"
    const val RESET_DISPLAYED_TEMPERATURE = "resetDisplayedTemperature"
    const val RESET_ENERGY_HEAT_TARGET_TEMPERATURE = "resetEnergyHeatTargetTemperature"
    const val RESET_HEATING_TARGET_TEMPERATURE = "resetHeatingTargetTemperature"
    const val RESET_NETWORK_SECURITY = "resetNetworkSecurity"
    const val RESET_OPEARTING_MODE = "resetOperatingMode"
    const val RESET_TARGET_TEMPERATURE_HYSTERESIS = "resetTargetTemperatureHysteresis"
    const val RIGHT = "right"
    const val SAVE_BOUND = "saveBound"
    const val SET_ACTIVE_TIME_PROGRAM_COMMAND = "setActiveTimeProgram"
    const val SET_AIR_DEMAND = "setAirDemand"
    const val SET_ALARM_STATUS = "setAlarmStatus"
    const val SET_BOOST_ACTIVATION_COMMAND = "setBoostActivation"
    const val SET_BOOST_MODE = "setBoostMode"
    const val SET_CEI_COLOR_SPACE_XY = "setCieColorSpaceXY"
    const val SET_CLOSURE = "setClosure"
    const val SET_COLOR_TEMPERATURE = "setColorTemperature"
    const val SET_COOLING_ON_OFF_STATE = "setCoolingOnOffState"
    const val SET_COUNTRY_CODE = "setCountryCode"
    const val SET_DEROGATED_TARGET_ROOM_TEMPERATURE = "setDerogatedTargetRoomTemperature"
    const val SET_DEROGATION_ON_OFF_STATE = "setDerogationOnOffState"
    const val SET_DISPLAYED_TEMPERATURE = "setDisplayedTemperature"
    const val SET_ECO_TEMPERATURE = "setEcoTemperature"
    const val SET_ENERGY_HEAT_TARGET_TEMPERATURE = "setEnergyHeatTargetTemperature"
    /**
     * The set<Day>TimeProgram weekday values are separate from the set<Day>TimeSwitchSchedule
     * family above. None of them starts with "setTimeProgram".
     */
    const val SET_FRIDAY_TIME_PROGRAM = "setFridayTimeProgram"
    /**
     * SET_GLOBAL_AUTO_MANU_MODE and SET_GLOBAL_AUTO_MANU_MODE_COMMAND hold the same text.
     */
    const val SET_GLOBAL_AUTO_MANU_MODE = "setGlobalAutoManuMode"
    const val SET_GLOBAL_AUTO_MANU_MODE_COMMAND = "setGlobalAutoManuMode"
    const val SET_GLOBAL_AUTO_MODE_COMMAND = "setGlobalAutoMode"
    const val SET_GROUP_VOLUME = "setGroupVolume"
    const val SET_HEATING_ON_OFF_STATE = "setHeatingOnOffState"
    const val SET_HOLIDAYS_PERIOD1_FIRST_DAY_COMMAND = "setHolidaysPeriod1FirstDay"
    const val SET_HOLIDAYS_PERIOD1_LAST_DAY_COMMAND = "setHolidaysPeriod1LastDay"
    const val SET_HOLIDAY_MODE_COMMAND = "setHolidayMode"
    const val SET_HOLIDAY_ON_OFF_WITH_TIMER = "setHolidaysOnOffWithTimer"
    const val SET_HUE_AND_SATURATION = "setHueAndSaturation"
    const val SET_INTENSITY_WITH_TIMER = "setIntensityWithTimer"
    const val SET_LIGHTING_LED_POD_MODE = "setLightingLedPodMode"
    const val SET_MAIN_OPERATION = "setMainOperation"
    const val SET_MEMORIZED_SIMPLE_VOLUME = "setMemorizedSimpleVolume"
    const val SET_MODE_TEMPERATURE = "setModeTemperature"
    const val SET_MONDAY_TIME_PROGRAM = "setMondayTimeProgram"
    const val SET_ON_INTENSITY = "setOnIntensity"
    const val SET_OPENING_PERCENTAGE = "setOpeningPercentage"
    const val SET_OPEN_WINDOW_DETECTION_ACTIVATION_COMMAND = "setOpenWindowDetectionActivation"
    const val SET_OPERATING_RANGE = "setOperatingRange"
    const val SET_POD_LED_OFF = "setPodLedOff"
    const val SET_POD_LED_ON = "setPodLedOn"
    /**
     * SET_POINT_TYPE_AND_TARGET_TEMPERATURE and SET_SET_POINT_TYPE_AND_TARGET_TEMPERATURE hold the
     * same text.
     */
    const val SET_POINT_TYPE_AND_TARGET_TEMPERATURE = "setSetPointTypeAndTargetTemperature"
    const val SET_POSITION = "setPosition"
    const val SET_POSITION_AND_LINEAR_SPEED = "setPositionAndLinearSpeed"
    const val SET_PROJECTION_ANGLE = "setProjectionAngle"
    const val SET_ROLLING_OUT = "setRollingOut"
    const val SET_ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_1_COMMAND = "setRoomAmbientTemperatureControlZone1"
    const val SET_ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_2_COMMAND = "setRoomAmbientTemperatureControlZone2"
    const val SET_ROOM_TEMPERATURE_COMMAND = "setRoomTemperature"
    const val SET_SATURDAY_TIME_PROGRAM = "setSaturdayTimeProgram"
    const val SET_SCHNEIDER_BALLAST_CONTROL_MODE = "setSchneiderBallastControlMode"
    const val SET_SECURED_TEMPERATURE_COMMAND = "setSecuredPositionTemperature"
    const val SET_SET_POINT_TYPE_AND_TARGET_TEMPERATURE = "setSetPointTypeAndTargetTemperature"
    const val SET_START_UP_CURRENT_LEVEL = "setStartUpCurrentLevel"
    const val SET_SUNDAY_TIME_PROGRAM = "setSundayTimeProgram"
    const val SET_TARGET_ALL_ZONES = "setTargetAllZones"
    const val SET_TARGET_HUMIDITY = "setTargetHumidity"
    const val SET_TARGET_INFRA_CONFIG = "setTargetInfraConfig"
    const val SET_TARGET_POWER = "setTargetPower"
    const val SET_TARGET_WEIGHT = "setTargetWeight"
    const val SET_THERMOSTAT_SET_POINT = "setThermostatSetpoint"
    const val SET_THURSDAY_TIME_PROGRAM = "setThursdayTimeProgram"
    const val SET_TILT = "setTilt"
    const val SET_TIMER = "setTimer"
    const val SET_TUESDAY_TIME_PROGRAM = "setTuesdayTimeProgram"
    const val SET_TWINNING_EXIT = "setTwinningExit"
    /**
     * The closure and position variants of upper-and-lower are distinct commands that differ only
     * in their last word.
     */
    const val SET_UPPER_AND_LOWER_CLOSURE = "setUpperAndLowerClosure"
    const val SET_UPPER_AND_LOWER_POSITION = "setUpperAndLowerPosition"
    const val SET_VALVE_SETTINGS = "setValveSettings"
    const val SET_VIBRATION_LEVEL_THRESHOLD = "setVibrationLevelThreshold"
    const val SET_WAKE_UP_INTERVAL = "setWakeUpInterval"
    const val SET_WEDNESDAY_TIME_PROGRAM = "setWednesdayTimeProgram"
    const val SET_WIFI_MODE = "setWifiMode"
    const val START_JSW_RECORDING = "startJSWRecording"
    /**
     * "unlocked" begins with UNLOCK's "unlock". See the note at LOCK for why the lock-related
     * values need exact matching.
     */
    const val UNLOCKED = "unlocked"
}
