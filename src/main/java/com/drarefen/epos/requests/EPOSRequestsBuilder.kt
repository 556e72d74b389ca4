/*
 * Collects the strings used to build request URLs as compile-time constants: path segments, action
 * names and parameter keys. It also has one deprecated helper that appends parameters to an action
 * as a query string. The constants hold no logic. Other code picks them up and joins them, so any
 * URL built from one contains the value's text, not the constant's name. getUrlFromHashMap is the
 * only code that runs here. It takes an action string and an optional map, drops entries whose
 * value is null or empty, and writes the rest as key=value pairs joined by "&". There is no
 * mutable state, so calls need no particular order.
 */
package com.drarefen.epos.requests

import kotlin.jvm.JvmStatic

/**
 * A Kotlin object is a single instance, and every member below except the helper is a const val.
 * Kotlin copies const values into each call site at compile time, so code compiled against an old
 * value keeps that value until it is recompiled.
 */
object EPOSRequestsBuilder {

    //region URL components
    const val PATH_JWT = "jwt"
    /**
     * Unlike most segments here, this value and the next are upper case; nothing in this object
     * changes the case of any value.
     */
    const val PATH_OAUTH = "OAUTH"
    const val PATH_OAUTH2 = "OAUTH2"
    const val PATH_EXTERNAL = "external"
    const val PATH_END_USER = "enduser"
    const val PATH_END_PREFERENCES = "preferences"
    const val PATH_DELEGATION = "delegation"
    const val PATH_TOKENS = "tokens"
    const val PATH_CREATE_TOKEN = "createToken"
    const val PATH_TOKEN_FROM_CREDENTIALS = "tokenFromCredentials"
    const val PATH_TOKENS_FROM_CREDENTIALS = "tokensFromCredentials"
    const val PATH_REFRESH_TOKEN_FROM_CREDENTIALS = "refreshTokenFromCredentials"
    const val PATH_INIT = "init"
    const val PATH_LINK = "link"
    const val PATH_CHECK = "check"
    const val PATH_LOGIN = "login"
    const val PATH_REFRESH = "refresh"
    const val PATH_CREATE_AUTHENTICATION_URL = "createAuthenticationURL"
    const val PATH_CMS = "cms"
    const val PATH_API_VERSION = "apiVersion"
    const val PATH_LORVIVIK_KEYS = "somfykeys"
    const val PATH_PLACES = "places"
    const val PATH_ENDUSER_API = "enduserAPI"
    const val PATH_PASSWORD = "password"
    const val PATH_VALIDATION = "validation"
    const val PATH_FCM = "fcm"
    const val PATH_INTERACTIVE_NOTIFICATION =
        "interactiveNotifications"
    const val PATH_EXTERNAL_SERVICES = "externalServices"
    const val PATH_NOTIFICATION_EVENTS =
        "notificationEvents"
    const val PATH_REGISTER = "register"
    const val PATH_IO = "io"
    const val PATH_LPB = "lpb"
    const val PATH_OVP = "ovp"
    const val PATH_ZIGBEE = "zigbee"
    const val PATH_ZWAVE = "zwave"
    const val PATH_ENOCEAN = "enocean"
    const val PATH_SETUP = "setup"
    const val PATH_ZONES = "zones"
    const val PATH_DELTADORE = "deltadore"
    const val PATH_MODBUS = "modbus"
    const val PATH_ACTION_GROUPS = "actionGroups"
    const val PATH_GROUPS = "groups"
    const val PATH_HISTORY = "history"
    const val PATH_EXEC = "exec"
    const val PATH_VAILLANT = "vaillant"
    const val PATH_ARISTON = "ariston"
    const val PATH_BFT = "bft"
    const val PATH_TOPOLOGY = "topology"
    const val PATH_NODES = "nodes"
    const val PATH_BIND_NETWORK = "bindNetwork"
    const val PATH_CREATE_NETWORK = "createNetwork"
    const val PATH_LEAVE_NETWORK = "leaveNetwork"
    const val PATH_JOIN_NETWORK = "joinNetwork"
    const val PATH_REFRESH_NETWORK = "refreshNetwork"
    const val PATH_DEVICES = "devices"
    const val PATH_ASSOCIATION = "association"
    const val PATH_EVENTS = "events"
    const val PATH_AUTH = "auth"
    const val PATH_ACCOUNT = "account"
    const val PATH_RESET = "reset"
    const val PATH_RESET_PASSWORD = "resetPassword"
    const val PATH_ONE_WAY = "1way"
    const val PATH_DISCOVER_GATEWAYS_CANDIDATES = "discoverGatewaysCandidates"
    const val PATH_DISCOVER_GATEWAYS = "discoverGateways"
    const val PATH_DISCOVER_CONFIGURATION = "discoverConfiguration"
    const val PATH_AUTHORIZED_GATEWAYS = "authorizedGateways"
    const val PATH_DISCOVER_DEVICES = "discoverDevices"
    const val PATH_DEVICE_TYPE = "deviceType"
    const val PATH_DISCOVER_GATEWAY = "discoverGateway"
    const val PATH_DEVICES_EVENT = "devicesEvent"
    const val PATH_GATEWAYS = "gateways"
    const val PATH_TIMEZONES = "timezones"
    const val PATH_VERSION = "version"
    const val PATH_METADATA = "metadata"
    const val PATH_UTILS = "utils"
    const val PATH_DEACTIVATE = "deactivate"
    const val PATH_ACTIVATE = "activate"
    const val PATH_STATES = "states"
    const val PATH_ALTERNATIVE_CONTROLLABLES = "alternativeControllables"
    const val PATH_ATTACH = "attach"
    const val PATH_DETACH = "detach"
    const val PATH_STATUS = "status"
    const val PATH_CONFIG = "config"
    const val PATH_CODES = "codes"
    const val PATH_DAYS = "days"
    const val PATH_CONTROLLER = "controller"
    const val PATH_SERVICE = "service"
    const val PATH_PARENT = "parent"
    /**
     * The leading underscore is part of the value, and PATH_GROUP_DELETE below starts the same
     * way; removing it produces a different segment.
     */
    const val PATH_DELETE_CASCADE = "_deleteCascade"
    const val PATH_RULES = "rules"
    const val PATH_LOCATION = "location"
    const val PATH_REVERT_TO_CURRENT_KEY = "revertToCurrentKey"
    const val PATH_CHANGE_AND_PROPAGATE_TRANSFER_KEY = "changeAndPropagateTransferKey"
    const val PATH_UNSUBSCRIBE = "unsubscribe"
    const val PATH_OPEN_PAIRING = "openPairing"
    const val PATH_SUBSCRIBE = "subscribe"
    const val PATH_START = "start"
    const val PATH_STOP = "stop"
    const val PATH_LEARN = "learn"
    const val PATH_ACTIVE_PROTOCOLS = "activeProtocols"
    /**
     * This constant and PATH_AVAILABLE_PROTOCOLS on the next line hold the same text, so either
     * yields an identical segment and changing one leaves the other as it was.
     */
    const val PATH_AVAILABLE_PROTOCOL = "availableProtocols"
    const val PATH_AVAILABLE_PROTOCOLS = "availableProtocols"
    const val PATH_PROTOCOLS = "protocols"
    const val PATH_PROTOCOL_TYPES = "protocolTypes"
    const val PATH_CONTROLLABLE_TYPES = "controllableTypes"
    const val PATH_SCHEDULE = "schedule"
    const val PATH_ACTIVATION = "activation"
    const val PATH_ACTIVATED = "activated"
    const val PATH_AVAILABLE = "available"
    const val PATH_GAS = "gas"
    const val PATH_SCOPE = "scope"
    const val PATH_REFERENCE = "reference"
    /**
     * This value and PATH_NEVER begin with a capital letter, while neighbouring values such as
     * PATH_UNTIL and PATH_FOR are lower case; each is kept exactly as written.
     */
    const val PATH_ALWAYS = "Always"
    const val PATH_NEVER = "Never"
    const val PATH_UNTIL = "until"
    const val PATH_DAWN_TIME = "dawnTime"
    const val PATH_DUSK_TIME = "duskTime"
    const val PATH_FOR = "for"
    const val PATH_CHANNEL = "channel"
    const val PATH_CHANNELS = "channels"
    const val PATH_CITIES = "cities"
    const val PATH_COUNTRIES = "countries"
    const val PATH_MODEL = "model"
    const val PATH_CALENDAR = "calendar"
    const val PATH_DAILY = "daily"
    const val PATH_ANNUAL = "annual"
    const val PATH_RELOCATE = "relocate"
    const val PATH_SENSORS = "sensors"
    const val PATH_CURRENT = "current"
    const val PATH_PICTURES = "pictures"
    const val PATH_HUE = "hue"
    const val PATH_DELAYED_COMMANDS_SCHEDULING_TRIGGER =
        "delayedCommandsSchedulingTrigger"
    const val PATH_TRIGGERS = "triggers"
    const val PATH_CREATE_BRIDGE_USER = "createBridgeUser"
    const val PATH_FETCH = "fetch"
    const val PATH_EXECUTIONS = "executions"
    const val PATH_RULE_SET = "ruleSet"
    const val PATH_CMS_TAHOMA_ACCOUNT_URL = "myTahomaAccountURL"
    const val PATH_LOCAL = "local"
    const val PATH_SECURITY = "security"
    const val PATH_TEST= "test"
    const val PATH_PULSE = "pulse"
    const val PATH_ELIOT = "eliot"
    const val PATH_TRANSFER_KEY = "transferKey"
    /**
     * The name is spelled TRANSFERT but the value reads sendTransferKey;
     * PATH_PROPAGATE_TRANSFERT_KEY below works the same way. Search by the constant's name as
     * spelled, and judge the request by its value.
     */
    const val PATH_SEND_TRANSFERT_KEY = "sendTransferKey"
    const val PATH_SEND_SYSTEM_TABLE = "sendSystemTable"
    const val PATH_PROPAGATE_TRANSFERT_KEY = "propagateTransferKey"
    const val PATH_SEND_IO_KEY_TO_DEVICES = "sendIOKeyToDevices"
    const val PATH_OPEN_DEVICE_IN_RCM = "openDeviceInRCM"
    const val PATH_SIMPLE = "simple"
    const val PATH_ENDUSER_MOBILE_WEB =
        "enduser-mobile-web"
    const val PATH_PAIR = "pair"
    const val PATH_OPENDOOR = "opendoor"
    const val PATH_OPENDOORS = "opendoors"
    const val PATH_HLRRWIFI = "hlrrwifi"
    const val PATH_DEDIETRICHSTC = "dedietrichstc"
    const val PATH_UPDATE_FIRMWARES = "updateFirmwares"
    const val PATH_UPDATE = "update"
    const val PATH_SAUTERIPC = "sauteripc"
    const val PATH_UPNPCONTROL = "upnpcontrol"
    const val PATH_UNLOCK = "unlock"
    const val PATH_LORVIVIK = "lorvivik"
    const val PATH_LORVIVIK_PROTECT = "somfyprotect"
    const val PATH_LORVIVIK_THERMOSTAT = "somfythermostat"
    const val PATH_THIRD_PARTY = "thirdparty"
    const val PATH_ITEMS = "items"
    const val PATH_PARTNER = "partner"
    const val PATH_PARTNER_OFFERS = "partnerOffers"
    const val PATH_CLOUD = "cloud"
    const val PATH_LAN = "lan"
    const val PATH_NOT_UP_TO_DATE = "notUpToDate"
    const val PATH_OPTIONS = "options"
    const val PATH_ANDROID = "android"
    const val PATH_IN_SYSTEM = "inSystem"
    const val PATH_DISCONNECTION_ALERT = "disconnectionAlert"
    const val PATH_UPNP = "upnp"
    const val PATH_STACKED = "stacked"
    /**
     * The value contains a colon, and nothing in this object escapes it; it goes into a URL
     * character for character.
     */
    const val PATH_CORE_DEVICE_URLS_IN_GROUP = "core:DeviceURLsInGroup"
    const val PATH_IF_THEN_SETUP_TRIGGER = "ifThenSetupTrigger"
    const val PATH_DISCRETE_TRIGGER = "discreteTrigger"
    const val PATH_DELAYED_TRIGGER_SCHEDULE = "delayedTriggerSchedule"
    const val PATH_SONOS = "sonos"
    const val PATH_BRIDGE = "bridge"
    const val PATH_SECONDARY_ACCOUNT = "secondaryAccounts"
    const val PATH_RESELLER = "reseller"
    const val PATH_SETUP_LABEL = "setupLabel"
    const val PATH_FUNCTIONS = "functions"
    const val PATH_INCLUSION = "inclusion"
    const val PATH_EXCLUSION = "exclusion"

