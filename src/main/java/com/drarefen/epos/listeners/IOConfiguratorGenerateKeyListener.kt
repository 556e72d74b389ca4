/*
 * Reports whether key generation worked, with error text on failure.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorGenerateKeyListener : EPListener {
    fun onGenerateKeySuccess()
    fun onGenerateKeyFailed(error: String?)
}
