package com.salesforce.marketingcloud.extensions

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns the string value for the given key, or null when the [JSONObject]
 * does not contain a value that can be read as a string.
 *
 * @param name The key associated with the desired [JSONObject] value.
 *
 * @return The [JSONObject] value associated with the given key or null.
 */
fun JSONObject.getStringOrNull(name: String): String? {
    // Only JSONException is caught, so a key with no string-readable value yields null.
    return try {
        getString(name)
    } catch (e: JSONException) {
        // do nothing just return null
        null
    }
}
