/*
 * Holds a device definition id and whether it is compatible; both are empty or false by default.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxDeviceCompatibility {
    private String device_definition_id = "";
    private boolean compatible = false;
}
