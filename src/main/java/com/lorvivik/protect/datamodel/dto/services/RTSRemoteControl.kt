/*
 * Holds a nullable RtsControl read from the JSON key control.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.RtsControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RTSRemoteControl(
        @Json(name = "control")
        var control: RtsControl? = null
) {

    /**
     * Copies control from the argument only when it is non-null, then returns this.
     */
    fun update(rTSRemoteControl: RTSRemoteControl?): RTSRemoteControl {
        rTSRemoteControl?.let {
            it.control?.let { this.control = it }
        }
        return this
    }
}
