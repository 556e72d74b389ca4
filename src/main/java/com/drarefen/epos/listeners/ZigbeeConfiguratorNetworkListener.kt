/*
 * Network callbacks keyed by a ZigbeeNetworkEvent value: completion gives the gateway id and
 * device URLs, failure gives the gateway id and an error, and configurator errors arrive
 * separately.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.ZigbeeConfigurator
import com.drarefen.epos.models.EPError

interface ZigbeeConfiguratorNetworkListener : EPListener {
    fun onZigbeeNetworkCompletedEvent(zigbeeEvent: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, deviceUrls: List<String>)
    fun onZigbeeNetworkFailedEvent(zigbeeEvent: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, error: EPError?)
    fun onZigbeeNetworkConfiguratorError(error: EPError?)
}
