package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Only failures are reported here; deviceUrl identifies the device concerned.
 */
interface DeleteDeviceFailListener : EPListener {
    /**
     * Called when delete a device fail.
     * @param deviceUrl delete device url
     * @param error error that occurred
     */
    fun onDeleteDeviceFail(deviceUrl: String, error: EPError)
}
