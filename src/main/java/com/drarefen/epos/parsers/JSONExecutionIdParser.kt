/*
 * Reads execId, token and requestId from the response object after a successful, error-free base
 * parse.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONExecutionIdParser : JSONDefaultParser() {
    var executionId: String? = null
        private set

    var token: String = ""
        private set

    var requestId: String? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (mResponseObject != null) {
            // optString yields an empty string for a missing key, so once a response object is
            // present these fields become empty rather than null.
            executionId = mResponseObject!!.optString("execId")
            token = mResponseObject!!.optString("token")
            requestId = mResponseObject!!.optString("requestId")
        }
        return true
    }
}
