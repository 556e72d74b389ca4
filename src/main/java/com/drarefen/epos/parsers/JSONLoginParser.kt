/*
 * Records whether the login response reported success and which server version it named, both read
 * from the response object after an error-free base parse.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Json parser to manage response of login on the server.
 */
class JSONLoginParser : JSONDefaultParser() {
    companion object {
        val TAG: String = JSONLoginParser::class.java.simpleName
    }

    var isLoginSuccess = false
        private set
    var versionServer: String? = null
        private set

    override fun parse(input: InputStream): Boolean {
        // parse general
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (mResponseObject != null) {
            // optBoolean yields false when "success" is missing, so an absent flag reads as a
            // failed login.
            this.isLoginSuccess = mResponseObject!!.optBoolean("success")
            this.versionServer = mResponseObject!!.optString("version")
        }
        return true // No error
    }
}
