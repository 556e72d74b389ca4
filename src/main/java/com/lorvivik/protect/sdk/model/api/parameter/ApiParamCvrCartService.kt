package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the parameters of the CVR cart service.
 */
@JsonClass(generateAdapter = true)
class ApiParamCvrCartService : ApiParamCartService() {
    /**
     * Camera ids [List<String>] linked to the service.
     */
    @field:Json(name = "camera_ids")
    var cameraIds: MutableList<String>? = mutableListOf()
}
