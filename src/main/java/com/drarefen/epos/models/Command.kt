/*
 * Models a command to send: a name, ordered parameters, optional authentication and a delay. It
 * can be built directly, from varargs, or parsed from an API JSON object, and toJSON serializes it
 * back. Parsing passes each array entry through getCommandType and getCommandValue to build a
 * CommandParameter. A delay of -1 and an empty authentication count as unset and are left out of
 * the output.
 */
package com.drarefen.epos.models

import com.drarefen.epos.EPOS
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Command class: Can read JSONObject.
 */
data class Command(
    var commandName: String,
    var parameters: MutableList<CommandParameter>,
    val isDynamic: Boolean = false,
    var authentication: String = DEFAULT_AUTHENTICATION,
    val delay: Int = DEFAULT_DELAY
) : Sendable {

    companion object {
        /**
         * -1 means no delay, and toJSON compares against the same value to leave the field out.
         */
        const val DEFAULT_DELAY = -1
        /**
         * This is a getter rather than a stored list, so each access returns a fresh ArrayList and
         * no-arg Commands never share one mutable parameter list.
         */
        val DEFAULT_PARAMETERS: MutableList<CommandParameter>
            get() = ArrayList()


        const val DEFAULT_AUTHENTICATION = ""
    }
    constructor(commandName: String, vararg parameters: CommandParameter) : this(
        commandName,
        parameters.toMutableList()
    )

    constructor() : this("", DEFAULT_PARAMETERS, false, DEFAULT_AUTHENTICATION, DEFAULT_DELAY)

    fun addParameter(parameter: CommandParameter) {
        parameters.add(parameter)
    }

    /**
     * Parse JSON to return a Command object.
     *
     * @param jsonObject from Json API.
     */
    constructor(jsonObject: JSONObject) : this(
        commandName = jsonObject.optString("name"),
        parameters = parseCommandParameters(jsonObject.optJSONArray("parameters")).toMutableList(),
        isDynamic = jsonObject.optBoolean("dynamic"),
        authentication = jsonObject.optString("authentication", DEFAULT_AUTHENTICATION),
        delay = jsonObject.optInt("delay", DEFAULT_DELAY)
    )

    /**
     * Creates a shallow copy of the current Command object; the parameter list is shared.
     * @return A new Command instance with the same values.
     */
    fun clone(): Command {
        return copy()
    }

    override fun toJSON(): String {
        return buildString {
            append("{")
            append(String.format("\"name\" : \"%s\" ,\n", commandName))
            // For example, a command named open with delay 5 and empty authentication emits the
            // name line, then "delay" : 5, then the parameters.
            if (delay != -1) {
                append(String.format("\"delay\" : %d ,\n", delay))
            }
            if (authentication.isNotEmpty()) {
                append(String.format("\"authentication\" : \"%s\" ,\n", authentication))
            }
            append(" \"parameters\" : ").append(SendableHelper.formatSendables(parameters))
            append("}")
        }
    }

}

internal fun parseCommandParameters(jsonArray: JSONArray?): List<CommandParameter> {
    // A null or empty array returns an empty list immediately.
    if (jsonArray == null || jsonArray.length() == 0) return emptyList()

    val parameters = buildList<CommandParameter> {
        for (i in 0 until jsonArray.length()) {
            try {
                val value = jsonArray[i]
                val type = value.getCommandType()
                val parameterValue = value.getCommandValue()
                add(CommandParameter(parameterValue, type))
            } catch (e: JSONException) {
                EPOS.log.w("CommandParam", "${e.localizedMessage ?: ""}")
                // Fall back to the raw string form of the entry
                add(
                    CommandParameter(
                        jsonArray.optString(i),
                        CommandParameter.Type.STRING
                    )
                )
            }
        }
    }

    return parameters.toList()
}

/**
 * Maps a raw array entry to a parameter type. An object's own "type" string goes through
 * Type.fromString, Float and Double become FLOAT, Boolean becomes BOOLEAN, Int becomes INTEGER,
 * and anything else becomes STRING.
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
 * Object entries return their "value" field. When the type resolves to JSON, the value is
 * serialized as a nested object, or is empty if it isn't one. Otherwise the value's toString is
 * used, or empty when it is absent. Primitives simply use toString, so 3.5 becomes "3.5".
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
