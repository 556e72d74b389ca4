/*
 * Reports an authentication outcome, with a nullable failure reason.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorAuthenticationListener : EPListener {
    fun onAuthentificationSuccess()
    fun onAuthentificationFail(reason: String?)
}
