/*
 * Parses a named node from JSON together with its subtypes, each carrying a list of definition
 * strings; the nested array is read from the key "subTypes".
 */
package com.drarefen.epos.models

import org.json.JSONObject

class AlternativeNode(val name: String, val subtypes: List<SubType>) {

    constructor(jsonObject: JSONObject) : this(
        name = jsonObject.optString("name"),
        subtypes = jsonObject.optJSONArray("subTypes")?.let { jsonArray ->
            (0 until jsonArray.length()).map { index ->
                SubType(jsonArray.optJSONObject(index) ?: JSONObject())
            }
        } ?: emptyList()
    )

    class SubType(val name: String, val definitions: List<String>) {

        constructor(jsonObject: JSONObject) : this(
            name = jsonObject.optString("name"),
            definitions = jsonObject.optJSONArray("definitions")?.let { jsonArray ->
                (0 until jsonArray.length()).map { index -> jsonArray.optString(index) }
            } ?: emptyList()
        )
    }
}
