package com.drarefen.epos.parsers

import com.drarefen.epos.models.Zone
import java.io.InputStream

/**
 * Json parser used to extract a [Zone] from a request with a JSON.
 */
class JSONZoneParser : JSONDefaultParser() {
    /**
     * The [Zone] retrieve from the request. Can be null.
     */
    var zone: Zone? = null
        private set

    /**
     * Parse the remote response and construct the object from it.
     *
     * @param input InputStream related to the remote response
     *
     * @return true if the request was successful, false otherwise.
     */
    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) return false

        // An error response leaves zone at its previous value and still returns true.
        if (hasError()) return true

        // With no response object, zone is set back to null so no earlier Zone remains.
        this.zone = if (this.mResponseObject != null) Zone(this.mResponseObject) else null
        return true
    }
}
