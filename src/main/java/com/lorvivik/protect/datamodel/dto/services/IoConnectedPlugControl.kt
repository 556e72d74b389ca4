/*
 * Holds a single nullable SwitchControl state. update copies a non-null state from another
 * instance onto this one in place and returns this.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.SwitchControl
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IoConnectedPlugControl(

    @Json(name = "state")
    var state: SwitchControl? = null) {

    fun update(ioConnectedPlugControl: IoConnectedPlugControl?): IoConnectedPlugControl {
        ioConnectedPlugControl?.apply {
            this.state?.let { this@IoConnectedPlugControl.state = it }
        }
        return this
    }
}
