/*
 * Init task for the ActiveProtocols mask. It asks EPGatewayRequest for the active protocols of the
 * current gateway from GatewayManager and returns that call's result. When no gateway is current,
 * it returns -1 without making any request.
 */
package com.drarefen.epos.requests.init.runnable.activeProtocols

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitActiveProtocolsRequestRunnable internal constructor()   :  InitRequestRunnable(EPInitMask.ActiveProtocols) {
    override fun processTask():Int {
        val currentGateWay: Gateway? =
                GatewayManager.getInstance().currentGateWay
        return if (currentGateWay != null) {
            EPGatewayRequest.getActiveProtocols(currentGateWay.gateWayId)
        } else {
            -1
        }
    }
}
