/*
 * Init task for the SetupQuota mask. It calls startGetSetupOptionQuota on the request manager from
 * EPOSAgent's factory and returns that result, or -1 when the factory has no manager.
 */
package com.drarefen.epos.requests.init.runnable.setupQuota

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitSetupQuotaRequestRunnable  internal constructor() :
        InitRequestRunnable(EPInitMask.SetupQuota) {
    override fun processTask() : Int{
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager

        return if (requestManager != null) {
            requestManager!!.startGetSetupOptionQuota()
        } else {
            -1
        }
    }

}
