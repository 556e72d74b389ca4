/*
 * Reports whether opening RCM succeeded, with error text on failure.
 */
package com.drarefen.epos.listeners

interface IOConfiguratorRCMListener : EPListener {
    fun onOpenRCMSuccess()
    fun onOpenRCMError(error: String?)
}
