/*
 * Plain mutable holder for configuration values decoded from JSON. @Json maps the snake_case keys,
 * while contact1 and contact2 are read under their own property names.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class MyfoxServiceV2ProConfiguration : Serializable {
    /**
     * The constant names are lowercase, and these are the strings matched in authorized_profiles.
     */
    enum class Profiles {
        admin,
        family,
        neighbor,
    }

    @Json(name = "client_number")
    var clientNumber: String? = null
    var contact1: MyfoxServiceV2SotelContact? = null
    var contact2: MyfoxServiceV2SotelContact? = null

    @Json(name = "emergency_phone")
    var emergencyPhone: String? = null

    @Json(name = "intervention_count")
    var interventionCount: Int? = null

    @Json(name = "authorized_profiles")
    var authorizedProfiles: List<Profiles> = listOf()
}