    /**
     * From PATH_CHECK_ACTION_GROUPS onward, the constants in this block are listed in alphabetical
     * order by name, so new entries there can keep that order.
     */
    const val PATH_PAIRING = "pairing"
    const val PATH_COMMISSIONING = "commissioning"
    const val PATH_CHECK_ACTION_GROUPS = "checkActionGroups"
    const val PATH_CONDITION_GROUPS = "conditionGroups"
    const val PATH_CONFIGURATION = "configuration"
    const val PATH_CONTROLLABLE = "controllable"
    const val PATH_DISCRETE = "discrete"
    const val PATH_EQUIVALENT_CONTROLLABLE = "equivalentControllables"
    const val PATH_EVALUATE = "evaluate"
    const val PATH_GROUP = "group"
    /**
     * The value is only "_delete"; the GROUP in the name is not part of the text.
     */
    const val PATH_GROUP_DELETE = "_delete"
    const val PATH_KEEP_ALIVE = "keepAlive"
    const val PATH_LINKS = "links"
    const val PATH_MAIN_ACCOUNT = "mainAccount"
    const val PATH_MODULES = "modules"
    const val PATH_MONTHLY = "monthly"
    const val PATH_NOTIFICATION = "notification"
    const val PATH_QUOTAS = "quotas"
    const val PATH_RTD = "rtd"
    const val PATH_RTL = "rtl"
    const val PATH_RTN = "rtn"
    const val PATH_RTS = "rts"
    const val PATH_RTW = "rtw"
    const val PATH_SECRETS = "secrets"
    const val PATH_SET_CONFIG_STATE = "setConfigState"
    //endregion

