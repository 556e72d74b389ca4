/*
 * Copies JSON text one UTF-16 unit at a time and escapes only units above 0x7F.
 */
package com.drarefen.epos.utils

/**
 * Makes a JSON text safe to send: every character outside ASCII is written as a \uXXXX escape.
 * The JSON structure (quotes, braces) is left as it is.
 */
object JSONEncoder {

    @JvmStatic
    fun encodeJSON(json: String?): String {
        if (json == null) {
            return ""
        }
        val builder = StringBuilder(json.length)
        for (c in json) {
            if (c.code > 0x7F) {
                builder.append(String.format("\\u%04x", c.code))
            } else {
                builder.append(c)
            }
        }
        return builder.toString()
    }
}
