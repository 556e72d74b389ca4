/*
 * Throws ApiExceptionTimeout as soon as any device in the list has info whose id equals deviceId;
 * devices with null info are skipped.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import com.lorvivik.protect.sdk.model.api.exception.ApiExceptionTimeout
import io.reactivex.rxjava3.functions.Function

internal class DeviceIdCheck(private val deviceId: String) : Function<List<Device>, Any> {
    override fun apply(devices: List<Device>): Any {
        for (device in devices) {
            device.deviceInfo?.let { dev ->
                if (dev.deviceId == deviceId) {
                    throw ApiExceptionTimeout()
                }
            }
        }
        // No match, or an empty list, ends here.
        return 0
    }
}
