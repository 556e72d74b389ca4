/*
 * Holds a nullable power-on flag from JSON; update copies a non-null flag from another instance
 * and returns this.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PowerSupply(
        @Json(name = "is_power_on")
        var isPowerOn: Boolean? = null
) {

    fun update(powerSupply: PowerSupply?): PowerSupply {
        powerSupply?.let {
            it.isPowerOn?.let { this.isPowerOn = it }
        }
        return this
    }
}
