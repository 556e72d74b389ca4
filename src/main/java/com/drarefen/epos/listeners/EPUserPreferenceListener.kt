/*
 * Callbacks for created, deleted and updated UserPreference objects; empty defaults let
 * implementers override only what they need.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.UserPreference

interface EPUserPreferenceListener {
    fun onUserPreferenceCreated(userPreference: UserPreference) {}
    fun onUserPreferenceDeleted(userPreference: UserPreference) {}
    fun onUserPreferenceUpdated(userPreference: UserPreference) {}
}
