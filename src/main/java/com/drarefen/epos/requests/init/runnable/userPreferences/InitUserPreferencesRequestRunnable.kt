/*
 * Request step for the UserPreferences mask, constructible only within this module; processTask
 * calls EPUserPreferenceRequest.getUserPreferences and returns its integer result unchanged.
 */
package com.drarefen.epos.requests.init.runnable.userPreferences

import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitUserPreferencesRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.UserPreferences) {
    override fun processTask(): Int {
        return EPUserPreferenceRequest.getUserPreferences()
    }
}
