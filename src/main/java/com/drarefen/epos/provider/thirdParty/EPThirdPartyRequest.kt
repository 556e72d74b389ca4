/*
 * Static entry points for third-party model calls. Each call asks Factory for an implementation at
 * that moment, so a change in EPOSAgent.isOffLine() between calls switches between the offline and
 * online objects with no restart.
 */
package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import kotlin.jvm.JvmStatic

class EPThirdPartyRequest {
    companion object {
        @JvmStatic
        fun getActivatedThirdPartyModels() = Factory.provide().getActivatedThirdPartyModels()

        @JvmStatic
        fun getSecurityStatusThirdParty(modelName: String) = Factory.provide().getSecurityStatusThirdParty(modelName)

        @JvmStatic
        fun unlockThirdPartySecurityAction(modelName: String) = Factory.provide().unlockThirdPartySecurityAction(modelName)

        object Factory : IProvider<IThirdPartyRequest> {

            override fun provide(): IThirdPartyRequest {
                // The offline branch gives the object that keeps the interface defaults, so
                // callers get -1 there.
                return if (EPOSAgent.isOffLine())
                    ThirdPartyRequestOffline
                else
                    ThirdPartyRequestOnline
            }
        }
    }
}
