/*
 * Escapes text in one pass, swapping each of the five reserved characters for its predefined
 * entity.
 */
package com.drarefen.epos.utils

/**
 * Escapes the characters that XML text cannot hold as they are.
 */
object XMLEncoder {

    @JvmStatic
    fun encodeXML(text: String?): String {
        // A null input yields an empty string.
        if (text == null) {
            return ""
        }
        val builder = StringBuilder(text.length)
        for (c in text) {
            // Existing entities are escaped again, so "&lt;" becomes "&amp;lt;".
            when (c) {
                '&' -> builder.append("&amp;")
                '<' -> builder.append("&lt;")
                '>' -> builder.append("&gt;")
                '"' -> builder.append("&quot;")
                '\'' -> builder.append("&apos;")
                else -> builder.append(c)
            }
        }
        return builder.toString()
    }
}
