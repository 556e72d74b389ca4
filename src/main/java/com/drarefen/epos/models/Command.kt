package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.sendable.SendableHelper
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
        const val DEFAULT_DELAY = -1
        /**
         * This getter builds a new list on every call, so Commands made with the defaults never
         * share one list that addParameter would mutate.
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
        // This mutates the list, which clone() shares, so the clone sees the added parameter too.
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
            // -1 is DEFAULT_DELAY, meaning no delay, so the key is left out, as it is when parsed
            // JSON lacks it.
            if (delay != -1) {
                append(String.format("\"delay\" : %d ,\n", delay))
            }
            if (authentication.isNotEmpty()) {
                append(String.format("\"authentication\" : \"%s\" ,\n", authentication))
            }
            // Parameters come last with no trailing comma, which is why each optional field above
            // ends with one.
            append(" \"parameters\" : ").append(SendableHelper.formatSendables(parameters))
            append("}")
        }
    }

}
