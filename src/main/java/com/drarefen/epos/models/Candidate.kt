/*
 * Builds a candidate's label, id and MAC address from JSON, lifting mac out of the nested
 * properties object.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class Candidate(
    val properties: Property,
    val label: String,
    val id: String
) {
    // Method to parse Candidate from JSON
    companion object {
        fun fromJson(jsonObject: JSONObject): Candidate {
            val properties = jsonObject.optJSONObject("properties")
            // A missing properties object and a missing mac both give an empty MAC.
            val mac = properties?.optString("mac") ?: ""

            return Candidate(
                properties = Property(mac),
                label = jsonObject.optString("label"),
                id = jsonObject.optString("id")
            )
        }
    }

    // Data class for properties of the Candidate
    data class Property(
        val mac: String
    )
}
