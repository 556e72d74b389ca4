/*
 * Stores the response object's "result" string as gatewayVersion, which defaults to empty when the
 * key is missing; clearHandler restores the empty value.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Json parser to fetch the version of the connected gateway
 */
class JSONGatewayVersionParser : JSONDefaultParser() {

    var gatewayVersion: String = ""
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        // Without a response object, gatewayVersion keeps its previous value.
        if (mResponseObject != null) {
            gatewayVersion = mResponseObject?.optString("result", "") ?: ""
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        gatewayVersion = ""
    }
}
