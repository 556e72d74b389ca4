/*
 * Told, as one flag, whether a main password update went through.
 */
package com.drarefen.epos.listeners

interface AccountMainPasswordUpdateListener : EPListener {
    fun onAccountMainPasswordUpdate(success: Boolean)
}
