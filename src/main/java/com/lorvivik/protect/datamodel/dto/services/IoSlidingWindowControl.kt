package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.MoveControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This control an 'Io Sliding window'
 *
 * @property control [MoveControl] Use this property when want to send a command
 * to the 'Io Sliding window equipment'
 * @constructor Create new empty [IoSlidingWindowControl] object.
 */
@JsonClass(generateAdapter = true)
class IoSlidingWindowControl(
    @Json(name = "control")
    var control: MoveControl? = null,
) {
    /**
     * Merges in place: only the argument's non-null control overwrites this one, and a null
     * argument changes nothing. Returns this.
     */
    fun update(iOSlidingWindowControl: IoSlidingWindowControl?): IoSlidingWindowControl {
        iOSlidingWindowControl?.let {
            iOSlidingWindowControl.control?.let {
                this.control = it
            }
        }
        return this
    }
}
