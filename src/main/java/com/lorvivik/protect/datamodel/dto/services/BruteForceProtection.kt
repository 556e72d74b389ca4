/*
 * Holds three nullable integer settings mapped to JSON keys, and merges another instance's
 * non-null values into this one.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BruteForceProtection(
    @Json(name = "attempts_count_threshold")
    var attemptsCountThreshold: Int? = null,

    @Json(name = "attempts_duration_window")
    var attemptsDurationWindow: Int? = null,

    @Json(name = "blockage_duration")
    var blockageDuration: Int? = null
) {
    /**
     * Null properties in the argument leave the current values untouched, so none can be cleared
     * this way; a null argument changes nothing, and this instance is returned for chaining.
     */
    fun update(bruteForceProtection: BruteForceProtection?) = apply {
        bruteForceProtection?.attemptsCountThreshold?.let { this.attemptsCountThreshold = it }
        bruteForceProtection?.attemptsDurationWindow?.let { this.attemptsDurationWindow = it }
        bruteForceProtection?.blockageDuration?.let { this.blockageDuration = it }
    }
}
