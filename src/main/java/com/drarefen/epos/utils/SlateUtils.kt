/*
 * Maps a clamped value to the nearest of five steps, or defers to DeviceStateUtils for the roller
 * shutter variant.
 */
package com.drarefen.epos.utils

/**
 * Picks the image step (0, 25, 50, 75 or 100) that shows a slat orientation or a level.
 */
object SlateUtils {

    /**
     * @return the step nearest to the value, 0 below 0 and 100 above 100.
     */
    @JvmStatic
    fun getValueForSlateStateValue(value: Int): Int {
        val bounded = value.coerceIn(0, 100)
        // Adding 12 before dividing rounds to the nearest step: 37 gives 25, and 38 gives 50.
        return ((bounded + 12) / 25) * 25
    }

    /**
     * Step of a positionable or orientable roller shutter: only 0 and 100 show the end images,
     * any other value shows one of the middle steps.
     */
    @JvmStatic
    fun getValueForPOORSlateStateValue(value: Int): Int {
        return DeviceStateUtils.getValueForDeviceStateValue(value)
    }
}
