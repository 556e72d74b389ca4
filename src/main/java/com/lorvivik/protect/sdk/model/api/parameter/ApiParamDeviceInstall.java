/*
 * Install request carrying the app token under app_token and an integer status.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamDeviceInstall {
    String app_token;
    int status;

    public ApiParamDeviceInstall(String appToken, int status) {
        this.app_token = appToken;
        this.status = status;
    }
}
