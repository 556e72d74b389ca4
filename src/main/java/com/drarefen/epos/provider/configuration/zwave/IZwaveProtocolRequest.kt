/*
 * Declares the Z-Wave configuration requests that EPZwaveProtocolRequest forwards to. Every method
 * has a default body returning -1, so an implementation that overrides nothing answers -1 to every
 * call; ZwaveProtocolRequestOffline is one such implementation.
 */
package com.drarefen.epos.provider.configuration.zwave

interface IZwaveProtocolRequest {

    fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    /**
     * Each timeout overload has its own default, separate from the single-argument form, so
     * overriding one leaves the other returning -1.
     */
    fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return -1
    }

    fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
        return -1
    }

    fun stopZWaveInclusionMode(gatewayId: String): Int {
        return -1
    }

    fun stopZWaveExclusionMode(gatewayId: String): Int {
        return -1
    }

    fun startZwaveAssociateNodeWithGroup(gatewayId: String, nodeId: String, groupId: String) : Int {
        return -1
    }

    fun startZwaveIsFailing(gatewayId: String, nodeId: String) : Int {
        return -1
    }
}
