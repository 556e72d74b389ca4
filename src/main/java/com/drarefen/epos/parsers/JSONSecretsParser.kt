package com.drarefen.epos.parsers

import com.drarefen.epos.models.Secret
import java.io.InputStream

class JSONSecretsParser : JSONDefaultParser() {
    /**
     * The secrets parsed from the JSON.
     */
    var secrets: ArrayList<Secret> = ArrayList()

    /**
     * Parse the remote response and construct the object from it.
     *
     * @param input InputStream related to the remote response
     *
     * @return true if the request was successful, false otherwise.
     */
    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false

        if (hasError()) return true

        // The response is read as a top-level array. Entries that are not objects are skipped
        // rather than failing the parse.
        mResponseArray?.apply {
            for (i in 0 until this.length()) {
                val jsonObject = this.optJSONObject(i)
                if (jsonObject != null) {
                    // Secrets are only appended here. clearHandler is what empties the list.
                    secrets.add(Secret(jsonObject))
                }
            }
        }

        return true
    }

    /**
     * Internal method used to cleared up the parser from everything stored during parsing.
     */
    override fun clearHandler() {
        super.clearHandler()
        secrets.clear()
    }
}
