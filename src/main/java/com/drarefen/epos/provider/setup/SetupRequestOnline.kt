/*
 * Online setup fetch that sends to the "setup" path with the builder's default method.
 */
package com.drarefen.epos.provider.setup

import com.drarefen.epos.requests.EPRequestBuilder

object SetupRequestOnline : ISetupRequest {

    override fun startGetSetup(): Int {
        return EPRequestBuilder.create().setUrl("setup").send()
    }
}
