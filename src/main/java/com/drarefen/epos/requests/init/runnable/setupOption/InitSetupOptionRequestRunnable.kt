/*
 * Init task for the SetupOption mask. It starts the setup-option fetch through the request manager
 * from EPOSAgent's factory and returns its result, or -1 when there is no manager.
 */
package com.drarefen.epos.requests.init.runnable.setupOption

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitSetupOptionRequestRunnable internal constructor() :
        InitRequestRunnable(EPInitMask.SetupOption)  {
    override fun processTask() :Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().requestManager

        return if (requestManager != null) {
            requestManager!!.startGetSetupOption()
        } else {
            -1
        }

    }
}
