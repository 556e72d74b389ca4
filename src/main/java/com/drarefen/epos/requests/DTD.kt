/*
 * Gathers string constants under one singleton object: mostly camelCase keys, a few snake_case
 * token fields, upper-case error and status codes, dotted request keys, and event type names that
 * mostly end in Event. There are no methods and no mutable state. Every member is a const val, so
 * its text is copied into each caller at compile time, and callers do their own comparing and
 * lookups with these strings. Many different names hold the same text, so a comparison against one
 * of them also matches the others. Neighbouring values often differ only by case, plural or
 * suffix.
 */
package com.drarefen.epos.requests

/**
 * As an object, DTD has a single instance and needs no setup before use. Because every member is a
 * const val, each one can appear in annotation arguments and as a when branch condition. The
 * compiler inlines each value where it is used, so editing a value here only changes code that is
 * compiled again.
 */
object DTD {
    // Camera
    const val ATT_CAMERAID = "cameraId"
    /**
     * Kotlin String equality is case-sensitive, so streamURI here and streamURIMetadata further
     * down are unrelated keys. A lookup with either one never returns the other's value.
     */
    const val ATT_STREAM_URI = "streamURI"
    const val ATT_STREAM_CONTENT = "streamContent"
    /**
     * failureTypeCode is a separate key from failureType (ATT_FAILURE_TYPE), so code that reads
     * one of them sees nothing under the other.
     */
    const val ATT_FAILURE_TYPE_CODE = "failureTypeCode"
    // LOCATION
    const val ATT_LOCATION_ADDRESSE_LINEL = "addressLinel"
    /**
     * The location city, postal code, country and timezone values equal ATT_CITY, ATT_POSTAL_CODE,
     * ATT_COUNTRY and ATT_TIMEZONE. Either name of each pair reads and writes the same key.
     */
    const val ATT_LOCATION_CITY = "city"
    const val ATT_LOCATION_POSTAL_CODE = "postalCode"
    const val ATT_LOCATION_COUNTRY = "country"
    const val ATT_LOCATION_TIMEZONE = "timezone"
    /**
     * Latitude and longitude are two separate keys. Nothing here ties them together, so a caller
     * that writes one has to write the other itself.
     */
    const val ATT_LATITUDE = "latitude"
    const val ATT_LONGITUDE = "longitude"
    /**
     * mode is also the value of TAG_MODE, ATT_MODE and ATT_SENSOR_THRESHOLD_MODE, so all four
     * names are interchangeable at runtime. In a when over a string, a branch on any of them
     * matches first and hides the later ones. newMode on the next line is a distinct key.
     */
    const val ATT_GATEWAY_MODE = "mode"
    const val ATT_NEW_MODE = "newMode"
    /**
     * TAG_MESSAGE and ATT_MESSAGE both hold message. Choosing one prefix over the other changes
     * nothing at runtime.
     */
    const val TAG_MESSAGE = "message"
    const val TAG_URL = "url"
    /**
     * The OGP_ values are not one contiguous block. TAG_MODE and TAG_FEATURES sit among them, and
     * OGP_COLOR_MODE appears much later, so anything that copies this group by hand must look past
     * line order.
     */
    const val OGP_DIMMING = "dimming"
    const val OGP_ROLLUP_ROLLOUT = "rollUpRollOut"
    /**
     * rollUpRollOut is a prefix of rollUpRollOutPosition. A startsWith test on the shorter value
     * therefore also accepts the longer one, and the same holds for openClose and
     * openClosePosition, tilt and tiltPosition, and time and timeControl.
     */
    const val OGP_ROLLUP_ROLLOUT_POSITION = "rollUpRollOutPosition"
    const val OGP_COLOR = "color"
    /**
     * Same text as ATT_GATEWAY_MODE above. Keeping both names gives no separation between the tag
     * and the attribute.
     */
    const val TAG_MODE = "mode"
    const val OGP_OPEN_CLOSE = "openClose"
    /**
     * authentication is also the value of TAG_AUTHENTICATION, so that OGP name and that TAG name
     * cannot be told apart once used as strings.
     */
    const val OGP_AUTHENTICATION = "authentication"
    const val OGP_ALTERNATIVE_TYPING = "alternativeTyping"
    const val OGP_COLOR_TEMPERATURE = "colorTemperature"
    const val OGP_ON_OFF = "onOff"
    const val OGP_TOGGLE = "toggle"
    /**
     * start equals ATT_START in the sentinel group, and time two entries below equals ATT_TIME.
     * Those pairs are interchangeable.
     */
    const val OGP_START = "start"
    const val OGP_RECIPE_CONTROL = "recipeControl"
    const val OGP_CYCLE = "cycle"
    const val OGP_CYCLE_STAGE = "cycleStage"
    const val OGP_WEIGHT_CONTROL = "weightControl"
    const val OGP_FIRMWARE = "firmware"
    const val OGP_WIND_DIRECTION_MEASUREMENT = "windDirectionMeasurement"
    const val OGP_WIND_SPEED_MEASUREMENT = "windSpeedMeasurement"
    const val OGP_SPIN_CONTROL = "spinControl"
    const val OGP_TIME_CONTROL = "timeControl"
    const val OGP_TIME = "time"
    const val OGP_RELATIVE_HUMIDITY_MEASUREMEMT = "relativeHumidityMeasurement"
    const val OGP_TEMPERATURE_CONTROL = "temperatureControl"
    const val OGP_TEMPERATURE_MEASUREMENT = "temperatureMeasurement"
    const val OGP_OCCUPANCY_DETECTION = "occupancyDetection"
    const val OGP_DISCOVERY = "discovery"
    const val OGP_POWER_MEASUREMENT = "powerMeasurement"
    const val OGP_INTRUSION_DETECTION = "intrusionDetection"
    const val OGP_OPENING_DETECTION = "openingDetection"
    const val OGP_POWER_CONTROL = "powerContol"
    const val OGP_BATTERY = "battery"
    const val OGP_OPEN_CLOSE_POSITION = "openClosePosition"
    const val OGP_SOILING_MEASUREMENT = "soilingMeasurement"
    const val OGP_RAIN_DETECTION = "rainDetection"
    const val OGP_ILLUMINANCE_MEASUREMENT = "illuminanceMeasurement"
    const val OGP_ALIAS = "alias"
    const val OGP_WIFI = "wifi"
    const val OGP_SUPERVISION = "supervision"
    /**
     * OGP_AVAILABILITY and OGP_FEATURE_AVAILABILITY hold the same featureAvailability text. A when
     * listing both takes the first branch in order and never reaches the second.
     */
    const val OGP_AVAILABILITY = "featureAvailability"
    /**
     * features is also ATT_FEATURES. The TAG and ATT names select the same key.
     */
    const val TAG_FEATURES = "features"
    const val OGP_IDENTIFICATION = "identification"
    const val OGP_SETUP_MANAGEMENT = "setupManagement"
    const val OGP_TILT_POSITION = "tiltPosition"
    const val OGP_FAN_CONTROL = "fanControl"
    /**
     * tilt is the bare name. tiltPosition two lines up starts with it, which matters to any
     * prefix-based matching.
     */
    const val OGP_TILT = "tilt"
    const val OGP_MODE_CONTROL = "modeControl"
    const val OGP_HUMIDITY_CONTROL = "humidityControl"
    const val OGP_FEATURE_AVAILABILITY = "featureAvailability"
    const val OGP_ARM_DISARM = "armDisarm"
    const val OGP_LOCK_UNLOCK = "lockUnlock"
    const val OGP_PAIRING = "pairing"
    const val OGP_PAUSE_RESUME = "pauseResume"
    const val OGP_OPTION_CONTOL = "optionControl"
    const val OGP_STOP = "stop"
    const val OGP_NETWORK_V4 = "networkv4"
    const val OGP_CANDIDATES_ASSOCIATION = "candidatesAssociation"
    const val OGP_PRIVATE = "private"
    /**
     * diagnosis is shared with TAG_DIAGNOSIS. The diagnosis status and message keys further down
     * are separate values.
     */
    const val OGP_DIAGNOSIS = "diagnosis"
    /**
     * alive and upToDate are plain keys here. Whatever values they carry is decided by the code
     * that reads them.
     */
    const val ATT_GATEWAY_ALIVE = "alive"
    const val ATT_GATEWAY_UP_TO_DATE = "upToDate"
    /**
     * name, value and type are reused widely. name is also ATT_STATE_NAME and ATT_NAME. value is
     * also ATT_VALUE, ATT_STATE_VALUE and ATT_CONDITION_VALUE. type is also ATT_TYPE,
     * ATT_PLACE_TYPE, ATT_STATE_TYPE and TAG_TYPE.
     */
    const val ATT_ATTRIBUTE_NAME = "name"
    const val ATT_ATTRIBUTE_VALUE = "value"
    const val ATT_ATTRIBUTE_TYPE = "type"
    /**
     * These four values are lower case. Comparing them with strings in other casing fails unless
     * equals with ignoreCase is used.
     */
    const val ATT_ON = "on"
    const val ATT_OFF = "off"
    const val ATT_UP = "up"
    const val ATT_DOWN = "down"
    const val ATT_TEST = "test"
    const val ATT_REMOTE = "remote"
    /**
     * actionMask is a key name only. How its value is packed is not stated in this object.
     */
    const val ATT_ACTION_MASK = "actionMask"
    const val ATT_IN_CONFIGURATION_STATE = "inConfigurationState"
    const val ATT_INVALIDATING_DEVICES = "invalidatingDevices"
    const val ATT_PROBLEMS = "problems"
    /**
     * parameters differs from TAG_PARAMETER only by the trailing s. A caller that picks the wrong
     * one finds no entry, and no error comes from here.
     */
    const val TAG_PARAMETERS = "parameters"
    const val TAG_DEFINITION = "definition"
    /**
     * deviceURL is also ATT_DEVICE_URL and ATT_METADATA_DEVICEURL. Three other spellings are
     * different keys: deviceURLs (ATT_DEVICE_URLS), devicesURL (ATT_DEVICES_URL) and
     * deviceURL1/deviceURL2 just below.
     */
    const val TAG_DEVICE_URL = "deviceURL"
    const val ATT_BASE_ADDRESS = "baseAddress"
    const val ATT_DEVICE_URL_1 = "deviceURL1"
    const val ATT_DEVICE_URL_2 = "deviceURL2"
    /**
     * shortcut equals ATT_DEVICE_SHORTCUT. label on the next line is shared with ATT_LABEL,
     * ATT_PLACE_LABEL and TAG_LABEL.
     */
    const val ATT_SHORTCUT = "shortcut"
    const val ATT_DEVICE_LABEL = "label"
    const val ATT_TARGET_TYPE = "targetType"
    const val ATT_TARGET_ID = "targetId"
    const val ATT_DYNAMIC = "dynamic"
    /**
     * calendarRuleOID equals TAG_CALENDAR_RULE_OID. It differs from ATT_CALENDAR_RULE_ID
     * (calendarRuleId) in both letters and case, so the two never match each other.
     */
    const val ATT_CALENDAR_RULE_OID = "calendarRuleOID"
    const val ATT_ACTIVATED = "activated"
    const val ATT_STATE = "state"
    const val ATT_ENERGY_DEMAND_STATUS = "energyDemandStatus"
    /**
     * placeOID is also ATT_DEVICE_PLACE_OID. A place reference and a device's place reference
     * therefore share one key.
     */
    const val TAG_PLACEOID = "placeOID"
    const val ATT_VALUE = "value"
    /**
     * min and max are separate from minValues and maxValues. A caller moving between single values
     * and sample arrays must switch keys.
     */
    const val ATT_MIN = "min"
    const val ATT_MAX = "max"
    const val ATT_LEVEL = "level"
    /**
     * error equals TAG_ERROR. TAG_ERROR_CODE (errorCode) and TAG_ERROR_RESPONSE (errorResponse)
     * are distinct keys.
     */
    const val ATT_ERROR = "error"
    const val ATT_DETAILED_STATUS = "detailedStatus"
    const val ATT_AVAILABLE = "available"
    const val ATT_FAILURE_NAME = "failureName"
    /**
     * The playback mode flags here have allow counterparts further down that are written as their
     * own literals. They are not built from these values, and allowCrossfade differs in case from
     * crossFade, so prefixing allow to a value here would not produce the right key.
     */
    const val ATT_SHUFFLE = "shuffle"
    const val ATT_REPEAT = "repeat"
    const val ATT_REPEAT_ONE = "repeatOne"
    const val ATT_CROSS_FADE = "crossFade"
    /**
     * muted and mute are two keys. A read state and a write request must each use their own name.
     */
    const val ATT_MUTED = "muted"
    const val ATT_MUTE = "mute"
    const val ATT_VOLUME = "volume"
    const val ATT_DELETED_RAW_DEVICES_COUNT = "deletedRawDevicesCount"
    const val ATT_CONNECTIVITY = "connectivity"
    const val ATT_PERMANENT_DISPLAY = "permanentDisplay"
    const val ATT_MEDIA_DURATION = "mediaDuration"
    const val ATT_LOCAL = "local"
    const val ATT_EXCLUSIVE = "exclusive"
    const val ATT_PRIORITY = "priority"
    /**
     * notificationTitle and notificationText are also ATT_NOTIFICATION_TITLE and
     * ATT_NOTIFICATION_TEXT. notificationType is distinct from notificationTypeMask.
     */
    const val ATT_SENSOR_NOTIFICATION_TYPE = "notificationType"
    const val ATT_SENSOR_NOTIFICATION_TITLE = "notificationTitle"
    const val ATT_SENSOR_NOTIFICATION_TEXT = "notificationText"
    /**
     * subType equals TAG_SUBTYPE. TAG_SUBTYPES holds the plural subTypes.
     */
    const val ATT_SUB_TYPE = "subType"
    const val ATT_SCORE = "score"
    const val ATT_CURRENT_TRANSPORT_STATE = "currentTransportState"
    const val ATT_PLAYBACK_STATE = "playbackState"
    /**
     * currentValue and currentURI are separate keys from ATT_VALUE and ATT_CURRENT_URI's neighbour
     * currentTransportState. Each must be looked up on its own.
     */
    const val ATT_CURRENT_VALUE = "currentValue"
    const val ATT_CURRENT_URI = "currentURI"
    const val ATT_DURATION = "duration"
    /**
     * The Millis suffix appears only in the key names. Any conversion of these values to other
     * time units is left to the caller.
     */
    const val ATT_POSITION_MILLIS = "positionMillis"
    const val ATT_PREVIOUS_ITEM_ID = "previousItemId"
    const val ATT_PREVIOUS_POSITION_MILLIS = "previousPositionMillis"
    const val ATT_PLAYER_ID = "playerId"
    const val ATT_CANDIDATES = "candidates"
    const val ATT_MODEL_TYPE = "modelType"
    /**
     * serialNumber is shared with ATT_POD_SERIAL_NUMBER. definition on the next line also equals
     * TAG_DEFINITION, while ATT_DEFINITIONS holds the plural.
     */
    const val ATT_SERIAL_NUMBER = "serialNumber"
    const val ATT_DEVICE_DEFINITION = "definition"
    const val ATT_MODEL_LABEL = "modelLabel"
    /**
     * pictureUrlTemplate and thumbnailUrlTemplate write Url in mixed case, while ATT_PICTUREURL
     * holds pictureURL. Case-sensitive lookups treat them as unrelated keys.
     */
    const val ATT_PICTUREURLTEMPLATE = "pictureUrlTemplate"
    const val ATT_THUMBNAILURLTEMPLATE = "thumbnailUrlTemplate"
    const val ATT_MODEL_ID = "modelId"
    const val ATT_OPERATOR = "operator"
    /**
     * value1 and value2 sit next to operator (shared with ATT_CONDITION_OPERATOR). They are plain
     * keys, and pairing them with an operator is up to the caller.
     */
    const val ATT_VALUE1 = "value1"
    const val ATT_VALUE2 = "value2"
    const val ATT_DPC_ACTUATORS = "dpcActuators"
    const val ATT_OWNER_KEY = "ownerKey"
    /**
     * startTime and endTime are single keys. The split forms startTimeHours, startTimeMinutes,
     * endTimeHours and endTimeMinutes further down are separate keys.
     */
    const val ATT_END_TIME = "endTime"
    const val ATT_START_TIME = "startTime"
    const val ATT_ACTION_COMMAND = "actionCommand"
    const val ATT_AUTO_CREATE_DEVICES = "autoCreateDevices"
    const val ATT_APPLICATION_ID = "applicationId"
    const val ATT_QUOTA_ID = "quotaId"
    /**
     * initialCredit, emailUsage and smsUsage carry the TAG_SETUP_OPTIONS prefix like
     * emailAddresses, phoneNumbers and smsCredit near the end. All of them are distinct keys.
     */
    const val TAG_SETUP_OPTIONS_INITIAL_CREDIT = "initialCredit"
    const val TAG_SETUP_OPTIONS_EMAIL_USAGE = "emailUsage"
    const val TAG_SETUP_OPTIONS_SMS_USAGE = "smsUsage"
    const val ATT_PROTOCOL_TYPES = "protocolTypes"
    const val ATT_SECONDARY_ZONE = "secondaryZone"
    const val ATT_SAMPLES = "samples"
    const val ATT_MIN_VALUES = "minValues"
    const val ATT_MAX_VALUES = "maxValues"
    /**
     * scope and scopeName (ATT_SCOPE_NAME) are different keys.
     */
    const val ATT_SCOPE = "scope"
    const val ATT_USING_TRIGGER_MODE_FLAG = "usingTriggerModeFlag"
    const val ATT_MINUTES = "minutes"
    const val ATT_IMPACTED_ELEMENTS = "impactedElements"
    /**
     * id is also ATT_OPTION_ID and ATT_NOTIFICATION_ID, so three differently named constants
     * compare equal. oid two lines below is a different key.
     */
    const val ATT_ID = "id"
    const val TAG_FUNCTION_TYPE = "functionType"
    const val ATT_OID = "oid"
    /**
     * title equals ATT_USER_TITLE, and text equals ATT_NOTIFIATION_TEXT. Each pair names one key.
     */
    const val ATT_TITLE = "title"
    const val ATT_TEXT = "text"
    const val ATT_EXECUTION_TYPE = "executionType"
    const val ATT_RELAUCH = "relauch"
    const val ATT_TRIGGER_ID = "triggerId"
    /**
     * execId is also ATT_APPLY_EXEC_ID and TAG_EXEC_ID.
     */
    const val ATT_EXEC_ID = "execId"
    /**
     * templateName is also ATT_TEMPLATE_NAME.
     */
    const val ATT_USER_TEMPLATE_NAME = "templateName"
    const val ATT_USER_MOBILE_PHONE = "mobilePhone"
    const val ATT_USER_TITLE = "title"
    const val ATT_USER_FIRST_NAME = "firstName"
    const val ATT_USER_LAST_NAME = "lastName"
    /**
     * email equals ATT_EMAIL, so user and general email keys are the same string.
     */
    const val ATT_USER_EMAIL = "email"
    const val ATT_PARTNER_ID = "partnerId"
    const val ATT_UI_CLASSIFIERS = "uiClassifiers"
    /**
     * utc is separate from utcTime (ATT_UTC_TIME) and from timezone.
     */
    const val ATT_UTC = "utc"
    const val ATT_TIMEZONE = "timezone"
    /**
     * enabled is shared by TAG_ENABLED and ATT_SENSOR_THRESHOLD_ENABLED. In a when over strings,
     * only the first of these three to appear can ever match.
     */
    const val ATT_ENABLED = "enabled"
    const val ATT_EMAIL = "email"
    const val ATT_SECRET = "secret"
    const val ATT_ZONE_OID = "zoneOID"
    const val ATT_EXTERNAL_ID = "externalId"
    /**
     * discreteTrigger differs from TAG_DISCRETE_SENSOR_TRIGGER (discreteSensorTrigger). A match on
     * one never selects the other.
     */
    const val TAG_DISCRETE_TRIGGER = "discreteTrigger"
    const val TAG_DISABLED = "disabled"
    /**
     * action is a single key. command and commands on the next lines equal ATT_COMMAND and
     * ATT_COMMANDS, so singular and plural stay two keys whichever prefix is used.
     */
    const val TAG_ACTION = "action"
    const val TAG_COMMAND = "command"
    const val ATT_LABEL = "label"
    const val ATT_TYPE = "type"
    const val ATT_KEY = "key"
    const val ATT_VERSION = "version"
    const val ATT_ACTIVE = "active"
    const val TAG_COMMANDS = "commands"
    /**
     * executions is plural. TAG_EXECUTION and ATT_EXECUTION both hold the singular execution.
     */
    const val TAG_EXECUTIONS = "executions"
    const val TAG_ACTION_GROUPS = "actionGroups"
    const val TAG_AWAY = "away"
    const val ATT_DEVICES_URL = "devicesURL"
    const val TAG_PROFILES = "profiles"
    /**
     * dayMask is a key name only. Its bit layout is not defined in this object.
     */
    const val ATT_DAY_MASK = "dayMask"
    const val TAG_EVENT_DEVICE_STATES = "deviceStates"
    const val ATT_ACTION_GROUP_PROVIDER_TYPE = "actionGroupProviderType"
    const val ATT_ACTION_GROUP_PROVIDER_ID_ROOT = "actionGroupProviderIdRoot"
    /**
     * Unlike its constant name, the value subPlaces is plural.
     */
    const val TAG_SUB_PLACE = "subPlaces"
    const val TAG_DEVICES = "devices"
    /**
     * actionGroupOID is also ATT_ACTION_GROUP_OID and ATT_SENSOR_THRESHOLD_EFFECTS_ACTION_OID.
     * ATT_ACTION_GROUPS_OID holds actionGroupsOID, which is a different key.
     */
    const val TAG_ACTION_GROUPOID = "actionGroupOID"
    /**
     * requestId equals TAG_REQUEST_ID.
     */
    const val ATT_REQUEST_ID = "requestId"
    const val TAG_SITES = "sites"
    const val TAG_SITE_ID = "siteId"
    const val TAG_SITE_LABEL = "siteLabel"

