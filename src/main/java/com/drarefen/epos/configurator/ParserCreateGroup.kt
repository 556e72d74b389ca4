/*
 * Runs the default JSON parse, then copies each entry of the response array into parsedDeviceUrls
 * as a string; on an error response the list is left untouched.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.parsers.JSONDefaultParser
import java.io.InputStream

/**
 * Parser that reads the list of deviceUrl returned in the response array
 */
internal class ParserCreateGroup : JSONDefaultParser() {

    var parsedDeviceUrls = mutableListOf<String>()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        parsedDeviceUrls.clear()
        mResponseArray?.let {
            for (i in 0 until it.length()) {
                // A missing entry becomes an empty string, so the list length matches the array
                // length.
                parsedDeviceUrls.add(it.optString(i, ""))
            }
        }
        return true
    }
}
