package com.drarefen.epos.listeners

/**
 * Listener on credential created requests sent to third party.
 */
interface ExternalServiceCredentialCreatedListener {
    /**
     * Called when credential successfully added to user account.
     */
    fun onCredentialCreated()
}
