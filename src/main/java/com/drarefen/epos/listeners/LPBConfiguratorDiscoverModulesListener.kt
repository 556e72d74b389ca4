/*
 * Receives discovered modules as strings, or error text on failure.
 */
package com.drarefen.epos.listeners

interface LPBConfiguratorDiscoverModulesListener : EPListener {
    fun onLPBDiscoverModulesSuccess(modules: List<String>)
    fun onLPBDiscoverModulesFail(error: String?)
}
