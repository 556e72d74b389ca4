package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.CommandParameter

/**
 * The private constructor keeps the set of levels to the subclasses declared here. value is the
 * string sent, and commandParamType says how it is typed: INTEGER for Intensity, STRING otherwise.
 */
sealed class StartupCurrentLevel
private constructor(val value: String, val commandParamType: CommandParameter.Type) {

    /**
     * Means that the controllable will set the current level to the previous value
     */
    object Previous : StartupCurrentLevel("previous", CommandParameter.Type.STRING)

    /**
     * Startup level "min"
     */
    object Min : StartupCurrentLevel("min", CommandParameter.Type.STRING)

    /**
     * Means the current value of the controllable domotic state is unknown.
     * Check for Unknown before reading a value from the current level.
     */
    object Unknown : StartupCurrentLevel("", CommandParameter.Type.STRING)

    /**
     * Indicate a numeric startup level
     */
    class Intensity(val intensity: Int) : StartupCurrentLevel(intensity.toString(), CommandParameter.Type.INTEGER)

    companion object {
        /**
         * Parsing gives "previous" as Previous, "min" as Min and "42" as Intensity(42). Any other string,
         * including "", gives Unknown.
         */
        fun fromString(value: String): StartupCurrentLevel {
            if (value == Previous.value) {
                return Previous
            }

            if (value == Min.value) {
                return Min
            }

            return value.toIntOrNull()?.let { Intensity(it) } ?: Unknown
        }
    }
}
