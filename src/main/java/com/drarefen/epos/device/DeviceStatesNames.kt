/*
 * Names device states and attributes as compile-time string constants in a single object that
 * holds no logic and no mutable state. Each value is a lower-case prefix, a colon and a name, and
 * a state is told apart only by that whole string; Kotlin's String equality is case-sensitive, so
 * values that differ only in prefix or letter case are different keys. Being const vals, the
 * values are inlined at every use, so a changed value reaches other compiled modules only when
 * they are rebuilt. Many strings appear under several names. Every deprecated name holds the same
 * string as the constant its annotation points to.
 */
package com.drarefen.epos.device

/**
 * As an object it has one instance and nothing to construct. Its members are const, so they can be
 * used in annotation arguments, as the ReplaceWith arguments further down do, and as when branch
 * conditions.
 */
object DeviceStatesNames {
    /**
     * Holds the same string as COMFORT_ROOM_TEMPERATURE_STATE, declared among the core and
     * protocol states, so either name reads the same state. COMFORT_TARGET_TEMPERATURE_STATE on
     * the next line is a different string.
     */
    const val COMFORT_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    const val COMFORT_TARGET_TEMPERATURE_STATE = "core:ComfortTargetTemperatureState"
    /**
     * The eco cooling and heating targets are separate strings from ECO_TARGET_TEMPERATURE_STATE.
     * That one holds the same value as CORE_ECO_TARGET_TEMPERATURE_STATE.
     */
    const val ECO_COOLING_TARGET_TEMPERATURE_STATE = "core:EcoCoolingTargetTemperatureState"
    const val ECO_HEATING_TARGET_TEMPERATURE_STATE = "core:EcoHeatingTargetTemperatureState"
    /**
     * ECO_TEMPERATURE_STATE, ECO_ROOM_TEMPERATURE_STATE and HEATER_ECO_ROOM_TEMPERATURE_STATE all
     * hold core:EcoRoomTemperatureState. A when over the three names with separate branches only
     * ever takes the first branch listed, because Kotlin tests branches in order.
     */
    const val ECO_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    /**
     * In this set point run the inner words of each value are joined with only the first letter
     * capitalised, as in Autochangeover, Awaycool and Fullpower. Any other casing compares
     * unequal. SET_POINT_STATE_TYPE, among the device states, uses the same prefix.
     */
    const val SET_POINT_AUTO_CHANGE_OVER_VALUE_STATE = "zwave:SetPointAutochangeoverValueState"
    const val SET_POINT_AWAY_COOL_VALUE_STATE = "zwave:SetPointAwaycoolValueState"
    const val SET_POINT_AWAY_HEAT_VALUE_STATE = "zwave:SetPointAwayheatValueState"
    const val SET_POINT_COOLING_VALUE_STATE = "zwave:SetPointCoolingValueState"
    const val SET_POINT_DRY_VALUE_STATE = "zwave:SetPointDryValueState"
    const val SET_POINT_ENERGY_COOL_VALUE_STATE = "zwave:SetPointEnergycoolValueState"
    const val SET_POINT_ENERGY_HEAT_VALUE_STATE = "zwave:SetPointEnergyheatValueState"
    const val SET_POINT_FULL_POWER_VALUE_STATE = "zwave:SetPointFullpowerValueState"
    const val SET_POINT_FURNACE_VALUE_STATE = "zwave:SetPointFurnaceValueState"
    const val SET_POINT_HEATING_VALUE_STATE = "zwave:SetPointHeatingValueState"
    const val SET_POINT_MOIST_VALUE_STATE = "zwave:SetPointMoistValueState"
    /**
     * Holds core:TargetRoomTemperatureState, the same string as TARGET_ROOM_TEMPERATURE_STATE two
     * lines down, not core:TargetTemperatureState. That value is held by
     * HVAC_TARGET_TEMPERATURE_STATE on the next line and by eight other names.
     */
    const val TARGET_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    /**
     * Nine names hold core:TargetTemperatureState: this one, HEATER_, THERMOSTAT_, EVO_, CORE_,
     * DHW_, TOWEL_DRYER_, HEAT_PUMP_ and SET_POINT_TARGET_TEMPERATURE_STATE. A map keyed by these
     * strings keeps one entry for all nine.
     */
    const val HVAC_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val TARGET_ROOM_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    /**
     * Of these three unit values only the first contains Room. The other two read
     * ComfortTargetTemperatureUnitState and ReducedTemperatureUnitState, so a search by value must
     * use those spellings.
     */
    const val TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:TargetRoomTemperatureUnitState"
    const val COMFORT_TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:ComfortTargetTemperatureUnitState"
    const val REDUCED_TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:ReducedTemperatureUnitState"
    const val ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    /**
     * Equal to CORE_DEROGATED_TARGET_TEMPERATURE_STATE, so the two names are interchangeable.
     */
    const val HEATER_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    const val HEATER_ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    /**
     * COLOR_TEMPERATURE_STATE, two lines down, holds the same value as
     * CORE_COLOR_TEMPERATURE_STATE. Hue and saturation have a single name each here.
     */
    const val COLOR_HUE_STATE = "core:ColorHueState"
    const val COLOR_SATURATION_STATE = "core:ColorSaturationState"
    const val COLOR_TEMPERATURE_STATE = "core:ColorTemperatureState"
    /**
     * The two bound values end in LowerBound and UpperBound with no State suffix, although both
     * names end in _STATE. They are distinct from the CORE_TARGET_TEMPERATURE_LOWER_BOUND and
     * CORE_TARGET_TEMPERATURE_UPPER_BOUND values.
     */
    const val COLOR_TEMPERATURE_LOWER_BOUND_STATE = "core:ColorTemperatureLowerBound"
    const val COLOR_TEMPERATURE_UPPER_BOUND_STATE = "core:ColorTemperatureUpperBound"
    const val HEATER_FORCE_HEATING_STATE = "io:ForceHeatingState"
    /**
     * Has no _STATE suffix in its name, yet holds io:EffectiveTemperatureSetpointState. That is
     * the same string as EFFECTIVE_TEMPERATURE_SET_POINT_STATE.
     */
    const val HEATER_EFFECTIVE_TEMPERATURE_SETPOINT = "io:EffectiveTemperatureSetpointState"
    /**
     * Five names hold core:OperatingModeState: this one, DHW_, THERMAL_, CORE_ and
     * TOWEL_DRYER_OPERATING_MODE_STATE. OPERATING_MODE_STATE and LPB_OPERATING_MODE_STATE carry
     * other prefixes and are not among them.
     */
    const val HEATER_OPERATING_MODE_STATE = "core:OperatingModeState"
    /**
     * Equal to CORE_OPEN_WINDOW_DETECTION_ACTIVATION_STATE. The occupancy entry on the next line
     * equals OCCUPANCY_ACTIVATION_STATE.
     */
    const val HEATER_OPEN_WINDOW_DETECTION_ACTIVATION_STATE = "core:OpenWindowDetectionActivationState"
    const val HEATER_OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    const val HEATER_SCHEDULING_TYPE_STATE = "io:InternalExternalSchedulingTypeState"
    /**
     * The name part TargetHeatingLevelState appears under four prefixes: ovp here, and core, io
     * and enocean elsewhere in the object. These are four unequal keys, and
     * TARGET_HEATING_LEVEL_STATE holds the enocean one.
     */
    const val HEATING_TARGET_HEATING_LEVEL_STATE = "ovp:TargetHeatingLevelState"
    const val NAME_STATE = "core:NameState"
    /**
     * Distinct from CORE_TEMPERATURE_OFFSET_CONFIGURATION_STATE, which carries a different name
     * part under the same core prefix.
     */
    const val THERMOSTAT_OFFSET_STATE = "core:ThermostatOffsetState"
    const val STATUS_STATE = "core:StatusState"

    /**
     * STATES IN THE HEATER
     */
    const val HEATER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * The value reads PreviousTargetTemperatureState. It is not equal to any target temperature
     * constant above.
     */
    const val HEATER_PREVIOUS_TEMPERATURE_STATE = "core:PreviousTargetTemperatureState"
    /**
     * Three names hold io:AllowForceHeatingState: this one, IO_ALLOW_FORCE_HEATING_STATE and the
     * deprecated ALLOW_FORCE_HEATING_STATE. HEATER_FORCE_HEATING_STATE holds a different value.
     */
    const val HEATER_ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    const val HEATER_SETPOINT_LOWERING_TEMP_IN_PROG_MODE_STATE =
        "io:SetpointLoweringTemperatureInProgModeState"
    /**
     * Holds the same value as TIMER_FOR_TRANSITORY_STATE_STATE, declared among the device states.
     */
    const val HEATER_SETPOINT_TIMER_TRANSITORY_STATE = "io:TimerForTransitoryStateState"

    /**
     * Only the availability flag here uses the core prefix; the slots and command values are io.
     */
    const val PROGRAMMING_AVAILABLE_STATE = "core:ProgrammingAvailableState"
    const val PROGRAMMING_SLOTS_STATE = "io:ProgrammingSlotsState"
    const val PROG_COMMAND_STATE = "io:ProgCommandState"

    /**
     * Other states
     */
    const val TARGET_DHW_TEMPERATURE_STATE = "core:TargetDHWTemperatureState"
    /**
     * Uses the modbus prefix, so it never equals CORE_AMBIENT_TEMPERATURE_STATE or
     * OUTDOOR_UNIT_AMBIENT_STATE, whose value has a different name part.
     */
    const val OUTDOOR_AMBIENT_TEMPERATURE_STATE = "modbus:OutdoorAmbientTemperatureState"
    /**
     * HUMIDITY_STATE, STATE_RELATIVE_HUMIDITY_STATE and CORE_CURRENT_RELATIVE_HUMIDITY_STATE are
     * three different strings. The last starts its name part with a lower-case c.
     */
    const val HUMIDITY_STATE = "core:HumidityState"
    const val DHW_AWAY_DURATION_MODE_STATE = "io:AwayModeDurationState"
    /**
     * Uses the io prefix. The modbus value with the same DHWModeState name part, declared among
     * the modbus states, is a separate key.
     */
    const val DHW_MODE_STATE = "io:DHWModeState"
    const val DHW_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val DHW_BOOST_MODE_STATE = "io:DHWBoostModeState"
    /**
     * Equal to STATE_C02_CONCENTRATION. CO2_HISTORY_STATE on the next line is a separate io value.
     */
    const val CO2_STATE = "core:CO2ConcentrationState"
    const val CO2_HISTORY_STATE = "io:CO2HistoryState"
    /**
     * The io capacity value here and MODBUSLINK_DHW_CAPACITY_STATE share a name part but not a
     * prefix, so they compare unequal.
     */
    const val DHW_CAPACITY_STATE = "io:DHWCapacityState"
    const val DHW_SWITCHING_DIFFERENTIAL_TEMP_STATE = "lpb:DHWSwitchingDifferentialTemperatureState"
    /**
     * Holds the same string as CORE_AMBIENT_TEMPERATURE_STATE, declared further down. The
     * ReplaceWith argument receives that constant's value, and since the two are equal, renaming a
     * use site leaves the runtime value unchanged.
     */
    @Deprecated(message = "Replace with CORE_AMBIENT_TEMPERATURE_STATE", replaceWith = ReplaceWith(CORE_AMBIENT_TEMPERATURE_STATE))
    const val AMBIENT_TEMPERATURE_STATE = "core:AmbientTemperatureState"
    const val BOOST_DURATION_USER_PARAMETER_STATE = "io:BoostDurationUserParameterState"
    const val CORE_CO_DETECTION_STATE = "core:CODetectionState"
    /**
     * Equal to IO_AUTO_PROGRAM_STATE, the replacement named in the annotation.
     */
    @Deprecated(message = "Replace with IO_AUTO_PROGRAM_STATE", replaceWith = ReplaceWith(IO_AUTO_PROGRAM_STATE))
    const val AUTO_PROGRAM_STATE = "io:AutoProgramState"
    const val SENSOR_SENSING_STATE = "core:SensingState"
    /**
     * Holds core:SensorDefectState, the same string as CORE_SENSOR_DEFECT_STATE.
     */
    const val SENSOR_BATTERY_DEFAULT_STATE = "core:SensorDefectState"
    const val WATER_DETECTION_STATE = "core:WaterDetectionState"
    const val SMOKE_STATE = "core:SmokeState"
    /**
     * Uses the internal prefix. CORE_INTRUSION_DETECTED_STATE carries the same name part under
     * core, so the two compare unequal.
     */
    const val INTRUSION_DETECTION_STATE = "internal:IntrusionDetectedState"
    /**
     * ENERGY_CONSUMPTION_STATE equals ELECTRIC_ENERGY_CONSUMPTION_STATE. POWER_CONSUMPTION_STATE
     * shares its value with no other name and matches none of the numbered power consumption
     * channels.
     */
    const val ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    const val POWER_CONSUMPTION_STATE = "core:ElectricPowerConsumptionState"
    const val ENERGY_COMSUPTION_AVAILABILITY_STATE = "io:EnergyConsumptionAvailabilityState"
    /**
     * The value core:measurementcategory is all lower case, while CORE_MEASUREMENT_CATEGORY holds
     * core:MeasurementCategory. Under case-sensitive equality these are two keys, not one.
     */
    const val ENERGY_MEASUREMENT_CATEGORY = "core:measurementcategory"
    const val CURRENT_TARIFF_NUMBER_STATE = "core:CurrentTariffNumberState"
    /**
     * CONSUMPTION_ALL_STATES, CONSUMPTION_ALL_TARIFF_STATE and
     * PARTIAL_CONSUMPTION_ALL_TARIFF_STATE are three separate values.
     */
    const val CONSUMPTION_ALL_STATES = "core:ConsumptionAllStates"
    const val ELECTRIC_CURRENT_STATE = "core:ElectricCurrentState"
    const val ELECTRIC_VOLTAGE_STATE = "core:ElectricVoltageState"

    /**
     * Device states
     */
    const val ON_OFF_STATE: String = "core:OnOffState"
    /**
     * The explicit String type on these entries changes nothing compared with the inferred type of
     * the other constants.
     */
    const val LIGHT_STATE: String = "core:LightState"
    const val LEVEL_STATE: String = "core:LevelState"
    /**
     * Equal to CORE_RGB_COLOR_STATE. It is distinct from the separate red, green and blue
     * intensity values.
     */
    const val RGB_COLOR_STATE: String = "core:RGBColorState"
    const val DEPLOYMENT_STATE: String = "core:DeploymentState"
    /**
     * core:OpenState differs from the OpenClosed, OpenClose and OpenedClosed values declared
     * later. Each of those is its own key.
     */
    const val OPEN_STATE: String = "core:OpenState"
    /**
     * Slats here and SLATE_ORIENTATION_STATE's Slate differ by a single letter, so the two
     * constants are separate keys.
     */
    const val SLATS_ORIENTATION_STATE: String = "core:SlatsOrientationState"
    /**
     * Equal to CLOSE_STATE. ROLLER_SHUTTER_STATE holds RollerShutterClosureState and
     * CORE_TARGET_STATE holds TargetClosureState, both different keys.
     */
    const val CLOSURE_STATE: String = "core:ClosureState"
    const val ROLLER_SHUTTER_STATE: String = "core:RollerShutterClosureState"
    const val THERMOSTAT_TARGET_TEMPERATURE_STATE: String = "core:TargetTemperatureState"
    /**
     * THERMOSTAT_MODE has no _STATE in its name, yet its value ends in ModeState. The alias and
     * target alias values on the next lines are different keys.
     */
    const val THERMOSTAT_MODE = "zwave:ThermostatModeState"
    const val THERMOSTAT_MODE_ALIAS_STATE = "zwave:ThermostatModeAliasState"
    const val THERMOSTAT_MODE_TARGET_STATE = "zwave:ThermostatTargetModeAliasState"
    const val THERMAL_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val SET_POINT_STATE_TYPE = "zwave:SetPointTypeState"
    const val RAIN_STATE = "core:RainState"
    /**
     * Equal to CORE_WIND_SPEED_STATE. CORE_CURRENT_WIND_SPEED_STATE uses a lower-case current and
     * is a separate key.
     */
    const val WIND_SPEED_STATE = "core:WindSpeedState"
    /**
     * The modbuslink prefix is its own namespace. These values never equal a modbus-prefixed value
     * with the same name part.
     */
    const val MODBUSLINK_OPERATING_RANGE_STATE = "modbuslink:OperatingRangeState"
    const val MODBUSLINK_NUMBER_CONTROL_SHOWER_REQUEST_STATE =
        "modbuslink:NumberControlShowerRequestState"
    const val MODBUSLINK_DHW_CAPACITY_STATE = "modbuslink:DHWCapacityState"
    const val MODBUSLINK_IHM_TYPE_STATE = "modbuslink:IHMTypeState"
    const val COOLING_TARGET_TEMPERATURE_STATE = "core:CoolingTargetTemperatureState"
    const val TIMER_FOR_TRANSITORY_STATE_STATE = "io:TimerForTransitoryStateState"
    const val REGULATION_MODE_STATE = "core:RegulationModeState"
    /**
     * EVO_HOME_TIMEOUT_DATE and OPERATING_MODE_STATE_TIMEOUT hold the same string and are
     * interchangeable.
     */
    const val EVO_HOME_TIMEOUT_DATE = "ramses:RAMSESOperatingModeTimeoutState"
    const val EVO_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * Despite its generic name, OPERATING_MODE_STATE does not hold core:OperatingModeState. It
     * shares its prefix with EVO_HOME_TIMEOUT_DATE, two lines up.
     */
    const val OPERATING_MODE_STATE = "ramses:RAMSESOperatingModeState"
    const val OPERATING_MODE_STATE_TIMEOUT = "ramses:RAMSESOperatingModeTimeoutState"
    /**
     * Uses ovp. CORE_ROOM_TEMPERATURE_STATE and ROOM_TEMPERATURE_WIFI_STATE carry the same name
     * part under other prefixes, giving three unequal keys.
     */
    const val ROOM_TEMPERATURE_STATE = "ovp:RoomTemperatureState"

