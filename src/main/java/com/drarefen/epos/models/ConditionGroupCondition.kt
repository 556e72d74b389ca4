/*
 * Single condition on a named state value, with an operator and optional controllable names, read
 * from and written to JSON. The JSON constructor reads the fields flat, while toJSON nests them
 * under a "controllable" key, the shape ConditionGroup unwraps when parsing.
 */
package com.drarefen.epos.models

import com.drarefen.epos.extension.isNumeric
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.utils.JSONEncoder
import org.json.JSONArray
import org.json.JSONObject

data class ConditionGroupCondition(
    val stateName: String,
    val stateValue: String,
    val operatorName: String,
    val controllableNames: List<String>
) :
    Sendable {

    constructor(jsonObject: JSONObject) : this(
        stateName = jsonObject.optString("stateName"),
        stateValue = jsonObject.optString("value"),
        operatorName = jsonObject.optString("operator"),
        controllableNames = parseControllableNames(jsonObject.optJSONArray("controllableNames"))
    )

    override fun toJSON(): String {
        val sb = StringBuffer("{ \"controllable\" : {")
        sb.append(String.format(" \"stateName\" : \"%s\" ,\n", stateName))
        // Values passing isNumeric are written unquoted, so "5" becomes 5, while others are
        // quoted.
        if (stateValue.isNumeric()) {
            sb.append(String.format(" \"value\" : %s ,\n", stateValue))
        } else {
            sb.append(String.format(" \"value\" : \"%s\" ,\n", stateValue))
        }
        sb.append(String.format(" \"operator\" : \"%s\"\n", operatorName))
        // The array is left out entirely when empty. Commas go only between entries, so three
        // names give two commas.
        if (controllableNames.isNotEmpty()) {
            sb.append(" , \"controllableNames\" : \n [ \n")
            for (i in controllableNames.indices) {
                sb.append(" \"" + JSONEncoder.encodeJSON(controllableNames[i]) + "\"")
                if (i != controllableNames.size - 1) {
                    sb.append(",")
                }
            }
            sb.append(" ] \n")
        }
        // Closes the inner object, then the "controllable" wrapper.
        sb.append(" } \n } \n")
        return sb.toString()
    }

    companion object {
        private fun parseControllableNames(array: JSONArray?): List<String> {
            return array?.let {
                // A null array gives an empty list; otherwise one string per index.
                List(it.length()) { index -> it.optString(index) }
            } ?: emptyList()
        }
    }

}
