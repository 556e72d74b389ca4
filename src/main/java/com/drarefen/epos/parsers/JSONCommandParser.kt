/*
 * Wraps a given JSON object in a Command without any stream parsing of its own; a null argument
 * leaves command unchanged, and clearHandler resets it to null.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Command
import org.json.JSONObject

class JSONCommandParser : JSONDefaultParser() {
    var command: Command? = null
        private set

    fun parseFromJSONObject(jsonCommand: JSONObject?) {
        if (jsonCommand == null) {
            return
        }
        command = Command(jsonCommand)
    }

    override fun clearHandler() {
        super.clearHandler()
        command = null
    }
}
