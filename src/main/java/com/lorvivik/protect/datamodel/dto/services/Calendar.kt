/*
 * Holds one nullable scheduling record: an index, a day of week, a time-of-day string, a security
 * level and an enabled flag. update merges another record into this one in place.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SecurityLevelState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ```
 * class Calendar
 * ```
 */
@JsonClass(generateAdapter = true)
class Calendar(
    @Json(name = "index") var index: Int? = null,
    @Json(name = "day_of_week") var dayOfWeek: Int? = null,
    @Json(name = "time_of_the_day") var timeOfTheDay: String? = null,
    @Json(name = "security_level") var securityLevel: SecurityLevelState? = null,
    @Json(name = "is_enabled") var isEnabled: Boolean? = null
) {

    /**
     * Update with not null values from the given data.
     * @param calendar is data updated.
     * @return this instance, updated.
     */
    fun update(calendar: Calendar?): Calendar {
        // A null argument, or a null property within it, keeps the current value, so update can
        // never clear a field back to null.
        calendar?.index?.let { i ->
            this@Calendar.index = i
        }
        calendar?.dayOfWeek?.let { i ->
            this@Calendar.dayOfWeek = i
        }
        calendar?.timeOfTheDay?.let { s ->
            this@Calendar.timeOfTheDay = s
        }
        calendar?.securityLevel?.let { r ->
            this@Calendar.securityLevel = r
        }
        calendar?.isEnabled?.let { b ->
            this@Calendar.isEnabled = b
        }
        // Returns the receiver itself, so in a.update(b).update(c) the non-null values of c win
        // over those of b.
        return this
    }
}
