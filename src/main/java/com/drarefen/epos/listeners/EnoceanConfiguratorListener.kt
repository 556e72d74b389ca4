/*
 * Callbacks for an Enocean learn session: start, stop, their failures and a timeout, none with a
 * default body.
 */
package com.drarefen.epos.listeners

interface EnoceanConfiguratorListener : EPListener {
    fun onEnoceanLearnTimeOut()
    fun onEnoceanStartLearnSuccess(devices: List<String>)
    fun onEnoceanStartLearnFail(error: String)
    fun onEnoceanStopLearnSuccess()
    fun onEnoceanStopLearnFail()
}
