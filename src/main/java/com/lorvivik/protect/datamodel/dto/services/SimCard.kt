/*
 * Holds nullable SIM card fields; update copies each non-null field of the given SimCard onto this
 * one and returns this, so a null argument or null field never clears a value.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimCard(
    @Json(name = "iccid") var iccid: String? = null,
    @Json(name = "pin_code") var pinCode: String? = null,
    @Json(name = "is_inserted") var isInserted: Boolean? = null,
)  {
    fun update(simcard: SimCard?): SimCard {
        simcard?.let {
            it.iccid?.let { value -> iccid = value }
            it.pinCode?.let { value -> pinCode = value }
            it.isInserted?.let { value -> isInserted = value }
        }
        return this
    }
}
