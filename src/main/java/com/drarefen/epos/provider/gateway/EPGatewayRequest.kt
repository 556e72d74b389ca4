package com.drarefen.epos.provider.gateway

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.annotation.RestrictionAfterEvent
import com.drarefen.epos.annotation.RestrictionPerSession
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

import org.json.JSONException

/**
 * Facade in which every method forwards its arguments unchanged to the implementation chosen by
 * Factory and returns that result. Online this is a request tag; the offline methods shown return
 * 0.
 */
class EPGatewayRequest {

    companion object {

        object Factory : IProvider<IGatewayRequest> {

            override fun provide(): IGatewayRequest {
                // Both implementations are objects. The choice is made on each call from
                // EPOSAgent.isOffLine(), so switching mode affects the next request with no reset
                // needed.
                return if (EPOSAgent.isOffLine()) GatewayRequestOffline
                else GatewayRequestOnline
            }
        }

        /**
         * Start get gateways request.
         *
         * @return tag tag that will be used to call the request callback
         */
        @RestrictionPerSession
        @JvmStatic
        fun getGateways(): Int {
            // The restriction annotations sit only on this facade method, not on the
            // implementation it forwards to.
            return Factory.provide()
                    .getGateways()
        }

        /**
         * Start get gateway with gateway id request.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @RestrictionAfterEvent
        @JvmStatic
        fun getGateway(gatewayId: String): Int {
            return Factory.provide()
                    .getGateway(gatewayId)
        }


        /**
         * Start get box version request.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun getBoxVersion(gatewayId: String): Int {
            return Factory.provide()
                    .getBoxVersion(gatewayId)
        }

        /**
         * Start update gateway request .
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun updateGateway(gatewayId: String): Int {
            return Factory.provide()
                    .updateGateway(gatewayId)
        }

        /**
         * Start get available protocol request.
         *
         * @param gatewayId the gatewayId  id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun getAvailableProtocol(gatewayId: String): Int {
            return Factory.provide()
                    .getAvailableProtocol(gatewayId)
        }

        /**
         * Start attach gateway with id request.
         *
         * @param gatewayId     the gateway id
         * @param applicationId the application id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun attachGatewayWithId(gatewayId: String, applicationId: String): Int {
            return Factory.provide()
                    .attachGatewayWithId(gatewayId, applicationId)
        }

        /**
         * Start detach gateway with id request.
         *
         * @param gatewayId         the gateway id
         * @param purgeDependencies a boolean represent the submission request is purge dependencies client.
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun detachGatewayWithId(gatewayId: String, purgeDependencies: Boolean): Int {
            return Factory.provide()
                    .detachGatewayWithId(gatewayId, purgeDependencies)
        }

        /**
         * Start get available protocols.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun getAvailableProtocols(gatewayId: String): Int {
            return Factory.provide()
                    .getAvailableProtocols(gatewayId)
        }

        /**
         * Start active protocols.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun getActiveProtocols(gatewayId: String): Int {
            return Factory.provide()
                    .getActiveProtocols(gatewayId)
        }

        /**
         * Start get partner offers.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun getPartnerOffers(gatewayId: String): Int {
            return Factory.provide()
                    .getPartnerOffers(gatewayId)
        }

        /**
         * Activate partner offers.
         *
         * @param gatewayId      the gateway id
         * @param partnerOffer the partner offer
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun activatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
            return Factory.provide()
                    .activatePartnerOffer(gatewayId, partnerOffer)
        }

        /**
         * Start deactivate partner offers.
         *
         * @param gatewayId      the gateway id
         * @param partnerOffer the partner offer
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun deactivatePartnerOffer(gatewayId: String, partnerOffer: String): Int {
            return Factory.provide()
                    .deactivatePartnerOffer(gatewayId, partnerOffer)
        }

        /**
         * Start refresh state for gateway.
         *
         * @param gateway_id the gateway id
         * @param protocolType the protocol type
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun refreshStateForGateway(gateway_id: String, protocolType: Int): Int {
            // gateway_id is the first positional argument, as gatewayId is in the other calls.
            return Factory.provide()
                    .refreshStateForGateway(gateway_id, protocolType)
        }

        /**
         * Start activation myLink module for gateway.
         *
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun activationMylinkModuleForGateway(gatewayId: String): Int {
            return Factory.provide()
                    .activationMylinkModuleForGateway(gatewayId)
        }


        /**
         * Start active/desactive sensor triggers.
         *
         * @param active     active/desactive sensor trigger.
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun updateSensorTriggersActivation(active: Boolean, gatewayId: String): Int {
            // Here the flag comes before the gateway id, the reverse of the id-first calls above;
            // keep that order when forwarding.
            return Factory.provide()
                    .updateSensorTriggersActivation(active, gatewayId)
        }

        /**
         * Start active/desactive Calendar feature.
         *
         * @param active     active/desactive calendar.
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun updateCalendarActivation(active: Boolean, gatewayId: String): Int {
            // Offline, this adds or removes SCENARIO_DOWNLOAD on the gateway at once, before
            // returning.
            return Factory.provide()
                    .updateCalendarActivation(active, gatewayId)
        }

        /**
         * Start active/desactive Week Planning feature.
         *
         * @param active     active/desactive week planning.
         * @param gatewayId the gateway id
         * @return tag tag that will be used to call the request callback
         */
        @JvmStatic
        fun updateWeekPlanningActivation(active: Boolean, gatewayId: String): Int {
            // Offline, the SCENARIO_AUTO_LAUNCHING change is applied about 3 s after this returns.
            return Factory.provide()
                    .updateWeekPlanningActivation(active, gatewayId)
        }

        /**
         * Retrieve state of the disconnection feature.
         * */
        fun getDisconnectionAlert(gatewayId: String): Int {
            // This method and the three that follow lack @JvmStatic, so Java callers must reach
            // them through EPGatewayRequest.Companion.
            return Factory.provide()
                    .getDisconnectionAlert(gatewayId)
        }


        /**
         * toggle ON OF disconnection feature on gateway
         *
         * @param gatewayId the gateway id
         * @param timeout the disconnection timeout
         *
         * */
        @Throws(JSONException::class)
        fun updateDisconnectionAlert(gatewayId: String, timeout: Int): Int {
            // @Throws only declares JSONException for Java callers; any such exception comes from
            // the implementation.
            return Factory.provide()
                    .updateDisconnectionAlert(gatewayId, timeout)
        }

        /**
         * keep link alive with gateway
         *
         * @param gatewayId the gateway id
         * @param protocolType the protocol type
         *
         * */
        fun keepAlive(gatewayId: String, protocolType : Int): Int {
            return Factory.provide()
                    .keepAlive(gatewayId, protocolType)
        }

        /**
         * update disconnection configuration
         *
         * @param notificationTitle [ String ]
         * @param notificationText [ String ]
         * @param targetPushSubscriptions [ Array ]
         * @param notificationType [ String ]
         *
         * */
        @Throws(JSONException::class)
        fun updateDisconnectionConfiguration(
            notificationTitle: String,
            notificationText: String,
            targetPushSubscriptions: Array<String>,
            notificationType: String
        ): Int {
            // Takes no gateway id; the four values are forwarded in the same order.
            return Factory.provide()
                .updateDisconnectionConfiguration(
                    notificationTitle,
                    notificationText,
                    targetPushSubscriptions,
                    notificationType
                );
        }
    }


}
