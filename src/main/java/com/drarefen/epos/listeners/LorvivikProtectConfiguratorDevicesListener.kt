/*
 * Reports a list of discovered device strings on success, or an EPError through a separate
 * callback.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface LorvivikProtectConfiguratorDevicesListener : EPListener {
    fun onLorvivikProtectDevicesDiscoverySuccess(devices: List<String>)
    fun onLorvivikProtectDevicesDiscoveryError(error: EPError)
}
