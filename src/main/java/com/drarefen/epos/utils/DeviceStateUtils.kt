/*
 * Turns a device state's string value into an integer level: named states map to 0 or 100, and
 * other text is parsed as a number. The result can then be bucketed to 0, 25, 50, 75 or 100, or
 * clamped to bounds. Each DeviceState overload goes through the string parser, and a null state
 * yields 0.
 */
package com.drarefen.epos.utils

import com.drarefen.epos.models.DeviceState

object DeviceStateUtils {

    @JvmStatic
    fun getValueForDeviceStateValue(deviceState: DeviceState?): Int {
        return getValueForDeviceStateValue(getExactDeviceStateValue(deviceState))
    }

    @JvmStatic
    fun getValueForDeviceStateValue(x: Int): Int {
        when (x) {
            0 -> {
                return 0
            }
            100 -> {
                return 100
            }
            else -> {
                if (x > 25) {
                    // Only exactly 0 and 100 stay unchanged; e.g. 30 gives 50, 75 and 99 give 75,
                    // 25 and -5 give 25, and 150 gives 75.
                    return if (x < 75) 50 else 75
                }
                return 25
            }
        }
    }

    @JvmStatic
    fun getExactDeviceStateValue(deviceState: DeviceState?): Int {
        return if (deviceState == null) 0 else getExactDeviceStateValue(deviceState.value)
    }

    // Known state names map to 0 or 100, anything else is parsed as an int (0 if not a number)
    @JvmStatic
    fun getExactDeviceStateValue(value: String): Int {
        when (value) {
            "close", "closed", "on" -> return 100
            "opened", "open", "off" -> return 0
            "up" -> return 0
            "down" -> return 100
            "detected", "personInside" -> return 100
            "notDetected", "noPersonInside" -> return 0
            "rocker" -> return 100
            else -> {
                try {
                    return value.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Text such as "12.5" or "" fails to parse and falls back to 0.
                    return 0
                }

            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getSafeDeviceStateValue(state: DeviceState?, minBound: Int = 0, maxBound: Int = 100): Int {
        val newValue: Int = getExactDeviceStateValue(state)
        // With the default bounds, 140 becomes 100 and -20 becomes 0.
        return if (newValue < minBound) {
            minBound
        } else if (newValue > maxBound) {
            maxBound
        } else {
            newValue
        }
    }
}
