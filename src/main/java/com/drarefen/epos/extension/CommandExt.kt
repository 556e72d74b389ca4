/*
 * Holds command helpers: matching by name and minimum parameter count, turning a JSON array into
 * typed parameters, and wrapping a command in an action for a device URL.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.extension.list.hasMinParamsSize
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject

fun Command.any(commandName: String, minParameters: Int): Boolean {
    return this.commandName == commandName && parameters.hasMinParamsSize(minParameters)
}

fun Command.parseParameters(array: JSONArray): List<CommandParameter> {
    val list: MutableList<CommandParameter> = mutableListOf()
    (0 until array.length()).forEach { index ->
        val value = array.get(index)
        // Each value is stored as its string form and typed by its runtime class. A nested object
        // becomes BLOB, Int becomes INTEGER, Double becomes FLOAT and Boolean becomes BOOLEAN.
        // Anything else, such as arrays, longs and JSON nulls, becomes STRING; for example 3.5
        // gives ("3.5", FLOAT).
        list.add(
            CommandParameter(
                value.toString(),
                when (value) {
                    is JSONObject -> CommandParameter.Type.BLOB
                    is Int -> CommandParameter.Type.INTEGER
                    is Double -> CommandParameter.Type.FLOAT
                    is Boolean -> CommandParameter.Type.BOOLEAN
                    else -> CommandParameter.Type.STRING
                }
            )
        )
    }
    return list
}

/**
 * Inside apply, `this` is the new action, so the labelled reference passes the command itself to
 * addCommand.
 */
fun Command.toAction(deviceUrl: String): Action = Action(deviceUrl).apply {
    addCommand(
        this@toAction
    )
}
