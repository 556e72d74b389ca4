/*
 * Stores one named user preference keyed by an oid that stays fixed while name and value can
 * change.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class UserPreference(val oid: String, var name: String, var value: String) {

    constructor(jsonObject: JSONObject) : this(
        oid   = jsonObject.optString("oid"),
        name  = jsonObject.optString("name"),
        value = jsonObject.optString("value")
    )

    companion object {
        const val PREF_SLATE_MAX_ORIENTATION = ":slateMaxOrientation"
    }
}