    /**
     * presence-plus contains a hyphen. It cannot come from turning an identifier into camelCase
     * and has to be used exactly as written.
     */
    const val TAG_PRESENCE_PLUS = "presence-plus"
    /**
     * The value historizationMethod is longer than the constant name suggests. Code that derives
     * keys from constant names would miss the Method part.
     */
    const val TAG_HISTORIZATION = "historizationMethod"
    const val ATT_PICTUREURL = "pictureURL"
    const val ATT_PLAYBACK_POLICY = "playbackPolicy"
    const val ATT_ALLOW_SKIP_BACK = "allowSkipBack"
    const val ATT_ALLOW_RESUME = "allowResume"
    const val ATT_ALLOW_SKIP = "allowSkip"
    const val ATT_ALLOW_SEEK = "allowSeek"
    const val ATT_ALLOW_REPEAT_ONE = "allowRepeatOne"
    const val ATT_ALLOW_REPEAT = "allowRepeat"
    const val ATT_ALLOW_SHUFFLE = "allowShuffle"
    const val ATT_ALLOW_CROSS_FADE = "allowCrossfade"
    const val ATT_SUBSYSTEM_COUNT = "subsystemCount"
    const val ATT_FORCE_ADDR = "forceAddr"
    /**
     * hour and minute are singular. ATT_HOURS and ATT_MINUTES hold the plural forms and are
     * distinct keys.
     */
    const val ATT_HOUR = "hour"
    const val ATT_MINUTE = "minute"
    const val ATT_AVAILABLEPICTURES = "availablePictures"
    const val ATT_MINOR = "minor"

    // ********************************************************
    //             Attributes
    //  **********************************************************

