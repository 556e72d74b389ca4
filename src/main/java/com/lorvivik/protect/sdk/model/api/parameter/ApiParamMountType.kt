package com.lorvivik.protect.sdk.model.api.parameter

import com.lorvivik.protect.sdk.model.LorvivikDeviceMountType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Contains the mounting type value of a device.
 */
@JsonClass(generateAdapter = true)
class ApiParamMountType(@field:Json(name = "mounting_method") var mountType: LorvivikDeviceMountType)
