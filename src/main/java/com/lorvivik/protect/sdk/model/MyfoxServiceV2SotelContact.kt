/*
 * A Sotel contact in the v2 format. Every field is nullable, each key is mapped through @Json, and
 * the class is Serializable for Java serialization.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MyfoxServiceV2SotelContact : Serializable {
    @Json(name = "user_id")
    var userId: String? = null

    @Json(name = "first_name")
    var firstName: String? = null

    @Json(name = "last_name")
    var lastName: String? = null

    var phone: String? = null

    @Json(name = "pass_code")
    var passCode: String? = null
}
