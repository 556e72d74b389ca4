/*
 * Holds a third-party model's id and label from JSON, defaulting to 0 and empty.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class ActivatedThirdPartyModel(
    val modelId: Int,
    val modelLabel: String
) {
    constructor(json: JSONObject) : this(
        modelId = json.optInt("modelId"),
        modelLabel = json.optString("modelLabel")
    )
}
