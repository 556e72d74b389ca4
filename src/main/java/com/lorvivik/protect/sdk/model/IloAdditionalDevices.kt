/*
 * Holds one line of additional equipment: a count, its device definition id, and a per-equipment
 * price and a total price, mapped from snake_case JSON names.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IloAdditionalDevices {
    var count: Int = 0
    @Json(name = "equipment_price")
    var equipmentPrice: Double = 0.0
    @Json(name = "total_price")
    var totalPrice: Double = 0.0
    @Json(name = "device_definition_id")
    var deviceDefinitionId: String = ""
}
