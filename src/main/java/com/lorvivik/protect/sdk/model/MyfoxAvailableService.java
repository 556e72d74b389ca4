/*
 * One available service, identified by its code, which is empty when the key is absent.
 */
package com.lorvivik.protect.sdk.model;

public class MyfoxAvailableService {
    private String code = "";

    public String getCode() {
        return code;
    }
}
