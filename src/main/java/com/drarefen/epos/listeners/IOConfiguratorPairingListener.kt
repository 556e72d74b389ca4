/*
 * Success and failure callbacks for each step of a pairing flow, with failures reported as plain
 * strings.
 */
package com.drarefen.epos.listeners

/**
 * Pairing output listener
 */
interface IOConfiguratorPairingListener : EPListener {
    fun onSendSystemKeySuccess()

    fun onSendSystemKeyError(error: String)

    fun onDiscoverActuactorsSuccess(devices: List<String>)

    fun onDiscoverActuactorsFail(error: String)

    fun onPropagateTransferKeySuccess()

    /**
     * Only this callback has an empty default; every other method must be implemented.
     */
    fun onPropagateTransferKeyFail(error: String) {}

    fun onRevertToKeySuccess()

    fun onRevertToKeyError(error: String)
}
