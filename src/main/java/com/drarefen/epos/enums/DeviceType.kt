package com.drarefen.epos.enums

/**
 * DeviceType
 */
enum class DeviceType(val value: Int) {

    /**
     * Unknown device type
     */
    TYPE_UNKNOWN(0),

    /**
     * Actuator device type
     */
    TYPE_ACTUATOR(1),

    /**
     * Sensor device type
     */
    TYPE_SENSOR(2),

    /**
     * Video system device type
     */
    TYPE_VIDEO_SYSTEM(3),

    /**
     * Remote controller device type
     */
    TYPE_REMOTER_CONTROLLER(4),

    /**
     * Device group type
     */
    TYPE_GROUP(7);

    /**
     * Codes 5 and 6 are not used, so fromValue(5), fromValue(6) and any other unmatched code
     * return TYPE_UNKNOWN, the same as code 0.
     */
    companion object {
        /**
         * Get device type from value
         */
        fun fromValue(v: Int) = values().firstOrNull { it.value == v } ?: TYPE_UNKNOWN
    }
}