    const val TAG_ERROR_CODE = "errorCode"
    const val ATT_DEVICE_URLS = "deviceURLs"
    /**
     * date is a bare key. ATT_OPTION_START_DATE (startDate) and ATT_EXPIRATION_DATE are separate
     * keys.
     */
    const val ATT_DATE = "date"
    const val ATT_SUBJECT = "subject"
    const val ATT_SOURCE_PHONE_NUMBER = "sourcePhoneNumber"
    const val ATT_SOURCE = "source"
    /**
     * formattedTime and utcTime are two keys. Reading one never yields the other.
     */
    const val ATT_FORMATTED_TIME = "formattedTime"
    const val ATT_UTC_TIME = "utcTime"
    // EVENT ATTRIBUTES
    const val ATT_EVENT_TIME = "eventTime"
    const val ATT_EVENT_ID = "eventId"
    const val TAG_TIME_TO_NEXT_STATE = "timeToNextState"
    const val ATT_CONTENTS = "contents"
    /**
     * These error codes are upper snake case. Matching them against other strings depends on exact
     * case.
     */
    const val ERROR_TOO_MANY_OBJECTS = "TOO_MANY_OBJECTS"
    const val ERROR_GATEWAY_ALREADY_ATTACHED = "GATEWAY_ALREADY_ATTACHED"
    /**
     * login and password are only key names. The values sent under them are supplied elsewhere.
     */
    const val ATT_LOGIN = "login"
    const val ATT_PASSWORD = "password"
    const val ATT_DOWNLOAD_URL = "downloadURL"
    const val ATT_STATUS = "status"
    /**
     * session_state is snake case and not-before-policy is kebab case. Both must be used verbatim,
     * because no camelCase conversion yields them.
     */
    const val ATT_SESSION_STATE = "session_state"
    const val ATT_NOT_BEFORE_POLICY = "not-before-policy"
    /**
     * access_token, refresh_token, token_type and expires_in are the snake_case field names of an
     * OAuth 2.0 token response. accessToken and refreshToken a few lines below are different
     * camelCase keys, so each layout needs its own constants.
     */
    const val ATT_ACCESS___TOKEN = "access_token"
    const val ATT_REFRESH___TOKEN = "refresh_token"
    const val ATT_TOKEN_TYPE = "token_type"
    /**
     * In OAuth 2.0 token responses, expires_in is a lifetime in seconds rather than an absolute
     * time. For example, 3600 means one hour after issue, so storing it next to expirationDate or
     * expirationTimestamp requires adding it to the issue time first.
     */
    const val ATT_EXPIRES_IN = "expires_in"
    const val ATT_REFRESH_EXPIRES_IN = "refresh_expires_in"
    const val ATT_ACCESS_TOKEN = "accessToken"
    const val ATT_REFRESH_TOKEN = "refreshToken"
    /**
     * expirationDate, expirationTimestamp and ATT_EXPIRATION_TIME (expirationTime) are three
     * distinct keys.
     */
    const val ATT_EXPIRATION_DATE = "expirationDate"
    const val ATT_USER_ID = "userId"
    const val ATT_EXPIRATION_TIMESTAMP = "expirationTimestamp"
    /**
     * errorResponse is a wrapper key. The error and errorCode keys it may contain are defined
     * separately above.
     */
    const val TAG_ERROR_RESPONSE = "errorResponse"
    const val ATT_ALBUM_ART_URI = "albumArtURI"
    const val ATT_SUMMERTIME = "summertime"
    const val ATT_CREATION_TIME = "creationTime"
    /**
     * tokenUUID equals TAG_TOKEN_UUID. TAG_UUID (uuid) is a different key.
     */
    const val ATT_TOKEN_UUID = "tokenUUID"
    const val ATT_SERVICE = "service"
    const val ATT_WHEN = "when"
    const val ATT_RESPONSE = "response"
    const val ATT_BY_PASS = "byPass"
    const val ATT_USER_EMAIL_VALIDATED = "emailValidated"
    const val ATT_FILE_TIMESTAMPS = "fileTimestamps"
    /**
     * TAG_ENABLED repeats enabled from ATT_ENABLED.
     */
    const val TAG_ENABLED = "enabled"
    /**
     * weekDay is singular. ATT_WEEK_DAYS holds weekDays.
     */
    const val ATT_WEEK_DAY = "weekDay"
    const val ATT_SCHEDULING_INTERVALS = "schedulingIntervals"
    const val ATT_EFFECTIVE_START_TIME = "effectiveStartTime"
    const val ATT_RANK = "rank"
    const val ATT_CMD_ID = "cmdId"
    /**
     * randomTimeOffset and randomTimeRange are two independent keys. Nothing here checks that they
     * are consistent with each other.
     */
    const val ATT_RANDOM_TIME_OFFSET = "randomTimeOffset"
    const val ATT_RANDOM_TIME_RANGE = "randomTimeRange"
    const val ATT_FEATURES = "features"
    const val ATT_DESCRIPTION = "description"
    /**
     * The weekday names are independent lower-case constants, not an enum or a list. Nothing gives
     * them an order, so any iteration over days must be built by the caller.
     */
    const val ATT_FRIDAY = "friday"
    const val ATT_THURSDAY = "thursday"
    const val ATT_WEDNESDAY = "wednesday"
    const val ATT_TUESDAY = "tuesday"
    const val ATT_SATURDAY = "saturday"
    const val ATT_MONDAY = "monday"
    const val ATT_SUNDAY = "sunday"
    /**
     * startMinutes and stopMinutes use stop rather than end. They do not match the startTime and
     * endTime keys.
     */
    const val ATT_START_MINUTES = "startMinutes"
    const val ATT_STOP_MINUTES = "stopMinutes"
    const val ATT_ACTION_GROUPS_OID = "actionGroupsOID"
    const val ATT_FIXED = "fixed"
    /**
     * ATT_STATE_VALUE repeats value.
     */
    const val ATT_STATE_VALUE = "value"
    /**
     * Disconnected is capitalised, like OK and Partial near the end of the object. Status
     * comparisons against lower-case text therefore fail.
     */
    const val ATT_STATUS_DISCONNECTED = "Disconnected"
    const val ATT_EVALUATION_STATUS = "evaluationStatus"
    const val ATT_CALENDAR_RULE_ID = "calendarRuleId"
    const val ATT_CALENDAR_DAY_OID = "calendarDayOID"
    /**
     * dayType, day, month and year are single keys. The start, stop and end date-part keys nearby
     * are all distinct from them.
     */
    const val ATT_DAY_TYPE = "dayType"
    const val ATT_DAY = "day"
    const val ATT_MONTH = "month"
    const val ATT_YEAR = "year"
    const val ATT_ABSOLUTE_SCHEDULE = "absoluteSchedule"
    /**
     * The value relaunch does not include the Mode part of the constant name.
     */
    const val ATT_RELAUNCH_MODE = "relaunch"
    const val ATT_ACTION_GROUP = "actionGroup"
    /**
     * The value calendarRulesOIDs puts the plural on Rules. It differs from calendarRuleOID in
     * more than a trailing s.
     */
    const val TAG_CALENDAR_RULE_OIDS = "calendarRulesOIDs"
    /**
     * The start and stop date parts here differ from ATT_END_DAY, ATT_END_MONTH and ATT_END_YEAR.
     * stopDay and endDay are not the same key.
     */
    const val ATT_START_DAY = "startDay"
    const val ATT_START_MONTH = "startMonth"
    const val ATT_START_YEAR = "startYear"
    const val ATT_STOP_YEAR = "stopYear"
    const val ATT_STOP_MONTH = "stopMonth"
    const val ATT_STOP_DAY = "stopDay"
    /**
     * ATT_MODE repeats mode.
     */
    const val ATT_MODE = "mode"
    const val ATT_FINAL_RULE = "finalRule"
    const val ATT_TRIGGER_TYPE = "triggerType"
    /**
     * ATT_STATE_NAME holds name, while stateName is the value of ATT_STATE_NAME_1,
     * ATT_CONDITION_STATE_NAME, ATT_SENSOR_THRESHOLD_STATE_NAME and TAG_STATE_NAME. The constant
     * named for state names therefore maps to a different key than the stateName constants.
     */
    const val ATT_STATE_NAME = "name"
    const val ATT_PICTURE_ID = "pictureId"
    const val ATT_BLOCK_ID = "blockId"
    /**
     * androidDevices, appleDevices and androidFcmDevices are three separate lists by key. An empty
     * or missing one does not affect the others.
     */
    const val ATT_ANDROID_DEVICES = "androidDevices"
    const val ATT_APPLE_DEVICES = "appleDevices"
    const val ATT_ANDROID_FCM_DEVICES = "androidFcmDevices"
    /**
     * allowExecuteOnEnabled is a single key whose value is interpreted by its users.
     */
    const val ATT_ALLOWED_EXE_ENABLED = "allowExecuteOnEnabled"
    const val ATT_ACTION_GROUP_OID = "actionGroupOID"
    const val ATT_NOTIFIATION_TEXT = "text"
    /**
     * These thermostat-style keys are independent strings. Nothing here ties a setpoint key to its
     * limits.
     */
    const val ATT_SUMMER_PROTECTION = "summerProtection"
    const val ATT_NIGHT = "night"
    const val ATT_WEEK_HOURS = "weekHours"
    const val ATT_HYSTERESIS = "hysteresis"
    const val ATT_HEATING_ANTICIPATION = "heatingAnticipation"
    const val ATT_USED_FOR_COOKING = "usedForCooking"
    /**
     * maxSetpoint pairs with ATT_MIN_SET_POINT (minSetpoint). The lower-case p is part of both
     * values.
     */
    const val ATT_MAX_SET_POINT = "maxSetpoint"
    const val ATT_USED_FOR_DHW = "usedForDHW"
    const val ATT_OPEN_WINDOW = "openWindow"
    const val ATT_LOCK_KEY = "lockKey"
    /**
     * value and operator here repeat ATT_VALUE and ATT_OPERATOR.
     */
    const val ATT_CONDITION_VALUE = "value"
    const val ATT_TEMPERATURE_OFFSET = "temperatureOffset"
    const val ATT_CONDITION_OPERATOR = "operator"
    const val ATT_TEMPLATE_NAME = "templateName"
    const val ATT_PROFILE = "profile"
    /**
     * slot1 and slot2 are separate from ATT_SLOTS (slots).
     */
    const val ATT_SLOT_1 = "slot1"
    const val ATT_SLOT_2 = "slot2"
    const val ATT_MODEL = "model"
    const val ATT_THERMOSTAT_LABEL = "thermostatLabel"
    /**
     * serviceId equals TAG_SERVICE_ID. ATT_SERVICE (service) and ATT_SERVICE_REFERENCE are
     * different keys.
     */
    const val ATT_SERVICE_ID = "serviceId"
    const val ATT_OWNER = "owner"
    /**
     * The track keys are separate from duration and ATT_MEDIA_DURATION (mediaDuration). Each
     * duration must be read under its own name.
     */
    const val ATT_TRACK_DURATION = "trackDuration"
    const val ATT_TRACK_URI = "trackURI"
    const val ATT_TRACK_NUMBER = "trackNumber"
    const val ATT_TRACK_REAL_TIME = "trackRealTime"
    const val ATT_THIRD_PARTY_USER_ID = "thirdPartyUserId"
    const val ATT_COMMISSIONNING_ID = "commissioningId"
    /**
     * all is a bare key with no qualifier.
     */
    const val ATT_ALL = "all"
    const val ATT_DEFINITIONS = "definitions"
    const val ATT_ITEM_TYPE = "itemType"
    const val ATT_ITEM_ID = "itemId"
    /**
     * endTimeHours, endTimeMinutes, startTimeHours and startTimeMinutes split a time into two
     * keys. A time such as 07:30 is therefore carried as 7 under the hours key and 30 under the
     * minutes key.
     */
    const val ATT_END_TIME_HOURS = "endTimeHours"
    const val ATT_END_TIME_MINUTES = "endTimeMinutes"
    const val ATT_DAY_RANK = "dayRank"
    const val ATT_START_TIME_HOURS = "startTimeHours"
    const val ATT_START_TIME_MINUTES = "startTimeMinutes"
    /**
     * weeklyTime is separate from ATT_WEEK_HOURS (weekHours).
     */
    const val ATT_WEEKLY_TIME = "weeklyTime"
    const val ATT_QUEUE_VERSION = "queueVersion"
    const val ATT_DELAY = "delay"
    const val ATT_SLOTS = "slots"
    const val ATT_DEVICE_ADDRESS = "deviceAddress"
    const val ATT_FIELD_ID = "fieldId"
    /**
     * stateName here is shared with three other constants, as noted at ATT_STATE_NAME.
     */
    const val ATT_STATE_NAME_1 = "stateName"
    const val ATT_CONDITION_GROUP_OID = "conditionGroupOID"
    const val ATT_CANDIDATE_DEVICE_LABEL = "deviceLabel"
    /**
     * locale is the value despite the USER part of the constant name.
     */
    const val ATT_USER_LOCALE = "locale"
    const val ATT_DAY_OID = "dayOID"
    /**
     * These twilight keys are separate from ATT_DAWN and ATT_DUSK, whose values are the upper-case
     * DAWN and DUSK.
     */
    const val ATT_SUMMER_SOLSTICE_DUSK = "summerSolsticeDusk"
    const val ATT_WINTER_SOLSTICE_DUSK = "winterSolsticeDusk"
    const val ATT_TWILIGHT_OFFSET_ENABLED = "twilightOffsetEnabled"
    const val ATT_TWILIGHT_CITY = "twilightCity"
    const val ATT_DAWN_OFFSET = "dawnOffset"
    const val ATT_DUSK_OFFSET = "duskOffset"
    const val ATT_TWILIGHT_ANGLE = "twilightAngle"
    /**
     * orBlock, andBlock, subConditionBlocks and rootConditionBlock (ATT_ROOT_CONDITION) are
     * distinct keys. Nesting them is up to the callers.
     */
    const val ATT_OR_BLOCK = "orBlock"
    const val ATT_AND_BLOCK = "andBlock"
    const val ATT_SUB_CONDITION = "subConditionBlocks"
    /**
     * controllableName equals ATT_CONTROLLABLE_NAME. ATT_CONDITION_CONTROLLABLE_NAMES holds the
     * plural controllableNames.
     */
    const val ATT_DEVICE_CONTROLLABLE = "controllableName"
    /**
     * ATT_OPTION_ID repeats id.
     */
    const val ATT_OPTION_ID = "id"
    const val ATT_NEW_GATEWAY_ID = "newGatewayId"
    const val ATT_PERIOD = "period"
    const val ATT_ROOT_CONDITION = "rootConditionBlock"
    const val ATT_IMAGE_URL = "imageUrl"
    /**
     * targetEmailAddresses, targetPhoneNumbers and targetPushSubscriptions are three keys.
     * TAG_SETUP_OPTIONS_EMAIL_ADDRESSES and TAG_SETUP_OPTIONS_PHONE_NUMBERS hold the shorter
     * emailAddresses and phoneNumbers.
     */
    const val ATT_TARGET_EMAIL = "targetEmailAddresses"
    const val ATT_TARGET_PHONE = "targetPhoneNumbers"
    const val ATT_TARGET_PUSH = "targetPushSubscriptions"
    /**
     * timestamp differs from ATT_EXPIRATION_TIMESTAMP and ATT_FILE_TIMESTAMPS.
     */
    const val ATT_TIMESTAMP = "timestamp"
    const val ATT_SENDER = "sender"
    const val ATT_NOTIFICATION_ID = "id"
    const val ATT_NOTIFICATION_TITLE = "notificationTitle"
    const val ATT_NOTIFICATION_TEXT = "notificationText"
    /**
     * ATT_NOTIFICATION_LEVEL holds level, the same as ATT_LEVEL.
     */
    const val ATT_NOTIFICATION_LEVEL = "level"
    const val ATT_NOTIFICATION_CONDITION = "notificationCondition"
    const val ATT_REPLY_TO = "replyTo"
    const val ATT_CONDITION_STATE_NAME = "stateName"
    /**
     * stateValue is distinct from the plain value keys.
     */
    const val ATT_STATE_VALUE_1 = "stateValue"
    const val ATT_SUCCESS = "success"
    const val ATT_SCOPE_NAME = "scopeName"
    const val ATT_PROPAGATE = "propagate"
    /**
     * username is written all lower case.
     */
    const val ATT_USER_NAME = "username"
    const val ATT_PUSH_SUBSCRIPTION_OID = "pushSubscriptionOID"
    const val ATT_COUNT = "count"
    const val ATT_EXPIRATION_TIME = "expirationTime"
    /**
     * phoneNumber, mobilePhone (ATT_USER_MOBILE_PHONE) and sourcePhoneNumber are three distinct
     * keys.
     */
    const val ATT_USER_PHONE_NUMBER = "phoneNumber"
    const val ATT_ACTIVE_TIME_PROGRAM = "activeTimeProgram"
    const val ATT_THERMOSTAT_ID = "thermostatId"
    /**
     * uiClass is a prefix of uiClassifiers (ATT_UI_CLASSIFIERS), which matters for any
     * prefix-based matching.
     */
    const val ATT_DEVICE_UI_CLASS = "uiClass"
    const val ATT_DEVICE_SHORTCUT = "shortcut"
    const val ATT_DEVICE_WIDGET = "widget"
    const val ATT_DEVICE_TYPE = "deviceType"
    /**
     * deviceUdid is distinct from ATT_UDID (udid).
     */
    const val ATT_DEVICE_UDID = "deviceUdid"
    const val ATT_LAST_UPDATE_TIME = "lastUpdateTime"
    const val ATT_SUB_SYSTEM = "subSystem"
    const val ATT_SETUP_GROUP_OID = "setupGroupOID"
    const val ATT_DEVICE_PLACE_OID = "placeOID"
    const val ATT_ACTION_GROUP_SEQUENCE_OID = "actionGroupSequenceOID"
    /**
     * The sensor threshold active window is stored as four separate local hour and minute keys. A
     * window from 22:15 to 06:00 is therefore written as 22, 15, 6 and 0, with no single time
     * value.
     */
    const val ATT_SENSOR_THRESHOLD_ENABLED = "enabled"
    const val ATT_SENSOR_THRESHOLD_ENABLED_DAYS = "enabledDays"
    const val ATT_SENSOR_THRESHOLD_ENABLED_FROM_HOUR = "enabledFromLocalHours"
    const val ATT_SENSOR_THRESHOLD_ENABLED_FROM_MINUTE = "enabledFromLocalMinutes"
    const val ATT_SENSOR_THRESHOLD_ENABLED_TO_HOUR = "enabledToLocalHours"
    const val ATT_SENSOR_THRESHOLD_ENABLED_TO_MINUTE = "enabledToLocalMinutes"
    const val ATT_DEVICE_SYNCED = "synced"
    const val ATT_HOUSE_HOLD_ID = "houseHoldId"
    /**
     * scheduledExecutionsResponse wraps results, while TAG_SCHEDULED_EXECUTIONS holds
     * scheduledExecutions.
     */
    const val TAG_SCHEDULED_EXECUTIONS_RESPONSE = "scheduledExecutionsResponse"
    /**
     * stateLess and commandLess keep a capital L inside the value.
     */
    const val ATT_STATE_LESS = "stateLess"
    const val ATT_COMMAND_LESS = "commandLess"
    const val TAG_SENSOR_TRIGGER_OID = "sensorTriggerOID"
    /**
     * stateName, stateName1 and stateName2 are three keys. The first also equals ATT_STATE_NAME_1
     * and the other stateName constants.
     */
    const val ATT_SENSOR_THRESHOLD_STATE_NAME = "stateName"
    const val ATT_SENSOR_THRESHOLD_STATE_NAME_1 = "stateName1"
    const val ATT_SENSOR_THRESHOLD_STATE_NAME_2 = "stateName2"
    const val ATT_SENSOR_THRESHOLD_MODE = "mode"
    /**
     * The lower, upper and middle activation delays line up by name with lowerEffects,
     * upperEffects and middleEffects further down. Nothing here enforces that pairing.
     */
    const val ATT_SENSOR_THRESHOLD_LOWER_BOUND = "lowerBound"
    const val ATT_SENSOR_THRESHOLD_UPPER_BOUND = "upperBound"
    const val ATT_SENSOR_THRESHOLD_LOWER_ACTIVATION_DELAY = "lowerActivationDelay"
    const val ATT_SENSOR_THRESHOLD_UPPER_ACTIVATION_DELAY = "upperActivationDelay"
    const val ATT_SENSOR_THRESHOLD_MIDDLE_ACTIVATION_DELAY = "middleActivationDelay"
    /**
     * activationDelay equals ATT_ACTIVATION_DELAY.
     */
    const val ATT_SENSOR_THRESHOLD_EFFECT_DELAY = "activationDelay"
    const val ATT_SENSOR_THRESHOLD_EFFECTS_ALERT_OID = "alertOID"
    const val ATT_SENSOR_THRESHOLD_EFFECTS_ACTION_OID = "actionGroupOID"
    /**
     * serverSide is a single key.
     */
    const val ATT_SENSOR_THRESHOLD_SERVER_SIDE = "serverSide"

