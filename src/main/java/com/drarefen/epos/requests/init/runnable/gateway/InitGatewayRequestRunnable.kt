/*
 * Request step for the Gateways mask, only created inside this module; processTask returns the
 * integer from EPGatewayRequest.getGateways unchanged.
 */
package com.drarefen.epos.requests.init.runnable.gateway

import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitGatewayRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.Gateways) {
    override fun processTask(): Int {
        return EPGatewayRequest.getGateways()
    }
}
