/*
 * Holds four nullable Int values for the current and future time and offset. update overwrites
 * each field only where the given Time has a non-null value, then returns this so calls can chain.
 * A null argument leaves everything unchanged.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Time( @Json(name = "current_time") var currentTime: Int? = null,
            @Json(name = "current_offset") var currentOffset: Int? = null,
            @Json(name = "future_change_time") var futureChangeTime: Int? = null,
            @Json(name = "future_change_offset") var futureChangeOffset: Int? = null,
) {
        fun update(time: Time?): Time {
                time?.let {
                        it.currentTime?.let { value -> currentTime = value }
                        it.currentOffset?.let { value -> currentOffset = value }
                        it.futureChangeTime?.let { value -> futureChangeTime = value }
                        it.futureChangeOffset?.let { value -> futureChangeOffset = value }
                }
                return this
        }
}
