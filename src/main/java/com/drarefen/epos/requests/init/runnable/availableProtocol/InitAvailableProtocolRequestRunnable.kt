/*
 * Init task for the AvailableProtocol mask. It requests the available protocols for the current
 * gateway's id and returns the result. With no current gateway it skips the request and returns
 * -1.
 */
package com.drarefen.epos.requests.init.runnable.availableProtocol

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitAvailableProtocolRequestRunnable internal constructor() :
        InitRequestRunnable(EPInitMask.AvailableProtocol) {
    override fun processTask():Int {
        val currentGateWay =
                GatewayManager.getInstance().currentGateWay
        return if (currentGateWay != null) {
            EPGatewayRequest.getAvailableProtocols(currentGateWay.gateWayId)
        } else -1

    }
}
