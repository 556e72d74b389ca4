/*
 * Reports occupancy for a Device by reading its "core:OccupancyState" state and converting it to a
 * Boolean with the toBoolean extension.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean

interface OccupancyDetectionFeature : OGPFeature {
    /**
     * Whether the device currently detects occupancy
     */
    fun isOccupied(): Boolean {
        return "core:OccupancyState".state(this as Device).toBoolean()
    }

    companion object {
        const val FEATURE_NAME = "occupancyDetection"
    }
}
