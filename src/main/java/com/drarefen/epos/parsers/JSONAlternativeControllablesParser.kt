/*
 * Collects each element of the top-level response array into a list of strings via optString. An
 * error response returns true with the list unchanged, but a missing response array returns false,
 * so callers see that case as a parse failure.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONAlternativeControllablesParser : JSONDefaultParser() {
    companion object {
        val TAG = "JSONAlternativeControllablesParser"
    }

    private val alternativeControllables: ArrayList<String> = arrayListOf()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        if (mResponseArray == null) {
            return false
        }
        val length = mResponseArray!!.length()
        for (i in 0 until length) {
            alternativeControllables.add(mResponseArray!!.optString(i))
        }
        return true
    }

    fun getAlternativeControllables(): List<String> {
        return alternativeControllables
    }
}
