/*
 * Told of a login through an extension manager: the manager itself on success, error text
 * otherwise.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.ExtensionManager

interface ExtensionManagerListener : EPListener {
    fun onExtensionManagerDidLoginUser(extensionManager: ExtensionManager)
    fun onExtensionManagerFailedLoginWithError(error: String?)
}
