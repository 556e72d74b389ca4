/*
 * Receives the action groups that need updating, as a list of strings.
 */
package com.drarefen.epos.listeners

interface SonosConfiguratorListener : EPListener {
    fun shouldUpdateElements(actionGroupsToUpdate: List<String>)
}
