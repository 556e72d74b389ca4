/*
 * Simulates preference changes locally while offline. It updates UserPreferencesManager and
 * EPUserPreferenceManager, or emits poll events to PollManager listeners, in place of a server.
 * Create and update run their work later through scheduleTimerTask(1000), while delete notifies at
 * once. Every mutator returns -1 without waiting.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.extension.scheduleTimerTask
import com.drarefen.epos.manager.EPUserPreferenceManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.utils.StringUtils

object UserPreferenceRequestOffline : IUserPreferenceRequest {
    override fun getUserPreferences(): Int {
        // Returns whatever the interface default gives, so listing is not simulated.
        return super.getUserPreferences()
    }

    override fun createUserPreference(name: String, value: String): Int {
        scheduleTimerTask(1000) {
            val userPreference = UserPreference(StringUtils.createUID(), name, value)
            // A fresh LinkedHashMap is filled from the current preferences and keeps their order;
            // the new entry, keyed by its new UID, goes last.
            val userPreferences = LinkedHashMap<String?, UserPreference>()
            userPreferences.putAll(UserPreferencesManager.getInstance().allUserPreferences)
            userPreferences[userPreference.oid] = userPreference
            // The map is stored before notifyListeners so that listeners read the updated set.
            UserPreferencesManager.getInstance().setUserPreferenceByOidMap(userPreferences)
            UserPreferencesManager.getInstance().notifyListeners()
            EPUserPreferenceManager.getInstance().apply {
                setUserPreferences(userPreferences.values.toList())
                notifyCreated(userPreference)
            }
        }
        // This returns before the scheduled task has run.
        return -1
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        scheduleTimerTask(1000) {
            // Update changes no manager here; it only emits the event that listeners would get
            // from a poll.
            PollManager.getInstance().notifyListener(listOf(EventPoll().apply {
                this.eventName = "EndUserPreferenceUpdatedEvent"
                this.preferenceOID = preferenceId
                this.preferenceValue = value
            }))
        }
        return -1
    }

    override fun deleteUserPreference(preferenceId: String): Int {
        // Unlike create and update, this notifies listeners synchronously, inside the caller's
        // call.
        PollManager.getInstance().notifyListener(listOf(EventPoll().apply {
            this.eventName = "EndUserPreferenceDeletedEvent"
            this.preferenceOID = preferenceId
        }))
        return -1
    }
}
