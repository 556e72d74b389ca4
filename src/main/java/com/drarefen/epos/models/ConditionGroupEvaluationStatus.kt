/*
 * Holds a condition group's evaluation status and the device lists it names, built from a JSON
 * object in which a missing status becomes an empty string and missing lists become empty.
 */
package com.drarefen.epos.models

import org.json.JSONArray
import org.json.JSONObject

data class ConditionGroupEvaluationStatus(
    val evaluationStatus: String,
    val failedDevices: List<String> = listOf(),
    val invalidatingDevices: List<String> = listOf()
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("evaluationStatus"),
        getStringListFromJsonArrayTag(jsonObject, "failedDevices"),
        getStringListFromJsonArrayTag(jsonObject, "invalidatingDevices")
    )

    companion object {
        // Copies each array element through optString into a read-only list, while a missing tag
        // or a value that is not an array yields an empty list.
        private fun getStringListFromJsonArrayTag(jsonObject: JSONObject, tag: String): List<String> =
            jsonObject.optJSONArray(tag)?.let {
                ArrayList<String>().apply {
                    if (it.length() > 0) {
                        for (index in 0 until it.length()) {
                            this.add(it.optString(index))
                        }
                    }
                }.toList()
            } ?: emptyList()
    }
}