    /**
     * The deprecated ACTIVE_ZONES_STATE names this constant as its replacement and holds the same
     * value.
     */
    const val CORE_ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    const val CORE_CIE_COLOR_SPACE_X_STATE = "core:CieColorSpaceXState"
    const val CORE_CIE_COLOR_SPACE_Y_STATE = "core:CieColorSpaceYState"
    const val CORE_COLOR_TEMPERATURE_STATE = "core:ColorTemperatureState"
    /**
     * These three names begin with STATE_ while their values end in State. Each colour channel is
     * its own key, separate from CORE_RGB_COLOR_STATE.
     */
    const val STATE_BLUE_COLOR_INTENSITY = "core:BlueColorIntensityState"
    const val STATE_GREEN_COLOR_INTENSITY = "core:GreenColorIntensityState"
    const val STATE_RED_COLOR_INTENSITY = "core:RedColorIntensityState"
    const val CORE_LIGHT_ON_INTENSITY_STATE = "core:LightOnIntensityState"
    const val STATE_RELATIVE_HUMIDITY_STATE = "core:RelativeHumidityState"
    const val CORE_RGB_COLOR_STATE = "core:RGBColorState"
    const val CORE_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * Slot 1 has an orientation value plus a position and a name. Slots 2 and 3 have only position
     * and name. Each value embeds its slot digit, for example core:Memorized2PositionNameState for
     * slot 2.
     */
    const val STATE_MEMORIZED_1_ORIENTATION_STATE = "core:Memorized1OrientationState"
    const val STATE_MEMORIZED_1_POSITION = "core:Memorized1PositionState"
    const val STATE_MEMORIZED_1_POSITION_NAME = "core:Memorized1PositionNameState"
    const val STATE_MEMORIZED_2_POSITION = "core:Memorized2PositionState"
    const val STATE_MEMORIZED_2_POSITION_NAME = "core:Memorized2PositionNameState"
    const val STATE_MEMORIZED_3_POSITION = "core:Memorized3PositionState"
    const val STATE_MEMORIZED_3_POSITION_NAME = "core:Memorized3PositionNameState"
    const val STATE_RAIN_ALARM = "core:RainAlarmState"
    /**
     * Equal to CO2_STATE, so the two names are interchangeable.
     */
    const val STATE_C02_CONCENTRATION = "core:CO2ConcentrationState"