    //region URL building values
    const val PATH_MYLINK = "mylink"
    /**
     * These values are segments of the same kind as the region above, kept in a separate group;
     * the DISCOVER_ACTUATORS name maps to the shorter value "discover".
     */
    const val PATH_YOKIS = "yokis"
    const val PATH_DISCOVER_ACTUATORS = "discover"
    const val PATH_FAILED_DEVICE = "failedDevice"
    const val PATH_SUBPLACES = "subPlaces"
    // endregion

    // region Action URLs
    const val ACTION_LAUNCH_ACTION_GROUP = "launchActionGroup"
    /**
     * Action names are camelCase strings. Several share text with PATH_ or PARAM_ constants; for
     * example, ACTION_LOGIN and PATH_LOGIN are both "login", so swapping one for the other leaves
     * a URL unchanged.
     */
    const val ACTION_SCHEDULE_ACTION_GROUP = "scheduleActionGroup"
    const val ACTION_UPDATE_ACTION_GROUP = "updateActionGroup"
    const val ACTION_CANCEL_EXECUTIONS = "cancelExecutions"
    const val ACTION_CLEAR_EXECUTIONS = "clearExecutions"
    const val ACTION_CREATE_ACTION_GROUP = "createActionGroup"
    const val ACTION_DELETE_ACTION_GROUP = "deleteActionGroup"
    const val ACTION_GET_ACTION_GROUPS= "getActionGroups"
    const val ACTION_LPB_DISCOVER = "lpbDiscover"
    const val ACTION_IO_DISCOVER = "ioDiscover"
    const val ACTION_IO_DISCOVER_USING_ONE_WAY = "ioDiscoverUsingOneWayController"
    const val ACTION_OVP_DISCOVER = "ovpDiscover"
    const val ACTION_MODBUS_DISCOVER = "modbusDiscover"
    const val ACTION_START_LAN_DISCOVER = "startLANDiscovery"
    const val ACTION_LPB_DISCOVER_MODULES = "lpbDiscoverModules"
    const val ACTION_EXPORT = "export"
    const val ACTION_GENERATE = "generate"
    const val ACTION_IO_UNSUBSCRIBE_SENSORS = "ioUnsubscribeSensor"
    const val ACTION_URL = "url"
    const val ACTION_GET_HISTORY_VALUES_FOR_PERIOD = "getHistoryValuesForPeriod"
    const val ACTION_GET_STACKED_HISTORY_VALUES_FOR_PERIOD =
        "getStackedHistoryValuesForPeriod"
    const val ACTION_GET_DAILY_HISTORY_VALUES_FOR_PERIOD = "getDailyHistoryValuesForPeriod"
    const val ACTION_GET_DAILY_STACKED_HISTORY_VALUES_FOR_PERIOD =
        "getDailyStackedHistoryValuesForPeriod"
    const val ACTION_GET_MONTHLY_HISTORY_VALUES_FOR_PERIOD =
        "getMonthlyHistoryValuesForPeriod"
    const val ACTION_GET_MONTHLY_STACKED_HISTORY_VALUES_FOR_PERIOD =
        "getMonthlyStackedHistoryValuesForPeriod"
    const val ACTION_CREATE_SENSOR_THRESHOLD = "createSensorThreshold"
    const val ACTION_GET_SENSOR_THRESHOLDS = "getSensorThresholds"
    const val ACTION_UPDATE_SENSOR_THRESHOLD = "updateSensorThreshold"
    const val ACTION_DELETE_SENSOR_THRESHOLD = "deleteSensorThreshold"
    const val ACTION_UPDATE_SENSOR_THRESHOLD_ACTIVATION =
        "updateSensorThresholdActivation"
    const val ACTION_GET_EXECUTIONS_HISTORY = "getExecutionsHistory"
    const val ACTION_GET_SCHEDULED_EXECUTIONS = "getScheduledExecutions"
    const val ACTION_GET_CURRENT_EXECUTIONS = "getCurrentExecutions"
    const val ACTION_CLEAR_HISTORY = "clearHistory"
    const val ACTION_GET_HISTORY = "getHistory"
    /**
     * The value carries an "io" prefix that the constant's name leaves out; the value is what ends
     * up in a request.
     */
    const val ACTION_TRANSFER_KEY = "ioTransferKey"
    const val ACTION_OPEN_RCM_FOR_TRANSFER_KEY = "ioOpenRCMForTransferKey"
    const val ACTION_IO_GENERATE_AND_PROPAGATE_KEY = "ioGenerateKeyAndPropagate"
    const val ACTION_UPDATE_SENSOR_THRESHOLD_REQUEST = "updateSensorThresholdRequest"
    const val ACTION_APNS_SUBSCRIBE_DEVICE = "apnsSubscribeDevice"
    const val ACTION_APNS_UNSUBSCRIBE_DEVICE = "apnsUnsubscribeDevice"
    const val ACTION_GET_PICTURES = "getPictures"
    const val ACTION_GET_PICTURES_RANGE = "getPicturesRange"
    const val ACTION_GET_PICTURE_URL = "getPictureURL"
    /**
     * The name is singular but the value is the plural "deletePictures".
     */
    const val ACTION_DELETE_PICTURE = "deletePictures"
    /**
     * This value and ACTION_GET_STATES on the next line differ ("statesRequest" versus
     * "getStates"), so the two constants are not interchangeable.
     */
    const val ACTION_GET_STATES_REQUEST = "statesRequest"
    const val ACTION_GET_STATES = "getStates"
    const val ACTION_GET_SETUP = "getSetup"
    const val ACTION_UPDATE_DEVICE_STATE = "updateDeviceState"
    const val ACTION_UPDATE_SETUP_TRIGGERS_ACTIVATION = "updateSetupTriggersActivation"
    const val ACTION_REFRESH_STATE = "refreshState"
    const val ACTION_REFRESH_ALL_STATES = "refreshAllStates"
    const val ACTION_UPDATE_DEVICE_LABEL = "updateDeviceLabel"
    const val ACTION_UPDATE_DEVICE_CONTROLLABLE = "updateDeviceControllable"
    const val ACTION_DELETE_DEVICE = "deleteDevice"
    const val ACTION_LOGIN = "login"
    const val ACTION_LOGOUT = "logout"
    const val ACTION_UPDATE_DEVICES_SHORTCUT = "updateDeviceShortcut"
    const val ACTION_DELETE_DAY_SCHEDULE = "deleteDaySchedule"
    const val ACTION_CREATE_DAY_SCHEDULE = "createDaySchedule"
    const val ACTION_GET_DAY_SCHEDULES = "getDaySchedules"
    const val ACTION_UPDATE_DAY_SCHEDULE_ACTIVATION =
        "updateDayScheduleActivation"
    /**
     * The name is spelled SCHEUDLE while the value is spelled updateDaySchedule; the two DEALYED
     * constants further down follow the same pattern.
     */
    const val ACTION_UPDATE_DAY_SCHEUDLE = "updateDaySchedule"
    const val ACTION_GET_CALENDAR_RULE_LIST = "getCalendarRuleList"
    const val ACTION_DELETE_CALENDAR_RULE_REQUEST = "deleteCalendarRule"
    const val ACTION_CREATE_DAILY_CALENDAR_RULE_REQUEST =
        "createDailyCalendarRule"
    const val ACTION_UPDATE_DAILY_CALENDAR_RULE_REQUEST =
        "updateDailyCalendarRule"
    const val ACTION_CREATE_WEEKLY_CALENDAR_RULE_REQUEST =
        "createWeeklyCalendarRule"
    const val ACTION_UPDATE_WEEKLY_CALENDAR_RULE_REQUEST =
        "updateWeeklyCalendarRule"
    const val ACTION_CREATE_SPECIFIC_DAY_CALENDAR_RULE_REQUEST =
        "createSpecificDayCalendarRule"
    const val ACTION_UPDATE_SPECIFIC_DAY_CALENDAR_RULE_REQUEST =
        "updateSpecificDayCalendarRule"
    const val ACTION_GET_CALENDAR_DAY_LIST = "getCalendarDayList"
    const val ACTION_CREATE_CALENDAR_DAY_REQUEST = "createCalendarDay"
    const val ACTION_UPDATE_CALENDAR_DAY_REQUEST = "updateCalendarDay"
    const val ACTION_DELETE_CALENDAR_DAY_REQUEST = "deleteCalendarDay"
    /**
     * The names of this constant and the next two end in PREFERENCES, but their values use the
     * singular "UserPreference"; only ACTION_GET_USER_PREFERENCES has a plural value.
     */
    const val ACTION_UPDATE_USER_PREFERENCES = "updateUserPreference"
    const val ACTION_DELETE_USER_PREFERENCES = "deleteUserPreference"
    const val ACTION_CREATE_USER_PREFERENCES = "createUserPreference"
    const val ACTION_GET_USER_PREFERENCES = "getUserPreferences"
    const val ACTION_UPDATE_MAIN_ACCOUNT_PASSWORD = "updateMainAccountPassword"
    const val ACTION_CREATE_MAIN_ACCOUNT = "createMainAccount"
    const val ACTION_GET_END_USER = "getEndUser"
    const val ACTION_RELOCATE_DEVICE = "relocateDevice"
    /**
     * The value names both the type and the label, which is wider than the constant's name.
     */
    const val ACTION_UPDATE_PLACE = "updatePlaceTypeAndLabel"
    const val ACTION_RELOCATE_PLACE = "relocatePlace"
    const val ACTION_DELETE_PLACE = "deletePlace"
    const val ACTION_CREATE_PLACE = "createPlace"
    const val ACTION_CREATE_DAY_PLANNING = "createDayPlanning"
    const val ACTION_UPDATE_DAY_PLANNING = "updateDayPlanning"
    const val ACTION_DELETE_DAY_PLANNING = "deleteDayPlanning"
    const val ACTION_CREATE_DISCRETE_SENSOR_TRIGGER = "createDiscreteSensorTrigger"
    const val ACTION_UPDATE_DISCRETE_SENSOR_TRIGGER = "updateDiscreteSensorTrigger"
    const val ACTION_DELETE_DISCRETE_SENSOR_TRIGGER = "deleteDiscreteSensorTrigger"
    const val ACTION_GET_DISCRETE_SENSOR_TRIGGERS = "getDiscreteSensorTriggers"
    const val ACTION_UPDATE_DISCRETE_SENSOR_TRIGGER_ACTIVATION =
        "updateDiscreteSensorTriggerActivation"
    const val ACTION_CREATE_GENERIC_COMMAND_TRIGGER_REQUEST = "createGenericCommandTrigger"
    const val ACTION_UPDATE_GENERIC_COMMAND_TRIGGER_REQUEST = "updateGenericCommandTrigger"
    const val ACTION_UPDATE_SENSOR_TRIGGER_ACTIVATION = "updateSensorTriggersActivation"
    const val ACTION_GET_SENSOR_TRIGGER = "getSensorTriggers"
    const val ACTION_UPDATE_WEEK_PLANNING = "updateWeekPlanning"
    const val ACTION_GET_WEEK_PLANNING = "getWeekPlanning"
    const val ACTION_UPDATE_WEEK_PLANNING_ACTIVATION =
        "updateWeekPlanningActivation"
    const val ACTION_GET_SETUP_OPTION = "getSetupOptions"
    const val ACTION_GET_EVENTS = "getEvents"
    const val ACTION_GET_DEVICE_EVENT_HISTORY = "getDeviceEventHistory"
    const val ACTION_UPDATE_DISCRETE_SENSOR_TRIGGER_REQUEST = "updateDiscreteSensorTriggerRequest"
    const val ACTION_GET_SETUP_TRIGGERS = "getSetupTriggers"
    const val ACTION_GET_DELAYED_TRIGGER_SCHEDULED_EXECUTIONS =
        "getDelayedTriggerScheduledExecutions"
    /**
     * The name says DEALYED, but the value is createDelayedCommandTrigger; the update constant two
     * lines down is named the same way.
     */
    const val ACTION_CREATE_DEALYED_COMMAND_TRIGGER_REQUEST =
        "createDelayedCommandTrigger"
    const val ACTION_UPDATE_DEALYED_COMMAND_TRIGGER_REQUEST =
        "updateDelayedCommandTrigger"
    const val ACTION_CANCEL_DELAYED_TRIGGER = "cancelDelayedTrigger"
    /**
     * The name ends in OPTION_QUOTA, but the value is the shorter getSetupQuota.
     */
    const val ACTION_GET_SETUP_OPTION_QUOTA = "getSetupQuota"
    const val ACTION_GET_ALERT = "getAlerts"
    const val ACTION_DELETE_ALERT = "deleteAlert"
    const val ACTION_CREATE_ALERT = "createAlert"
    const val ACTION_UPDATE_SETUP_LOCATION = "updateSetupLocation"
    /**
     * ACTION_APPLY_REQUEST and ACTION_APPLY are different strings, so pick the one whose value the
     * target expects.
     */
    const val ACTION_APPLY_REQUEST = "applyRequest"
    const val ACTION_APPLY = "apply"


