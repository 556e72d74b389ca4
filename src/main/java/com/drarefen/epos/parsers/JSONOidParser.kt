package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Json parser used to extract an oid from a request build with a JSON with a dataForLabel OID.
 */
class JSONOidParser : JSONDefaultParser() {
    /**
     * The OID value from the JSON.
     */
    var oid: String = ""
        private set

    /**
     * Parse the remote response and construct the object from it.
     *
     * @param input InputStream related to the remote response
     *
     * @return true if the request was successful, false otherwise.
     */
    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false

        // An error response still counts as a parsed request: true is returned and oid is left
        // unchanged.
        if (hasError()) return true

        mResponseObject?.apply {
            // Lowercase "oid" wins when both keys exist. With neither key, oid keeps its previous
            // value.
            if (has("oid")) {
                oid = optString("oid")
            } else if (has("OID")) {
                oid = optString("OID")
            }
        }

        return true
    }
}