    /**
     * ATT_ABSENCE and ATT_ABSENCE_MODE both hold absence.
     */
    const val ATT_ABSENCE = "absence"
    const val ATT_ABSENCE_MODE = "absence"
    const val ATT_ACTIONS = "actions"
    /**
     * actionGroupMetadata is its own key. ATT_METADATA (metadata) and ATT_META_DATA (metaData)
     * differ only in case and do not match each other.
     */
    const val ATT_ACTION_GROUP_META_DATA = "actionGroupMetadata"
    const val ATT_ACTION_GROUP_OIDS_TO_UPDATE = "actionGroupOIDsToUpdate"
    const val ATT_ACTIVATION_DELAY = "activationDelay"
    const val ATT_ADDRESS = "address"
    const val ATT_ALBUM = "album"
    /**
     * albumArtURIs is the plural of ATT_ALBUM_ART_URI (albumArtURI).
     */
    const val ATT_ALBUM_ART_URIS = "albumArtURIs"
    /**
     * annuallyCalendarRule joins the daily, weekly and specific-day calendar rule tags further
     * down. Each is matched by its own string.
     */
    const val ATT_ANNUALLY_CALENDAR_RULE = "annuallyCalendarRule"
    const val ATT_APPLY_EXEC_ID = "execId"
    const val ATT_AUTOMATIONS = "automations"
    const val ATT_BLOCK_TYPE = "blockType"
    const val ATT_CITY = "city"
    const val ATT_COMMAND = "command"
    const val ATT_COMMANDS = "commands"
    /**
     * commandCalls, commandLabel, commandParameters and commandSchedules are distinct from the
     * command and commands keys.
     */
    const val ATT_COMMAND_CALLS = "commandCalls"
    const val ATT_COMMAND_LABEL = "commandLabel"
    const val ATT_COMMAND_PARAMTERES = "commandParameters"
    const val ATT_COMMAND_SCHEDULES = "commandSchedules"
    const val ATT_COMMERCIAL_MAIL_AGREEMENT = "commercialMailAgreement"
    const val ATT_CONDITIONS = "conditions"
    const val ATT_CONDITION_CONTROLLABLE_NAMES = "controllableNames"
    const val ATT_CONTROLLABLE = "controllable"
    const val ATT_CONTROLLABLE_NAME = "controllableName"
    const val ATT_COOLING = "cooling"
    const val ATT_CREATOR = "creator"
    const val ATT_CREDENTIALS_EXIST = "credentialsExist"
    const val ATT_CURRENT_ACTIONS = "currentActions"
    /**
     * DAWN is upper case, unlike nearly every other key here. A comparison with dawn fails.
     */
    const val ATT_DAWN = "DAWN"
    /**
     * daymode is entirely lower case, while dayNight is camelCase.
     */
    const val ATT_DAYMODE = "daymode"
    const val ATT_DAY_NIGHT = "dayNight"
    const val ATT_DESCRIPTOR_ID = "descriptorId"
    const val ATT_DEVICE = "device"
    /**
     * actuator and sensor are short values despite the DEVICE part of the constant names.
     */
    const val ATT_DEVICE_ACTUATOR = "actuator"
    /**
     * The three state condition kinds are matched by their full values:
     * atLeastOneDeviceStateCondition, dualDeviceStateCondition and staticDeviceStateCondition.
     */
    const val ATT_DEVICE_ATLEAST_ONE_STATE_CONDITION = "atLeastOneDeviceStateCondition"
    const val ATT_DEVICE_DUAL_STATE_CONDITION = "dualDeviceStateCondition"
    const val ATT_DEVICE_EVENT = "deviceEvent"
    const val ATT_DEVICE_SENSOR = "sensor"
    const val ATT_DEVICE_STATE_CONDITION = "staticDeviceStateCondition"
    const val ATT_DEVICE_UNIT = "deviceUnit"
    const val ATT_DEVICE_URL = "deviceURL"
    /**
     * widgetName differs from ATT_DEVICE_WIDGET (widget).
     */
    const val ATT_DEVICE_WIDGET_NAME = "widgetName"
    const val ATT_DUSK = "DUSK"
    /**
     * effects equals TAG_SENSOR_THRESHOLD_EFFECTS. effectsList is separate.
     */
    const val ATT_EFFECTS = "effects"
    const val ATT_EFFECTS_LIST = "effectsList"
    const val ATT_EMPTY = "empty"
    const val ATT_END_DAY = "endDay"
    const val ATT_END_MONTH = "endMonth"
    const val ATT_END_YEAR = "endYear"
    const val ATT_EXECUTION = "execution"
    const val ATT_EXECUTION_SUB_TYPE = "executionSubType"
    const val ATT_EXTERNAL_OID = "externalOID"
    const val ATT_EXTERNAL_SERVICE_CREDENTIALS_TYPE = "externalServiceCredentialsType"
    /**
     * failedCommands, failedDevices and failedRawCommands are three separate keys.
     */
    const val ATT_FAILED_COMMANDS = "failedCommands"
    const val ATT_FAILED_DEVICES = "failedDevices"
    const val ATT_FAILED_RAW_COMMANDS = "failedRawCommands"
    const val ATT_FAILURE_TYPE = "failureType"
    const val ATT_FAMILY = "family"
    /**
     * The value uses the spelling favorites, so code must use the constant rather than the
     * spelling in its name.
     */
    const val ATT_FAVOURITES = "favorites"
    const val ATT_FIRMWARE_TYPE = "firmwareType"
    const val ATT_FROM = "from"
    const val ATT_FUNCTION_TYPE = "functionType"
    /**
     * functions is also ATT_POD_FUNCTIONS. gatewayId on the next line equals TAG_GATEWAY_ID.
     */
    const val ATT_GATEWAY_FUNCTIONS = "functions"
    const val ATT_GATEWAY_ID = "gatewayId"
    const val ATT_GATEWAY_SUB_TYPE = "gatewaySubType"
    const val ATT_GATEWAY_TYPE = "gatewayType"
    const val ATT_GROUP_ID = "groupId"
    const val ATT_LASTREQUEST = "lastRequest"
    const val ATT_LOCAL_CALENDAR_DAY = "localCalendarDay"
    const val ATT_LOCKED = "locked"
    const val ATT_MAC = "mac"
    const val ATT_MESSAGE = "message"
    const val ATT_METADATA = "metadata"
    const val ATT_METADATA_DEVICEURL = "deviceURL"
    const val ATT_META_DATA = "metaData"
    const val ATT_META_DATE = "metaDate"
    /**
     * minutesOfDay is a single key.
     */
    const val ATT_MINUTES_OF_DAY = "minutesOfDay"
    const val ATT_MIN_SET_POINT = "minSetpoint"
    const val ATT_NAME = "name"
    const val ATT_NAMESPACE = "namespace"
    const val ATT_NOTIFICATION_TYPE_MASK = "notificationTypeMask"
    const val ATT_NUMBER_OF_TRACKS = "numberOfTracks"
    const val ATT_OPTION_START_DATE = "startDate"
    /**
     * originatorRef and originatorType are separate keys that nothing here pairs.
     */
    const val ATT_ORIGINATOR_REF = "originatorRef"
    const val ATT_ORIGINATOR_TYPE = "originatorType"
    const val ATT_PARENT_PLACE_OID = "parentPlaceOID"
    const val ATT_PEOPLE_COUNT = "peopleCount"
    const val ATT_PERSONAL = "personal"
    const val ATT_PLACE_LABEL = "label"
    const val ATT_PLACE_TYPE = "type"
    const val ATT_PLANTS = "plants"
    /**
     * ATT_PLAYLISTS and ATT_PLAY_LISTS both hold playLists, with a capital L.
     */
    const val ATT_PLAYLISTS = "playLists"
    const val ATT_PLAY_LISTS = "playLists"
    const val ATT_PLAY_MEDIUM = "playMedium"
    const val ATT_POD_FUNCTIONS = "functions"
    const val ATT_PRESENCE_FILTER = "presenceFilter"
    /**
     * prog and programs are separate keys.
     */
    const val ATT_PROG = "prog"
    const val ATT_PROGRAMS = "programs"
    const val ATT_PROPERTIES = "properties"
    const val ATT_PROTOCOL_VERSION = "protocolVersion"
    const val ATT_QUALIFIED_NAME = "qualifiedName"
    const val ATT_QUALITY_CLASS = "qualityClass"
    const val ATT_RATE_MANAGEMENT = "rateManagement"
    const val ATT_REF = "ref"
    const val ATT_RELIABLE = "reliable"
    const val ATT_REMAINING = "remaining"
    const val ATT_RESULT = "result"
    /**
     * The rtl, rts and rtw channel keys differ by one letter each. A misread letter selects a
     * different key and does not cause an error.
     */
    const val ATT_RTL_CHANNEL_ID = "rtlChannelId"
    const val ATT_RTS_CHANNEL_ID = "rtsChannelId"
    const val ATT_RTW_CHANNEL_ID = "rtwChannelId"
    const val ATT_SCHEDULE_TIMES = "scheduleTimes"
    const val ATT_SECOND = "second"
    const val ATT_SERVICE_REFERENCE = "serviceReference"
    const val ATT_SESSIONID = "sessionId"
    const val ATT_SETUP_LABEL = "setupLabel"
    const val ATT_SETUP_OID = "setupOID"
    /**
     * The value options is much shorter than the constant name ATT_SETUP_OPTIONS.
     */
    const val ATT_SETUP_OPTIONS = "options"
    /**
     * setupTriggerId differs from setupTriggerOID, which also equals TAG_SETUP_TRIGGER_OID.
     * TAG_SETUP_TRIGGER holds the plural setupTriggers.
     */
    const val ATT_SETUP_TRIGGER_ID = "setupTriggerId"
    const val ATT_SETUP_TRIGGER_OID = "setupTriggerOID"
    const val ATT_SETUP_TRIGGER_TYPE = "setupTriggerType"
    const val ATT_SOURCES = "sources"
    const val ATT_STATE_RESTRICTIONS = "stateRestrictions"
    /**
     * ATT_STATE_TYPE repeats type.
     */
    const val ATT_STATE_TYPE = "type"
    const val ATT_STREAM_URI_METADATA = "streamURIMetadata"
    const val ATT_SUBSCRIBER_OID = "subscriberOID"
    const val ATT_SYNC_IN_PROGRESS = "syncInProgress"
    const val ATT_TARGETS = "targets"
    const val ATT_TELEGRAM_TYPE = "telegramType"
    /**
     * time equals OGP_TIME.
     */
    const val ATT_TIME = "time"
    const val ATT_TWILIGHT_MODE = "twilightMode"
    const val ATT_UDID = "udid"
    const val ATT_UNSET_ACTUATORS = "unsetActuators"
    /**
     * updateCriticityLevel and updateStatus are two independent keys.
     */
    const val ATT_UPDATE_CRITICITY_LEVEL = "updateCriticityLevel"
    const val ATT_UPDATE_STATUS = "updateStatus"
    const val ATT_USER_AGENT_TYPE = "userAgentType"
    const val ATT_VALUES = "values"
    const val ATT_VIRTUAL = "virtual"
    const val ATT_WEAKNESSES = "weaknesses"
    const val ATT_WEBHOOK_ID = "webhookId"
    const val ATT_WITH_GUESTS = "withGuests"
    // ELIOT STRINGS
    const val TAG_END_USER = "endUser"
    /**
     * requestId repeats ATT_REQUEST_ID.
     */
    const val TAG_REQUEST_ID = "requestId"
    /**
     * These response wrapper tags end in Response. The inner keys each one contains are not
     * defined by the wrapper.
     */
    const val TAG_APPLY_RESPONSE = "applyResponse"
    const val TAG_END_USER_RESPONSE = "endUserResponse"
    const val TAG_AUTH_RESPONSE = "authenticationResponse"
    /**
     * TAG_GATEWAY_VERSION holds result, the same as ATT_RESULT. Reading a version under this
     * constant reads whatever sits under result.
     */
    const val TAG_GATEWAY_VERSION = "result"
    const val TAG_SERVICE_ID = "serviceId"
    /**
     * authentication repeats OGP_AUTHENTICATION.
     */
    const val TAG_AUTHENTICATION = "authentication"
    const val TAG_APPLY = "apply"
    const val TAG_ACTION_GROUP_RESPONSE = "actionGroupResponse"
    const val TAG_ACTION_GROUP = "actionGroup"
    /**
     * device equals ATT_DEVICE.
     */
    const val TAG_DEVICE = "device"
    const val TAG_SECURITY_LEVEL = "securityLevel"
    const val TAG_GATEWAY = "gateway"
    const val TAG_DEVICE_COUNTS = "deviceCounts"
    /**
     * TAG_RESELLER_DELEGATION_TYPE and ATT_RESELLER_DELEGATION_TYPE are equal.
     */
    const val TAG_RESELLER_DELEGATION_TYPE = "resellerDelegationType"
    const val ATT_RESELLER_DELEGATION_TYPE = "resellerDelegationType"
    const val TAG_RESELLER_DELEGATION_END_DATE = "resellerDelegationEndDate"
    const val ATT_COUNTRY = "country"
    const val TAG_LOCATION = "location"
    const val ATT_POSTAL_CODE = "postalCode"
    /**
     * stackedHistory, stackLevels and stackedHistoryValues are three distinct keys.
     */
    const val TAG_STACKED_HISTORY = "stackedHistory"
    const val TAG_STACK_LEVELS = "stackLevels"
    const val TAG_STACKED_HISTORY_VALUES = "stackedHistoryValues"
    const val TAG_LOCAL_ACTION_GROUP = "localActionGroup"
    const val TAG_TIMEOUT = "timeout"
    /**
     * actions equals ATT_ACTIONS.
     */
    const val TAG_ACTIONS = "actions"
    const val TAG_CONDITION_GROUPS = "conditionGroups"
    const val TAG_TRIGGER_EFFECTS = "triggerEffects"
    /**
     * place, label and rootPlace are separate keys. label is one of four constants holding that
     * text.
     */
    const val TAG_PLACE = "place"
    const val TAG_LABEL = "label"
    const val TAG_ROOT_PLACE = "rootPlace"
    const val TAG_SCHEDULED_ACTION_GROUP = "scheduledActionGroup"
    /**
     * Each trigger tag is matched as a whole string. For example, discreteSensorTrigger and the
     * discreteTrigger of TAG_DISCRETE_TRIGGER never match each other.
     */
    const val TAG_GENERIC_COMMAND_SCHEDULING_TRIGGER = "genericCommandSchedulingTrigger"
    const val TAG_WEEK_PLANNING = "weekPlanning"
    const val TAG_SUBTYPE = "subType"
    const val TAG_SUBTYPES = "subTypes"
    const val TAG_DISCRETE_SENSOR_TRIGGER = "discreteSensorTrigger"
    /**
     * The value uses Commands in the plural, while the constant name says COMMAND.
     */
    const val TAG_DELAYED_COMMAND_SCHEDULING_TRIGGER = "delayedCommandsSchedulingTrigger"
    const val TAG_START_ACTION_GROUP_TIME_TRIGGER = "startActionGroupTimeTrigger"
    const val TAG_SHUTTER_AUTOMATIC_ENABLED = "shutterAutomaticEnabled"
    /**
     * The calendar rule kinds are told apart only by these full values. Together with
     * ATT_ANNUALLY_CALENDAR_RULE they form four strings.
     */
    const val TAG_DAILY_CALENDAR_RULE = "dailyCalendarRule"
    const val TAG_WEEKLY_CALENDAR_RULE = "weeklyCalendarRule"
    const val TAG_SPECIFIC_DAY_CALENDAR_RULE = "specificDayCalendarRule"
    /**
     * dayPlanning and daysPlanning differ by one letter.
     */
    const val TAG_DAY_PLANNING = "dayPlanning"
    const val TAG_DAYS_PLANNING = "daysPlanning"
    const val ATT_END_OF_LINE_TEST = "endOfLineTest"
    /**
     * pictures and picture are plural and singular keys. TAG_PICTURES_RESPONSE and
     * TAG_PICTURE_URL_RESPONSE wrap them.
     */
    const val TAG_PICTURES = "pictures"
    const val TAG_PICTURE = "picture"
    const val TAG_ITEMS = "items"
    const val TAG_IF_THEN_SETUP_TRIGGER = "ifThenSetupTrigger"
    const val TAG_PICTURE_URL_RESPONSE = "pictureURLResponse"
    const val TAG_PICTURES_RESPONSE = "picturesResponse"
    const val TAG_ZONES = "zones"
    const val TAG_PARAMETER = "parameter"
    const val TAG_ENTRY = "entry"
    /**
     * calendarDayList and calendarRuleList are the list tags. The item keys inside them are the
     * OID keys above.
     */
    const val TAG_CALENDAR_DAY_LIST = "calendarDayList"
    const val TAG_EXECUTION = "execution"
    const val ATT_PARTNERS = "partners"
    const val TAG_CALENDAR_RULE_LIST = "calendarRuleList"
    const val TAG_ERROR = "error"
    const val TAG_TOKEN = "token"
    const val TAG_OPTION = "option"
    /**
     * map and code are short generic keys.
     */
    const val ATT_MAP = "map"
    const val ATT_CODE = "code"
    const val TAG_CALENDAR_RULE_OID = "calendarRuleOID"
    /**
     * userPreference differs from TAG_USER_PREFERENCES (userPreferences). Each preference key here
     * equals its TAG_ twin further down.
     */
    const val TAG_USER_PREFERENCE = "userPreference"
    const val ATT_PREFERENCE_OID = "preferenceOID"
    const val ATT_PREFERENCE_VALUE = "preferenceValue"
    const val ATT_PREFERENCE_NAME = "preferenceName"
    /**
     * protocolType is the singular of ATT_PROTOCOL_TYPES.
     */
    const val ATT_PROTOCOL_TYPE = "protocolType"