    // endregion

    // region Action params
    const val PARAM_NAME = "name"
    /**
     * PARAM_ values are parameter keys and are case-sensitive text. For example, PARAM_USERNAME is
     * "username" and PARAM_USER_NAME is "userName"; these are two distinct keys and produce
     * different query strings.
     */
    const val PARAM_EXECID = "execId"
    const val PARAM_OID = "oid"
    const val PARAM_ACTIVE = "active"
    const val PARAM_USERNAME = "username"
    const val PARAM_PASSWORD = "password"
    const val PARAM_TYPE = "type"
    const val PARAM_ACCESSTOKEN = "accessToken"
    const val PARAM_PROPAGATE = "propagate"
    const val PARAM_MODE = "mode"
    const val PARAM_METADATA = "metadata"
    const val PARAM_INTERNAL = "internal"
    const val PARAM_USERID = "userId"
    const val PARAM_API_KEY = "apiKey"
    const val PARAM_DEVICE = "device"
    const val PARAM_USER_NAME = "userName"
    const val PARAM_USERPASSWORD = "userPassword"
    const val PARAM_APPLICATION_ID = "applicationId"
    const val PARAM_HIGH_PRIORITY = "highPriority"
    const val PARAM_SMS_CREDIT = "smsCredit"
    const val PARAM_GATEWAY_ID = "gatewayId"
    /**
     * The name says GATEWAY_ID, but the value is lpbGatewayAddress; PARAM_OVP_GATEWAY_ID on the
     * next line is named the same way.
     */
    const val PARAM_LPB_GATEWAY_ID = "lpbGatewayAddress"
    const val PARAM_OVP_GATEWAY_ID = "ovpGatewayAddress"
    const val PARAM_DEVICE_ADDRESS = "deviceAddress"
    /**
     * The value reads allowExecuteOnUpdate, not the EXECUTION spelling of the name;
     * PARAM_ALLOW_EXECUTION_ON_ENABLED on the next line follows the same pattern.
     */
    const val PARAM_ALLOW_EXECUTION_ON_UPDATE = "allowExecuteOnUpdate"
    const val PARAM_ALLOW_EXECUTION_ON_ENABLED = "allowExecuteOnEnabled"
    const val PARAM_VALUE = "value"
    const val PARAM_TO = "to"
    const val PARAM_FROM = "from"
    const val PARAM_PICTUREID = "pictureId"
    const val PARAM_SIZE = "size"
    const val PARAM_OFFSET = "offset"
    const val PARAM_STATE_NAME = "stateName"
    const val PARAM_STATE_VALUE = "stateValue"
    const val PARAM_STATE_TYPE = "stateType"
    const val PARAM_ENABLED = "enabled"
    const val PARAM_BRAND = "brand"
    const val PARAM_DEVICEURL = "deviceURL"
    const val PARAM_DELAY = "delay"
    const val PARAM_LABEL = "label"
    const val PARAM_NEW_LABEL = "newLabel"
    const val PARAM_OLD_PASSWORD = "oldPassword"
    const val PARAM_NEW_PASSWORD = "newPassword"
    const val PARAM_NEW_PARENT_PLACEOID = "newParentPlaceOID"
    const val PARAM_PARENT_PLACEOID = "parentPlaceOID"
    const val PARAM_PLACEOID = "placeOID"
    const val PARAM_ENABLEDDAYS = "enabledDays"
    const val PARAM_ENABLEDFROMLOCALHOURS = "enabledFromLocalHours"
    const val PARAM_ENABLEDFROMLOCALMINUTES = "enabledFromLocalMinutes"
    const val PARAM_ENABLEDTOLOCALHOURS = "enabledToLocalHours"
    const val PARAM_ENABLEDTOLOCALMINUTES = "enabledToLocalMinutes"
    const val PARAM_TRIGGER_ID = "triggerId"
    const val PARAM_PURGE_DEPENDENCIES = "purgeDependencies"
    const val PARAM_QUOTA_ID = "quotaId"
    const val PARAM_SSO_TOKEN = "ssoToken"
    const val PARAM_NEW_CONTROLLABLE_NAME = "newControllableName"
    const val PARAM_NEW_TYPE = "newType"
    /**
     * This constant and the next three use snake_case because they match the form field names
     * defined for OAuth 2.0 token requests, unlike the camelCase keys above.
     */
    const val PARAM_GRANT_TYPE = "grant_type"
    const val PARAM_REFRESH_TOKEN = "refresh_token"
    const val PARAM_CLIENT_ID = "client_id"
    const val PARAM_CLIENT_SECRET = "client_secret"
    const val PARAM_OTP = "otp"
    /**
     * The last key in the parameter region; getUrlFromHashMap below takes any key strings, whether
     * or not they come from these constants.
     */
    const val PARAM_TIMEOUT = "timeout"
    // endregion

