/*
 * Immutable record of a gateway's name, address and port, all set once by the constructor.
 */
package com.drarefen.epos.models;

/**
 * A gateway found on the local network.
 */
public class LocalGateway {

    private final String name;
    private final String ipAddress;
    private final int port;

    public LocalGateway(String name, String ipAddress, int port) {
        this.name = name;
        this.ipAddress = ipAddress;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
