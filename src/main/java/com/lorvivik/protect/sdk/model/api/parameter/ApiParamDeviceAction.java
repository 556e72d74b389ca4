/*
 * Request body with one action string, whose constructor parameter is marked with DeviceAction.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamDeviceAction {
    String action;

    public @interface DeviceAction{}

    public ApiParamDeviceAction(@DeviceAction String action) {
        this.action = action;
    }
}