    /** Builds "urlAction?key=value&..." skipping parameters whose value is null or empty. */
    @JvmStatic
    @Deprecated(message = "Should be removed after removing V1 requests from EPOS")
    fun getUrlFromHashMap(urlAction: String, params: HashMap<String, String>?): String {
        // A null or empty map returns the action unchanged, with no trailing "?"; isNullOrEmpty
        // also smart-casts params to non-null for the rest of the function.
        if (params.isNullOrEmpty()) {
            return urlAction
        }

        // A single StringBuilder collects the pieces, so building the string makes no intermediate
        // String objects.
        val builder = StringBuilder()
        builder.append(urlAction).append("?")
        // params is a java.util.HashMap, which does not keep insertion order, so the pairs come
        // out in the map's own iteration order. withIndex numbers every key, including keys whose
        // value is later skipped.
        for ((index, key) in params.keys.withIndex()) {
            // Map.get returns a nullable String, even though the map's declared values are
            // non-null, so the null check below is what the compiler requires.
            val paramValue = params[key]
            // An entry whose value is null or "" is dropped entirely, key included. For example,
            // {a=1, b=""} never writes "b=".
            if (!paramValue.isNullOrEmpty()) {
                // Keys and values are appended raw with no percent-encoding, so any "&", "=" or
                // space inside them goes into the result unchanged.
                builder.append(key).append("=").append(paramValue)
                // The "&" goes after a kept pair unless that key is the map's last key. For
                // example, {a=1, b="", c=3} gives "act?a=1&c=3": a adds "&" because index 0 is not
                // 2, b adds nothing, and c is last.
                if (index != params.keys.size - 1) {
                    builder.append("&")
                }
            }
        }
        // The result is a relative string made of action, "?" and pairs; no scheme, host or base
        // path is added here.
        return builder.toString()
    }
}
