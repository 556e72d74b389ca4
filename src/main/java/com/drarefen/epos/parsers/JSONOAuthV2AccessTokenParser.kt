/*
 * Builds an EPOAuthToken from the response object after a successful, error-free base parse.
 * Otherwise token is left unchanged, and it starts as null.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.EPOAuthToken
import java.io.InputStream

class JSONOAuthV2AccessTokenParser : JSONDefaultParser() {
    var token: EPOAuthToken? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (mResponseObject != null) {
            this.token = EPOAuthToken(mResponseObject!!)
        }
        return true
    }
}
