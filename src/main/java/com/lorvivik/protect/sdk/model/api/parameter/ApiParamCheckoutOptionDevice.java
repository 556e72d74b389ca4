/*
 * Wraps one device id as an entry in a checkout option's device list.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamCheckoutOptionDevice {
    String device_id;

    public ApiParamCheckoutOptionDevice(String deviceId) {
        device_id = deviceId;
    }
}
