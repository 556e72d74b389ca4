/*
 * Builds a DawnDuskTime from the response object after a successful, error-free base parse.
 * Otherwise time keeps its earlier value, which starts as null, and clearHandler sets it back to
 * null.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.DawnDuskTime
import java.io.InputStream

class JSONDawnDuskTimeParser : JSONDefaultParser() {

    var time: DawnDuskTime? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        if (mResponseObject != null) {
            time = DawnDuskTime(mResponseObject!!)
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        time = null
    }
}
