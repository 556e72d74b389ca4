package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Only rename failures are reported; deviceUrl identifies the device concerned.
 */
interface RenameDeviceFailListener : EPListener {
    /**
     * Called when rename a device fail.
     * @param deviceUrl rename device url
     * @param epError error that occurred
     */
    fun onDeleteRenameFail(deviceUrl: String, epError: EPError)
}
