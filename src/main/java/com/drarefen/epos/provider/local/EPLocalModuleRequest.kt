/*
 * Static facade whose three token calls each ask Factory for an ILocalModuleRequest and pass their
 * arguments through unchanged, returning its Int result. Factory reads EPOSAgent.isOffLine() on
 * every call, so a change in offline state applies from the next request onward.
 */
package com.drarefen.epos.provider.local

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import kotlin.jvm.JvmStatic

class EPLocalModuleRequest {
    companion object {
        @JvmStatic
        fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int {
            return Factory.provide().generateLocalAuthTokenWithGatewayId(gatewayId)
        }

        @JvmStatic
        fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int {
            return Factory.provide().createLocalAuthToken(token, label, gatewayId)
        }

        @JvmStatic
        fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int {
            return Factory.provide().deleteLocalAuthTokenWithId(tokenUUID, gatewayId)
        }

        object Factory : IProvider<ILocalModuleRequest> {
            override fun provide(): ILocalModuleRequest {
                // Offline picks an object that overrides nothing, so each token call then returns
                // -1.
                return if (EPOSAgent.isOffLine()) {
                    LocalModuleRequestOffline
                } else {
                    LocalModuleRequestOnline
                }
            }
        }
    }
}
