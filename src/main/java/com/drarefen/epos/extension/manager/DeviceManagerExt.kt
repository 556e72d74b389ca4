/*
 * Adds DeviceManager shortcuts: a request for devices that are not up to date, whose callbacks
 * default to no-ops, and a URL lookup cast to the reified type.
 */
package com.drarefen.epos.extension.manager

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.request
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.EPRequest

internal fun DeviceManager.getDeviceNotUpToDate(
    success: (String) -> Unit = {},
    error: (EPRequest.Error?, EPError) -> Unit = { _, _ -> }
) {
    request(
        EPDeviceRequest.startGetDeviceNotUpToDate(),
        success,
        error)
}

/**
 * A device of another type makes the cast throw.
 */
inline fun <reified T: Device> DeviceManager.getDeviceByUrlAndCast(deviceURL: String): T = getDeviceByUrl(deviceURL) as T
