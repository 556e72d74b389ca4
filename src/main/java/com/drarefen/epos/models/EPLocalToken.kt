/*
 * Holds a local token record. The JSON constructor maps the label key to name, and a missing
 * expirationTime reads as 0, the same as the default.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class EPLocalToken(
    val name: String,
    val uuid: String,
    val token: String,
    val gatewayId: String,
    val expirationTime: Long = 0
) {
    constructor(jsonObject: JSONObject) : this(
        name = jsonObject.optString("label"),
        uuid = jsonObject.optString("uuid"),
        token = jsonObject.optString("token"),
        gatewayId = jsonObject.optString("gatewayId"),
        expirationTime = jsonObject.optLong("expirationTime")
    )
}
