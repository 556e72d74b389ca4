/*
 * Holds a configuration and its error messages, and derives emergency data only when both of the
 * strings it needs are present.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class MyfoxServiceV2ProConfig : Serializable {
    var configuration: MyfoxServiceV2ProConfiguration? = null
    var error: List<String> = listOf()

    /**
     * Returns null when configuration is null or when either emergencyPhone or clientNumber is
     * null or empty.
     */
    fun extractAxaEmergencyData(): MyfoxEmergencyData? =
        if (configuration?.emergencyPhone.isNullOrEmpty() || configuration?.clientNumber.isNullOrEmpty()) {
            null
        } else {
            MyfoxEmergencyData(
                configuration?.emergencyPhone,
                configuration?.clientNumber,
            )
        }
}
