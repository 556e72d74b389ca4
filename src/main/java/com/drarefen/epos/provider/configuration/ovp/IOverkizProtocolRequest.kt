/*
 * The default bodies return -1 without building any request, so an implementer only overrides the
 * calls it supports.
 */
package com.drarefen.epos.provider.configuration.ovp

interface IOverkizProtocolRequest {
    fun startOVPDiscover(gatewayId: String): Int {
        return -1
    }

    fun startOVPDiscoverSensor(gatewayId: String): Int {
        return -1
    }
}
