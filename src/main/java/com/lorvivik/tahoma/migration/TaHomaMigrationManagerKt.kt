/*
 * Small JSON helpers for the migration package: a key lookup that retries with the lowercased key,
 * parsing that turns malformed text into an empty JSONObject, and conversion of a nullable
 * JSONArray into a list of objects.
 */
@file:JvmName("TaHomaMigrationManagerKt")

package com.lorvivik.tahoma.migration

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

internal fun String.getValue(json: JSONObject): String {
    // For example, if "GatewayId" is missing or empty, "gatewayid" is tried next.
    return json.optString(this, "").takeIf { it.isNotEmpty() }
        ?: json.optString(this.lowercase(Locale.ROOT), "")
}

internal fun String.toSafeJson(): JSONObject {
    return try {
        JSONObject(this)
    } catch (e: JSONException) {
        JSONObject()
    }
}

internal fun JSONArray?.asJsonList(): List<JSONObject> {
    return if (this == null) emptyList() else mutableListOf<JSONObject>().apply {
        for (i in 0 until this@asJsonList.length()) {
            add(this@asJsonList.optJSONObject(i))
        }
    }
}
