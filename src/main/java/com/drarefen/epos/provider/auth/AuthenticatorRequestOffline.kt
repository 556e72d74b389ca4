/*
 * Offline authentication: login and logout send nothing, change no state and return zero.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.models.local.EPLoginCredential

internal object AuthenticatorRequestOffline : IAuthenticatorRequest {

    override fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int {
        return 0
    }

    override fun logout(): Int {
        return 0
    }
}
