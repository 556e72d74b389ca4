/*
 * Holds an hours-and-minutes time plus a utc value read from JSON, with absent fields defaulting
 * to 0.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DawnDuskTime(
    val hours: Int,
    val minutes: Int,
    val utc: Long
) {
    constructor(jsonObject: JSONObject): this(
        jsonObject.optInt("hours"),
        jsonObject.optInt("minutes"),
        jsonObject.optLong("utc")
    )
}
