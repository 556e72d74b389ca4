/*
 * Signals a user preference change without telling what changed.
 */
package com.drarefen.epos.listeners

interface UserPreferenceManagerListener : EPListener {
    fun onUserPreferenceEvent()
}
