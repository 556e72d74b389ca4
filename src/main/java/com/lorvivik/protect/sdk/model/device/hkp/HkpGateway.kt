/*
 * Extends HkpDevice with a has_integrated_siren flag that defaults to false, and holds constants
 * for this device's type and definition identifier.
 */
package com.lorvivik.protect.sdk.model.device.hkp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class HkpGateway : HkpDevice() {

    @Json(name = "has_integrated_siren")
    var hasIntegratedSiren: Boolean = false

    companion object {
        const val TYPE: String = "box"
        const val DEFINITION_ID: String = "home_secure_gateway"
    }
}
