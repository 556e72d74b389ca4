/*
 * Static entry points for creating, updating, deleting and listing end-user preferences. Each call
 * picks its implementation through Factory at call time, so the offline object, which simulates
 * results locally, or the online object, which sends requests, is chosen from
 * EPOSAgent.isOffLine() on every call.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import kotlin.jvm.JvmStatic

class EPUserPreferenceRequest {
    companion object {
        @JvmStatic
        fun createUserPreference(name: String, value: String) = Factory.provide().createUserPreference(name, value)

        @JvmStatic
        fun updateUserPreference(preferenceId: String, value: String) = Factory.provide().updateUserPreference(preferenceId, value)

        @JvmStatic
        fun deleteUserPreference(preferenceId: String) = Factory.provide().deleteUserPreference(preferenceId)

        @JvmStatic
        fun getUserPreferences() = Factory.provide().getUserPreferences()

        object Factory : IProvider<IUserPreferenceRequest> {
            // Nothing here is cached; the offline/online check runs for each call.
            override fun provide(): IUserPreferenceRequest {
                return if (EPOSAgent.isOffLine())
                    UserPreferenceRequestOffline
                else
                    UserPreferenceRequestOnline
            }
        }
    }
}
