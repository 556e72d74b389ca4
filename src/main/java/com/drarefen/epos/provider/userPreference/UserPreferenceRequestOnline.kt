/*
 * Sends end-user preference requests through EPRequestBuilder and returns the Int from send().
 * Name, value and id all travel as URL path segments.
 */
package com.drarefen.epos.provider.userPreference

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object UserPreferenceRequestOnline : IUserPreferenceRequest {
    override fun createUserPreference(name: String, value: String): Int {
        return EPRequestBuilder.create()
                .setUrl("enduser", "preferences", name, value)
                .setMethod(EPRequest.Method.post)
                .send()
    }

    override fun updateUserPreference(preferenceId: String, value: String): Int {
        return EPRequestBuilder.create()
                .setUrl("enduser", "preferences", preferenceId, value)
                .setMethod(EPRequest.Method.put)
                .send()
    }

    override fun deleteUserPreference(preferenceId: String): Int {
        return EPRequestBuilder.create()
                .setUrl("enduser", "preferences", preferenceId)
                .setMethod(EPRequest.Method.delete)
                .setPostData(null as String?)
                .send()
    }

    override fun getUserPreferences(): Int {
        // No setMethod call here, so the builder's default method is used.
        return EPRequestBuilder.create()
                .setUrl("enduser", "preferences")
                .send()
    }
}
