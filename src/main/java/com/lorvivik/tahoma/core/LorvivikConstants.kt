/*
 * Holds app-wide constants: limits on created scenarios and calendar days, preference keys,
 * refresh and token-expiry intervals, metadata tag keys and values, and execution-source strings
 * for each client platform.
 */
package com.lorvivik.tahoma.core

object LorvivikConstants {
    const val MAX_SCENARIO_CREATED = 40
    const val MAX_CALENDAR_DAY_CREATED = 20

    const val PREF_KEY_STARTUP_PAGE = "com.lorvivik.tahoma.startupPage"
    const val DEVICE_CONSTANT_ELIOT_REFRESH_INTERVAL = 12
    const val DEFAULT_REFRESH_TOKEN_EXPIRY_IN_DAYS = 14
    const val MAX_DEVICE_DOCK_DISPLAY_VALUES = 14

    const val META_TAG_DEVICE_POSITIONABLEWINDOWUNO_TYPE = "type"
    const val META_TAG_DEVICE_POSITIONABLEWINDOWUNO_DEFAULT = "default"
    const val META_TAG_DEVICE_POSITIONABLEWINDOWUNO_SLIDING_WINDOW = "slidingWindow"

    const val HIDE_TRIGGER_PROGRAMMATION = "hideProgrammation"
    const val DEMO_MODE_USER_NAME = "demo"

    /**
     * These strings name where an execution came from. The Android value differs from the iPhone
     * and iPad ones only in its last segment.
     */
    const val EXECUTION_SOURCE_ANDROID: String = "mobile:tahoma:android"
    const val EXECUTION_SOURCE_PC: String = "mobile:pc"
    const val EXECUTION_SOURCE_TRIGGER_GATEWAY: String = "trigger:gateway"
    const val EXECUTION_SOURCE_IPHONE: String = "mobile:tahoma:iphone"
    const val EXECUTION_SOURCE_IPAD: String = "mobile:tahoma:ipad"

    const val MAX_APP_RATING_TRACK_DATE_INTERVAL = 7

    const val PREF_TAHOMA_ANDROID_RATING = "com.tahoma.rating.data"
}
