/*
 * Extends MyfoxServiceV2 with a nullable bundle price and bundle type, plus lists of included and
 * additional equipment that start out empty.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxServiceV2Ilo : MyfoxServiceV2() {
    @Json(name = "bundle_price")
    var bundlePrice: Int? = null
    @Json(name = "bundle_type")
    var bundleType: BundleType? = null
    @Json(name = "included_equipment")
    var includedEquipment: List<IloIncludedDevices> = emptyList()
    @Json(name = "additional_equipment")
    var additionalEquipment: List<IloAdditionalDevices> = emptyList()
}