    /**
     * CORE_FIRMWARE_REVISION holds core:FirmwareRevision with no State suffix, so it differs from
     * this value. The hash and version values are separate keys again.
     */
    const val CORE_FIRMWARE_REVISION_STATE = "core:FirmwareRevisionState"
    /**
     * Each CORE_ABSENCE_ entry is the replacement named by a deprecated ABSENCE_ alias with an
     * equal value. The Date and DateTime variants of start and end are different keys.
     */
    const val CORE_ABSENCE_COOLING_TARGET_TEMPERATURE_STATE = "core:AbsenceCoolingTargetTemperatureState"
    const val CORE_ABSENCE_END_DATE_STATE = "core:AbsenceEndDateState"
    const val CORE_ABSENCE_END_DATE_TIME_STATE = "core:AbsenceEndDateTimeState"
    const val CORE_ABSENCE_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsenceHeatingTargetTemperatureState"
    const val CORE_ABSENCE_START_DATE_STATE = "core:AbsenceStartDateState"
    const val CORE_ABSENCE_START_DATE_TIME_STATE = "core:AbsenceStartDateTimeState"
    /**
     * Activated, available and recommended options are state values. CORE_SUPPORTED_OPTIONS
     * further down has no State suffix.
     */
    const val CORE_ACTIVATED_OPTIONS_STATE = "core:ActivatedOptionsState"
    /**
     * The three time program values here are the replacements named by the deprecated ACTIVE_*
     * time program aliases.
     */
    const val CORE_ACTIVE_COOLING_TIME_PROGRAM_STATE = "core:ActiveCoolingTimeProgramState"
    const val CORE_ACTIVE_HEATING_TIME_PROGRAM_STATE = "core:ActiveHeatingTimeProgramState"
    const val CORE_ACTIVE_PARTITION_STATE = "core:ActivePartitionState"
    const val CORE_ACTIVE_TIME_PROGRAM_STATE = "core:ActiveTimeProgramState"
    const val CORE_ADDITIONAL_STATUS_STATE = "core:AdditionalStatusState"
    /**
     * The input, output and transfer values are each replacements named by deprecated AIR_ aliases
     * with equal strings.
     */
    const val CORE_AIR_INPUT_STATE = "core:AirInputState"
    const val CORE_AIR_OUTPUT_STATE = "core:AirOutputState"
    const val CORE_AIR_TRANSFER_STATE = "core:AirTransferState"
    const val CORE_ARMED_STATE = "core:ArmedState"
    const val CORE_AUTHENTICATION_EXPIRED_STATE = "core:AuthenticationExpiredState"
    const val CORE_AVAILABILITY_STATE = "core:AvailabilityState"
    /**
     * Several values here are plural where the names are singular: AvailableModesState,
     * AvailableTargetSpinSpeedsState and AvailableTargetTemperaturesState. A search by value must
     * use the plural form.
     */
    const val CORE_AVAILABLE_MODE_STATE = "core:AvailableModesState"
    const val CORE_AVAILABLE_OPTIONS_STATE = "core:AvailableOptionsState"
    const val CORE_AVAILABLE_RECIPES_STATE = "core:AvailableRecipesState"
    const val CORE_AVAILABLE_TARGET_SPIN_SPEED_STATE = "core:AvailableTargetSpinSpeedsState"
    const val CORE_AVAILABLE_TARGET_TEMPERATURE_STATE = "core:AvailableTargetTemperaturesState"
    /**
     * Equal to BATTERY_LEVEL_STATE. BATTERY_STATE and BATTERY_STATUS_STATE hold other values.
     */
    const val CORE_BATTERY_LEVEL_STATE = "core:BatteryLevelState"
    const val CORE_CANDIDATES_STATE = "core:CandidatesState"
    const val CORE_COLOR_MODE_STATE = "core:ColorModeState"
    /**
     * Eleven tariff values run from 0 to 10, with 10 declared right after 0, so declaration order
     * is not numeric order. Tariff 3, for example, maps to CORE_CONSUMPTION_TARIFF_3_STATE and
     * core:ConsumptionTariff3State.
     */
    const val CORE_CONSUMPTION_TARIFF_0_STATE = "core:ConsumptionTariff0State"
    const val CORE_CONSUMPTION_TARIFF_10_STATE = "core:ConsumptionTariff10State"
    const val CORE_CONSUMPTION_TARIFF_1_STATE = "core:ConsumptionTariff1State"
    const val CORE_CONSUMPTION_TARIFF_2_STATE = "core:ConsumptionTariff2State"
    const val CORE_CONSUMPTION_TARIFF_3_STATE = "core:ConsumptionTariff3State"
    const val CORE_CONSUMPTION_TARIFF_4_STATE = "core:ConsumptionTariff4State"
    const val CORE_CONSUMPTION_TARIFF_5_STATE = "core:ConsumptionTariff5State"
    const val CORE_CONSUMPTION_TARIFF_6_STATE = "core:ConsumptionTariff6State"
    const val CORE_CONSUMPTION_TARIFF_7_STATE = "core:ConsumptionTariff7State"
    const val CORE_CONSUMPTION_TARIFF_8_STATE = "core:ConsumptionTariff8State"
    const val CORE_CONSUMPTION_TARIFF_9_STATE = "core:ConsumptionTariff9State"
    /**
     * In this run some name parts start with a lower-case current and some with a capital.
     * currentIlluminance and currentWindSpeedState are lower-case; CurrentPowerState and
     * CurrentSoilingState are capitalised. Values also vary in whether they end in State or
     * UpperBound.
     */
    const val CORE_CURRENT_ILLUMINANCE = "core:currentIlluminance"
    const val CORE_CURRENT_ILLUMINANCE_UPPER_BOUND = "core:currentIlluminanceUpperBound"
    const val CORE_CURRENT_POWER_STATE = "core:CurrentPowerState"
    const val CORE_CURRENT_POWER_UPPER_BOUND = "core:CurrentPowerUpperBound"
    const val CORE_CURRENT_RELATIVE_HUMIDITY_STATE = "core:currentRelativeHumidityState"
    const val CORE_CURRENT_SOILING_STATE = "core:CurrentSoilingState"
    const val CORE_CURRENT_WIND_DIRECTION_STATE = "core:currentWindDirectionState"
    const val CORE_CURRENT_WIND_SPEED_STATE = "core:currentWindSpeedState"
    const val CORE_CURRENT_WIND_SPEED_UPPER_BOUND = "core:currentWindSpeedUpperBound"
    /**
     * The sequence value differs from CURRENT_CYCLE_STAGE_STATE and from
     * CORE_SUPPORTED_CYCLE_STAGES, which has no State suffix.
     */
    const val CORE_CYCLE_STAGE_SEQUENCE_STATE = "core:CycleStageSequenceState"
    const val CORE_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    /**
     * Equal to DEROGATION_ON_OFF_STATE. The derogated target on the line above equals
     * HEATER_DEROGATED_TARGET_TEMPERATURE_STATE.
     */
    const val CORE_DEROGATION_ON_OFF_STATE = "core:DerogationOnOffState"
    /**
     * CORE_SERIAL_NUMBER holds core:SerialNumber, a different key from this device serial number
     * value.
     */
    const val CORE_DEVICE_SERIAL_NUMBER_STATE = "core:DeviceSerialNumberState"
    /**
     * This value, RSSI_LEVEL_STATE and RSSI_QUALITY_STATE are three separate keys.
     */
    const val CORE_DISCRETE_RSSI_LEVEL_STATE = "core:DiscreteRSSILevelState"
    const val CORE_ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    /**
     * There are four energy consumption channels, 0 to 3, while the power consumption channels
     * further down run from 0 to 10.
     */
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_0_STATE = "core:ElectricEnergyConsumptionChannel0State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_1_STATE = "core:ElectricEnergyConsumptionChannel1State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_2_STATE = "core:ElectricEnergyConsumptionChannel2State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_3_STATE = "core:ElectricEnergyConsumptionChannel3State"
    const val CORE_AMBIENT_TEMPERATURE_STATE = "core:AmbientTemperatureState"
    const val CORE_EMBEDDED_METERING_CAPABILITY_STATE = "core:EmbeddedMeteringCapabilityState"
    /**
     * CORE_ERROR_STATE and CORE_ERRORS_STATE differ by one letter and are separate keys.
     * ERROR_CODE_STATE is a third.
     */
    const val CORE_ERROR_STATE = "core:ErrorState"
    const val CORE_ERRORS_STATE = "core:ErrorsState"
    /**
     * Uses core. FAN_SPEED_STATE holds the ovp value with the same name part.
     */
    const val CORE_FAN_SPEED_STATE = "core:FanSpeedState"
    const val CORE_FIRMWARE_HASH_STATE = "core:FirmwareHashState"
    /**
     * This attribute value has no State suffix and differs from CORE_FIRMWARE_REVISION_STATE.
     */
    const val CORE_FIRMWARE_REVISION = "core:FirmwareRevision"
    const val CORE_FIRMWARE_VERSION_STATE = "core:FirmwareVersionState"
    /**
     * The group id and index are attribute-style values without a State suffix.
     */
    const val CORE_GROUP_ID = "core:GroupId"
    const val CORE_GROUP_INDEX = "core:GroupIndex"
    const val CORE_HEATING_ANTICIPATION_STATE = "core:HeatingAnticipationState"
    const val CORE_ILLUMINANCE_STATE = "core:IlluminanceState"
    /**
     * Equal to INTENSITY_STATE. CORE_LIGHT_ON_INTENSITY_STATE and LIGHT_INTENSITY_STATE are
     * different keys.
     */
    const val CORE_INTENSITY_STATE = "core:IntensityState"
    const val CORE_INTRUSION_DETECTED_STATE = "core:IntrusionDetectedState"
    const val CORE_INTRUSION_STATE = "core:IntrusionState"
    /**
     * Ipv4State and LocalIPv4AddressState spell IPv4 with different casing, which matters only
     * when values are matched by hand.
     */
    const val CORE_IPV4_STATE = "core:Ipv4State"
    const val CORE_LOCAL_IPV4_ADDRESS_STATE = "core:LocalIPv4AddressState"
    /**
     * Locked, LockedUnlocked, LockedButton and WindowLocked are four separate values.
     * CORE_LOCKED_UNLOCKED_STATE equals LOCK_UNLOCK_STATE.
     */
    const val CORE_LOCKED_STATE = "core:LockedState"
    const val CORE_LOCKED_UNLOCKED_STATE = "core:LockedUnlockedState"
    /**
     * These manufacturer attributes have no State suffix and differ from MANUFACTURER_NAME_STATE.
     */
    const val CORE_MANUFACTURER = "core:Manufacturer"
    const val CORE_MANUFACTURER_REFERENCE = "core:ManufacturerReference"
    const val CORE_MANUFACTURER_SETTINGS_STATE = "core:ManufacturerSettingsState"
    /**
     * Maximum and Minimum are spelled out in these values, but the set point bounds read
     * MaxSetpointState and MinSetpointState. CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE equals
     * MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE.
     */
    const val CORE_MAX_COOLING_TARGET_TEMPERATURE_STATE = "core:MaximumCoolingTargetTemperatureState"
    const val CORE_MAX_DHW_TEMPERATURE_STATE = "core:MaximumDHWTemperatureState"
    const val CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE = "core:MaximumHeatingTargetTemperatureState"
    const val CORE_MAX_SETPOINT_STATE = "core:MaxSetpointState"
    const val CORE_MEASUREMENT_CATEGORY = "core:MeasurementCategory"
    const val CORE_MIN_COOLING_TARGET_TEMPERATURE_STATE = "core:MinimumCoolingTargetTemperatureState"
    const val CORE_MIN_DHW_TEMPERATURE_STATE = "core:MinimumDHWTemperatureState"
    const val CORE_MIN_HEATING_TARGET_TEMPERATURE_STATE = "core:MinimumHeatingTargetTemperatureState"
    const val CORE_MIN_SETPOINT_STATE = "core:MinSetpointState"
    /**
     * The current mode value differs from CORE_SUPPORTED_MODES and from CORE_AVAILABLE_MODE_STATE.
     */
    const val CORE_MODE_STATE = "core:ModeState"
    const val CORE_NETWORK_GATEWAY_STATE = "core:NetworkGatewayState"
    const val CORE_NETWORK_MAC_STATE = "core:NetworkMacState"
    const val CORE_NETWORK_MASK_STATE = "core:NetworkMaskState"
    const val CORE_NEW_FIRMWARE_AVAILABLE_STATE = "core:NewFirmwareAvailableState"
    const val CORE_NUMBER_OF_ORDER_STATE = "core:NumberOfOrderState"
    /**
     * This ventilation position value and CORE_SECURED_VENTILATION_FEATURE_STATE are separate
     * keys.
     */
    const val CORE_OPEN_CLOSED_SECURED_VENTILATION_STATE = "core:OpenClosedSecuredVentilationState"
    const val CORE_OPEN_CLOSED_VALVE_STATE = "core:OpenClosedValveState"
    const val CORE_OPEN_WINDOW_DETECTION_ACTIVATION_STATE = "core:OpenWindowDetectionActivationState"
    /**
     * One of the five names for core:OperatingModeState listed at HEATER_OPERATING_MODE_STATE.
     */
    const val CORE_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val CORE_OPPOSITE_MOTION_ON_OVERLOAD_STATE = "core:OppositeMotionOnOverloadState"
    const val CORE_PAUSED_STATE = "core:PausedState"
    const val CORE_PERMANENT_DISPLAY_STATE = "core:PermanentDisplayState"
    const val CORE_PLAY_STATE = "core:PlayState"
    /**
     * Eleven power channels run from 0 to 10, with 10 again declared after 0. Channel 7 maps to
     * core:PowerConsumptionChannel7State.
     */
    const val CORE_POWER_CONSUMPTION_CHANNEL_0_STATE = "core:PowerConsumptionChannel0State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_10_STATE = "core:PowerConsumptionChannel10State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_1_STATE = "core:PowerConsumptionChannel1State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_2_STATE = "core:PowerConsumptionChannel2State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_3_STATE = "core:PowerConsumptionChannel3State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_4_STATE = "core:PowerConsumptionChannel4State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_5_STATE = "core:PowerConsumptionChannel5State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_6_STATE = "core:PowerConsumptionChannel6State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_7_STATE = "core:PowerConsumptionChannel7State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_8_STATE = "core:PowerConsumptionChannel8State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_9_STATE = "core:PowerConsumptionChannel9State"
    /**
     * Numbers 1 to 10 each have two constants, one without and one with a State suffix, twenty in
     * all. CORE_PRIVATE_4 and CORE_PRIVATE_4_STATE, for example, are different keys.
     */
    const val CORE_PRIVATE_1 = "core:Private1"
    const val CORE_PRIVATE_10 = "core:Private10"
    const val CORE_PRIVATE_10_STATE = "core:Private10State"
    const val CORE_PRIVATE_1_STATE = "core:Private1State"
    const val CORE_PRIVATE_2 = "core:Private2"
    const val CORE_PRIVATE_2_STATE = "core:Private2State"
    const val CORE_PRIVATE_3 = "core:Private3"
    const val CORE_PRIVATE_3_STATE = "core:Private3State"
    const val CORE_PRIVATE_4 = "core:Private4"
    const val CORE_PRIVATE_4_STATE = "core:Private4State"
    const val CORE_PRIVATE_5 = "core:Private5"
    const val CORE_PRIVATE_5_STATE = "core:Private5State"
    const val CORE_PRIVATE_6 = "core:Private6"
    const val CORE_PRIVATE_6_STATE = "core:Private6State"
    const val CORE_PRIVATE_7 = "core:Private7"
    const val CORE_PRIVATE_7_STATE = "core:Private7State"
    const val CORE_PRIVATE_8 = "core:Private8"
    const val CORE_PRIVATE_8_STATE = "core:Private8State"
    const val CORE_PRIVATE_9 = "core:Private9"
    const val CORE_PRIVATE_9_STATE = "core:Private9State"
    /**
     * CORE_REACHED_ALIASES_STATE is a state value; CORE_SUPPORTED_ALIASES has no State suffix.
     */
    const val CORE_REACHED_ALIASES_STATE = "core:ReachedAliasesState"
    const val CORE_RECIPE_STATE = "core:RecipeState"
    /**
     * Recommended targets exist for humidity, power, spin speed, temperature, time and weight.
     * Temperature and time also have variants without State at the end of the core block.
     */
    const val CORE_RECOMMENDED_OPTIONS_STATE = "core:RecommendedOptionsState"
    const val CORE_RECOMMENDED_TARGET_HUMIDITY_STATE = "core:RecommendedTargetHumidityState"
    const val CORE_RECOMMENDED_TARGET_POWER_STATE = "core:RecommendedTargetPowerState"
    const val CORE_RECOMMENDED_TARGET_SPIN_SPEED_STATE = "core:RecommendedTargetSpinSpeedState"
    const val CORE_RECOMMENDED_TARGET_TEMPERATURE_STATE = "core:RecommendedTargetTemperatureState"
    const val CORE_RECOMMENDED_TARGET_TIME_STATE = "core:RecommendedTargetTimeState"
    const val CORE_RECOMMENDED_TARGET_WEIGHT_STATE = "core:RecommendedTargetWeightState"
    const val CORE_ROLLED_UP_STATE = "core:RolledUpState"
    const val CORE_ROLLING_OUT_STATE = "core:RollingOutState"
    /**
     * Uses core. ROOM_TEMPERATURE_STATE holds the ovp value with the same name part.
     */
    const val CORE_ROOM_TEMPERATURE_STATE = "core:RoomTemperatureState"
    const val CORE_RUNNING_TIMER_STATE = "core:RunningTimerState"
    const val CORE_SECURED_VENTILATION_FEATURE_STATE = "core:SecuredVentilationFeatureState"
    /**
     * Equal to SENSOR_BATTERY_DEFAULT_STATE.
     */
    const val CORE_SENSOR_DEFECT_STATE = "core:SensorDefectState"
    const val CORE_SERIAL_NUMBER = "core:SerialNumber"
    const val CORE_SIGNAL_QUALITY_STATE = "core:SignalQualityState"
    const val CORE_SOFTWARE_WIRING_INVERSION_STATE = "core:SoftwareWiringInversionState"
    const val CORE_SSID_STATE = "core:SsidState"
    /**
     * Started and StartedStopped are two separate keys.
     */
    const val CORE_STARTED_STATE = "core:StartedState"
    const val CORE_STARTED_STOPPED_STATE = "core:StartedStoppedState"
    const val CORE_SUBSET_ID = "core:SubsetId"
    /**
     * The value is spelled SubType with a capital T.
     */
    const val CORE_SUBTYPE = "core:SubType"
    /**
     * The supported-capability values carry no State suffix. CORE_SUPPORTED_INTENSITIES alone
     * starts with a lower-case s, and CORE_SUPPORTED_TARGET_TEMPERATURE holds the plural
     * SupportedTargetTemperatures.
     */
    const val CORE_SUPPORTED_ALIASES = "core:SupportedAliases"
    const val CORE_SUPPORTED_ALTERNATIVE_NODE_DEFINITIONS = "core:SupportedAlternativeNodeDefinitions"
    const val CORE_SUPPORTED_ALTERNATIVE_NODE_TYPES = "core:SupportedAlternativeNodeTypes"
    const val CORE_SUPPORTED_COLOR_MODES = "core:SupportedColorModes"
    const val CORE_SUPPORTED_CYCLE_STAGES = "core:SupportedCycleStages"
    const val CORE_SUPPORTED_FAN_SPEEDS = "core:SupportedFanSpeeds"
    const val CORE_SUPPORTED_INTENSITIES = "core:supportedIntensities"
    const val CORE_SUPPORTED_MODES = "core:SupportedModes"
    const val CORE_SUPPORTED_NODE_TYPES = "core:SupportedNodeTypes"
    const val CORE_SUPPORTED_OPTIONS = "core:SupportedOptions"
    const val CORE_SUPPORTED_RECIPES = "core:SupportedRecipes"
    const val CORE_SUPPORTED_RECIPES_BY_CATEGORY = "core:SupportedRecipesByCategory"
    const val CORE_SUPPORTED_TARGET_SPIN_SPEEDS = "core:SupportedTargetSpinSpeeds"
    const val CORE_SUPPORTED_TARGET_TEMPERATURE = "core:SupportedTargetTemperatures"
    /**
     * One of the four TargetHeatingLevelState strings, each under a different prefix.
     */
    const val CORE_TARGET_HEATING_LEVEL_STATE = "core:TargetHeatingLevelState"
    /**
     * Humidity, power, spin speed, temperature, time and weight each have a pair of
     * CurrentLowerBoundState and CurrentUpperBoundState values, plus a pair of LowerBound and
     * UpperBound values without State. For humidity these are
     * core:TargetHumidityCurrentLowerBoundState and core:TargetHumidityLowerBound.
     */
    const val CORE_TARGET_HUMIDITY_CURRENT_LOWER_BOUND = "core:TargetHumidityCurrentLowerBoundState"
    const val CORE_TARGET_HUMIDITY_CURRENT_UPPER_BOUND = "core:TargetHumidityCurrentUpperBoundState"
    const val CORE_TARGET_HUMIDITY_LOWER_BOUND = "core:TargetHumidityLowerBound"
    const val CORE_TARGET_HUMIDITY_STATE = "core:TargetHumidityState"
    const val CORE_TARGET_HUMIDITY_UPPER_BOUND = "core:TargetHumidityUpperBound"
    const val CORE_TARGET_POWER_CURRENT_LOWER_BOUND_STATE = "core:TargetPowerCurrentLowerBoundState"
    const val CORE_TARGET_POWER_CURRENT_UPPER_BOUND_STATE = "core:TargetPowerCurrentUpperBoundState"
    /**
     * The two power bounds start with a lower-case target. The other quantities' bounds start with
     * a capital T.
     */
    const val CORE_TARGET_POWER_LOWER_BOUND = "core:targetPowerLowerBound"
    const val CORE_TARGET_POWER_STATE = "core:TargetPowerState"
    const val CORE_TARGET_POWER_UPPER_BOUND = "core:targetPowerUpperBound"
    /**
     * Holds core:TargetSpinSpeedState although the name has no _STATE. CORE_TARGET_TIME likewise
     * holds core:TargetTimeState.
     */
    const val CORE_TARGET_SPIN_SPEED = "core:TargetSpinSpeedState"
    const val CORE_TARGET_SPIN_SPEED_CURRENT_LOWER_BOUND_STATE = "core:TargetSpinSpeedCurrentLowerBoundState"
    const val CORE_TARGET_SPIN_SPEED_CURRENT_UPPER_BOUND_STATE = "core:TargetSpinSpeedCurrentUpperBoundState"
    const val CORE_TARGET_SPIN_SPEED_LOWER_BOUND = "core:TargetSpinSpeedLowerBound"
    const val CORE_TARGET_SPIN_SPEED_UPPER_BOUND = "core:TargetSpinSpeedUpperBound"
    /**
     * The value is core:TargetClosureState.
     */
    const val CORE_TARGET_STATE = "core:TargetClosureState"
    const val CORE_TARGET_TEMPERATURE_CURRENT_LOWER_BOUND_STATE = "core:TargetTemperatureCurrentLowerBoundState"
    const val CORE_TARGET_TEMPERATURE_CURRENT_UPPER_BOUND_STATE = "core:TargetTemperatureCurrentUpperBoundState"
    const val CORE_TARGET_TEMPERATURE_HYSTERESIS_STATE = "core:TargetTemperatureHysteresisState"
    const val CORE_TARGET_TEMPERATURE_LOWER_BOUND = "core:TargetTemperatureLowerBound"
    const val CORE_TARGET_TEMPERATURE_REACHED_STATE = "core:TargetTemperatureReachedState"
    const val CORE_TARGET_TEMPERATURE_UPPER_BOUND = "core:TargetTemperatureUpperBound"
    const val CORE_TARGET_TIME = "core:TargetTimeState"
    const val CORE_TARGET_TIME_CURRENT_LOWER_BOUND_STATE = "core:TargetTimeCurrentLowerBoundState"
    const val CORE_TARGET_TIME_CURRENT_UPPER_BOUND_STATE = "core:TargetTimeCurrentUpperBoundState"
    const val CORE_TARGET_TIME_LOWER_BOUND = "core:TargetTimeLowerBound"
    const val CORE_TARGET_TIME_UPPER_BOUND = "core:TargetTimeUpperBound"
    const val CORE_TARGET_WEIGHT_CURRENT_LOWER_BOUND_STATE = "core:TargetWeightCurrentLowerBoundState"
    const val CORE_TARGET_WEIGHT_CURRENT_UPPER_BOUND_STATE = "core:TargetWeightCurrentUpperBoundState"
    const val CORE_TARGET_WEIGHT_LOWER_BOUND = "core:TargetWeightLowerBound"
    const val CORE_TARGET_WEIGHT_STATE = "core:TargetWeightState"
    const val CORE_TARGET_WEIGHT_UPPER_BOUND = "core:TargetWeightUpperBound"
    const val CORE_TECHNOLOGY = "core:Technology"
    const val CORE_TEMPERATURE_OFFSET_CONFIGURATION_STATE = "core:TemperatureOffsetConfigurationState"
    /**
     * Equal to TILT_STATE. CORE_TILT_STATE on the next line holds core:TiltState, a different key.
     */
    const val CORE_TILTED_STATE = "core:TiltedState"
    const val CORE_TILT_STATE = "core:TiltState"
    /**
     * Timer activation, CORE_RUNNING_TIMER_STATE and TIMER_STATE are three separate values.
     */
    const val CORE_TIMER_ACTIVATION_STATE = "core:TimerActivationState"
    const val CORE_TIMEZONE_STATE = "core:TimezoneState"
    const val CORE_TORQUE_LIMITATION_STATE = "core:TorqueLimitationState"
    const val CORE_TORQUE_MODE_STATE = "core:TorqueModeState"
    /**
     * Uses core. UNAVAILABLE_FEATURES_STATE holds the same name part under ogp, so the two compare
     * unequal.
     */
    const val CORE_UNAVAILABLE_FEATURE_STATE = "core:UnavailableFeaturesState"
    const val CORE_VIBRATION_LEVEL_THRESHOLD_STATE = "core:VibrationLevelThresholdState"
    /**
     * ENOCEAN_VOC_MEASURED_GAS_STATE is a separate value under another prefix.
     */
    const val CORE_VOC_CONCENTRATION_STATE = "core:VOCConcentrationState"
    /**
     * Equal to WIND_SPEED_STATE.
     */
    const val CORE_WIND_SPEED_STATE = "core:WindSpeedState"
    /**
     * The name has no CORE_ prefix, but the value is core-prefixed. The power source type on the
     * next line has no State suffix.
     */
    const val COUNTRY_CODE_STATE = "core:CountryCodeState"
    const val DEVICE_ATTRIBUTE_POWER_SOURCE_TYPE = "core:PowerSourceType"
    /**
     * These two end the core block and differ from CORE_RECOMMENDED_TARGET_TEMPERATURE_STATE and
     * CORE_RECOMMENDED_TARGET_TIME_STATE by the missing State suffix.
     */
    const val CORE_RECOMMENDED_TARGET_TEMPERATURE = "core:RecommendedTargetTemperature"
    const val CORE_RECOMMENDED_TARGET_TIME = "core:RecommendedTargetTime"

    /**
     * Manufacturer specific states [Ariston]
     */
    const val ZONE_HEATING_MODE_STATE = "ariston:ZoneHeatingModeState"
    /**
     * This group's prefix keeps both values apart from any core value. ZONE_HEATING_MODE_STATE is
     * unequal to HEATING_MODE_STATE.
     */
    const val COOLING_MODE_ACTIVABLE_STATE = "ariston:CoolingModeActivableState"

