package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean

/**
 * Implementers must also be a Device, because the isOpened getter casts this.
 */
interface OpeningDetectionFeature : OGPFeature {

    /**
     * Returns true if the openable is opened, false otherwise.
     */
    val isOpened: Boolean
        get() = "core:OpenState".state(this as Device).toBoolean()

    companion object {
        const val FEATURE_NAME = "openingDetection"
    }
}
