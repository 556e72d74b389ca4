package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EPLorvivikProtectSite

interface LorvivikProtectConfiguratorGatewaysListener : EPListener {
    /**
     * Discovered sites arrive as EPLorvivikProtectSite models; errors come through the second
     * callback.
     */
    fun onLorvivikProtectSitesDiscoveredSuccess(sites: List<EPLorvivikProtectSite>)
    fun onLorvivikProtectSitesDiscoveredError(error: EPError)
}
