/*
 * Copies an OAuth token response into mutable fields. Each key is read with an opt getter, so a
 * missing key leaves an empty string or 0.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPOAuthToken(jsonObject: JSONObject) {
    var accessToken = ""
    var expiresIn = 0
    var refreshToken = ""
    var refreshExpiresIn = 0
    var notBeforePolicy = 0
    var scope = ""
    var tokenType = ""
    var sessionState = ""

    init {
        with(jsonObject) {
            accessToken = optString("access_token")
            // Under OAuth 2.0, expires_in is the access token's lifetime in seconds.
            expiresIn = optInt("expires_in",0)
            refreshToken = optString("refresh_token")
            refreshExpiresIn = optInt("refresh_expires_in",0)
            notBeforePolicy = optInt("not-before-policy",0)
            scope = optString("scope")
            tokenType = optString("token_type")
            sessionState = optString("session_state")
        }
    }
}
