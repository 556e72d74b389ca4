/*
 * Small string helpers: null-tolerant emptiness checks, reading a whole stream as UTF-8 text,
 * random alphanumeric identifiers and escaping double quotes.
 */
package com.drarefen.epos.utils

import android.text.TextUtils
import java.io.InputStream
import java.util.Random
import java.util.Scanner
import java.util.regex.Matcher

object StringUtils {

    @JvmStatic
    fun isEmptyAny(vararg string: String?): Boolean {
        // True when any argument is null or empty; called with no arguments it returns false.
        return string.any { it.isNullOrEmpty() }
    }

    @JvmStatic
    @Deprecated(message = "Use TextUtils.isEmpty()", replaceWith = ReplaceWith("TextUtils.isEmpty(string)", "android.text.TextUtils"), level = DeprecationLevel.WARNING)
    fun isEmpty(string: String?): Boolean {
        return TextUtils.isEmpty(string)
    }

    @JvmStatic
    fun convertStreamToString(inputStream: InputStream?): String {
        if (inputStream == null) return ""

        try {
            val scanner: Scanner  = Scanner(inputStream, "UTF-8")
            // The \A pattern matches only at the start of input, so the single token read next is
            // the whole stream.
            scanner.useDelimiter("\\A")
            val value: String = if (scanner.hasNext()) scanner.next() else ""
            // Closing the scanner also closes the passed stream.
            scanner.close()
            return value
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    @JvmStatic
    fun createUID(): String {
        // Gives 21 characters shaped XXXX-XXXXX-XXXX-XXXXX, drawn from 62 letters and digits.
        return "${randomString(4)}-${randomString(5)}-${randomString(4)}-${randomString(5)}"
    }

    @JvmStatic
    fun randomString(len: Int): String {
        val rand: Random  = Random()
        val sb: StringBuilder = StringBuilder(len)
        val alphanumericAZ09: String = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

        for (i in 0 until len) {
            sb.append(alphanumericAZ09[rand.nextInt(alphanumericAZ09.length)])
        }
        return sb.toString()
    }

    /**
     * Escape double quote in string
     *
     * @param string The string
     * @return The escaped string
     */
    @JvmStatic
    fun escapeString(string: String): String {
        return if (string.isEmpty()) {
            ""
        } else {
            // The quote is literal in the pattern, and quoteReplacement keeps the backslash
            // literal, so a"b becomes a\"b.
            string.replace("\"".toRegex(), Matcher.quoteReplacement("\\\""))
        }
    }
}
