package com.drarefen.epos.provider.configuration.modbus

/**
 * Modbus protocol requests interface. Allow to discover modbus devices.
 */
interface IModbusProtocolRequest {
    /**
     * @hide
     *
     * Discover modbus devices through the given OVP gateway.
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param ovpGatewayAddress Address of the OVP gateway.
     * @return Number of created request (asynchronous request).
     */
    fun startModbusDiscover(gatewayId: String, ovpGatewayAddress: String): Int {
        // Stays -1 unless an implementation overrides it, and then no discovery request is sent.
        return -1
    }
}
