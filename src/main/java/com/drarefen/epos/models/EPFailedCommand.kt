/*
 * Models one failed command from a JSON payload. The secondary constructor reads each field with
 * org.json opt getters, so missing keys give empty strings, 0 or false instead of throwing. The
 * companion helper turns the parameter array into typed parameters.
 */
package com.drarefen.epos.models

import com.drarefen.epos.enums.EPExecutionState
import org.json.JSONArray
import org.json.JSONObject

data class EPFailedCommand(
    val deviceUrl: String,
    val command: String,
    val parameters: List<CommandParameter>,
    val rank: Int,
    val dynamic: Boolean,
    val state: EPExecutionState,
    val failureType: String
) {

    constructor(json: JSONObject) : this(
        deviceUrl = json.optString("deviceURL"),
        command = json.optString("command"),
        parameters = json.optJSONArray("commandParameters")?.getCommandParameters()
            ?: listOf(),
        rank = json.optInt("rank"),
        dynamic = json.optBoolean("dynamic"),
        state = EPExecutionState.fromString(json.optString("state")),
        failureType = json.optString("failureType")
    )

    companion object {
        // Int becomes INTEGER, and Float or Double becomes FLOAT. Anything else, such as a Long or
        // Boolean, is passed as is under STRING. For example, [3, 2.5, "on"] gives INTEGER "3",
        // FLOAT "2.5" and STRING.
        private fun JSONArray.getCommandParameters(): List<CommandParameter> {
            val commandParams = mutableListOf<CommandParameter>()
            repeat(this.length()) { index ->
                when (val param = this[index]) {
                    is Int -> commandParams.add(CommandParameter(param.toString(), CommandParameter.Type.INTEGER))
                    is Float -> commandParams.add(CommandParameter(param.toString(), CommandParameter.Type.FLOAT))
                    is Double -> commandParams.add(CommandParameter(param.toString(), CommandParameter.Type.FLOAT))
                    else -> commandParams.add(CommandParameter(param, CommandParameter.Type.STRING))
                }
            }

            return commandParams
        }
    }
}
