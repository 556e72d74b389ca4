/*
 * Single callback reporting a completion flag alongside a non-null URL string and error string.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.listeners.EPListener

interface EliotAuthenticationUrlListener : EPListener {
    fun onEliotAuthenticationUrl(complete: Boolean, authenticationUrl: String, error: String)
}
