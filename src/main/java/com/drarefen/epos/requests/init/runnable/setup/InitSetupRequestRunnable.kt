/*
 * Init task for the Setup mask. It returns EPSetupRequest.startGetSetup() directly, without
 * checking for a gateway or a request manager.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.provider.setup.EPSetupRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitSetupRequestRunnable internal constructor()  : InitRequestRunnable(EPInitMask.Setup){
    override fun processTask():Int {
        return EPSetupRequest.startGetSetup()
    }

}
