/*
 * Reports whether a key transfer succeeded, with error text on failure.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorTransferKeyListener : EPListener {
    fun onTransferKeySuccess()
    fun onTransferKeyError(error: String?)
}
