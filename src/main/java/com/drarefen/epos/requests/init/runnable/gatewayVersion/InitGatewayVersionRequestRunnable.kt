/*
 * Init task for the GatewayVersion mask. It requests the box version of the current gateway and
 * returns that call's result. With no current gateway it logs an error under the InitManager tag
 * and returns -1 without making a request.
 */
package com.drarefen.epos.requests.init.runnable.gatewayVersion

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitGatewayVersionRequestRunnable internal constructor() :
    InitRequestRunnable(EPInitMask.GatewayVersion) {
    override fun processTask() : Int{
        val currentGateWay =
                GatewayManager.getInstance().currentGateWay
        return if (currentGateWay != null) {
            EPGatewayRequest.getBoxVersion(currentGateWay.gateWayId)
        } else {
            EPOS.log.e("InitManager", "Current gateway is null")
            -1
        }

    }
}
