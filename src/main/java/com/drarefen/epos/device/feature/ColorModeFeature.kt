package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import kotlin.jvm.JvmStatic

/**
 * [ColorModeFeature] for device that has support to the _color mode_ feature.
 */
interface ColorModeFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "colorMode"
    }

    /**
     * Supported color mode by the device.
     */
    enum class OGPColorMode(val value: String) {
        /**
         *  Describes the [ColorFeature] feature.
         */
        RGB("rgb"),

        /**
         *  Describes the  [ColorTemperatureFeature] feature.
         */
        TEMPERATURE("temperature"),

        /**
         *  Other color modes.
         */
        UNKNOWN("");

        /**
         * @suppress
         */
        override fun toString() = value

        companion object {
            /**
             * Converts a [String] into [OGPColorMode].
             *
             * @param value [String] to be converted.
             * @return The matching [OGPColorMode] from the [value]. Else [OGPColorMode.UNKNOWN].
             */
            @JvmStatic
            fun fromString(value: String?): OGPColorMode {
                // Matching ignores case, so "RGB" and "rgb" both give RGB. A null value never
                // matches and falls back to UNKNOWN.
                return entries.firstOrNull {
                    value?.equals(it.toString(), true) == true
                } ?: UNKNOWN
            }
        }
    }

    /**
     * _core:ColorModeState_ state.
     *
     * @return The current [OGPColorMode] or [OGPColorMode.UNKNOWN] if couldn't be got.
     */
    fun getCurrentColorMode(): OGPColorMode {
        // The raw state string is matched directly against the mode values and is not parsed as
        // JSON.
        val jsonArray = "core:ColorModeState".stateValue(this as Device)

        return OGPColorMode.fromString(jsonArray)
    }

    /**
     * Retrieves the supported color modes of the device.
     *
     * @return The supported color modes of the device, without unknown ones.
     */
    fun getSupportedColorModes(): List<OGPColorMode> {
        val jsonArray = "core:SupportedColorModes".attributeValue(this as Device).toSafeJSONArray()

        // Entries that match no known mode are removed, so the list may be empty. Order follows
        // the attribute array; for example, ["RGB", "hs"] gives [RGB].
        return (0 until jsonArray.length())
            .map { jsonArray.optString(it) }
            .mapNotNull { OGPColorMode.fromString(value = it) }
            .filterNot { it == OGPColorMode.UNKNOWN }
    }
}
