/*
 * Init task for the DuskTime mask. It starts the dusk-time fetch on the request manager from
 * EPOSAgent's factory and returns what that call returns, or -1 when no manager is available.
 */
package com.drarefen.epos.requests.init.runnable.duskTime

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitDuskTimeRequestRunnable internal constructor() : InitRequestRunnable(EPInitMask.DuskTime) {
    override fun processTask():Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager

        return if (requestManager != null) {
            requestManager!!.startGetDuskTime()
        } else {
            -1
        }
    }

}
