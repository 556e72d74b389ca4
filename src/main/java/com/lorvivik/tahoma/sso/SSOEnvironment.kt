/*
 * Groups the OAuth server URL and client credentials for SSO token preparation.
 */
package com.lorvivik.tahoma.sso

data class SSOEnvironment(
    val oauthServerUrl: String,
    val clientId:String,
    val secretId:String
)
