/*
 * Reads a feature's name and source from JSON, defaulting both to empty.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class Feature(jsonObject: JSONObject?) {
    val name: String
    val source: String

    init {
        // A null jsonObject yields empty strings.
        name = jsonObject?.optString("name") ?: ""
        source = jsonObject?.optString("source") ?: ""
    }
}
