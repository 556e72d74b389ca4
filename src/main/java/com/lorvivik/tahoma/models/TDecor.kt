/*
 * Keeps the type field of a JSON object; the type is empty when the object is null or has no such
 * field.
 */
package com.lorvivik.tahoma.models

import org.json.JSONObject

/**
 * A decoration of a place, read from the place's metadata; its type names its image.
 */
class TDecor(jsonObject: JSONObject?) {
    val type: String = jsonObject?.optString(TYPE) ?: ""

    companion object {
        const val TYPE = "type"
    }
}
