/*
 * Compile-time constants shared across the app: lower-case attribute and bundle keys, upper-case
 * tag values, startup preference values and integer activity-type codes. Because they are const
 * val, they are inlined at each use.
 */
package com.lorvivik.tahoma.utils

object Tags {
    const val ATT_CALENDAR_DAY_OID = "calendardaytypeoid"
    const val TimeResourceName = "smart_trigger_time"
    const val ATT_CALENDAR_DAY_OF_MONTH = "calendardaydayofmonth"
    const val ATT_CALENDAR_TIME = "calendardaytime"

    const val TAG_HOLIDAY = "HOLIDAY"
    const val TAG_WORK_DAY = "WORK_DAY"
    const val TAG_DAY_OFF_AT_HOME = "DAY_OFF_AT_HOME"

    const val ATT_CALENDAR_RULE_OID = "calendarruletypeoid"
    const val ATT_CALENDAR_RULE_WEEK_OID = "calendarruleweeklyoid"
    const val ATT_CALENDAR_TYPE = "calendartype"
    const val ATT_DEVICE_URL = "deviceUrl"
    const val ATT_TIME = "time"
    const val ATT_FROM_AGENDA = "from_agenda"
    /**
     * The activity-type codes are distinct ints (0, 1, 3, 4, 5), so each one identifies a single
     * type; 2 is not assigned here.
     */
    const val ACTIVITY_TYPE_DAY = 1
    const val ACTIVITY_TYPE_SCENARIO = 0
    const val ACTIVITY_TYPE_GRAPH = 3
    const val ACTIVITY_TYPE_SENSOR = 4
    const val ACTIVITY_TYPE_TIMELINE = 5

    /**
     * List of tags to be set depending on values of preferences
     */
    const val PREF_STARTUP_SERENITY = "serenity"
    const val PREF_STARTUP_FAVOURITES = "favourites"
    const val PREF_STARTUP_HOME = "home"

    /*******************************************************************************
     * TAGS TO STORE GLOBAL VALUES
     */
    const val BUNDLE_USE_CRUDHELPER = "crud_helper"
    /**
     * Changing any key string here means it no longer matches values put under the old string.
     */
    const val BUNDLE_KEY_DAY_NAME = "name_of_calenda_day"
    const val BUNDLE_OID = "calendar_oid"
    const val BUNDLE_KEY_PARENT_ACTIVITY = "parent_activity"
    const val BUNDLE_ACTIVITY_TYPE = "activity_type"
    const val ATT_DEVICE_VIRTUAL = "deviceVirtual"
}
