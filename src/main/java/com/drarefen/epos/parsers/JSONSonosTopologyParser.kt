/*
 * Collects action group oids from the "actionGroupOIDsToUpdate" array of an object response, or
 * from a plain array response.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Parses the answer of the Sonos action group check: the action groups to update.
 */
class JSONSonosTopologyParser : JSONDefaultParser() {

    private val actionGroupsToUpdate = mutableListOf<String>()

    fun getActionGroupsToUpdate(): List<String> = actionGroupsToUpdate

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        actionGroupsToUpdate.clear()
        // The object's array is tried first. When neither form is present, the list stays empty
        // and parse still succeeds.
        val array = mResponseObject?.optJSONArray("actionGroupOIDsToUpdate") ?: mResponseArray ?: return true
        for (i in 0 until array.length()) {
            // Each entry is read as text, so a number becomes its string form.
            actionGroupsToUpdate.add(array.optString(i))
        }
        return true
    }
}