    /**
     * attribute and attributes are singular and plural keys.
     */
    const val TAG_ATTRIBUTE = "attribute"
    const val TAG_ATTRIBUTES = "attributes"
    const val TAG_BOX = "box"
    /**
     * The value is cancelEffect, without Trigger.
     */
    const val TAG_CANCEL_TRIGGER_EFFECT = "cancelEffect"
    /**
     * dailyHistoryValuesResponse, historyValuesResponse and monthlyHistoryValuesResponse are three
     * separate wrappers.
     */
    const val TAG_DAILY_HISTORY_VALUES_RESPONSE = "dailyHistoryValuesResponse"
    const val TAG_DAY_TIME_TRIGGERS = "dayTimeTriggers"
    const val TAG_DETAILS = "details"
    const val TAG_DEVICE_STATE_HISTORY = "deviceStateHistory"
    const val TAG_DIAGNOSIS = "diagnosis"
    const val TAG_EXEC_ID = "execId"
    const val TAG_GATEWAYS = "gateways"
    const val TAG_HISTORY = "history"
    const val TAG_HISTORY_VALUES = "historyValues"
    const val TAG_HISTORY_VALUES_RESPONSE = "historyValuesResponse"
    const val TAG_LOCAL_CALENDAR_DAY = "localCalendarDay"
    const val TAG_MONTHLY_HISTORY_VALUES_RESPONSE = "monthlyHistoryValuesResponse"
    /**
     * newEnabledState, newState and oldState are distinct keys.
     */
    const val TAG_NEW_ENABLED_STATE = "newEnabledState"
    const val TAG_NEW_STATE = "newState"
    const val TAG_NOTIFICATION_EVENT = "notificationEvent"
    const val TAG_OLD_STATE = "oldState"
    const val TAG_PREFERENCE_NAME = "preferenceName"
    const val TAG_PREFERENCE_OID = "preferenceOID"
    const val TAG_PREFERENCE_VALUE = "preferenceValue"
    const val TAG_PRESENCE = "presence"
    const val TAG_SCHEDULED_EXECUTIONS = "scheduledExecutions"
    const val TAG_SENSOR_CUSTOM_TRIGGER_ALERT = "customTriggerAlertEffect"
    const val TAG_SENSOR_DEFAULT_TRIGGER_ALERT = "defaultTriggerAlertEffect"
    const val TAG_SENSOR_THRESHOLD = "sensorThreshold"
    /**
     * The name-to-value mapping is not parallel. TAG_SENSOR_THRESHOLD_ACTION_GROUP holds
     * actionGroupEffect, while TAG_SENSOR_THRESHOLD_ACTION_GROUP_EFFECT holds
     * actionGroupWithAlertEffect.
     */
    const val TAG_SENSOR_THRESHOLD_ACTION_GROUP = "actionGroupEffect"
    const val TAG_SENSOR_THRESHOLD_ACTION_GROUP_EFFECT = "actionGroupWithAlertEffect"
    const val TAG_SENSOR_THRESHOLD_ALERT_EFFECT = "alertEffect"
    const val TAG_SENSOR_THRESHOLD_EFFECTS = "effects"
    /**
     * lowerEffects, middleEffects and upperEffects line up with the lower, middle and upper
     * activation delay keys.
     */
    const val TAG_SENSOR_THRESHOLD_LOWER_EFFECTS = "lowerEffects"
    const val TAG_SENSOR_THRESHOLD_MIDDLE_EFFECTS = "middleEffects"
    const val TAG_SENSOR_THRESHOLD_UPPER_EFFECTS = "upperEffects"
    const val TAG_SENSOR_TRIGGER_TYPE = "sensorTriggerType"
    const val TAG_SETUP = "setup"
    const val TAG_SETUP_OID = "setupOID"
    const val TAG_SETUP_OPTIONS_EMAIL_ADDRESSES = "emailAddresses"
    const val TAG_SETUP_OPTIONS_PHONE_NUMBERS = "phoneNumbers"
    const val TAG_SETUP_OPTIONS_SMS_CREDIT = "smsCredit"
    /**
     * optionId differs from ATT_OPTION_ID, which holds just id.
     */
    const val TAG_SETUP_OPTION_ID = "optionId"
    const val TAG_SETUP_RESPONSE = "setupResponse"
    const val TAG_SETUP_TRIGGER = "setupTriggers"
    const val TAG_SETUP_TRIGGER_OID = "setupTriggerOID"
    const val TAG_STATE = "state"
    const val TAG_STATE_NAME = "stateName"
    const val TAG_TOKEN_UUID = "tokenUUID"
    const val TAG_TYPE = "type"
    const val TAG_UUID = "uuid"
    // ******************************************************************
    //        eliot - sentinel
    //  ****************************************************************
    const val ATT_START = "start"
    const val ATT_END = "end"
    const val ATT_LEAP_YEAR = "leapYear"
    /**
     * forceType, nparams and forceRollingCode are independent keys.
     */
    const val ATT_FORCE_TYPE = "forceType"
    const val TAG_STATES = "states"
    const val ATT_NPARAMS = "nparams"
    const val ATT_FORCE_ROLLING_CODE = "forceRollingCode"
    const val TAG_USER_PREFERENCES = "userPreferences"
    /**
     * pod is a single tag. Its serial number uses the shared serialNumber key.
     */
    const val TAG_POD = "pod"
    const val ATT_POD_SERIAL_NUMBER = "serialNumber"
    const val TAG_ACTIVATED_MODELS = "activatedModels"
    // ******************************************************************
    //         EVENT ELIOT
    // ******************************************************************
    const val EVENT_ELIOT_TOKEN_GENERATION_SUCCESS = "EliotGenerateOAuthTokensCompletedEvent"
    /**
     * Two of these Eliot token events repeat later constants. The refresh-completed and
     * refresh-failed values equal EVENT_ELIOT_REFRESH_CURRENT_TOKEN_COMPLETED and
     * EVENT_ELIOT_REFRESH_CURRENT_TOKEN_FAILED, and EVENT_DISCOVER_GATEWAY_FAILED equals
     * EVENT_ELIOT_DISCOVER_GATEWAY_FAILED. Listeners keyed on either name receive the same events.
     */
    const val EVENT_ELIOT_TOKEN_GENERATION_FAILED = "EliotGenerateOAuthTokensFailedEvent"
    const val EVENT_ELIOT_TOKEN_COMPLETED = "EliotRefreshCurrentTokenCompletedEvent"
    const val EVENT_ELIOT_TOKEN_FAILED = "EliotRefreshCurrentTokenFailedEvent"
    const val EVENT_DISCOVER_GATEWAY_FAILED = "EliotDiscoverGatewayFailedEvent"

