/*
 * Init task for the PartnerOffers mask. It requests the partner offers of the current gateway by
 * its id and returns the result. When no gateway is current, it logs an error under the
 * InitManager tag and returns -1.
 */
package com.drarefen.epos.requests.init.runnable.partnerOffers

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitPartnerOffersRequestRunnable internal constructor() :
    InitRequestRunnable(EPInitMask.PartnerOffers) {
    override fun processTask() : Int {
        val currentGateWay =
                GatewayManager.getInstance().currentGateWay
        return if (currentGateWay != null) {
            EPGatewayRequest.getPartnerOffers(currentGateWay.gateWayId)
        } else {
            EPOS.log.e("InitManager", "Current gateway is null")
            -1
        }
    }
}
