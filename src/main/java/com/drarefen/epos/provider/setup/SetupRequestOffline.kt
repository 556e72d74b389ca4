/*
 * Offline setup fetch that only returns the interface's default of -1.
 */
package com.drarefen.epos.provider.setup

object SetupRequestOffline : ISetupRequest {

    override fun startGetSetup(): Int {
        return super.startGetSetup()
    }
}
