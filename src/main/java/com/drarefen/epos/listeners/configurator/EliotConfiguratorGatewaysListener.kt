/*
 * Single callback reporting discovered Plant sites; the list is nullable while the error string is
 * not.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.listeners.EPListener
import com.drarefen.epos.models.Plant

interface EliotConfiguratorGatewaysListener : EPListener {
    fun onLorvivikProtectSitesDiscovered(success: Boolean, sites: List<Plant>?, error: String)
}
