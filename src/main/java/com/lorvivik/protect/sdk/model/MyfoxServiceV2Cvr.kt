/*
 * Extends the base service with a discount price, an included camera count and two camera ID
 * lists, each defaulting to zero or an empty list.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MyfoxServiceV2Cvr() : MyfoxServiceV2() {

    @Json(name = "discount_price")
    var discountPrice: Int = 0

    @Json(name = "included_camera")
    var includedCamera: Int = 0

    @Json(name = "camera_ids")
    var cameraIds: List<String> = listOf()

    @Json(name = "camera_ids_unchangeable")
    var cameraIdsUnchangeable: List<String> = listOf()
}
