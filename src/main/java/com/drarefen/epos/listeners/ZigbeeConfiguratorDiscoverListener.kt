/*
 * Discovery reports device URLs or a failure per gateway id, plus a separate configurator error
 * that has no gateway.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface ZigbeeConfiguratorDiscoverListener : EPListener {
    fun onZigbeeDiscoverCompletedEvent(gatewayId: String?, deviceUrls: List<String>)
    fun onZigbeeDiscoverFailedEvent(gatewayId: String?, error: EPError?)
    fun onZigbeeDiscoverConfiguratorError(error: EPError?)
}
