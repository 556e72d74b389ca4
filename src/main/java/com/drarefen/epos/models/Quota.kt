/*
 * Holds one quota record as an immutable value, built directly or from JSON; the JSON constructor
 * uses optInt and optString, so missing keys give defaults instead of throwing.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class Quota(
    val currentValue: Int,
    val descriptorId: String,
    val id: String,
    val oid: String,
    val setupOID: String,
    val value: Int
) {

    constructor(jsonObject: JSONObject): this (
        jsonObject.optInt("currentValue"),
        jsonObject.optString("descriptorId"),
        jsonObject.optString("id"),
        jsonObject.optString("oid"),
        jsonObject.optString("setupOID"),
        jsonObject.optInt("value")
    )
}
