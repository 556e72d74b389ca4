/*
 * Open base class whose one nullable property subclasses can override; Moshi generates the
 * adapter.
 */
package com.lorvivik.protect.datamodel.dto.interfaces

import com.lorvivik.protect.datamodel.dto.services.DeviceInfo
import com.squareup.moshi.JsonClass

/**
 * Base of the data-model devices; every device carries its [DeviceInfo].
 */
@JsonClass(generateAdapter = true)
open class Device {
    open var deviceInfo: DeviceInfo? = null
}
