/*
 * Single static entry point for starting a setup fetch, sent through the offline or online
 * ISetupRequest picked by Factory from EPOSAgent.isOffLine() on each call.
 */
package com.drarefen.epos.provider.setup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

import kotlin.jvm.JvmStatic

object EPSetupRequest {

    @JvmStatic
    fun startGetSetup(): Int {
        return Factory.provide().startGetSetup()
    }

    object Factory : IProvider<ISetupRequest> {
        override fun provide(): ISetupRequest {
            return if (EPOSAgent.isOffLine()) SetupRequestOffline else SetupRequestOnline
        }

    }
}