    /**
     * Manufacturer specific states [Somfythermostat]
     */
    const val LORVIVIK_THERMOSTAT_AT_HOME_TARGET_TEMPERATURE_STATE =
        "somfythermostat:AtHomeTargetTemperatureState"
    /**
     * Each per-mode target in this group holds its own value. The away, manual and geofencing ones
     * share name parts with IO_AWAY_MODE_TARGET_TEMPERATURE_STATE,
     * IO_MANUAL_MODE_TARGET_TEMPERATURE_STATE and IO_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE, but
     * their prefix differs, so they never compare equal.
     */
    const val LORVIVIK_THERMOSTAT_AWAY_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:AwayModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_FREEZE_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:FreezeModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:GeofencingModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_MANUAL_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:ManualModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_SLEEPING_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:SleepingModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_SUDDEN_DROP_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:SuddenDropModeTargetTemperatureState"
    const val LORVIVIK_THERMOSTAT_HEATING_MODE_STATE = "somfythermostat:HeatingModeState"
    /**
     * Derogation type and derogation heating mode mirror IO_DEROGATION_TYPE_STATE and
     * IO_DEROGATION_HEATING_MODE_STATE in name part only; the prefixes differ.
     */
    const val LORVIVIK_THERMOSTAT_DEROGATION_TYPE_STATE = "somfythermostat:DerogationTypeState"
    const val LORVIVIK_THERMOSTAT_DEROGATION_HEATING_MODE_STATE = "somfythermostat:DerogationHeatingModeState"

    /**
     * END Lorvivik Thermostat
     */

    /**
     * Manufacturer specific states [Netatmo]
     */
    const val NETATMO_ROOM_ID = "netatmo:RoomId"
    const val NETATMO_PILOT_WIRE_MODE_STATE = "netatmo:NetatmoPilotWireModeState"

    /**
     * END Netatmo
     */

    /**
     * Manufacturer specific states [Vaillant]
     */
    const val VAILLANT_AWAY_OPERATING_MODE_STATE = "vaillant:AwayOperatingModeState"
    const val VAILLANT_HOT_WATER_BOOST_OPERATING_MODE_STATE = "vaillant:HotWaterBoostOperatingModeState"
    const val VAILLANT_MANUAL_OPERATIN_MODE_STATE = "vaillant:ManualOperatingModeState"
    const val VAILLANT_SCHEDULED_OPERATING_MODE_STATE = "vaillant:ScheduledOperatingModeState"
    const val VAILLANT_SYSTEM_MODE_STATE = "vaillant:SystemModeState"

    /**
     * END Vaillant
     */

    const val LOCKED_BUTTON_STATE = "core:LockedButtonState"
    const val RSSI_QUALITY_STATE = "core:RSSIQualityState"
    /**
     * The channel number in the value has two digits, 00.
     */
    const val ENOCEAN_GENERIC_COUNTER_CHANNEL_00_STATE = "enocean:GenericCounterChannel00State"

    /**
     * Taho specific states
     */
    const val BUTTON_SLIDE_FUNCTION_ACTIVATION = "core:ButtonSlideFunctionActivationState"


    /**
     * MyFox specific states
     */
    const val MYFOX_ALARM_STATUS_STATE = "myfox:AlarmStatusState"
    /**
     * The alarm and shutter status values here use their own prefix. They never equal
     * INTERNAL_ALARM_MODE_STATE or any closure value.
     */
    const val MYFOX_SHUTTER_STATUS_STATE = "myfox:ShutterStatusState"

    /*
     * RPOffice specific states
     */
    const val LAST_DEVICE_CONNECTION_STATE = "core:LastDeviceConnectionState"
    /**
     * These two use ovp, while LAST_DEVICE_CONNECTION_STATE just above uses core.
     */
    const val COUNT_DETECT_PRESENCE_STATE = "ovp:CountDetectPresenceState"
    const val NB_SEC_AFTER_LAST_DETECT_STATE = "ovp:NbSecAfterLastDetectState"

    /**
     * KNX specific states
     */
    const val HVAC_MODE_STATE = "knx:HVACModeState"
    /**
     * Holds DHWMModeState under the same prefix as HVAC_MODE_STATE above. It is unequal to
     * DHW_MODE_STATE and to the modbus DHWModeState.
     */
    const val DHW_M_MODE_STATE = "knx:DHWMModeState"

    /**
     * Z-Wave specific states
     */
    const val WAKE_UP_NOTIFICATION_TIME_STATE = "zwave:WakeUpNotificationTimeState"
    /**
     * Although listed with the wake-up values, SIREN_STATUS uses the internal prefix, and its
     * value ends in State while the name does not.
     */
    const val SIREN_STATUS = "internal:SirenStatusState"
    const val WAKE_UP_INTERVAL_TIME_STATE = "zwave:WakeUpIntervalTimeState"

    /**
     * Delta Dore specific states
     */
    const val TIMER_STATE = "core:TimerState"
    /**
     * Differs from CORE_SIGNAL_QUALITY_STATE and the RSSI values. TIMER_STATE above is core.
     */
    const val INTERNAL_SIGNAL_STRENGTH_STATE = "internal:SignalStrengthState"
    const val EXPECTED_PRESENCE_STATE = "io:ExpectedPresenceState"

    const val PICTO_STATE = "io:PictoState"

    /**
     * Alarm Delay state
     */
    const val INTERNAL_ALARM_DELAY_STATE = "internal:AlarmDelayState"

    /**
     * MODEL_STATE, PRODUCT_MODEL_NAME_STATE and UNIT_MODEL_STATE are three separate values under
     * io, core and modbus.
     */
    const val MODEL_STATE = "io:ModelState"
    /**
     * Differs from INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE, which holds a switch value under the
     * same prefix.
     */
    const val GSM_REGISTRATION_STATE = "internal:GSMRegistrationState"

    /**
     *  Extra Thermostat (RT2000, RT-DMO, RT-PLT...) specific states
     */
    const val IO_ABSENCE_SCHEDULING_MODE_STATE = "io:AbsenceSchedulingModeState"
    const val IO_AWAY_MODE_TARGET_TEMPERATURE_STATE = "io:AwayModeTargetTemperatureState"
    const val IO_MANUAL_MODE_TARGET_TEMPERATURE_STATE = "io:ManualModeTargetTemperatureState"
    const val IO_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE = "io:GeofencingModeTargetTemperatureState"
    const val IO_BY_PASS_ACTTIVATON_STATE = "io:ByPassActivationState"
    const val IO_DEROGATION_TYPE_STATE = "io:DerogationTypeState"
    const val IO_DEROGATION_HEATING_MODE_STATE = "io:DerogationHeatingModeState"
    /**
     * Equal to HEAT_PUMP_ACTIVE_MODES_STATE. IO_HEAT_PUMP_ACTIVE_STATE on the next line is a
     * different key.
     */
    const val IO_HEAT_PUMP_ACTIVES_MODES_STATE = "io:HeatPumpActivesModesState"
    const val IO_HEAT_PUMP_ACTIVE_STATE = "io:HeatPumpActiveState"
    const val IO_LOCK_KEY_ACTIVATION_STATE = "io:LockKeyActivationState"
    /**
     * Equal to the deprecated ABSENCE_MODE_STATE, and different from DHW_ABSENCE_MODE_STATE.
     */
    const val IO_ABSENCE_MODE_STATE = "io:AbsenceModeState"
    /**
     * One of the three names for io:AllowForceHeatingState.
     */
    const val IO_ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"

    /**
     * EnOcean Steute specific states
     */
    const val ENOCEAN_TARGET_HEATING_LEVEL_STATE = "enocean:TargetHeatingLevelState"
    const val ENOCEAN_REMOTE_COMMISSIONING_DEVICE_KEY = "enocean:RemoteCommissioningDeviceKeyState"
    const val ENOCEAN_CALIBRATION_STATUS_STATE = "enocean:CalibrationStatusState"
    /**
     * The profile value has no State suffix. ENOCEAN_TARGET_HEATING_LEVEL_STATE, a few lines up,
     * equals TARGET_HEATING_LEVEL_STATE.
     */
    const val ENOCEAN_PROFIL = "enocean:Profile"

    /**
     * OGP specific states
     */
    const val OGP_FEATURES = "ogp:Features"
    /**
     * OGP_FEATURES, just above, has no State suffix. This value differs from
     * CORE_UNAVAILABLE_FEATURE_STATE by prefix. BATTERY_LEVEL_STATE, a few lines down, equals
     * CORE_BATTERY_LEVEL_STATE.
     */
    const val UNAVAILABLE_FEATURES_STATE = "ogp:UnavailableFeaturesState"

    /**
     * Heliotrope specific states
     */
    const val BATTERY_LEVEL_STATE = "core:BatteryLevelState"

    /**
     * Hue specific states
     */
    const val HUE_COLOR_MODE_STATE = "hue:HueColorModeState"
    /**
     * The two multi-source entries are attribute-style values without a State suffix.
     */
    const val HUE_MULTI_SOURCE_POSITION = "hue:MultiSourcePosition"
    const val HUE_MULTI_SOURCE_MODEL = "hue:MultiSourceModel"

    /**
     * Various specific states
     */
    const val REMAINING_TIME_STATE = "core:RemainingTimeState"
    /**
     * MANUFACTURER_NAME_STATE, DHW_MANUFACTURER_NAME_STATE and TOWEL_DRYER_MANUFACTURER_NAME_STATE
     * hold one string.
     */
    const val MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val DHW_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val PRODUCT_MODEL_NAME_STATE = "core:ProductModelNameState"

    /**
     * Intesis specific states
     */
    const val FROST_PROTECTION_TARGET_TEMPERATURE_STATE = "core:FrostProtectionTargetTemperatureState"
    /**
     * Holds FrostProtectionRoomTemperatureState, a different key from the target value above and
     * from LPB_FROST_PROTECTION_TEMPERATURE_STATE.
     */
    const val FROST_PROTECTION_TEMPERATURE_STATE = "core:FrostProtectionRoomTemperatureState"

    /**
     * One of nine names for core:TargetTemperatureState. The operating mode on the next line is
     * one of five names for core:OperatingModeState.
     */
    const val TOWEL_DRYER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val TOWEL_DRYER_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val TOWEL_DRYER_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val TOWEL_DRYER_TEMPORARY_STATE_STATE = "io:TowelDryerTemporaryStateState"

    const val LCD_CENTRAL_MODE_STATE = "modbus:LCDCentralModeState"
    const val LCD_SOFTWARE_NUMBER_STATE = "modbus:LCDSoftwareNumberState"
    const val SYSTEM_STATUS_2_STATE = "modbus:SystemStatus2State"
    /**
     * The offset and the offset target are separate keys.
     */
    const val ECO_MODE_OFFSET_STATE = "modbus:EcoModeOffsetState"
    const val ECO_MODE_OFFSET_TARGET_STATE = "modbus:EcoModeOffsetTargetState"

    /**
     *  Enocean specific states
     */
    const val HYGROTHERMAL_COMFORT_STATE = "enocean:HygrothermalComfortState"
    /**
     * A component-type value without a State suffix, like the WithReCom and
     * WithRemoteCommissioning values in the enocean run among the core and protocol states.
     */
    const val ENOCEAN_AVIDSEN_ROLLER_SHUTTER_COMPONENT_WITH_RE_COM =
        "enocean:EnOceanAvidsenRollerShutterComponentWithReCom"

    /**
     * The value is core:ProjectionAngleState.
     */
    const val PROJECTION_STATE = "core:ProjectionAngleState"
    const val BABY_CARE_FUNCTION_ACTIVATION_STATE = "ovp:BabyCareFunctionActivationState"
    /**
     * These two names lack STATE, but both values end in ActivationState.
     */
    const val TOUCH_VIBRATION_ACTIVATION = "core:TouchVibrationActivationState"
    const val TOUCH_SOUND_ACTIVATION = "core:TouchSoundActivationState"
    /**
     * The maximal and minimal manual-mode values are separate keys. The three count-style values
     * below are separate keys as well.
     */
    const val MAXIMAL_SHOWER_MANUAL_MODE_STATE = "core:MaximalShowerManualModeState"
    const val MINIMAL_SHOWER_MANUAL_MODE_STATE = "core:MinimalShowerManualModeState"
    const val EXPECTED_NUMBER_OF_SHOWER_STATE = "core:ExpectedNumberOfShowerState"
    const val NUMBER_OF_TANK_STATE = "core:NumberOfTankState"
    const val NUMBER_OF_SHOWER_REMAINING_STATE = "core:NumberOfShowerRemainingState"

    /**
     * Zigbee specific states
     */
    const val ZIGBEE_ROLE = "zigbee:Role"
    /**
     * ZIGBEE_ROLE, just above, is the only value in this group without a State suffix. All entries
     * in the group share one prefix, which BINDING_TABLE_STATE among the core and protocol states
     * also uses.
     */
    const val ZIGBEE_DANFOSS_HEAT_SUPPLY_REQUEST_STATE = "zigbee:DanfossHeatSupplyRequestState"
    const val ZIGBEE_SWITCH_ACTIONS_STATE = "zigbee:SwitchActionsState"
    const val ZIGBEE_SCHNEIDER_BALLAST_CONTROL_MODE_STATE = "zigbee:SchneiderBallastControlModeState"
    const val ZIGBEE_SCHNEIDER_TILT_OPEN_CLOSE_AND_STEP_TIME_STATE = "zigbee:SchneiderTiltOpenCloseAndStepTimeState"
    const val ZIGBEE_SCHNEIDER_LIFT_DRIVE_DOWN_TIME_STATE = "zigbee:SchneiderLiftDriveDownTimeState"
    const val ZIGBEE_SCHNEIDER_LIFT_DRIVE_UP_TIME_STATE = "zigbee:SchneiderLiftDriveUpTimeState"
    const val ZIGBEE_START_UP_CURRENT_LEVEL_STATE = "zigbee:StartUpCurrentLevelState"
    /**
     * Ballast status, lamp status, minimum level and maximum level are four separate keys.
     */
    const val ZIGBEE_BALLAST_STATUS_STATE = "zigbee:BallastStatusState"
    const val ZIGBEE_BALLAST_STATUS_LAMP_STATE = "zigbee:BallastStatusLampState"
    const val ZIGBEE_BALLAST_MIN_LEVEL_STATE = "zigbee:BallastMinLevelState"
    const val ZIGBEE_BALLAST_MAX_LEVEL_STATE = "zigbee:BallastMaxLevelState"
    /**
     * Update state and update download progress are different keys.
     */
    const val ZIGBEE_UPDATE_STATE = "zigbee:ZigbeeUpdateState"
    const val ZIGBEE_DIRECTION_STATE = "zigbee:DirectionState"
    const val ZIGBEE_LINK_QUALITY_INDICATOR_STATE = "zigbee:LinkQualityIndicatorState"
    /**
     * The value is singular, SwitchIndicationState, while SwitchActionsState above is plural.
     */
    const val ZIGBEE_SWITCH_INDICATIONS_STATE = "zigbee:SwitchIndicationState"
    const val ZIGBEE_UPDATE_DOWNLOAD_PROGRESS_STATE = "zigbee:ZigbeeUpdateDownloadProgressState"

    const val CONTROLLER_ADDRESS_STATE: String = "io:ControllerAddressState"

    /**
     * An attribute-style value without a State suffix.
     */
    const val LAMP_TYPE = "core:LampType"

    /**
     * Equal to the deprecated ALARM_MODE_STATE. TARGET_ALARM_MODE_STATE, two lines down, is a
     * different key.
     */
    const val INTERNAL_ALARM_MODE_STATE = "internal:CurrentAlarmModeState"

    const val TARGET_ALARM_MODE_STATE = "internal:TargetAlarmModeState"

    const val IO_CONFIGURATION_SERVICES_STATE = "io:ConfigurationServicesState"

    /**
     * The error status and error code values share a prefix but are separate keys.
     */
    const val DEDIETRICHSTC_WEBHOOK_ERROR_STATUS_STATE = "dedietrichstc:WebhookErrorStatusState"
    const val DEDIETRICHSTC_WEBHOOK_ERROR_CODE_STATE = "dedietrichstc:WebhookErrorCodeState"

    /**
     * IO specific states
     */
    const val IO_CURRENT_HEATING_MODE_STATE = "io:CurrentHeatingModeState"

    /**
     * OVP specific state
     */
    const val OVP_DIAGNOSTIC_CODE_STATE = "ovp:DiagnosticCodeState"

