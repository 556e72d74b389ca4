/*
 * Closing a network reports completion or failure per gateway id, and reports an error from the
 * configurator itself separately.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface ZigbeeConfiguratorCloseNetworkListener : EPListener {
    fun onZigbeeCloseNetworkCompletedEvent(gatewayId: String?)
    fun onZigbeeCloseNetworkFailedEvent(gatewayId: String?, error: EPError?)
    fun onZigbeeCloseNetworkConfiguratorError(error: EPError?)
}
