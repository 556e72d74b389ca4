/*
 * Holds a single nullable identify flag that update can merge from another instance.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Identify(

    @Json(name = "identify")
    var identify: Boolean? = null
) {

    fun update(identify: Identify?): Identify {
        identify?.apply {
            // A bare identify would mean the parameter, so this. reaches the argument's property.
            // A null flag leaves this one unchanged.
            this.identify?.let { this@Identify.identify = it }
        }
        return this
    }
}
