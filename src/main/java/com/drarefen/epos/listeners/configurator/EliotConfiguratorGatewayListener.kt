/*
 * Single callback reporting gateway discovery with a success flag and a non-null error string.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.listeners.EPListener

interface EliotConfiguratorGatewayListener : EPListener {
    fun onEliotGatewayDiscover(
        success: Boolean,
        error: String
    )

}
