package com.drarefen.epos.models

import com.drarefen.epos.EPOS
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Returns an empty list for a null or empty array. Otherwise there is one parameter per entry, in
 * array order.
 */
internal fun parseCommandParameters(jsonArray: JSONArray?): List<CommandParameter> {
    if (jsonArray == null || jsonArray.length() == 0) return emptyList()

    val parameters = buildList {
        for (i in 0 until jsonArray.length()) {
            // An entry that throws a JSONException still yields a parameter, as its raw string, so
            // the output keeps the input's length and order.
            try {
                val value = jsonArray[i]
                val type = value.getCommandType()
                val parameterValue = value.getCommandValue()
                add(CommandParameter(value = parameterValue, type = type))
            } catch (e: JSONException) {
                EPOS.log.w("CommandParam", "${e.localizedMessage ?: ""}")
                // Fall back to the raw string form of the entry
                add(
                    CommandParameter(
                        value = jsonArray.optString(i),
                        type = CommandParameter.Type.STRING
                    )
                )
            }
        }
    }

    return parameters.toList()
}

/**
 * Objects take their type from their "type" key. Bare values are typed by their runtime class.
 */
private fun Any.getCommandType(): CommandParameter.Type {
    return when (this) {
        is JSONObject -> CommandParameter.Type.fromString(optString("type"))!!
        is Float, is Double -> CommandParameter.Type.FLOAT
        is Boolean -> CommandParameter.Type.BOOLEAN
        is Int -> CommandParameter.Type.INTEGER
        is JSONObject -> CommandParameter.Type.JSON
        else -> CommandParameter.Type.STRING
    }
}

/**
 * For an object, the value comes from its "value" key, or an empty string if that is absent. Other
 * entries use their string form, so 3.5 gives "3.5".
 */
private fun Any.getCommandValue(): String {
    return when (this) {
        is JSONObject -> {
            val type = this.getCommandType()
            if (type == CommandParameter.Type.JSON) {
                this.optJSONObject("value")?.toString() ?: ""
            } else {
                this.opt("value")?.toString() ?: ""
            }
        }

        else -> this.toString()
    }
}
