package com.lorvivik.tahoma.interfaces

import com.lorvivik.tahoma.manager.WifiConnectionManager
import com.lorvivik.tahoma.models.ConnectionInputContent

/**
 * Reports the outcome of a Wi-Fi connection attempt: success with its inputs, or a WifiError.
 */
interface OnWifiStateChangedListener {
    /**
     * Called when the connection has been successful. Connection info can be retrieved using [ConnectionInputContent]
     *
     * @param connectionInputContent Elements used for the connection
     */
    fun onConnectionSuccess(connectionInputContent: ConnectionInputContent)

    /**
     * Called when error occured
     */
	fun onConnectionError(error: WifiConnectionManager.WifiError)
}
