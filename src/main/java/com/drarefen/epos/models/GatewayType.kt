package com.drarefen.epos.models

private val systemGateways: List<Int> =
    listOf(/* Control Systems */ 1000, 1002, 1003, 1005, 1006, 1007,
    1009, 1010, 1016, 1019, 1020, 1024, 1025, 1026, 1027, 1028, 1029, 1030, 1031,
    1038, 1043, /* Remote Control Systems */ 9004, 9005)

/**
 * Represents the list of gateway types
 */
object GatewayType {

    /**
     * Returns true if the given gateway type is one of the systems gateways
     */
    @JvmStatic
    fun isSystemGateway(type: Int): Boolean {
        // Linear lookup, and a type not listed, including 0 or negative, returns false.
        return systemGateways.contains(type)
    }
}
