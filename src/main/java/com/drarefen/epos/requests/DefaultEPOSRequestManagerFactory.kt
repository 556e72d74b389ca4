/*
 * Returns the offline request manager singleton when EPOSAgent reports offline mode, and the
 * online one otherwise.
 */
package com.drarefen.epos.requests

import com.drarefen.epos.agent.EPOSAgent

open class DefaultEPOSRequestManagerFactory : EPOSRequestManagerFactory() {
    override fun getRequestManager(): EPOSRequestManager {
         return if (EPOSAgent.isOffLine())
            EPOSRequestManagerOffline.getInstance() else
             EPOSRequestManagerOnline.getInstance()
    }
}
