/*
 * Reads the status and remaining time of a security action from a response object. Missing keys
 * fall back to "UNKNOWN" and -1.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Parses the state of a security action: its status and the time left, -1 when unknown.
 */
class JSONSecurityActionParser : JSONDefaultParser() {

    private var status: String = "UNKNOWN"
    private var remainingTime: Long = -1

    fun getStatus(): String = status

    fun getRemainingTime(): Long = remainingTime

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        // A body that is not an object returns false and keeps the earlier values, or the
        // defaults.
        val json = mResponseObject ?: return false
        status = json.optString("status", "UNKNOWN")
        remainingTime = json.optLong("remainingTime", -1)
        return true
    }
}
