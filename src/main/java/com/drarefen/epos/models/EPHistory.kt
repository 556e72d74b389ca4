/*
 * Base for history entries; the factory picks a subclass by the wrapper key the JSON carries.
 */
package com.drarefen.epos.models

import org.json.JSONObject

abstract class EPHistory(
    val eventTime: Long,
    val id: String,
    val type: String
) {
    companion object {
        fun createFromJSON(json: JSONObject): EPHistory? {
            // deviceEvent is checked first, so it wins when both keys exist; neither key gives
            // null.
            return when {
                json.has("deviceEvent") -> EPDeviceHistory(json.getJSONObject("deviceEvent"))

                json.has("execution") -> EPExecutionHistory(json.getJSONObject("execution"))

                else -> null
            }
        }
    }
}
