package com.drarefen.epos.provider.configuration.openDoors

/**
 * OpenDoors protocol requests interface. Allow to discover openDoor devices.
 */
interface IOpenDoorsProtocolRequest {

    /**
     * Discover default saas gateway with login
     *
     * @param login login to log in
     * @param password password to log in
     * @param applicationId Application id, sent only when not empty
     * @return Number of created request (asynchronous request).
     */
    fun startOpenDoorsDiscoverWithLogin(
        login: String,
        password: String,
        applicationId: String
    ): Int {
        // The default ignores the credentials, sends nothing and returns -1.
        return -1
    }

    /**
     * Discover devices from opendoors gateway
     *
     * @param autoCreateDevices True to discover devices from opendoors gateway, false not to.
     * @param withGuests True to discover guests from opendoors gateway, false not to.
     * @return Number of created request (asynchronous request).
     */
    fun startOpenDoorsDiscoverGateway(autoCreateDevices: Boolean, withGuests: Boolean): Int {
        // Returns -1 with no request sent when not overridden, whatever the flags are.
        return -1
    }

    /**
     * Discover devices from opendoors gateway
     *
     * @param gatewayId Gateway id (absolute url for unique ePOS openHab server).
     * @param autoCreateDevices True to discover devices from opendoors gateway, false not to.
     * @param withGuests True to discover guests from opendoors gateway, false not to.
     * @return Number of created request.
     */
    fun startOpenDoorsDiscoverDevices(
        gatewayId: String,
        autoCreateDevices: Boolean,
        withGuests: Boolean
    ): Int {
        // Same -1 default. Only an overriding implementation uses gatewayId and the flags.
        return -1
    }
}
