/*
 * AXA service values. The snake-case fields are the JSON keys, and camel-case getters expose them;
 * UpdaterServiceAxa uses the same field names.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxServiceAxa {
    private String emergency_phone = "";
    private String client_number = "";

    public String getEmergencyPhone() {
        return emergency_phone;
    }

    public String getClientNumber() {
        return client_number;
    }
}