    /**
     * OVP_DIAGNOSTIC_CODE_STATE, just above, differs from DIAGNOSTIC_CODE_STATE, which uses
     * another prefix.
     */
    const val CONSIGN_REGUL_STATE = "ovp:ConsignRegulState"
    /**
     * Differs from PASS_APC_OPERATING_MODE_STATE; the value's name part begins with Last.
     */
    const val LAST_PASS_APC_OPERATING_MODE_STATE = "io:LastPassAPCOperatingModeState"
    /**
     * Equal to HEATER_EFFECTIVE_TEMPERATURE_SETPOINT.
     */
    const val EFFECTIVE_TEMPERATURE_SET_POINT_STATE = "io:EffectiveTemperatureSetpointState"
    const val CURRENT_WORKING_RATE_STATE = "io:CurrentWorkingRateState"
    const val DHW_HEAT_PUMP_OPERATING_TIME_STATE = "io:HeatPumpOperatingTimeState"
    const val DHW_ELECTRIC_BOOSTER_OPERATING_TIME_STATE = "io:ElectricBoosterOperatingTimeState"
    /**
     * Differs from ON_OFF_STATE, HEATING_ON_OFF_STATE and COOLING_ON_OFF_STATE.
     */
    const val DHW_ON_OFF_STATE = "core:DHWOnOffState"
    const val DHW_DEROGATION_MODE_STATE = "ovp:DHWDerogationModeState"
    /**
     * Equal to BOOST_DURATION_STATE. BOOST_DURATION_MAX_STATE and
     * BOOST_DURATION_USER_PARAMETER_STATE are separate io keys.
     */
    const val DHW_BOOST_MODE_DURATION_STATE = "core:BoostModeDurationState"
    /**
     * One of nine names for core:TargetTemperatureState.
     */
    const val DHW_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val DHW_ERROR_STATE = "io:DHWErrorState"
    const val DHW_OPERATING_MODE_CAPABILITIES_STATE = "io:OperatingModeCapabilitiesState"
    /**
     * The value is core:VersionState and contains no DHW part.
     */
    const val DHW_VERSION_STATE = "core:VersionState"
    /**
     * Differs from HEATING_DEROGATION_AVAILABILITY_STATE.
     */
    const val DHW_DEROGATION_AVAILABILITY_STATE = "core:DHWDerogationAvailabilityState"
    /**
     * MODE_CHANGE_WIFI_STATE holds the same name part under another prefix, so the two are
     * separate keys.
     */
    const val MODE_CHANGE_STATE = "ovp:ModeChangeState"
    const val CURRENT_STATE_STATE = "ovp:CurrentStateState"
    const val ZONES_NUMBER_STATE = "core:ZonesNumberState"
    const val TEMPERATURE_STATE = "core:TemperatureState"
    /**
     * Differs from BOOST_ACTIVATION_STATE.
     */
    const val BOOST_ON_OFF_STATE = "core:BoostOnOffState"
    /**
     * The temporary temperature value and its min and max values are three separate keys.
     */
    const val TEMPORARY_TEMPERATURE_STATE = "ovp:TemporaryTemperatureState"
    const val TEMPORARY_TEMPERATURE_MIN_STATE = "ovp:TemporaryTemperatureMinState"
    const val TEMPORARY_TEMPERATURE_MAX_STATE = "ovp:TemporaryTemperatureMaxState"
    /**
     * Equal to OVP_ABSCENCE_TIME_STATE, the replacement named in the annotation.
     */
    @Deprecated(message = "Replace with OVP_ABSCENCE_TIME_STATE", replaceWith = ReplaceWith(OVP_ABSCENCE_TIME_STATE))
    const val ABSCENCE_TIME_STATE = "ovp:AbscenceTimeState"
    /**
     * Occupancy, occupancy sensor status and OCCUPANCY_ACTIVATION_STATE are three separate keys.
     */
    const val OCCUPANCY_STATE = "core:OccupancyState"
    const val OCCUPANCY_SENSOR_STATUS_STATE = "core:OccupancySensorStatusState"
    /**
     * The value is HeatingTemperatureInterfaceSetPointModeState, and the active-mode value on the
     * next line is HeatingTemperatureInterfaceActiveModeState. Neither equals
     * ZONE_HEATING_MODE_STATE.
     */
    const val HEATING_MODE_STATE = "ovp:HeatingTemperatureInterfaceSetPointModeState"
    const val HEATING_ACTIVE_MODE_STATE = "ovp:HeatingTemperatureInterfaceActiveModeState"
    const val HEATING_DEROGATION_MODE_STATE = "ovp:HeatingDerogationModeState"
    const val ERROR_THERMOSTAT_STATE = "ovp:ErrorThermostatState"
    const val LOWER_CLOSURE_STATE = "core:LowerClosureState"
    const val UPPER_CLOSURE_STATE = "core:UpperClosureState"
    const val HOURS_ENERGY_COUNTER_STATE = "ovp:HoursEnergyCounterState"
    const val ELECTRIC_POWER_STATE = "ovp:ElectricPowerState"
    const val HLINK_VIRTUAL_OPERATING_MODE_STATE = "ovp:HLinkVirtualOperatingModeState"
    const val MINIBOX_PROG_MODE_STATE_STATE = "ovp:MiniboxProgModeState"
    const val MAIN_OPERATION_STATE = "ovp:MainOperationState"
    /**
     * The WIFI-named values and DIAGNOSTIC_CODE_STATE share one prefix, even though
     * DIAGNOSTIC_CODE_STATE has no WIFI in its name.
     */
    const val MODE_CHANGE_WIFI_STATE = "hlrrwifi:ModeChangeState"
    const val ROOM_TEMPERATURE_WIFI_STATE = "hlrrwifi:RoomTemperatureState"
    const val TEMPERATURE_CHANGE_WIFI_STATE = "hlrrwifi:TemperatureChangeState"
    const val SWING_WIFI_STATE = "hlrrwifi:SwingState"
    const val FAN_SPEED_WIFI_STATE = "hlrrwifi:FanSpeedState"
    const val LEAVE_HOME_WIFI_STATE = "hlrrwifi:LeaveHomeState"
    const val DIAGNOSTIC_CODE_STATE = "hlrrwifi:DiagnosticCodeState"
    const val MAIN_OPERATION_WIFI_STATE = "hlrrwifi:MainOperationState"
    /**
     * Equal to HLRRWIFI_AUTO_MANU_WIFI_STATE. CORE_AUTO_MANU_STATE holds the same name part under
     * core.
     */
    @Deprecated(message = "Replace with HLRRWIFI_AUTO_MANU_WIFI_STATE", replaceWith = ReplaceWith(HLRRWIFI_AUTO_MANU_WIFI_STATE))
    const val AUTO_MANU_WIFI_STATE = "hlrrwifi:AutoManuModeState"
    const val ENERGY_SAVING_STATE = "io:EnergySavingState"

    /**
     * Modbus specific states
     */
    const val OPERATION_STATE = "modbus:OperationState"
    /**
     * Uses the enocean prefix although it sits among modbus values.
     */
    const val REPEATER_LEVEL_STATE = "enocean:RepeaterLevelState"
    const val DEFROSTING_STATE = "modbus:DefrostingState"
    const val OUTDOOR_EXPENSION_VALVE_STATE = "modbus:OutdoorExpansionValveState"
    const val CAUSE_OF_STOPPAGE_STATE = "modbus:CauseOfStoppageState"
    /**
     * In this run the values spell OTC where the names spell OCT, so a search by value must use
     * OTC.
     */
    const val STATUS_COOLING_OCT_ZONE_1_STATE = "modbus:StatusCoolingOTCZone1State"
    /**
     * A modbus value that is a different key from DHW_MODE_STATE, which uses io.
     */
    const val HITACHI_DHW_MODE_STATE = "modbus:DHWModeState"
    const val STATUS_DHW_STATE = "modbus:StatusDHWState"
    /**
     * For cooling and heating in zones 1 and 2 there is one Control value and one Status value
     * each, eight in all. Heating zone 1, for example, gives ControlHeatingOTCZone1State and
     * StatusHeatingOTCZone1State.
     */
    const val CONTROL_COOLING_OCT_ZONE_1_STATE = "modbus:ControlCoolingOTCZone1State"
    const val CONTROL_HEATING_OCT_ZONE_1_STATE = "modbus:ControlHeatingOTCZone1State"
    const val STATUS_HEATING_OCT_ZONE_1_STATE = "modbus:StatusHeatingOTCZone1State"
    const val LIQUID_TEMPERATURE_STATE = "modbus:LiquidTemperatureState"
    const val LIQUID_TEMPERATURE_THMI_STATE = "modbus:LiquidTemperatureTHMIState"
    const val DISCHARGE_TEMPERATURE_STATE = "modbus:DischargeTemperatureState"
    /**
     * Differs from COMPRESSOR_FREQUENCY_STATE.
     */
    const val INVERTER_OPERATION_FREQUENCY_STATE = "modbus:InverterOperationFrequencyState"
    const val SUCTION_PRESSURE_STATE = "modbus:SuctionPressureState"
    /**
     * Differs from SECOND_AMBIENT_AVERAGE_TEMPERATURE_STATE.
     */
    const val SECOND_AMBIENT_TEMPERATURE_STATE = "modbus:SecondAmbientTemperatureState"
    const val PCB1_SOFTWARE_NUMBER_STATE = "modbus:PCB1SoftwareNumberState"
    /**
     * Set temperature and thermostat temperature each exist for C1 and C2, four separate keys.
     */
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C2_STATE = "modbus:RoomThermostatSetTemperatureC2State"
    /**
     * Differs from CONTROL_UNIT_MODE_STATE and CONTROL_UNIT_STATE.
     */
    const val STATUS_UNIT_MODE_STATE = "modbus:StatusUnitModeState"
    /**
     * Water cooling and water heating settings each have Control and Status values for zones 1 and
     * 2, eight keys spread through this section.
     */
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:WaterCoolingSettingTemperatureControlZone1State"
    /**
     * Thermostat settings likewise come as Status and Control for zones 1 and 2.
     */
    const val THERMOSTAT_SETTING_STATUS_ZONE_2_STATE = "modbus:ThermostatSettingStatusZone2State"
    const val STATUS_COMMUNICATION_ALARM_BIT_STATE = "modbus:StatusCommunicationAlarmBitState"
    /**
     * Equal to STATUS_CIRCUIT2_STATE. STATUS_CIRCUIT_1_STATE likewise equals
     * STATUS_CIRCUIT1_STATE.
     */
    const val STATUS_CIRCUIT_2_STATE = "modbus:StatusCircuit2State"
    /**
     * Equal to HOLIDAY_MODE_ZONE1_STATE. The zone 2 pair is equal in the same way.
     */
    const val HOLIDAY_MODE_ZONE_1_STATE = "modbus:HolidayModeZone1State"
    const val CONTROL_BLOCK_MENU_STATE = "modbus:ControlBlockMenuState"
    const val HOLIDAY_MODE_ZONE_2_STATE = "modbus:HolidayModeZone2State"
    /**
     * Equal to ROOM_TEMPERATURE1_STATE. The zone 2 status value equals ROOM_TEMPERATURE2_STATE.
     */
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:RoomAmbientTemperatureStatusZone1State"
    /**
     * The zone component values for zones 1 and 2 have no State suffix.
     */
    const val YUTAKI_ZONE_1_COMPONENT = "modbus:YutakiZone1Component"
    const val STATUS_HEATING_OCT_ZONE_2_STATE = "modbus:StatusHeatingOTCZone2State"
    /**
     * Four names hold modbus:AutoManuModeZone1State: this one, AUTO_MANU_MODE_ZONE1_STATE,
     * MODBUS_AUTO_MANU_MODE_ZONE1_STATE and MODBUS_AUTO_MANU_MODE_ZONE_1_STATE. The two deprecated
     * ones point at different but equal replacements.
     */
    @Deprecated(message = "Replace with MODBUS_AUTO_MANU_MODE_ZONE_1_STATE", replaceWith = ReplaceWith(MODBUS_AUTO_MANU_MODE_ZONE_1_STATE))
    const val AUTO_MANU_MODE_ZONE_1_STATE = "modbus:AutoManuModeZone1State"
    /**
     * Zone 2 follows the same four-name pattern.
     */
    @Deprecated(message = "Replace with MODBUS_AUTO_MANU_MODE_ZONE_2_STATE", replaceWith = ReplaceWith(MODBUS_AUTO_MANU_MODE_ZONE_2_STATE))
    const val AUTO_MANU_MODE_ZONE_2_STATE = "modbus:AutoManuModeZone2State"
    const val CONTROL_HEATING_OCT_ZONE_2_STATE = "modbus:ControlHeatingOTCZone2State"
    const val CONTROL_UNIT_MODE_STATE = "modbus:ControlUnitModeState"
    const val HOLIDAY_MODE_ZONE1_STATE = "modbus:HolidayModeZone1State"
    const val HOLIDAY_MODE_ZONE2_STATE = "modbus:HolidayModeZone2State"
    const val SOFTWARE_NUMBER_STATE = "modbus:SoftwareNumberState"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:WaterHeatingSettingTemperatureControlZone1State"
    const val TAHOMA_ROOM_THERMOSTAT_AVAILABLE_STATE = "modbus:TahomaRoomThermostatAvailableState"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:WaterHeatingSettingTemperatureControlZone2State"
    /**
     * Each deprecated entry from here through ALARM_NUMBER_STATE holds the same value as its named
     * replacement.
     */
    @Deprecated(message = "Replace with VERISURE_ALARM_ANNEX_ARMED_STATE", replaceWith = ReplaceWith(VERISURE_ALARM_ANNEX_ARMED_STATE))
    const val ALARM_ANNEX_ARMED_STATE = "verisure:AnnexArmedState"
    @Deprecated(message = "Replace with VERISURE_ALARM_PERIMETER_ARMED_STATE", replaceWith = ReplaceWith(VERISURE_ALARM_PERIMETER_ARMED_STATE))
    const val ALARM_PERIMETER_ARMED_STATE = "verisure:PerimeterArmedState"
    @Deprecated(message = "Replace with VERISURE_ALARM_PANEL_MAIN_STATE", replaceWith = ReplaceWith(VERISURE_ALARM_PANEL_MAIN_STATE))
    const val ALARM_PANEL_MAIN_STATE = "verisure:AlarmPanelMainArmTypeState"
    @Deprecated(message = "Replace with INTERNAL_ALARM_MODE_STATE", replaceWith = ReplaceWith(INTERNAL_ALARM_MODE_STATE))
    const val ALARM_MODE_STATE = "internal:CurrentAlarmModeState"
    @Deprecated(message = "Replace with INTERNAL_ALARM_DELAY_STATE", replaceWith = ReplaceWith(INTERNAL_ALARM_DELAY_STATE))
    const val ALARM_DELAY_STATE = "internal:AlarmDelayState"
    @Deprecated(message = "Replace with INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE", replaceWith = ReplaceWith(INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE))
    const val ALLOW_GSM_SWITCH_ALLOWED_STATE = "internal:AllowGSMSwitchState"
    @Deprecated(message = "Replace with MODBUS_ALARM_NUMBER_STATE", replaceWith = ReplaceWith(MODBUS_ALARM_NUMBER_STATE))
    const val ALARM_NUMBER_STATE = "modbus:AlarmNumberState"
    const val CONTROL_COMMUNICATION_ALARM_BIT_STATE = "modbus:ControlCommunicationAlarmBitState"
    /**
     * The control circuit values differ from the status circuit values.
     */
    const val CONTROL_CIRCUIT_1_STATE = "modbus:ControlCircuit1State"
    const val CONTROL_CIRCUIT_2_STATE = "modbus:ControlCircuit2State"
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:RoomAmbientTemperatureStatusZone2State"
    const val SPACE_MODE_STATE = "modbus:SpaceModeState"
    const val ROOM_THERMOSTAT_TEMPERATURE_C2_STATE = "modbus:RoomThermostatTemperatureC2State"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_2_STATE = "modbus:ThermostatSettingControlZone2State"
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:WaterCoolingSettingTemperatureControlZone2State"
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_1_STATE = "modbus:RoomAmbientTemperatureControlZone1State"
    /**
     * Inlet unit, outlet unit, outlet HP, outlet 2 and outlet 3 water temperatures are five
     * separate keys.
     */
    const val WATER_INLET_UNIT_TEMPERATURE_STATE = "modbus:WaterInletUnitTemperatureState"
    const val ROOM_THERMOSTAT_TEMPERATURE_C1_STATE = "modbus:RoomThermostatTemperatureC1State"
    const val UNIT_MODEL_STATE = "modbus:UnitModelState"
    const val CENTRAL_SETTING_1_STATE = "modbus:CentralSetting1State"
    const val WATER_TEMPERATURE_SETTING_STATE = "modbus:WaterTemperatureSettingState"
    const val HARDWARE_VERSION_STATE = "modbus:HardwareVersionState"
    const val RETRY_CODE_STATE = "modbus:RetryCodeState"
    const val WATER_OUTLET_TEMPERATURE_3_STATE = "modbus:WaterOutletTemperature3State"
    const val VIRTUAL_ECO_COMFORT_MODE_STATE = "modbus:VirtualEcoComfortModeState"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_1_STATE = "modbus:ThermostatSettingControlZone1State"
    /**
     * Differs from COMPRESSOR_RUNNING_CURRENT_STATE.
     */
    const val COMPRESSOR_CURRENT_VALUE_STATE = "modbus:CompressorCurrentValueState"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:WaterHeatingSettingTemperatureStatusZone1State"
    /**
     * The zone virtual operating mode differs from the DHW virtual operating mode value.
     */
    const val YUTAKI_VIRTUAL_OPERATING_MODE_STATE = "modbus:YutakiVirtualOperatingModeState"
    const val COMPRESSOR_FREQUENCY_STATE = "modbus:CompressorFrequencyState"
    const val GAS_TEMPERATURE_STATE = "modbus:GasTemperatureState"
    /**
     * Uses the core prefix although its neighbours use modbus.
     */
    const val HITACHI_DHW_TEMPERATURE_STATE = "core:DHWTemperatureState"
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:WaterCoolingSettingTemperatureStatusZone2State"
    const val THERMOSTAT_SETTING_STATUS_ZONE_1_STATE = "modbus:ThermostatSettingStatusZone1State"
    const val YUTAKI_ZONE_2_COMPONENT = "modbus:YutakiZone2Component"
    const val CENTRAL_SETTING_2_STATE = "modbus:CentralSetting2State"
    const val WATER_OUTLET_UNIT_TEMPERATURE_STATE = "modbus:WaterOutletUnitTemperatureState"
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE = "modbus:WaterCoolingSettingTemperatureStatusZone1State"
    const val DISCHARGE_PRESSURE_STATE = "modbus:DischargePressureState"
    const val OUTDOOR_UNIT_AMBIENT_STATE = "modbus:OutdoorUnitAmbientState"
    const val STATUS_CIRCUIT_1_STATE = "modbus:StatusCircuit1State"
    const val MIXING_VALVE_POSITION_STATE = "modbus:MixingValvePositionState"
    const val HITACHI_STATUS_SWIMMINGPOOL_STATE = "modbus:StatusSwimmingPoolState"
    /**
     * Differs from INDOOR_EXPANSION_VALVE_STATE.
     */
    const val INDOOR_EXPANSION_VALVE_OPENING_STATE = "modbus:IndoorExpansionValveOpeningState"
    const val WATER_PUMP_SPEED_STATE = "modbus:WaterPumpSpeedState"
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE = "modbus:ControlAntiLegionellaSettingTemperatureState"
    const val HLINK_COMMUNICATION_ALARM_STATE = "modbus:HLinkCommunicationAlarmState"
    /**
     * An attribute-style value without a State suffix, like MIN_SENSED_VALUE and the settable
     * values in the core and protocol section.
     */
    const val MAX_SENSED_VALUE = "core:MaxSensedValue"

