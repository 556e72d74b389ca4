/*
 * Lists the gateway setup requests as methods that each return an Int. Every method has a default
 * body that returns -1 without doing anything else. An implementer therefore only needs to
 * override the calls it supports, and any call it leaves out reports -1. GatewayRequestOnline
 * overrides every one of them.
 */
package com.drarefen.epos.provider.gateway

import org.json.JSONException

interface IGatewayRequest {
    /**
     * -1 is the value callers get from any method an implementation does not override.
     */
    fun getGateways(): Int { return -1 }
    fun getGateway(gatewayId: String): Int { return -1 }
    fun getBoxVersion(gatewayId: String): Int { return -1 }
    fun updateGateway(gatewayId: String): Int { return -1 }
    fun getAvailableProtocol(gatewayId: String): Int { return -1 }
    fun attachGatewayWithId(gatewayId: String, applicationId: String): Int { return -1 }
    fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int { return -1 }
    fun getAvailableProtocols(gatewayId: String): Int {return -1}
    fun getActiveProtocols(gatewayId: String): Int {return -1}
    fun getPartnerOffers(gatewayId: String): Int { return -1}
    fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int { return -1}
    fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int { return -1 }
    fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int  { return -1 }
    fun activationMylinkModuleForGateway(gatewayId: String) : Int { return -1}

    fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int { return -1 }

    fun updateCalendarActivation(active: Boolean, gatewayId: String): Int { return -1 }

    fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int { return -1 }
    fun getDisconnectionAlert(gatewayId: String): Int { return -1 }
    @Throws(JSONException::class)
    fun updateDisconnectionAlert(gatewayId: String, timeout: Int): Int { return -1 }
    @Throws(JSONException::class)
    fun updateDisconnectionConfiguration(notificationTitle: String,
                                         notificationText: String,
                                         targetPushSubscriptions: Array<String>,
                                         notificationType: String): Int { return -1 }

    fun keepAlive(gatewayId: String, protocolType: Int) : Int { return -1 }
}
