/*
 * Exposes the device's unavailable features by reading one state value, parsing it as a JSON array
 * and wrapping each element in an UnAvailableFeature. The getter has no backing field, so it
 * re-reads and re-parses the state on every access. Implementers must also be a Device, because
 * the getter casts this.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import org.json.JSONArray
import org.json.JSONObject

interface FeatureAvailabilityFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "featureAvailability"

    }

    val unavailableFeatures: List<UnAvailableFeature>
        get() {
            val jsonArray: JSONArray = "core:UnavailableFeaturesState".stateValue(this as Device).toSafeJSONArray()
            val list: MutableList<UnAvailableFeature> = mutableListOf()

            for (i in 0 until jsonArray.length()) {
                // A non-object element still produces an entry, built from an empty JSONObject,
                // instead of being skipped. Its feature and cause then come from optString on
                // missing keys.
                val jsonObject: JSONObject = jsonArray.optJSONObject(i) ?: JSONObject()

                list.add(UnAvailableFeature(jsonObject))
            }

            return list
        }

    data class UnAvailableFeature(
        val feature: String,
        val commands: List<String>,
        val states: List<String>,
        val cause: String
    ) {
        // Only feature and cause are read from the JSON; commands and states stay empty.
        constructor(jsonObject: JSONObject) : this(
            feature = jsonObject.optString("feature"),
            commands = emptyList(),
            states = emptyList(),
            cause = jsonObject.optString("cause")
        )

    }
}
