/*
 * Reports whether adding gateways succeeded, with a nullable reason on failure.
 */
package com.drarefen.epos.listeners

interface BFTConfiguratorAddGatewayListener : EPListener {
    fun onGatewaysAdded()
    fun onGatewaysAddFail(reason: String?)
}
