package com.drarefen.epos.enums

/**
 * Members carry no value of their own, so only the name and declaration order tell them apart.
 */
enum class DeviceStatusColor {
    /**
     * Red color
     */
    ColorRed,

    /**
     * Orange color
     */
    ColorOrange,

    /**
     * Gray color
     */
    ColorGray,

    /**
     * White color
     */
    ColorWhite,

    /**
     * Unknown color
     */
    ColorUnknown
}