    /**
     * provider is a bare key.
     */
    const val ATT_PROVIDER = "provider"
    const val TAG_GATEWAY_ID = "gatewayId"
    /**
     * alreadyInTheNetwork and saveMasterNode are separate keys.
     */
    const val ATT_ALREADY_IN_THE_NETWORK = "alreadyInTheNetwork"
    const val ATT_SAVE_MASTER_NODE = "saveMasterNode"

    /**
     * weekDays is the plural of ATT_WEEK_DAY. The command date parts that follow are separate from
     * the start, stop and end date keys.
     */
    const val ATT_WEEK_DAYS = "weekDays"
    const val ATT_COMMAND_FUNCTION_NAME = "commandFunctionName"
    const val ATT_COMMAND_DAY = "commandDay"
    const val ATT_COMMAND_YEAR = "commandYear"
    const val ATT_COMMAND_MONTH = "commandMonth"
    const val ATT_COMMAND_MINUTES = "commandMinutes"

    /**
     * event and events are singular and plural tags. eventTime repeats ATT_EVENT_TIME.
     */
    const val TAG_EVENT_TIME = "eventTime"
    const val TAG_EVENT = "event"
    const val TAG_EVENTS = "events"

    /**
     * deviceEvent here is lower camelCase and equals ATT_DEVICE_EVENT. It never matches the event
     * type DeviceEventEvent.
     */
    const val TAG_DEVICE_EVENT = "deviceEvent"

    const val TAG_THIRD_PARTY_MODEL_SETUP_USERS = "thirdPartyModelSetupUsers"

    /**
     * mainStatus and diagnosisStatus are separate from status, and their message keys are separate
     * from message.
     */
    const val TAG_MAIN_STATUS = "mainStatus"
    const val TAG_MAIN_MESSAGE = "mainMessage"
    const val TAG_DIAGNOSIS_STATUS = "diagnosisStatus"
    const val TAG_DIAGNOSIS_MESSAGE = "diagnosisMessage"

    /**
     * TAG_CALENDAR_RULE_ID is defined from ATT_CALENDAR_RULE_ID, so it always holds the same text.
     * Changing the attribute value changes both.
     */
    const val TAG_CALENDAR_RULE_ID = ATT_CALENDAR_RULE_ID
    const val ATT_HOURS = "hours"
    /**
     * addressLine1 and addressLine2 are two keys. An address split across them must be rebuilt by
     * the caller.
     */
    const val ATT_ADDRESS_1 = "addressLine1"
    const val ATT_ADDRESS_2 = "addressLine2"
    /**
     * colorMode sits apart from the other OGP_ values. OGP_COLOR (color) is a prefix of it.
     */
    const val OGP_COLOR_MODE = "colorMode"
    const val ATT_COMMAND_NAME = "commandName"

    /**
     * These dotted keys differ in form from every other value here. They must be used exactly as
     * written.
     */
    const val REQUEST_INFO_EVENT_POLL = "request.delegate.eventPollManager"
    const val REQUEST_INFO_DUMP = "request.delegate.dump"


    // region events
    const val EVENT_OPEN_DOORS_GENERATE_OAUTH_TOKENS_COMPLETED =
        "OpenDoorsGenerateOAuthTokensCompletedEvent"
    /**
     * Event type values are UpperCamelCase and mostly come in Completed and Failed pairs. Code
     * waiting for an outcome usually has to watch both names.
     */
    const val EVENT_OPEN_DOORS_GENERATE_OAUTH_TOKENS_FAILED =
        "OpenDoorsGenerateOAuthTokensFailedEvent"
    /**
     * The value is DeviceEventEvent, with Event twice. Dropping one Event yields a different
     * string.
     */
    const val EVENT_DEVICE_EVENT = "DeviceEventEvent"
    const val EVENT_CAMERA_UPLOAD_PHOTO_EVENT = "CameraUploadPhotoEvent"
    const val EVENT_DOWNLOAD_RECORDED_FILE = "DownloadRecordedFileEvent"
    const val EVENT_LIST_RECORDED_FILES = "ListRecordedFilesEvent"
    /**
     * EVENT_EXTERNAL_SERVICE_CREDENTIALS and EVENT_EXTERNAL_CREDENTIALS are equal.
     */
    const val EVENT_EXTERNAL_SERVICE_CREDENTIALS = "ExternalServiceCredentialsEvent"
    const val EVENT_EXTERNAL_CREDENTIALS = "ExternalServiceCredentialsEvent"
    const val EVENT_EXTERNAL_SERVICE_URL = "ExternalServiceURLEvent"


    // PROTECT
    const val EVENT_LORVIVIK_PROTECT_DISCOVER_COMPLETED = "LorvivikProtectDiscoverCompletedEvent"
    /**
     * The Protect discover, token, token generation and site events each have Completed and Failed
     * forms. LorvivikProtectSiteDiscoveredEvent has no Failed twin.
     */
    const val EVENT_LORVIVIK_PROTECT_DISCOVER_FAILED = "LorvivikProtectDiscoverFailedEvent"
    const val EVENT_LORVIVIK_PROTECT_TOKEN_COMPLETED = "LorvivikProtectCurrentTokenCompletedEvent"
    const val EVENT_LORVIVIK_PROTECT_TOKEN_FAILED = "LorvivikProtectCurrentTokenFailedEvent"
    const val EVENT_LORVIVIK_PROTECT_TOKEN_GENERATION_FAILED = "LorvivikProtectGenerateOAuthTokensFailedEvent"
    const val EVENT_LORVIVIK_PROTECT_TOKEN_GENERATION_SUCCESS = "LorvivikProtectGenerateOAuthTokensCompletedEvent"
    const val EVENT_LORVIVIK_PROTECT_GET_SITE_COMPLETED = "LorvivikProtectGetSitesCompletedEvent"
    const val EVENT_LORVIVIK_PROTECT_GET_SITE_FAILED = "LorvivikProtectGetSitesFailedEvent"
    const val EVENT_LORVIVIK_PROTECT_SITE_DISCOVERED = "LorvivikProtectSiteDiscoveredEvent"

    // Thermostat
    const val EVENT_LORVIVIK_THEMROSTAT_DELETE_WEBHOOK_FAILED = "LorvivikThermostatDeleteWebhookFailedEvent"
    /**
     * The thermostat events include Success and Failed pairs for webhooks, while discovery and
     * tokens use Completed and Failed. A listener matching only Completed misses the webhook
     * outcomes.
     */
    const val EVENT_LORVIVIK_THERMOSTAT_CANDIDATES_DISCOVERED = "LorvivikThermostatsCandidatesDiscoveredEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DELETE_WEBHOOK_SUCCESS = "LorvivikThermostatDeleteWebhookSuccessEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVER = "LorvivikThermostatDiscoverEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVERED = "LorvivikThermostatDiscoveredEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVER_CANDIDATES_COMPLETED =
        "LorvivikThermostatDiscoverCandidatesCompletedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVER_CANDIDATES_FAILED =
        "LorvivikThermostatDiscoverCandidatesFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVER_COMPLETED = "LorvivikThermostatDiscoverCompletedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_DISCOVER_FAILED = "LorvivikThermostatDiscoverFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_GATEWAY_DISCOVER_FAILED = "LorvivikThermostatGatewayDiscoverFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_REGISTER_WEBHOOK_FAILED = "LorvivikThermostatRegisterWebhookFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_REGISTER_WEBHOOK_SUCCESS = "LorvivikThermostatRegisterWebhookSuccessEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_TOKENS_COMPLETED = "LorvivikThermostatCurrentTokensCompletedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_TOKENS_FAILED = "LorvivikThermostatCurrentTokensFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_TOKENS_GENERATION_FAILED =
        "LorvivikThermostatGenerateOAuthTokensFailedEvent"
    const val EVENT_LORVIVIK_THERMOSTAT_TOKENS_GENERATION_SUCCESS =
        "LorvivikThermostatGenerateOAuthTokensCompletedEvent"

    /**
     * SonosTopologyChangedEvent has no Get prefix, unlike the success and failed pair before it.
     */
    const val EVENT_SONOS_GET_TOPOLOGY_SUCCESS = "SonosGetTopologySuccessEvent"
    const val EVENT_SONOS_GET_TOPOLOGY_FAILED = "SonosGetTopologyFailedEvent"
    const val EVENT_SONOS_GET_TOPOLOGY_CHANGED = "SonosTopologyChangedEvent"

