package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

/**
 * Each getter returns the raw state string. No address is parsed or validated here.
 */
interface Networkv4Feature : OGPFeature {

    /**
     * Get IP used on network interface.
     */
    fun getIpv4(): String {
        return "core:Ipv4State".stateValue(this as Device)
    }

    /**
     * Get Gateway IP used on network interface.
     */
    fun getNetworkGateway(): String {
        return "core:NetworkGatewayState".stateValue(this as Device)
    }

    /**
     * Get Mac Address of network interface.
     */
    fun getNetworkMac(): String {
        return "core:NetworkMacState".stateValue(this as Device)
    }

    /**
     * Get Mask address used on network interface.
     */
    fun getNetworkMask(): String {
        return "core:NetworkMaskState".stateValue(this as Device)
    }

    companion object {
        const val FEATURE_NAME = "networkv4"
    }
}