    /**
     *  Hitach specific states
     */
    const val STATUS_COOLING_OCT_ZONE_2_STATE = "modbus:StatusCoolingOTCZone2State"
    /**
     * Zone 2 cooling control; the status value is on the line above.
     */
    const val CONTROL_COOLING_OCT_ZONE_2_STATE = "modbus:ControlCoolingOTCZone2State"

    /**
     * Orange specific states
     */
    const val CURRENT_INFRA_CONFIG_STATE: String = "internal:CurrentInfraConfigState"
    /**
     * CURRENT_INFRA_CONFIG_STATE and this value share the internal prefix but are separate keys.
     */
    const val WIFI_MODE_STATE: String = "internal:WifiModeState"

    /**
     * Nest specific states
     */
    const val NEST_OPERATING_MODE_STATE: String = "nest:NestOperatingModeState"
    /**
     * The minimum and maximum locked temperatures are separate keys under their own prefix.
     */
    const val NEST_MINIMUM_LOCKED_TEMPERATURE_STATE: String = "nest:NestMinimumLockedTemperatureState"
    const val NEST_MAXIMUM_LOCKED_TEMPERATURE_STATE: String = "nest:NestMaximumLockedTemperatureState"

    /**
     * Differs from IO_VIBRATION_DETECTED_STATE and CORE_VIBRATION_LEVEL_THRESHOLD_STATE.
     */
    const val VIBRATION_STATE: String = "core:VibrationState"

    const val ENOCEAN_VOC_MEASURED_GAS_STATE = "enocean:EnOceanVOCMeasuredGasState"

