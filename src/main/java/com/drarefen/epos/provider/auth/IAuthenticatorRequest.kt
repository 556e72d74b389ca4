/*
 * Declares the login and logout requests, each returning an Int result from the implementation.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.models.local.EPLoginCredential

interface IAuthenticatorRequest {
    fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int
    fun logout(): Int
}
