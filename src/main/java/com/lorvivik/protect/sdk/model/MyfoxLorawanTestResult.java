/*
 * Holds a LoRaWAN test's status and test time, both kept as strings.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxLorawanTestResult {
    private String status = "";
    private String tested_at = "";

    public String getStatus() {
        return status;
    }
}
