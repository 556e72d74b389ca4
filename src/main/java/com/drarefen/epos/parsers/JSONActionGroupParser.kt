/*
 * Turns a response body into ActionGroup objects. An array is read entry by entry, and a single
 * object becomes a one-item list.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ActionGroup
import org.json.JSONObject
import java.io.InputStream

/**
 * Parses action groups: a list, or a single action group object.
 */
class JSONActionGroupParser : JSONDefaultParser() {

    private val actionGroups = mutableListOf<ActionGroup>()

    fun getActionGroups(): List<ActionGroup> = actionGroups

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        // A body holding an error still counts as parsed, and the list from an earlier parse is
        // not cleared.
        if (hasError()) return true

        // Cleared on each successful parse, so a reused parser holds only the latest body.
        actionGroups.clear()
        val array = mResponseArray
        if (array != null) {
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped.
                array.optJSONObject(i)?.let { actionGroups.add(ActionGroup(it)) }
            }
        } else {
            mResponseObject?.let { actionGroups.add(ActionGroup(it)) }
        }
        return true
    }

    /**
     * Builds the action group described by the given object.
     */
    fun parseFromJSONObject(json: JSONObject?): ActionGroup = ActionGroup(json)
}
