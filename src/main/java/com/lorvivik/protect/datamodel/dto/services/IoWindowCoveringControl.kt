package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.MoveControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This control an 'Io Window covering'
 *
 * @property control [MoveControl] Use this property when want to send a command
 * to the 'Io Window covering equipment'
 * @constructor Create new empty [IoWindowCoveringControl] object.
 */
@JsonClass(generateAdapter = true)
class IoWindowCoveringControl(
    @Json(name = "control")
    var control: MoveControl? = null,
) {
    /**
     * Merges in place: only the argument's non-null control overwrites this one, and a null
     * argument changes nothing. Returns this.
     */
    fun update(iOWindowCoveringControl: IoWindowCoveringControl?): IoWindowCoveringControl {
        iOWindowCoveringControl?.let {
            iOWindowCoveringControl.control?.let {
                this.control = it
            }
        }
        return this
    }
}