    /**
     * The control events begin with UPnP in mixed case, while the discover events begin with UPNP.
     * Case-sensitive prefix checks must use both forms.
     */
    const val EVENT_UNPN_CONTROL_CURRENT_ACTIONS_EVENT = "UPnPControlCurrentActionsEvent"
    const val EVENT_UNPN_CONTROL_GROUP_MUTE_EVENT = "UPnPControlGroupMuteEvent"
    const val EVENT_UNPN_CONTROL_GROUP_MUTE_STATUS_EVENT = "UPnPControlGroupMuteStatusEvent"
    const val EVENT_UNPN_CONTROL_GROUP_VOLUME_EVENT = "UPnPControlGroupVolumeEvent"
    const val EVENT_UNPN_CONTROL_MEDIA_INFO_EVENT = "UPnPControlMediaInfoEvent"
    const val EVENT_UNPN_CONTROL_POSITION_INFO_EVENT = "UPnPControlPositionInfoEvent"
    const val EVENT_UNPN_CONTROL_SONOS_FAVOURITES_EVENT = "UPnPControlSonosFavoritesEvent"
    const val EVENT_UNPN_CONTROL_SONOS_PLAYLIST_EVENT = "UPnPControlSonosPlayListEvent"
    const val EVENT_UNPN_CONTROL_TRANSPORT_INFO_EVENT = "UPnPControlTransportInfoEvent"
    const val EVENT_UNPN_DISCOVER_COMPLETE_EVENT = "UPNPDiscoverCompleteEvent"
    const val EVENT_UNPN_DISCOVER_FAILED = "UPNPDiscoverFailedEvent"
    /**
     * RealTimeSetupNotificationEvent is a single event with no pair.
     */
    const val EVENT_REAL_TIME_SETUP_NOFICICATION = "RealTimeSetupNotificationEvent"

    // Ariston
    const val EVENT_ARISTON_REFRESH_CURRENT_TOKEN_COMPLETED =
        "AristonRefreshCurrentTokenCompletedEvent"
    /**
     * The Ariston events cover token refresh and discovery of one gateway, several gateways or the
     * whole account. Each of these has its own Completed and Failed strings.
     */
    const val EVENT_ARISTON_REFRESH_CURRENT_TOKEN_FAILED = "AristonRefreshCurrentTokenFailedEvent"
    const val EVENT_ARISTON_DISCOVER_COMPLETED = "AristonDiscoverCompletedEvent"
    const val EVENT_ARISTON_DISCOVER_FAILED = "AristonDiscoverFailedEvent"
    const val EVENT_ARISTON_DISCOVER_GATEWAY_COMPLETED = "AristonDiscoverGatewayCompletedEvent"
    const val EVENT_ARISTON_DISCOVER_GATEWAY_FAILED = "AristonDiscoverGatewayFailedEvent"
    const val EVENT_ARISTON_DISCOVER_GATEWAYS_COMPLETED = "AristonDiscoverGatewaysCompletedEvent"
    const val EVENT_ARISTON_DISCOVER_GATEWAYS_FAILED = "AristonDiscoverGatewaysFailedEvent"
    /**
     * GatewayDownOptionsChangedEvent starts with GatewayDown, the whole value of
     * EVENT_GATEWAY_DOWN. A prefix test on the latter would match both.
     */
    const val EVENT_GATEWAY_DOWN_OPTIONS_CHANGED_EVENT = "GatewayDownOptionsChangedEvent"
    const val EVENT_DEVICE_AVAILABLE = "DeviceAvailableEvent"
    const val EVENT_DEVICE_UNAVAILABLE = "DeviceUnavailableEvent"

    // BFT
    const val EVENT_BFT_AUTHENT_TOKEN_COMPLETED = "BftGenerateOAuthTokensCompletedEvent"
    /**
     * The Bft events pair token generation with single and multiple gateway discovery.
     */
    const val EVENT_BFT_AUTHENT_TOKEN_FAILED = "BftGenerateOAuthTokensFailedEvent"
    const val EVENT_BFT_DISCOVER_GATEWAYS_COMPLETED = "BftDiscoverGatewaysCompletedEvent"
    const val EVENT_BFT_DISCOVER_GATEWAYS_FAILED = "BftDiscoverGatewaysFailedEvent"
    const val EVENT_BFT_DISCOVER_GATEWAY_COMPLETED = "BftDiscoverGatewayCompletedEvent"
    const val EVENT_BFT_DISCOVER_GATEWAY_FAILED = "BftDiscoverGatewayFailedEvent"

    //Open Doors event
    const val EVENT_OPEN_DOORS_DISCOVER_COMPLETED = "OpenDoorsDiscoverCompletedEvent"
    /**
     * OpenDoorsDiscoverFailedEvent pairs with the completed event just before it.
     */
    const val EVENT_OPEN_DOORS_DISCOVER_FAILED = "OpenDoorsDiscoverFailedEvent"

    //DeDietrich events
    const val EVENT_DEDIETRICH_STC_BASIC_OAUTH2_TOKEN_COMPLETED =
        "DeDietrichSTCBasicOAuth2TokenCompletedEvent"
    /**
     * The DeDietrich token events are followed by their discovery pair.
     */
    const val EVENT_DEDIETRICH_STC_BASIC_OAUTH2_TOKEN_FAILED =
        "DeDietrichSTCBasicOAuth2TokenFailedEvent"
    const val EVENT_DEDIETRICH_STC_DISCOVER_COMPLETED = "DeDietrichSTCDiscoverCompletedEvent"
    const val EVENT_DEDIETRICH_STC_DISCOVER_FAILED = "DeDietrichSTCDiscoverFailedEvent"

    //Vaillant events
    const val EVENT_VAILLANT_DISCOVER_COMPLETED = "VaillantDiscoverCompletedEvent"
    /**
     * VaillantDiscoverFailedEvent pairs with the completed event just before it.
     */
    const val EVENT_VAILLANT_DISCOVER_FAILED = "VaillantDiscoverFailedEvent"

    //DeLTADORE
    const val EVENT_DELTADORE_REFRESH_CURRENT_TOKEN_COMPLETED =
        "DeltadoreRefreshCurrentTokenCompletedEvent"
    /**
     * The Deltadore events pair token refresh with the authorised gateways lookup.
     */
    const val EVENT_DELTADORE_REFRESH_CURRENT_TOKEN_FAILED =
        "DeltadoreRefreshCurrentTokenFailedEvent"
    const val EVENT_DELTADORE_GET_AUTHORIZED_GATEWAYS_COMPLETED =
        "DeltadoreGetAuthorizedGatewaysCompletedEvent"
    const val EVENT_DELTADORE_GET_AUTHORIZED_GATEWAYS_FAILED =
        "DeltadoreGetAuthorizedGatewaysFailedEvent"

    /**
     * Each Zigbee network operation (bind, create, join, leave, refresh) has exactly one Completed
     * and one Failed event.
     */
    const val EVENT_ZIGBEE_BIND_NETWORK_COMPLETED = "ZigbeeBindNetworkCompletedEvent"
    const val EVENT_ZIGBEE_BIND_NETWORK_FAILED = "ZigbeeBindNetworkFailedEvent"
    const val EVENT_ZIGBEE_CREATE_NETWORK_COMPLETED = "ZigbeeCreateNetworkCompletedEvent"
    const val EVENT_ZIGBEE_CREATE_NETWORK_FAILED = "ZigbeeCreateNetworkFailedEvent"
    const val EVENT_ZIGBEE_JOIN_NETWORK_COMPLETED = "ZigbeeJoinNetworkCompletedEvent"
    const val EVENT_ZIGBEE_JOIN_NETWORK_FAILED = "ZigbeeJoinNetworkFailedEvent"
    const val EVENT_ZIGBEE_LEAVE_NETWORK_COMPLETED = "ZigbeeLeaveNetworkCompletedEvent"
    const val EVENT_ZIGBEE_LEAVE_NETWORK_FAILED = "ZigbeeLeaveNetworkFailedEvent"
    const val EVENT_ZIGBEE_REFRESH_NETWORK_COMPLETED = "ZigbeeRefreshNetworkCompletedEvent"
    const val EVENT_ZIGBEE_REFRESH_NETWORK_FAILED = "ZigbeeRefreshNetworkFailedEvent"




    /**
     * EliotDiscoverGatewayFailedEvent and the two refresh token values here repeat earlier
     * constants, so those names compare equal.
     */
    const val EVENT_ELIOT_DISCOVER_GATEWAY_COMPLETED = "EliotDiscoverGatewayCompletedEvent"
    const val EVENT_ELIOT_DISCOVER_GATEWAY_FAILED = "EliotDiscoverGatewayFailedEvent"
    const val EVENT_ELIOT_DISCOVER_GATEWAYS_COMPLETED = "EliotDiscoverGatewaysCompletedEvent"
    const val EVENT_ELIOT_DISCOVER_GATEWAYS_FAILED = "EliotDiscoverGatewaysFailedEvent"
    const val EVENT_ELIOT_REFRESH_CURRENT_TOKEN_COMPLETED =
        "EliotRefreshCurrentTokenCompletedEvent"
    const val EVENT_ELIOT_REFRESH_CURRENT_TOKEN_FAILED = "EliotRefreshCurrentTokenFailedEvent"

    //SensorTriggers Events
    const val EVENT_SENSOR_TRIGGER_CREATED = "SensorTriggerCreatedEvent"
    /**
     * The enabled-state event value uses Change, not Changed, so it has to be matched through the
     * constant.
     */
    const val EVENT_SENSOR_TRIGGER_UPDATED = "SensorTriggerUpdatedEvent"
    const val EVENT_SENSOR_TRIGGER_DELETED = "SensorTriggerDeletedEvent"
    const val EVENT_SENSOR_TRIGGER_ENABLED_STATE_CHANGED =
        "SensorTriggerEnabledStateChangeEvent"

    /**
     * EVENT_HISTORY_EXECUTION_DELETED and EVENT_EXECUTION_HISTORY_DELETED are equal.
     */
    const val EVENT_HISTORY_EXECUTION_DELETED = "ExecutionHistoryDeletedEvent"
    const val EVENT_EXECUTION_HISTORY_DELETED = "ExecutionHistoryDeletedEvent"

    /**
     * The value of EVENT_DEVICE_CHANGED_EXECUTION_STATUS has no Event suffix, so a filter on that
     * suffix would skip it.
     */
    const val EVENT_DISCOVER_FAILED = "DiscoverFailedEvent"
    const val EVENT_DISCOVER_COMPLETE = "DiscoverCompleteEvent"
    const val EVENT_NEW_DEVICE_FOUND = "NewDeviceFoundEvent"
    const val EVENT_DEVICE_CHANGED_EXECUTION_STATUS = "DeviceChangedExecutionStatus"
    const val EVENT_DEVICE_CHANGED_ERROR_STATUS = "DeviceChangedErrorStatusEvent"
    const val EVENT_COMMAND_EXECUTION_STATE_CHANGED = "CommandExecutionStateChangedEvent"
    /**
     * The EnOcean learn events include started, stopped, start failed, stop failed and timeout. A
     * learn session can end through any of the last four.
     */
    const val EVENT_ENOCEAN_PARTIAL_PROFILE_FOUND = "EnOceanPartialProfileFoundEvent"
    const val EVENT_ENOCEAN_KNOWN_DEVICE_FOUND = "EnOceanKnownDeviceFoundEvent"
    const val EVENT_ENOCEAN_BAD_DEVICE_STIMULATION = "EnOceanBadDeviceStimulationEvent"
    const val EVENT_ENOCEAN_LEARN_STOP_FAILED = "EnOceanLearnStopFailedEvent"
    const val EVENT_ENOCEAN_LEARN_START_FAILED = "EnOceanLearnStartFailedEvent"
    const val EVENT_ENOCEAN_LEARN_STARTED = "EnOceanLearnStartedEvent"
    const val EVENT_ENOCEAN_LEARN_STOP = "EnOceanLearnStoppedEvent"
    const val EVENT_ENOCEAN_LEARN_TIME_OUT = "EnOceanLearnModeTimeoutEvent"

    /**
     * The three EVENT_USER_PREF values equal the EVENT_ENDUSER_PREFERENCE values further down.
     */
    const val EVENT_USER_PREF_CREATED = "EndUserPreferenceCreatedEvent"
    const val EVENT_USER_PREF_UPDATED = "EndUserPreferenceUpdatedEvent"
    const val EVENT_USER_PREF_DELETED = "EndUserPreferenceDeletedEvent"

    /**
     * EVENT_LOCAL_TOKEN_REMOVE_FAILED holds TokenDeletionFailedEvent, not a Removed form.
     */
    const val EVENT_LOCAL_TOKEN_CREATED = "TokenCreatedEvent"
    const val EVENT_LOCAL_TOKEN_CREATION_FAILED = "TokenCreationFailedEvent"
    const val EVENT_LOCAL_TOKEN_REMOVED = "TokenRemovedEvent"
    const val EVENT_LOCAL_TOKEN_REMOVE_FAILED = "TokenDeletionFailedEvent"

    /**
     * Place and zone events each come as created, deleted and updated.
     */
    const val EVENT_PLACE_CREATED = "PlaceCreatedEvent"
    const val EVENT_PLACE_DELETED = "PlaceDeletedEvent"
    const val EVENT_PLACE_UPDATED = "PlaceUpdatedEvent"

    const val EVENT_ZONE_CREATED = "ZoneCreatedEvent"
    const val EVENT_ZONE_DELETED = "ZoneDeletedEvent"
    const val EVENT_ZONE_UPDATED = "ZoneUpdatedEvent"

