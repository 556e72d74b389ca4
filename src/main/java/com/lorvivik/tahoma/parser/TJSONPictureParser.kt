package com.lorvivik.tahoma.parser

import com.drarefen.epos.parsers.JSONDefaultParser

import java.io.InputStream

/**
 * Parses the picture URL from a JSON response.
 */
class TJSONPictureParser : JSONDefaultParser() {
    /**
     * The Picture url.
     */
    var pictureUrl: String? = null

    /**
     * The result is false only when the base parse fails. An error response still returns true,
     * with pictureUrl left unset.
     */
    override fun parse(inputStream: InputStream): Boolean {
        if (!super.parse(inputStream)) {
            return false
        }
        if (hasError()) {
            return true
        }
        // With no response object, pictureUrl keeps its previous value, which is null on a fresh
        // parser.
        mResponseObject?.let { pictureUrl = it.optString("pictureURL") }
        return true
    }
}
