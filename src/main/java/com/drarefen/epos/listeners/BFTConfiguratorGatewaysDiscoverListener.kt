/*
 * Receives discovered gateways as model objects, or a nullable reason when discovery fails.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPBFTGateway

interface BFTConfiguratorGatewaysDiscoverListener : EPListener {
    fun onGatewaysDiscoverSuccess(gateways: List<EPBFTGateway>)
    fun onGatewaysDiscoverFail(reason: String?)
}