    /**
     * Action group events come as deleted, updated and created. The sequence events below are
     * separate strings.
     */
    const val EVENT_ACTION_GROUP_DELETED = "ActionGroupDeletedEvent"
    const val EVENT_ACTION_GROUP_UPDATED = "ActionGroupUpdatedEvent"
    const val EVENT_ACTION_GROUP_CREATED = "ActionGroupCreatedEvent"

    /**
     * The sequence events add a shortcut-updated case that plain action groups lack here.
     */
    const val EVENT_ACTION_GROUP_SEQUENCE_CREATED =
        "ActionGroupSequenceCreatedEvent"
    const val EVENT_ACTION_GROUP_SEQUENCE_DELETED =
        "ActionGroupSequenceDeletedEvent"
    const val EVENT_ACTION_GROUP_SEQUENCE_UPDATED =
        "ActionGroupSequenceUpdatedEvent"
    const val EVENT_ACTION_GROUP_SEQUENCE_SHORTCUT_UPDATED =
        "ActionGroupSequenceShortcutUpdatedEvent"

    const val EVENT_TRIGGER_EXPIRED = "TriggerExpiredEvent"

    /**
     * EVENT_PROTOCOL_GATEWAY_UNAVAILABLE and EVENT_PROTOCOL_GATEWAY_AVAILABLE hold the same text
     * as the two device protocol events.
     */
    const val EVENT_DEVICE_PROTOCOL_UNAVAILABLE = "DeviceProtocolUnavailableEvent"
    const val EVENT_DEVICE_PROTOCOL_AVAILABLE = "DeviceProtocolAvailableEvent"
    const val EVENT_PROTOCOL_GATEWAY_UNAVAILABLE = "DeviceProtocolUnavailableEvent"
    const val EVENT_PROTOCOL_GATEWAY_AVAILABLE = "DeviceProtocolAvailableEvent"

    const val EVENT_PURGE_PARTIAL_RAW_DEVICES = "PurgePartialRawDevicesEvent"

    /**
     * DeviceRemovedEvent, DeviceDisabledEvent and DeviceDeletionFailedEvent are separate outcomes,
     * each with its own string.
     */
    const val EVENT_DEVICE_CREATED = "DeviceCreatedEvent"
    const val EVENT_DEVICE_UPDATED = "DeviceUpdatedEvent"
    const val EVENT_DEVICE_REMOVED = "DeviceRemovedEvent"
    const val EVENT_DEVICE_DISABLED = "DeviceDisabledEvent"
    const val EVENT_DEVICE_DELETION_FAILED = "DeviceDeletionFailedEvent"
    const val EVENT_DEVICE_STATE_CHANGED = "DeviceStateChangedEvent"
    const val EVENT_DEVICE_SHORTCUT_UPDATED = "DeviceShortcutUpdatedEvent"

    /**
     * The cancelled value is spelled with a double l.
     */
    const val EVENT_DELAYED_TRIGGER_SET = "DelayedTriggerSetEvent"
    const val EVENT_DELAYED_TRIGGER_CANCELED = "DelayedTriggerCancelledEvent"

    const val EVENT_GATEWAY_DOWN = "GatewayDownEvent"

    /**
     * Each setup trigger operation has a success event and a failure event, except that the
     * updated, deleted and created successes are listed apart from their failures.
     */
    const val EVENT_SETUP_TRIGGER_CREATED = "SetupTriggerCreatedEvent"
    const val EVENT_SETUP_TRIGGER_UPDATED = "SetupTriggerUpdatedEvent"
    const val EVENT_SETUP_TRIGGER_UPDATE_FAILED = "SetupTriggerUpdateFailedEvent"
    const val EVENT_SETUP_TRIGGER_DELETED = "SetupTriggerDeletedEvent"
    const val EVENT_SETUP_TRIGGER_DELETION_FAILED = "SetupTriggerDeletionFailedEvent"
    const val EVENT_SETUP_TRIGGER_CREATION_FAILED = "SetupTriggerCreationFailedEvent"
    const val EVENT_SETUP_TRIGGER_MODE_CHANGED = "SetupTriggerModeChangedEvent"
    const val EVENT_SETUP_TRIGGER_MODE_CHANGE_FAILED = "SetupTriggerModeChangeFailedEvent"

    /**
     * Week planning has only an updated event. Day planning, day schedule, calendar day and
     * calendar rule each have created, deleted and updated.
     */
    const val EVENT_WEEK_PLANNING_UPDATED = "WeekPlanningUpdatedEvent"

    const val EVENT_DAY_PLANNING_CREATED = "DayPlanningCreatedEvent"
    const val EVENT_DAY_PLANNING_DELETED = "DayPlanningDeletedEvent"
    const val EVENT_DAY_PLANNING_UPDATED = "DayPlanningUpdatedEvent"

    const val EVENT_DAY_SCHEDULE_CREATED = "DayScheduleCreatedEvent"
    const val EVENT_DAY_SCHEDULE_DELETED = "DayScheduleDeletedEvent"
    const val EVENT_DAY_SCHEDULE_UPDATED = "DayScheduleUpdatedEvent"
    /**
     * Active state changes have their own event, separate from DayScheduleUpdatedEvent.
     */
    const val EVENT_DAY_SCHEDULE_ACTIVE_STATE_UPDATED =
        "DayScheduleActiveStateUpdatedEvent"

    const val EVENT_CALENDAR_DAY_CREATED = "CalendarDayCreatedEvent"
    const val EVENT_CALENDAR_DAY_DELETED = "CalendarDayDeletedEvent"
    const val EVENT_CALENDAR_DAY_UPDATED = "CalendarDayUpdatedEvent"

    const val EVENT_CALENDAR_RULE_CREATED = "CalendarRuleCreatedEvent"
    const val EVENT_CALENDAR_RULE_DELETED = "CalendarRuleDeletedEvent"
    const val EVENT_CALENDAR_RULE_UPDATED = "CalendarRuleUpdatedEvent"

    const val EVENT_DEVICE_FIRMWARE_UPDATE_COMPLETED =
        "DeviceFirmwareUpdateCompletedEvent"

    /**
     * ActionGroupExecutionStateChangedEvent differs from ExecutionStateChangedEvent and
     * CommandExecutionStateChangedEvent.
     */
    const val EVENT_ACTIONGROUP_EXECUTION_STATE_CHANGED =
        "ActionGroupExecutionStateChangedEvent"
    const val EVENT_CONDITION_GROUP_CREATED = "ConditionGroupCreatedEvent"
    const val EVENT_CONDITION_GROUP_DELETED = "ConditionGroupDeletedEvent"
    const val EVENT_CONDITION_GROUP_UPDATED = "ConditionGroupUpdatedEvent"

    // for PUSH EVENTS
    const val EVENT_PUSH_NOTIFICATION = "PushNotificationEvent"
    /**
     * Push, email and SMS notifications are three separate event strings.
     */
    const val EVENT_EMAIL_NOTIFICATION = "EmailNotificationEvent"
    const val EVENT_SMS_NOTIFICATION = "SmsNotificationEvent"

    /**
     * Push subscription events cover only creation and deletion.
     */
    const val EVENT_PUSH_SUBSCRIPTION_DELETED = "PushSubscriptionDeletedEvent"
    const val EVENT_PUSH_SUBSCRIPTION_CREATED = "PushSubscriptionCreatedEvent"

    const val EVENT_MAIN_ACCOUNT_UPDATED = "MainAccountUpdatedEvent"
    const val EVENT_SECONDARY_ACCOUNT_UPDATED = "SecondaryAccountUpdatedEvent"

    /**
     * These three repeat the EVENT_USER_PREF values.
     */
    const val EVENT_ENDUSER_PREFERENCE_DELETED = "EndUserPreferenceDeletedEvent"
    const val EVENT_ENDUSER_PREFERENCE_UPDATED = "EndUserPreferenceUpdatedEvent"
    const val EVENT_ENDUSER_PREFERENCE_CREATED = "EndUserPreferenceCreatedEvent"
    const val EVENT_ENDUSER_ACCOUNT_UPDATED = "EndUserAccountUpdatedEvent"
    const val EVENT_ENDUSER_ACCOUNT_DELETED = "EndUserAccountDeletedEvent"
    /**
     * EndUserLoginEvent is the only login event here.
     */
    const val EVENT_ENDUSER_LOGIN = "EndUserLoginEvent"
    const val EVENT_ENDUSER_ACCOUNT_CREATED = "EndUserAccountCreatedEvent"

    const val EVENT_COMMISSIONING_UPDATED = "CommissioningUpdatedEvent"

    const val EVENT_NOTIFICATION_EVENT_LOG = "NotificationEventLogEvent"

    const val EVENT_SETUP_QUOTA_UPDATED = "SetupQuotaUpdatedEvent"

    const val EVENT_LOCATION_UPDATED = "LocationUpdatedEvent"

    const val EVENT_RESELLER_DELEGATION = "ResellerDelegationEvent"

    /**
     * Gateway lifecycle events are separate strings. Attach and detach, associate and dissociate,
     * and activate and deactivate each form a pair.
     */
    const val EVENT_GATEWAY_ATTACHED = "GatewayAttachedEvent"

    const val EVENT_GATEWAY_DETACHED = "GatewayDetachedEvent"
    const val EVENT_GATEWAY_MIGRATED = "GatewayMigratedEvent"
    const val EVENT_GATEWAY_ASSOCIATED = "GatewayAssociatedEvent"
    const val EVENT_GATEWAY_DISSOCIATED = "GatewayDissociatedEvent"
    const val EVENT_GATEWAY_BOOT = "GatewayBootEvent"
    const val EVENT_GATEWAY_ACTIVATED = "GatewayActivatedEvent"
    const val EVENT_GATEWAY_DEACTIVATED = "GatewayDeactivatedEvent"
    const val EVENT_GATEWAY_TIME_RELIABILITY_CHANGED =
        "GatewayTimeReliabilityChangedEvent"
    const val EVENT_GATEWAY_MODE_CHANGED = "GatewayModeChangedEvent"
    const val EVENT_GATEWAY_PLACE_UPDATED = "GatewayPlaceUpdatedEvent"
    const val EVENT_GATEWAY_FIRMWARE_UPDATE_COMPLETED = "GatewayFirmwareUpdateCompletedEvent"
    const val EVENT_GATEWAY_FUNCTION_CHANGED = "GatewayFunctionChangedEvent"

    /**
     * Synchronization started, ended and failed are three strings. The two cloud synchronization
     * failures are separate events.
     */
    const val EVENT_GATEWAY_SYNCHRO_STARTED = "GatewaySynchronizationStartedEvent"
    const val EVENT_GATEWAY_SYNCHRO_ENDED = "GatewaySynchronizationEndedEvent"
    const val EVENT_GATEWAY_SYNCHRO_FAILED = "GatewaySynchronizationFailedEvent"
    const val EVENT_CLOUD_SETUP_GROUP_SYNCHRONIZATION_FAILED =
        "CloudSetupGroupSynchronizationFailedEvent"
    const val EVENT_CLOUD_SYNCHRONIZATION_FAILED = "CloudSynchronizationFailedEvent"

    /**
     * GatewayAliveEvent is separate from the protocol ready, down and changed events.
     */
    const val EVENT_GATEWAY_ALIVE = "GatewayAliveEvent"
    const val EVENT_GATEWAY_PROTOCOL_READY = "GatewayProtocolReadyEvent"
    const val EVENT_GATEWAY_PROTOCOL_DOWN = "GatewayProtocolDownEvent"
    const val EVENT_GATEWAY_ACTIVE_PROTOCOLS_CHANGED =
        "GatewayActiveProtocolsChangedEvent"

    /**
     * The value is GlobalEventEvent, with Event twice.
     */
    const val EVENT_GLOBAL_EVENT = "GlobalEventEvent"

    const val EVENT_GROUP_TRIGGERED = "GroupTriggeredEvent"

    const val EVENT_EXECUTION_STATE_CHANGED = "ExecutionStateChangedEvent"

    const val EVENT_EXECUTION_REGISTERED = "ExecutionRegisteredEvent"

    const val EVENT_HISTORY_DELETED = "HistoryDeletedEvent"

    /**
     * RefreshAllDevicesStates has Completed and Failed forms. DeviceStateHistoryResultEvent below
     * has no failure twin.
     */
    const val EVENT_REFRESH_ALL_DEVICES_STATES_COMPLETED = "RefreshAllDevicesStatesCompletedEvent"
    const val EVENT_REFRESH_ALL_DEVICES_STATES_FAILED = "RefreshAllDevicesStatesFailedEvent"

    const val EVENT_DEVICE_STATE_HISTORY_RESULT = "DeviceStateHistoryResultEvent"
    // endregion events


    const val ATT_STATUS_OK = "OK"
    const val ATT_STATUS_PARTIAL = "Partial"


    /**
     * increasingFrequencyBip sits outside every group and is a single camelCase value.
     */
    const val INCREASING_FREQUENCY_BIP = "increasingFrequencyBip"

}
