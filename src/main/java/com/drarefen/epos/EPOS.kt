package com.drarefen.epos

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.agent.EposConfig
import com.drarefen.epos.logger.DefaultLogger
import com.drarefen.epos.logger.ILog

/**
 * The EPOS object holds constants used globally by the library.
 * It also holds the instance of the ILog used globally.
 */
object EPOS {
    /**
     * Being const, this value is inlined into callers at compile time, so callers must be rebuilt
     * to see a change.
     */
    const val VERSION_NAME = "2.2020.50"

    /**
     * [log] is used to log output through the logging system. It takes the logger of the Epos configuration when available, otherwise the [DefaultLogger] object.
     */
    @JvmField
    var log : ILog = EPOSAgent.epos?.logger ?: DefaultLogger
}
