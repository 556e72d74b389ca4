/*
 * Holds an error state read from JSON, with absent numeric fields defaulting to 0 and an absent
 * family to an empty string.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DHWErrorState(
    val minor: Int,
    val family: String,
    val code: Int,
    val type: Int
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optInt("minor"),
        jsonObject.optString("family"),
        jsonObject.optInt("code"),
        jsonObject.optInt("type")
    )
}
