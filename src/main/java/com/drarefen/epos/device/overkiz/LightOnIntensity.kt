package com.drarefen.epos.device.overkiz

import com.drarefen.epos.models.CommandParameter

/**
 * Possible value for Dimmer Light Intensity on Light On
 */
sealed class LightOnIntensity(
    val value: String,
    val commandParamType: CommandParameter.Type
) {
    /**
     * This is the fallback for text that is neither "previous" nor an integer, and its value is
     * empty.
     */
    object Unknown : LightOnIntensity("", CommandParameter.Type.STRING)

    /**
     * Previous intensity sent to device
     */
    object Previous : LightOnIntensity(
        "previous",
        CommandParameter.Type.STRING
    )

    /**
     * Explicit intensity value, sent as an integer parameter
     */
    class Intensity(
        val intensity: Int,
    ) : LightOnIntensity(
        intensity.toString(),
        CommandParameter.Type.INTEGER
    )

    companion object {

        fun fromString(value: String): LightOnIntensity {
            return when (value) {
                // The literal "previous" is matched first, and any other text must parse as an
                // integer or becomes Unknown. For example, "75" gives Intensity(75) and "abc"
                // gives Unknown. No range is checked, so "-5" gives Intensity(-5).
                Previous.value -> Previous

                else -> {
                    val intensity = value.toIntOrNull()
                    if (intensity != null) {
                        Intensity(intensity = intensity)
                    } else {
                        Unknown
                    }
                }
            }
        }
    }
}