    /**
     * Deprecated aliases
     */
    @Deprecated(message = "Replace with CORE_ABSENCE_COOLING_TARGET_TEMPERATURE_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_COOLING_TARGET_TEMPERATURE_STATE))
    const val ABSENCE_COOLING_TARGET_TEMPERATURE_STATE = "core:AbsenceCoolingTargetTemperatureState"
    /**
     * Each deprecated entry in this run holds the same string as its replacement, so moving code
     * to the replacement changes nothing stored or compared. For example, ABSENCE_END_DATE_STATE
     * and CORE_ABSENCE_END_DATE_STATE both resolve to core:AbsenceEndDateState.
     */
    @Deprecated(message = "Replace with CORE_ABSENCE_END_DATE_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_END_DATE_STATE))
    const val ABSENCE_END_DATE_STATE = "core:AbsenceEndDateState"
    @Deprecated(message = "Replace with CORE_ABSENCE_END_DATE_TIME_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_END_DATE_TIME_STATE))
    const val ABSENCE_END_DATE_TIME_STATE = "core:AbsenceEndDateTimeState"
    @Deprecated(message = "Replace with CORE_ABSENCE_HEATING_TARGET_TEMPERATURE_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_HEATING_TARGET_TEMPERATURE_STATE))
    const val ABSENCE_HEATING_TARGET_TEMPERATURE_STATE = "core:AbsenceHeatingTargetTemperatureState"
    /**
     * Its replacement is the io-prefixed IO_ABSENCE_MODE_STATE, which matches this entry's own io
     * value.
     */
    @Deprecated(message = "Replace with IO_ABSENCE_MODE_STATE", replaceWith = ReplaceWith(IO_ABSENCE_MODE_STATE))
    const val ABSENCE_MODE_STATE = "io:AbsenceModeState"
    @Deprecated(message = "Replace with IO_ABSENCE_SCHEDULING_AVAILABILITY_STATE", replaceWith = ReplaceWith(IO_ABSENCE_SCHEDULING_AVAILABILITY_STATE))
    const val ABSENCE_SCHEDULING_AVAILABILITY_STATE = "io:AbsenceSchedulingAvailabilityState"
    @Deprecated(message = "Replace with IO_ABSENCE_SCHEDULING_MODE_STATE", replaceWith = ReplaceWith(IO_ABSENCE_SCHEDULING_MODE_STATE))
    const val ABSENCE_SCHEDULING_MODE_STATE = "io:AbsenceSchedulingModeState"
    @Deprecated(message = "Replace with CORE_ABSENCE_START_DATE_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_START_DATE_STATE))
    const val ABSENCE_START_DATE_STATE = "core:AbsenceStartDateState"
    @Deprecated(message = "Replace with CORE_ABSENCE_START_DATE_TIME_STATE", replaceWith = ReplaceWith(CORE_ABSENCE_START_DATE_TIME_STATE))
    const val ABSENCE_START_DATE_TIME_STATE = "core:AbsenceStartDateTimeState"
    @Deprecated(message = "Replace with CORE_ACTIVE_COOLING_TIME_PROGRAM_STATE", replaceWith = ReplaceWith(CORE_ACTIVE_COOLING_TIME_PROGRAM_STATE))
    const val ACTIVE_COOLING_TIME_PROGRAM_STATE = "core:ActiveCoolingTimeProgramState"
    @Deprecated(message = "Replace with CORE_ACTIVE_HEATING_TIME_PROGRAM_STATE", replaceWith = ReplaceWith(CORE_ACTIVE_HEATING_TIME_PROGRAM_STATE))
    const val ACTIVE_HEATING_TIME_PROGRAM_STATE = "core:ActiveHeatingTimeProgramState"
    @Deprecated(message = "Replace with CORE_ACTIVE_TIME_PROGRAM_STATE", replaceWith = ReplaceWith(CORE_ACTIVE_TIME_PROGRAM_STATE))
    const val ACTIVE_TIME_PROGRAM_STATE = "core:ActiveTimeProgramState"
    @Deprecated(message = "Replace with CORE_ACTIVE_ZONES_STATE", replaceWith = ReplaceWith(CORE_ACTIVE_ZONES_STATE))
    const val ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    @Deprecated(message = "Replace with CORE_AIR_INPUT_STATE", replaceWith = ReplaceWith(CORE_AIR_INPUT_STATE))
    const val AIR_INPUT_STATE = "core:AirInputState"
    @Deprecated(message = "Replace with CORE_AIR_OUTPUT_STATE", replaceWith = ReplaceWith(CORE_AIR_OUTPUT_STATE))
    const val AIR_OUTPUT_STATE = "core:AirOutputState"
    /**
     * Unlike the other annotations here, this ReplaceWith also passes the object's qualified name
     * as an import argument.
     */
    @Deprecated(message = "Replace with CORE_AIR_QUALITY_STATE", replaceWith = ReplaceWith(CORE_AIR_QUALITY_STATE, "com.drarefen.epos.device.DeviceStatesNames"))
    const val AIR_QUALITY_STATE = "core:AirQualityState"
    @Deprecated(message = "Replace with CORE_AIR_TRANSFER_STATE", replaceWith = ReplaceWith(CORE_AIR_TRANSFER_STATE))
    const val AIR_TRANSFER_STATE = "core:AirTransferState"
    /**
     * The third name for io:AllowForceHeatingState.
     */
    @Deprecated(message = "Replace with IO_ALLOW_FORCE_HEATING_STATE", replaceWith = ReplaceWith(IO_ALLOW_FORCE_HEATING_STATE))
    const val ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    /**
     * This entry and the next six are each replaced by the same name with an IO_ prefix, and each
     * pair holds one value. This entry's value is the io TargetHeatingLevelState string.
     */
    @Deprecated(message = "Replace with IO_ATLANTIC_HEATER_TARGET_HEATING_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_HEATER_TARGET_HEATING_STATE))
    const val ATLANTIC_HEATER_TARGET_HEATING_STATE = "io:TargetHeatingLevelState"
    @Deprecated(message = "Replace with IO_ATLANTIC_HEAT_AIR_DEMAND_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_HEAT_AIR_DEMAND_STATE))
    const val ATLANTIC_HEAT_AIR_DEMAND_STATE = "io:AirDemandModeState"
    @Deprecated(message = "Replace with IO_ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE))
    const val ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE = "io:RemainingTimeBeforeFilterChangeState"
    @Deprecated(message = "Replace with IO_ATLANTIC_INLET_ENGINE_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_INLET_ENGINE_STATE))
    const val ATLANTIC_INLET_ENGINE_STATE = "io:InletEngineState"
    @Deprecated(message = "Replace with IO_ATLANTIC_OUTLET_ENGINE_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_OUTLET_ENGINE_STATE))
    const val ATLANTIC_OUTLET_ENGINE_STATE = "io:OutletEngineState"
    @Deprecated(message = "Replace with IO_ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE))
    const val ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE = "io:VentilationConfigurationModeState"
    @Deprecated(message = "Replace with IO_ATLANTIC_VENTILATION_MODE_STATE", replaceWith = ReplaceWith(IO_ATLANTIC_VENTILATION_MODE_STATE))
    const val ATLANTIC_VENTILATION_MODE_STATE = "io:VentilationModeState"
    /**
     * The value is rts:diy, with a lower-case name part and no State suffix, equal to RTS_DIY.
     */
    @Deprecated(message = "Replace with RTS_DIY", replaceWith = ReplaceWith(RTS_DIY))
    const val ATT_DIY = "rts:diy"
    /**
     * The two ATT_ entries map to UPNPCONTROL_ names with identical values.
     */
    @Deprecated(message = "Replace with UPNPCONTROL_SONOS_ZONE_NAME", replaceWith = ReplaceWith(UPNPCONTROL_SONOS_ZONE_NAME))
    const val ATT_SONOS_ZONE_NAME = "upnpcontrol:SonosZoneName"
    @Deprecated(message = "Replace with UPNPCONTROL_COORDINATOR", replaceWith = ReplaceWith(UPNPCONTROL_COORDINATOR))
    const val ATT_UPNP_CONTROL_COORDINATOR = "upnpcontrol:Coordinator"
    /**
     * Points at MODBUS_AUTO_MANU_MODE_ZONE1_STATE, while AUTO_MANU_MODE_ZONE_1_STATE points at
     * MODBUS_AUTO_MANU_MODE_ZONE_1_STATE. All four hold one string.
     */
    @Deprecated(message = "Replace with MODBUS_AUTO_MANU_MODE_ZONE1_STATE", replaceWith = ReplaceWith(MODBUS_AUTO_MANU_MODE_ZONE1_STATE))
    const val AUTO_MANU_MODE_ZONE1_STATE = "modbus:AutoManuModeZone1State"
    @Deprecated(message = "Replace with MODBUS_AUTO_MANU_MODE_ZONE2_STATE", replaceWith = ReplaceWith(MODBUS_AUTO_MANU_MODE_ZONE2_STATE))
    const val AUTO_MANU_MODE_ZONE2_STATE = "modbus:AutoManuModeZone2State"
    /**
     * The replacement is core-prefixed. HLRRWIFI_AUTO_MANU_WIFI_STATE holds the same name part
     * under another prefix.
     */
    @Deprecated(message = "Replace with CORE_AUTO_MANU_STATE", replaceWith = ReplaceWith(CORE_AUTO_MANU_STATE))
    const val AUTO_MANU_STATE = "core:AutoManuModeState"

    /**
     * Core and protocol specific states
     */
    const val BACK_ROOM_TEMPERATURE_STATE = "core:SetBackRoomTemperatureState"
    /**
     * BATTERY_STATE, BATTERY_STATUS_STATE and BATTERY_LEVEL_STATE are three separate keys.
     */
    const val BATTERY_STATE = "core:BatteryState"
    const val BATTERY_STATUS_STATE = "internal:BatteryStatusState"
    const val BINDING_TABLE_STATE = "zigbee:BindingTableState"
    /**
     * The value is the plain core:AlarmState. BOILER_OPERATING_STATE_STATE on the next line equals
     * VENTILATION_OPERATING_STATE_STATE.
     */
    const val BOILER_ALARM_STATE = "core:AlarmState"
    const val BOILER_OPERATING_STATE_STATE = "core:OperatingStateState"
    const val BOILER_RED_ALARM_STATE = "modbus:RedAlarmState"
    /**
     * Boost activation, maximum duration, duration, end date and start date are five separate
     * keys. BOOST_DURATION_STATE equals DHW_BOOST_MODE_DURATION_STATE.
     */
    const val BOOST_ACTIVATION_STATE = "core:BoostActivationState"
    const val BOOST_DURATION_MAX_STATE = "io:BoostDurationMaxState"
    const val BOOST_DURATION_STATE = "core:BoostModeDurationState"
    const val BOOST_END_DATE_STATE = "core:BoostEndDateState"
    const val BOOST_START_DATE_STATE = "core:BoostStartDateState"
    const val CARD_POSITION_STATE = "core:CardPositionState"
    /**
     * Equal to CLOSURE_STATE.
     */
    const val CLOSE_STATE = "core:ClosureState"
    /**
     * The ClosureOr values, for tight, partial, pedestrian and rocker, are four separate keys.
     * None equals CLOSURE_STATE.
     */
    const val CLOSURE_OR_TIGHT_STATE = "core:ClosureOrTightPositionState"
    const val CLOSURE_PARTIAL_POSITION = "core:ClosureOrPartialPositionState"
    const val CLOSURE_PEDESTRIAN_POSITION = "core:ClosureOrPedestrianPositionState"
    const val CLOSURE_ROCKER_STATE = "core:ClosureOrRockerPositionState"
    const val COMFORT_COOLING_TARGET_TEMPERATURE_STATE = "core:ComfortCoolingTargetTemperatureState"
    const val COMFORT_HEATING_TARGET_TEMPERATURE_STATE = "core:ComfortHeatingTargetTemperatureState"
    /**
     * Equal to COMFORT_TEMPERATURE_STATE. The comfort cooling and heating targets above are
     * separate keys.
     */
    const val COMFORT_ROOM_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    const val COMPRESSOR_RUNNING_CURRENT_STATE = "modbus:CompressorRunningCurrentState"
    /**
     * Differs from CONSUMPTION_ALL_STATES and PARTIAL_CONSUMPTION_ALL_TARIFF_STATE.
     */
    const val CONSUMPTION_ALL_TARIFF_STATE = "core:ConsumptionAllTariffState"
    const val CONTACT_STATE = "core:ContactState"
    const val CONTROL_UNIT_STATE = "modbus:ControlUnitState"
    /**
     * Differs from HEATING_INTERNAL_SCHEDULING_AVAILABILITY_STATE and
     * THERMAL_SCHEDULING_AVAILABILITY_STATE.
     */
    const val COOLING_INTERNAL_SCHEDULING_AVAILABILITY_STATE = "io:CoolingInternalSchedulingAvailabilityState"
    const val COOLING_ON_OFF_STATE = "core:CoolingOnOffState"
    /**
     * CORE_AIR_QUALITY_STATE and CORE_AUTO_MANU_STATE, on the next line, are replacements named by
     * deprecated aliases above.
     */
    const val CORE_AIR_QUALITY_STATE = "core:AirQualityState"
    const val CORE_AUTO_MANU_STATE = "core:AutoManuModeState"
    /**
     * The value reads CumulatedLoweringState.
     */
    const val CUMULATIVE_LOWERING_STATE = "io:CumulatedLoweringState"
    const val CURRENT_CYCLE_STAGE_STATE = "core:CurrentCycleStageState"
    /**
     * These current temperature bounds have no State suffix and differ from the target temperature
     * bounds.
     */
    const val CURRENT_TEMPERATURE_LOWER_BOUND = "core:CurrentTemperatureLowerBound"
    const val CURRENT_TEMPERATURE_UPPER_BOUND = "core:CurrentTemperatureUpperBound"
    const val DEROGATION_ACTIVATION_STATE = "core:DerogationActivationState"
    const val DEROGATION_END_DATE_TIME_STATE = "core:DerogationEndDateTimeState"
    /**
     * Holds the same DerogationEndDateTimeState value as DEROGATION_END_DATE_TIME_STATE on the
     * line above.
     */
    const val DEROGATION_END_TIME_STATE = "core:DerogationEndDateTimeState"
    /**
     * Equal to CORE_DEROGATION_ON_OFF_STATE. The remaining time value on the next line uses io,
     * not core.
     */
    const val DEROGATION_ON_OFF_STATE = "core:DerogationOnOffState"
    const val DEROGATION_REMAINING_TIME_STATE = "io:DerogationRemainingTimeState"
    const val DEROGATION_START_DATE_TIME_STATE = "core:DerogationStartDateTimeState"
    /**
     * Differs from CORE_SENSOR_DEFECT_STATE.
     */
    const val DEVICE_DEFECT_STATE = "core:DeviceDefectState"
    const val DEVICE_STATE_OPERATOR_NAME = "internal:OperatorNameState"
    /**
     * Differs from IO_ABSENCE_MODE_STATE.
     */
    const val DHW_ABSENCE_MODE_STATE = "io:DHWAbsenceModeState"
    const val DHW_AVAILABILITY_STATE = "io:DHWAvailabilityState"
    const val DHW_FORCED_CHARGING_STATE = "lpb:DHWForcedChargingState"
    const val DISCHARGE_GAS_TEMPERATURE_STATE = "modbus:DischargeGasTemperatureState"
    /**
     * Drying has maximum duration, duration and user parameter values, three separate keys.
     */
    const val DRYING_DURATION_MAX_STATE = "io:DryingDurationMaxState"
    const val DRYING_DURATION_STATE = "io:DryingDurationState"
    const val DRYING_DURATION_USER_PARAMETER_STATE = "io:DryingDurationUserParameterState"
    /**
     * The value is ElectricalContractNameState.
     */
    const val ELECTRICAL_CONTRACT_STATE = "core:ElectricalContractNameState"
    const val ELECTRICAL_METER_TYPE_STATE = "core:ElectricalMeterTypeState"
    /**
     * Equal to ENERGY_CONSUMPTION_STATE.
     */
    const val ELECTRIC_ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    /**
     * Equal to GAS_CONSUMPTION_STATE.
     */
    const val ENERGY_GAS_CONSUMPTION_STATE = "core:GasConsumptionState"
    /**
     * The maintenance value type on the next line has no State suffix.
     */
    const val ENOCEAN_LAST_TIME_MAINTENANCE_STATE = "enocean:LastTimeMaintenanceState"
    const val ENOCEAN_LAST_TIME_MAINTENANCE_VALUE_TYPE = "enocean:LastTimeMaintenanceValueType"
    /**
     * These component-type values have no State suffix. WithReCom and WithRemoteCommissioning are
     * distinct spellings, so ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_REMOTE_COMMISSIONING and
     * ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_RE_COM are two keys.
     */
    const val ENOCEAN_MICRO_PELT_VALVE_V2_WITH_REMOTE_COMMISSIONING_COMPONENT =
        "enocean:EnOceanMicroPeltValveV2WithRemoteCommissioningComponent"
    const val ENOCEAN_MICRO_PELT_VALVE_WITH_REMOTE_COMMISSIONING_COMPONENT =
        "enocean:EnOceanMicroPeltValveWithRemoteCommissioningComponent"
    const val ENOCEAN_ON_OFF_HEATING_SYSTEM_COMPONENT_WITH_RE_COM = "enocean:EnOceanOnOffHeatingSystemComponentWithReCom"
    const val ENOCEAN_PILOT_WIRE_COMPONENT_WITH_RE_COM = "enocean:EnOceanPilotWireComponentWithReCom"
    const val ENOCEAN_PMDM_VALVE_WITH_REMOTE_COMMISSIONING = "enocean:EnOceanPMDMValveWithRemoteCommissioning"
    /**
     * This value starts Enocean with a lower-case o, unlike the EnOcean spelling of its
     * neighbours, so it is case-sensitively distinct.
     */
    const val ENOCEAN_ROLLER_SHUTTER_WITH_REMOTE_COMMISSIONING = "enocean:EnoceanRollerShutterWithRemoteCommissioning"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE12_WITH_RE_COM = "enocean:EnOceanSwitchOnOffType12WithReCom"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE8_WITH_RE_COM = "enocean:EnOceanSwitchOnOffType8WithReCom"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_REMOTE_COMMISSIONING =
        "enocean:EnOceanSwitchOnOffTypeFWithRemoteCommissioning"
    const val ENOCEAN_SWITCH_ON_OFF_TYPE_F_WITH_RE_COM = "enocean:EnOceanSwitchOnOffTypeFWithReCom"
    const val ENOCEAN_VENETIAN_BLIND_CONTROLLER_WITH_REMOTE_COMMISSIONING =
        "enocean:EnOceanVenetianBlindControllerWithRemoteCommissioning"
    const val ERROR_CODE_STATE = "core:ErrorCodeState"
    /**
     * Evaporating and Evaporation are two separate keys.
     */
    const val EVAPORATING_TEMPERATURE_STATE = "modbus:EvaporatingTemperatureState"
    const val EVAPORATION_TEMPERATURE_STATE = "modbus:EvaporationTemperatureState"
    /**
     * Uses ovp. CORE_FAN_SPEED_STATE and FAN_SPEED_WIFI_STATE are separate keys.
     */
    const val FAN_SPEED_STATE = "ovp:FanSpeedState"
    /**
     * The first engine, second engine and single engine values share their own prefix.
     */
    const val FIRST_ENGINE_CLOSURE_STATE = "bft:FirstEngineClosureState"
    const val FOSSIL_ENERGY_CONSUMPTION_STATE = "core:FossilEnergyConsumptionState"
    /**
     * There are seven weekday time programs, one per day, declared alphabetically, so FRIDAY comes
     * before MONDAY. TIME_PROGRAM_1 through 4 and TIME_PROGRAM_STATE are separate keys.
     */
    const val FRIDAY_TIME_PROGRAM_STATE = "core:FridayTimeProgramState"
    /**
     * Equal to ENERGY_GAS_CONSUMPTION_STATE.
     */
    const val GAS_CONSUMPTION_STATE = "core:GasConsumptionState"
    /**
     * HALTED_ROOM_TEMPERATURE_STATE and HALTED_TEMPERATURE_STATE on the next line hold one value.
     */
    const val HALTED_ROOM_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    const val HALTED_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    /**
     * The value is ThreeWayHandleDirectionState.
     */
    const val HANDLE_DIRECTION_STATE = "core:ThreeWayHandleDirectionState"
    const val HEATING_COOLING_AUTO_SWITCH_STATE = "core:HeatingCoolingAutoSwitchState"
    const val HEATING_DEROGATION_AVAILABILITY_STATE = "core:HeatingDerogationAvailabilityState"
    const val HEATING_INTERNAL_SCHEDULING_AVAILABILITY_STATE = "io:HeatingInternalSchedulingAvailabilityState"
    /**
     * The heating, cooling and DHW on/off values are separate keys.
     */
    const val HEATING_ON_OFF_STATE = "core:HeatingOnOffState"
    const val HEATING_STATUS_STATE = "core:HeatingStatusState"
    /**
     * Holds HeatingTargetTemperatureState, not core:TargetTemperatureState.
     */
    const val HEATING_TARGET_TEMPERATURE_STATE = "core:HeatingTargetTemperatureState"
    /**
     * Equal to THERMAL_CONFIGURATION_STATE.
     */
    const val HEATING_TEMPERATURE_INTERFACE_THERMAL_CONFIGURATION_STATE = "core:ThermalConfigurationState"
    const val HEAT_COOL_NEEDS_STATE = "sauteripc:HeatCoolNeedsState"
    /**
     * Equal to IO_HEAT_PUMP_ACTIVES_MODES_STATE.
     */
    const val HEAT_PUMP_ACTIVE_MODES_STATE = "io:HeatPumpActivesModesState"
    /**
     * One of nine names for core:TargetTemperatureState.
     */
    const val HEAT_PUMP_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * Anti legionella, DHW and swimming pool each come as Control and Status values.
     * ControlDHWSettingTemperatureState and StatusDHWSettingTemperatureState, for example, are
     * separate keys.
     */
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_STATE = "modbus:ControlAntiLegionellaState"
    const val HITACHI_CONTROL_DHW_SETTING_TEMPERATURE_STATE = "modbus:ControlDHWSettingTemperatureState"
    const val HITACHI_CONTROL_DHW_STATE = "modbus:ControlDHWState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_STATE = "modbus:ControlSwimmingPoolState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:ControlSwimmingPoolSettingTemperatureState"
    const val HITACHI_STATUS_DHW_SETTING_TEMPERATURE_STATE = "modbus:StatusDHWSettingTemperatureState"
    const val HITACHI_STATUS_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:StatusSwimmingPoolSettingTemperatureState"
    /**
     * Equal to SWIMMINGPOOL_SETTING_TEMPERATURE_STATE.
     */
    const val HITACHI_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"
    const val HITACHI_YUTAKI_DHW_VIRTUAL_OPERATING_MODE_STATE = "modbus:YutakiDHWVirtualOperatingModeState"
    const val HLRRWIFI_AUTO_MANU_WIFI_STATE = "hlrrwifi:AutoManuModeState"
    /**
     * HOLIDAY_STATE holds HolidaysModeState, and the end date time value holds
     * HolidaysModeEndDateTimeState.
     */
    const val HOLIDAYS_TARGET_TEMPERATURE_STATE = "core:HolidaysTargetTemperatureState"
    const val HOLIDAY_MODE_END_DATE_TIME_STATE = "core:HolidaysModeEndDateTimeState"
    const val HOLIDAY_STATE = "core:HolidaysModeState"
    const val IDENTIFIER_STATE_STATE = "core:IdentifierState"
    const val INDOOR_EXPANSION_VALVE_STATE = "modbus:IndoorExpansionValveState"
    /**
     * Equal to CORE_INTENSITY_STATE.
     */
    const val INTENSITY_STATE = "core:IntensityState"
    const val INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE = "internal:AllowGSMSwitchState"
    /**
     * The io entries from here down to IO_AUTO_PROGRAM_STATE are replacements named by deprecated
     * aliases, each with an equal value. INTERNAL_ALLOW_GSM_SWITCH_ALLOWED_STATE, above, is also
     * one.
     */
    const val IO_ABSENCE_SCHEDULING_AVAILABILITY_STATE = "io:AbsenceSchedulingAvailabilityState"
    const val IO_ATLANTIC_HEATER_TARGET_HEATING_STATE = "io:TargetHeatingLevelState"
    const val IO_ATLANTIC_HEAT_AIR_DEMAND_STATE = "io:AirDemandModeState"
    const val IO_ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE = "io:RemainingTimeBeforeFilterChangeState"
    const val IO_ATLANTIC_INLET_ENGINE_STATE = "io:InletEngineState"
    const val IO_ATLANTIC_OUTLET_ENGINE_STATE = "io:OutletEngineState"
    const val IO_ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE = "io:VentilationConfigurationModeState"
    const val IO_ATLANTIC_VENTILATION_MODE_STATE = "io:VentilationModeState"
    const val IO_AUTO_PROGRAM_STATE = "io:AutoProgramState"
    const val IO_LVALVE_INSTALLATION_MODE_STATE = "io:ValveInstallationModeState"
    /**
     * Differs from the open window detection activation values.
     */
    const val IO_OPEN_WINDOW_DETECTED_TARGET_TEMPERATURE_STATE = "io:OpenWindowDetectedTargetTemperatureState"
    const val IO_SENSOR_ROOM_STATE = "io:SensorRoomState"
    const val IO_VIBRATION_DETECTED_STATE = "io:VibrationDetectedState"
    const val IR_COMMAND_STATE = "rtn:IRCommandState"
    const val LAST_CONNECTIVITY_SWITCH_STATE = "internal:LastConnectivitySwitchState"
    const val LIGHTING_LED_POD_MODE_STATE = "internal:LightingLedPodModeState"
    /**
     * Differs from CORE_LIGHT_ON_INTENSITY_STATE and INTENSITY_STATE.
     */
    const val LIGHT_INTENSITY_STATE = "core:LightIntensityState"
    /**
     * Equal to PRIORITY_LOCK_ORIGINATOR_STATE. LOCK_UNLOCK_STATE on the next line equals
     * CORE_LOCKED_UNLOCKED_STATE.
     */
    const val LOCK_ORIGIN_STATE = "io:PriorityLockOriginatorState"
    const val LOCK_UNLOCK_STATE = "core:LockedUnlockedState"
    const val LUMINANCE_STATE = "core:LuminanceState"
    /**
     * An attribute-style value without a State suffix, different from CORE_NETWORK_MAC_STATE.
     */
    const val MAC_ADDRESS = "core:MacAddress"
    const val MAINTENANCE_RADIO_PART_BATTERY_STATE = "io:MaintenanceRadioPartBatteryState"
    const val MAINTENANCE_SENSOR_PART_BATTERY_STATE = "io:MaintenanceSensorPartBatteryState"
    /**
     * Comfort, reduced and target temperatures each have a Maximum and a Minimum value.
     * MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE equals CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE.
     */
    const val MAXIMUM_COMFORT_TEMPERATURE_STATE = "core:MaximumComfortTemperatureState"
    const val MAXIMUM_HEATING_LEVEL_STATE = "io:MaximumHeatingLevelState"
    const val MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE = "core:MaximumHeatingTargetTemperatureState"
    const val MAXIMUM_REDUCED_TEMPERATURE_STATE = "core:MaximumReducedTemperatureState"
    const val MAXIMUM_TARGET_TEMPERATURE_STATE = "core:MaximumTargetTemperatureState"
    /**
     * The settable and sensed value limits have no State suffix.
     */
    const val MAX_SETTABLE_VALUE = "core:MaxSettableValue"
    /**
     * MEASURED_VALUE_TYPE and MESURED_VALUE_TYPE hold one value.
     */
    const val MEASURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MEMORIZED_SIMPLE_VOLUME_STATE = "io:MemorizedSimpleVolumeState"
    const val MESURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MINIMUM_COMFORT_TEMPERATURE_STATE = "core:MinimumComfortTemperatureState"
    const val MINIMUM_REDUCED_TEMPERATURE_STATE = "core:MinimumReducedTemperatureState"
    const val MINIMUM_TARGET_TEMPERATURE_STATE = "core:MinimumTargetTemperatureState"
    const val MIN_SENSED_VALUE = "core:MinSensedValue"
    const val MIN_SETTABLE_VALUE = "core:MinSettableValue"
    const val MODBUS_ALARM_NUMBER_STATE = "modbus:AlarmNumberState"
    /**
     * These four modbus names cover only two values, one for zone 1 and one for zone 2, each
     * reached by two names.
     */
    const val MODBUS_AUTO_MANU_MODE_ZONE1_STATE = "modbus:AutoManuModeZone1State"
    const val MODBUS_AUTO_MANU_MODE_ZONE2_STATE = "modbus:AutoManuModeZone2State"
    const val MODBUS_AUTO_MANU_MODE_ZONE_1_STATE = "modbus:AutoManuModeZone1State"
    const val MODBUS_AUTO_MANU_MODE_ZONE_2_STATE = "modbus:AutoManuModeZone2State"
    const val MONDAY_TIME_PROGRAM_STATE = "core:MondayTimeProgramState"
    const val MOVING_STOPPED_STATE = "core:MovingStoppedState"
    const val NATIVE_FUNCTIONAL_LEVEL_STATE = "io:NativeFunctionalLevelState"
    const val NEIGHBOURS_ADDRESSES_STATE = "core:NeighboursAddressesState"
    /**
     * Equal to HEATER_OCCUPANCY_ACTIVATION_STATE.
     */
    const val OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    /**
     * OpenedClosed, OpenClosed, OpenClose and OpenClosedUnknown differ by only a letter or word,
     * and each is its own key. OPEN_CLOSE_UNKNOWN_STATE's value contains Closed.
     */
    const val OPENED_CLOSED_STATE = "core:OpenedClosedState"
    const val OPENING_PERCENTAGE_STATE = "zwave:OpeningPercentageState"
    const val OPEN_CLOSED_PARTIAL_STATE = "core:OpenClosedPartialState"
    const val OPEN_CLOSED_PEDESTRIAN_POSITION = "core:OpenClosedPedestrianState"
    const val OPEN_CLOSED_STATE = "core:OpenClosedState"
    const val OPEN_CLOSED_TILT_STATE = "core:OpenClosedTiltState"
    const val OPEN_CLOSE_STATE = "core:OpenCloseState"
    const val OPEN_CLOSE_UNKNOWN_STATE = "core:OpenClosedUnknownState"
    const val OPERATIONAL_STATUS_STATE = "core:OperationalStatusState"
    const val OVP_ABSCENCE_TIME_STATE = "ovp:AbscenceTimeState"
    const val PAIRED_MIDROMODULE_WITH_LOW_BATTERY_STATE = "io:PairedMicroModuleWithLowBatteryState"
    const val PARTIAL_CONSUMPTION_ALL_TARIFF_STATE = "core:PartialConsumptionAllTariffState"
    /**
     * The nine PASS_APC_ values here are separate io keys, none equal to
     * LAST_PASS_APC_OPERATING_MODE_STATE.
     */
    const val PASS_APC_COOLING_MODE_STATE = "io:PassAPCCoolingModeState"
    const val PASS_APC_COOLING_PROFILE_STATE = "io:PassAPCCoolingProfileState"
    const val PASS_APC_DHW_CONFIGURATION_STATE = "io:PassAPCDHWConfigurationState"
    const val PASS_APC_DHW_MODE_STATE = "io:PassAPCDHWModeState"
    const val PASS_APC_DHW_PROFILE_STATE = "io:PassAPCDHWProfileState"
    const val PASS_APC_HEATING_MODE_STATE = "io:PassAPCHeatingModeState"
    const val PASS_APC_HEATING_PROFILE_STATE = "io:PassAPCHeatingProfileState"
    const val PASS_APC_OPERATING_MODE_STATE = "io:PassAPCOperatingModeState"
    const val PASS_APC_PRODUCT_TYPE_STATE = "io:PassAPCProductTypeState"
    /**
     * An attribute-style value without a State suffix.
     */
    const val PEOPLE_COUNT = "core:PeopleCount"
    const val POWER_STATE = "io:PowerState"
    const val PRECOMFORT_TARGET_TEMPERATURE_STATE = "core:PrecomfortTargetTemperatureState"
    /**
     * The priority lock trio mixes prefixes: level and originator use io, while the timer uses
     * core.
     */
    const val PRIORITY_LOCK_LEVEL_STATE = "io:PriorityLockLevelState"
    const val PRIORITY_LOCK_ORIGINATOR_STATE = "io:PriorityLockOriginatorState"
    const val PRIORITY_LOCK_TIMER_STATE = "core:PriorityLockTimerState"
    const val PRODUCT_SPEC_CODE_STATE = "modbus:ProductSpecCodeState"
    /**
     * Uses core. LPB_REDUCED_TEMPERATURE_STATE holds the lpb value with the same name part.
     */
    const val REDUCED_TEMPERATURE_STATE = "core:ReducedTemperatureState"
    const val REMOTE_COMMISSIONING_DEVICES = "core:RemoteCommissioningDevicesState"
    const val REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION_STATE = "core:ReportSentOnPressingButtonConfigurationState"
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_2_STATE = "modbus:RoomAmbientTemperatureControlZone2State"
    /**
     * Equal to ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE. ROOM_TEMPERATURE2_STATE on the next
     * line equals the zone 2 status value.
     */
    const val ROOM_TEMPERATURE1_STATE = "modbus:RoomAmbientTemperatureStatusZone1State"
    const val ROOM_TEMPERATURE2_STATE = "modbus:RoomAmbientTemperatureStatusZone2State"
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C1_STATE = "modbus:RoomThermostatSetTemperatureC1State"
    const val RSSI_LEVEL_STATE = "core:RSSILevelState"
    /**
     * The replacement named by the deprecated ATT_DIY.
     */
    const val RTS_DIY = "rts:diy"
    const val SATURDAY_TIME_PROGRAM_STATE = "core:SaturdayTimeProgramState"
    const val SECOND_AMBIENT_AVERAGE_TEMPERATURE_STATE = "modbus:SecondAmbientAverageTemperatureState"
    const val SECOND_ENGINE_CLOSURE_STATE = "bft:SecondEngineClosureSate"
    /**
     * The value is SecuredPositionTemperatureState.
     */
    const val SECURED_TEMPERATURE_STATE = "core:SecuredPositionTemperatureState"
    /**
     * One of nine names for core:TargetTemperatureState.
     */
    const val SET_POINT_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * The three SIM card values share the internal prefix.
     */
    const val SIM_CARD_ACTIVATION_STATE = "internal:SIMCardActivationState"
    const val SIM_CARD_CONNECTIVITY_STATE = "internal:SIMCardConnectivityState"
    const val SIM_CARD_STATUS_STATE = "internal:SIMCardStatusState"
    const val SINGLE_ENGINE_STATE = "bft:SingleEngineState"
    /**
     * Slate here and SLATS_ORIENTATION_STATE's Slats differ by a single letter, giving two keys.
     */
    const val SLATE_ORIENTATION_STATE = "core:SlateOrientationState"
    const val SLATS_OPEN_CLOSED_STATE = "core:SlatsOpenClosedState"
    const val SOFTWARE_VERSION_STATE = "modbus:SoftwareVersionState"
    const val STATUS_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE = "modbus:StatusAntiLegionellaSettingTemperatureState"
    const val STATUS_ANTI_LEGIONELLA_STATE = "modbus:StatusAntiLegionellaState"
    const val STATUS_BLOCK_MENU_STATE = "modbus:StatusBlockMenuState"
    /**
     * Equal to STATUS_CIRCUIT_1_STATE. STATUS_CIRCUIT2_STATE equals STATUS_CIRCUIT_2_STATE.
     */
    const val STATUS_CIRCUIT1_STATE = "modbus:StatusCircuit1State"
    const val STATUS_CIRCUIT2_STATE = "modbus:StatusCircuit2State"
    const val SUCTION_TEMPERATURE_STATE = "modbus:SuctionTemperatureState"
    const val SUNDAY_TIME_PROGRAM_STATE = "core:SundayTimeProgramState"
    /**
     * The value is SwimmingPoolTemperatureState, without Setting.
     */
    const val SWIMMINGPOOL_SETTING_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"
    const val SYSTEM_CONFIGURATION_STATE = "modbus:SystemConfigurationState"
    /**
     * The enocean value, equal to ENOCEAN_TARGET_HEATING_LEVEL_STATE.
     */
    const val TARGET_HEATING_LEVEL_STATE = "enocean:TargetHeatingLevelState"
    /**
     * Uses ovp. TEMPERATURE_CHANGE_WIFI_STATE is a separate key.
     */
    const val TEMPERATURE_CHANGE_STATE = "ovp:TemperatureChangeState"
    const val THERMAL_CONFIGURATION_STATE = "core:ThermalConfigurationState"
    const val THERMAL_ENERGY_CONSUMPTION_STATE = "core:ThermalEnergyConsumptionState"
    const val THERMAL_SCHEDULING_AVAILABILITY_STATE = "io:ThermalSchedulingAvailabilityState"
    const val THERMAL_SCHEDULING_MODE_STATE = "io:ThermalSchedulingModeState"
    const val THURSDAY_TIME_PROGRAM_STATE = "core:ThursdayTimeProgramState"
    /**
     * Holds core:TiltedState, equal to CORE_TILTED_STATE, not core:TiltState.
     */
    const val TILT_STATE = "core:TiltedState"
    /**
     * Program 3, for example, maps to core:TimeProgram3State. TIME_PROGRAM_STATE, without a
     * number, is a fifth key.
     */
    const val TIME_PROGRAM_1_STATE = "core:TimeProgram1State"
    const val TIME_PROGRAM_2_STATE = "core:TimeProgram2State"
    const val TIME_PROGRAM_3_STATE = "core:TimeProgram3State"
    const val TIME_PROGRAM_4_STATE = "core:TimeProgram4State"
    const val TIME_PROGRAM_STATE = "core:TimeProgramState"
    const val TUESDAY_TIME_PROGRAM_STATE = "core:TuesdayTimeProgramState"
    /**
     * The two UPNPCONTROL_ values are the replacements named by the deprecated ATT_ entries.
     */
    const val UPNPCONTROL_COORDINATOR = "upnpcontrol:Coordinator"
    const val UPNPCONTROL_SONOS_ZONE_NAME = "upnpcontrol:SonosZoneName"
    /**
     * These two attribute-style values have no State suffix.
     */
    const val USED_FOR_COOKING = "core:UsedForCooking"
    const val USED_FOR_DHW = "core:UsedForDHW"
    /**
     * Equal to BOILER_OPERATING_STATE_STATE.
     */
    const val VENTILATION_OPERATING_STATE_STATE = "core:OperatingStateState"
    /**
     * These three are the replacements named by the deprecated alarm annex, panel and perimeter
     * entries.
     */
    const val VERISURE_ALARM_ANNEX_ARMED_STATE = "verisure:AnnexArmedState"
    const val VERISURE_ALARM_PANEL_MAIN_STATE = "verisure:AlarmPanelMainArmTypeState"
    const val VERISURE_ALARM_PERIMETER_ARMED_STATE = "verisure:PerimeterArmedState"
    const val VIRTUAL_GLOBAL_CONTROL_STATE = "modbus:VirtualGlobalControlState"
    const val WATER_CONSUMPTION_STATE = "core:WaterConsumptionState"
    const val WATER_FLOW_LEVEL_STATE = "modbus:WaterFlowLevelState"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE = "modbus:WaterHeatingSettingTemperatureStatusZone2State"
    const val WATER_OUTLET_HP_TEMPERATURE_STATE = "modbus:WaterOutletHpTemperatureState"
    const val WATER_OUTLET_TEMPERATURE_2_STATE = "modbus:WaterOutletTemperature2State"
    const val WEDNESDAY_TIME_PROGRAM_STATE = "core:WednesdayTimeProgramState"
    const val WEEKLY_SCHEDULES_STATE = "core:WeeklySchedulesState"
    const val WINDOW_LOCK_STATE = "core:WindowLockedState"

    /**
     * LPB specific states
     */
    const val LPB_CC1_STATUS_STATE = "lpb:CC1StatusState"
    /**
     * This group's values all use the lpb prefix, so none equals a core value with the same name
     * part.
     */
    const val LPB_CLOCK_TIME_STATE = "lpb:ClockTimeState"
    const val LPB_COOLING_CIRCUIT_TYPE_STATE = "lpb:CoolingCircuitTypeState"
    /**
     * The seven lpb weekday schedules end in TimeSwitchScheduleState and are separate from the
     * core weekday time programs.
     */
    const val LPB_FRIDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:FridayTimeSwitchScheduleState"
    const val LPB_FROST_PROTECTION_TEMPERATURE_STATE = "lpb:FrostProtectionTemperatureState"
    /**
     * HC1 and HC2 each have a status, a room temperature and a target temperature value.
     */
    const val LPB_HC1_STATUS_STATE = "lpb:HC1StatusState"
    const val LPB_HC2_STATUS_STATE = "lpb:HC2StatusState"
    /**
     * Equal to LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE, and the last-day names pair the same way. All
     * four values name Period1.
     */
    const val LPB_HOLIDAYS_PERIOD_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
    const val LPB_HOLIDAYS_PERIOD_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    const val LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
    const val LPB_HOLIDAY_PERIOD1_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    const val LPB_MONDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:MondayTimeSwitchScheduleState"
    /**
     * LPB_OPERATING_MODE has no State suffix and differs from LPB_OPERATING_MODE_STATE on the next
     * line.
     */
    const val LPB_OPERATING_MODE = "lpb:OperatingMode"
    const val LPB_OPERATING_MODE_STATE = "lpb:OperatingModeState"
    const val LPB_REDUCED_TEMPERATURE_STATE = "lpb:ReducedTemperatureState"
    const val LPB_ROOM_TEMPERATURE_HC1_STATE = "lpb:RoomTemperatureHC1State"
    const val LPB_ROOM_TEMPERATURE_HC2_STATE = "lpb:RoomTemperatureHC2State"
    const val LPB_SATURDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SaturdayTimeSwitchScheduleState"
    const val LPB_SUNDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SundayTimeSwitchScheduleState"
    /**
     * The HC1 and HC2 targets use lpb, so neither equals core:TargetTemperatureState.
     */
    const val LPB_TARGET_TEMPERATURE_HC1_STATE = "lpb:TargetTemperatureHC1State"
    const val LPB_TARGET_TEMPERATURE_HC2_STATE = "lpb:TargetTemperatureHC2State"
    const val LPB_THURSDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:ThursdayTimeSwitchScheduleState"
    const val LPB_TUESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:TuesdayTimeSwitchScheduleState"
    /**
     * The last of the seven lpb weekday schedules.
     */
    const val LPB_WEDNESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:WednesdayTimeSwitchScheduleState"

}
