/*
 * An immutable pair of emergency phone and client number. MyfoxPartnerService builds one when both
 * AXA values are non-empty, but the constructor itself checks nothing.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxEmergencyData {
    private final String emergencyPhone;
    private final String clientNumber;

    public MyfoxEmergencyData(String emergencyPhone, String clientNumber) {
        this.emergencyPhone = emergencyPhone;
        this.clientNumber = clientNumber;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public String getClientNumber() {
        return clientNumber;
    }
}
