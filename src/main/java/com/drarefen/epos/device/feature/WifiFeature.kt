/*
 * Reads the current network SSID from the implementing Device's SsidState as a nullable string and
 * sends no commands.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

interface WifiFeature : OGPFeature {
    val currentSSID: String?
        get() = "core:SsidState".stateValue(this as Device)

    companion object {
        const val FEATURE_NAME = "wifi"
    }
}
